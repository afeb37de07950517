/*
 * Screen where the logged-in user picks which profiles to publish as: their own user profile plus
 * each active merchant where they hold security group 8 or 9. The list feeds a
 * ProfileSelectionAdapter whose listener keeps the publish button enabled only while some item is
 * selected, and publish returns the selected ProfileItems under EXTRA_PROFILE_LIST with RESULT_OK.
 * Views are bound through ButterKnife in onCreate, and every exit path ends in finish, which plays
 * a top-to-bottom exit animation.
 */
package com.mm.main.app.activity.storefront.outfit;

import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.adapter.strorefront.outfit.ProfileSelectionAdapter;
import com.mm.main.app.layout.WrapContentLinearLayoutManager;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.commerce.qq.ShareManager;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.ProfileItem;
import com.mm.main.app.schema.User;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class ProfileSelectActivity extends BaseActivity {

    @BindView(R.id.exitSpace)
    View exitSpace;
    @BindView(R.id.rvProfile)
    RecyclerView rvProfile;
    @BindView(R.id.btnPublish)
    Button btnPublish;
    @BindView(R.id.llContent)
    ViewGroup llContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_profile_select);
        setUnbinder(ButterKnife.bind(this));

        // A missing extra reads as -1, so only an explicit role of 9 sets the flag handed to the
        // adapter.
        boolean isUserBrandInfluencer = getIntent().getIntExtra("EXTRA_PROFILE_ROLE", -1)
                == 9;

        User loginUser = UserSession.getInstance().getUser();

        rvProfile.setLayoutManager(new WrapContentLinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        List<ProfileItem> listProfile = new ArrayList<>();
        // The user's own profile always comes first, so the list has at least one entry even
        // without merchants.
        listProfile.add(new ProfileItem(loginUser));
        // A null or empty security-group collection skips the merchant loop, leaving only the user
        // profile.
        if ((loginUser.getUserMerchantSecurityGroupArray() != null)
                && (!loginUser.getUserMerchantSecurityGroupArray().isEmpty())) {
            for (Merchant merchant : loginUser.getMerchantList()) {
                // Status ids are compared with the enum ordinal plus one, so the enum's first
                // constant matches status id 1.
                if (merchant.getStatusId() == Merchant.MERCHANT_STATUS.ACTIVE.ordinal() + 1) {
                    Integer[] securityGroups = (Integer[]) loginUser.getUserMerchantSecurityGroupArray()
                            .get(merchant.getMerchantId());
                    // add the merchant profile once if any of its security groups is 8 or 9
                    for (int roleId : securityGroups) {
                        if (roleId == 8
                                || roleId == 9) {
                            listProfile.add(new ProfileItem(merchant, false));
                            break;
                        }
                    }
                }
            }
        }

        ProfileSelectionAdapter profileAdapter = new ProfileSelectionAdapter(this,
                listProfile, isUserBrandInfluencer);
        // Runs on each selection change and scans the whole list; returning at the first selected
        // item leaves the disable below for the case where none is selected.
        profileAdapter.setListener(listProfile1 -> {
            for (ProfileItem profileItem : listProfile1) {
                if (profileItem.isSelected()) {
                    btnPublish.setEnabled(true);
                    return;
                }
            }
            btnPublish.setEnabled(false);
        });

        rvProfile.setAdapter(profileAdapter);
        // Content starts hidden and is revealed in onResume through
        // ShareManager.showWithAnimation.
        llContent.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a TransitionDrawable background can fade; any other background, or none, skips the
        // 300 ms transition.
        if (exitSpace != null && exitSpace.getBackground() != null && exitSpace.getBackground() instanceof TransitionDrawable) {
            TransitionDrawable transitionDrawable = ((TransitionDrawable) exitSpace.getBackground());
            transitionDrawable.startTransition(300);
        }
        ShareManager.getInstance().showWithAnimation(llContent, this);
    }

    @Override
    public void onBackPressed() {
        // The null check covers the field having been cleared by the binding's unbind; the
        // backdrop turns transparent before the activity closes.
        if (exitSpace != null) {
            exitSpace.setBackgroundColor(ContextCompat.getColor(this,
                    R.color.transparent));
        }
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.not_move,
                R.anim.top_to_bottom);
    }

    @OnClick(R.id.exitSpace)
    void exit() {
        exitSpace.setBackgroundColor(ContextCompat.getColor(this,
                R.color.transparent));
        finish();
    }

    @OnClick(R.id.btnPublish)
    void publish() {
        // Disabled first so a second tap cannot publish again while the activity is finishing.
        btnPublish.setEnabled(false);
        exitSpace.setBackgroundColor(ContextCompat.getColor(this,
                R.color.transparent));
        // The adapter's items carry the isSelected flags set by the user, so only those are copied
        // into the result.
        ProfileSelectionAdapter adapter = (ProfileSelectionAdapter) rvProfile.getAdapter();
        List<ProfileItem> listItems = adapter.getItems();
        ArrayList<ProfileItem> listProfile = new ArrayList<>();
        for (ProfileItem item : listItems) {
            if (item.isSelected()) {
                listProfile.add(item);
            }
        }
        Intent intent = new Intent();
        // ArrayList is Serializable, so this uses the Serializable overload of putExtra.
        intent.putExtra("EXTRA_PROFILE_LIST", listProfile);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Drops the RecyclerView's reference to the adapter, which was built with this activity,
        // before the base class tears down.
        if (rvProfile != null) {
            rvProfile.setAdapter(null);
        }
        super.onDestroy();
    }
}
