/*
 * Lets the user pick up to five wish list rows and sends them to the photo collage editor. Rows
 * are checked in the vertical selection list and shown as images in the horizontal tagged list.
 * The counter text and both adapters are updated together whenever a row is checked, unchecked, or
 * removed from the tagged strip. The OK button turns the tagged rows into Skus and starts the
 * collage screen with request code 999. A RESULT_OK from that screen closes this one with
 * RESULT_OK.
 */
package com.mm.main.app.activity.storefront.wishlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.activity.storefront.outfit.CollageLauncher;
import com.mm.main.app.adapter.strorefront.wishlist.WishListImageRVAdapter;
import com.mm.main.app.adapter.strorefront.wishlist.WishListSelectionRVAdapter;
import com.mm.main.app.checkout.CartRow;
import com.mm.main.app.decoration.MarginDecoration;
import com.mm.main.app.manager.LocaleManager;
import com.mm.main.app.manager.LoginManager;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.manager.WishListManager;
import com.mm.main.app.navigation.UserStatus;
import com.mm.main.app.schema.Sku;
import com.mm.main.app.schema.WishList;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.DensityUtils;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class WishListSelectActivity extends BaseActivity {

    @BindView(R.id.tvTaggedWishListLimit)       public TextView tvTaggedWishListLimit;
    @BindView(R.id.rvWishList)                  RecyclerView rvWishList;
    @BindView(R.id.rvWishListTagged)            RecyclerView rvWishListTagged;
    @BindView(R.id.blurLayer)                   public View blurLayer;

    WishListSelectionRVAdapter selectionAdapter;
    WishListImageRVAdapter taggedAdapter;

    Context context;
    List<CartRow> selectedItems;

    private String userId;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 999 matches the request code passed to CollageLauncher.startWithSkus in
                // openPhotoCollageEdit; other request codes and non-OK results are ignored.
                case 999: // photo collage edit
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wishlist_selection);
        setUnbinder(ButterKnife.bind(this));

        context = this;

        // A USER_KEY extra takes precedence; without one, the key comes from the current user
        // session.
        if (getIntent().hasExtra("USER_KEY")) {
            userId = getIntent().getStringExtra("USER_KEY");
        } else {
            UserSession userSession = UserSession.getInstance();
            userId = userSession.getUserKey();
        }

        rvWishList.setHasFixedSize(true);
        rvWishList.setLayoutManager(new LinearLayoutManager(this));

        int margin = DensityUtils.dipToPx(2);

        rvWishListTagged.setHasFixedSize(true);
        rvWishListTagged.addItemDecoration(new MarginDecoration(margin, margin, 0, 0));
        rvWishListTagged.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        selectedItems = new ArrayList<>();

        selectionAdapter = new WishListSelectionRVAdapter(context, selectedItems);
        // The tagged adapter starts with a null list, and in this class rows reach it only through
        // the selection listener below.
        taggedAdapter = new WishListImageRVAdapter(context, null);

        rvWishList.setAdapter(selectionAdapter);
        rvWishListTagged.setAdapter(taggedAdapter);

        updateLimitText();

        // Tapping a tagged image removes it from the strip and unchecks the matching row in the
        // selection list, found by findPosition, so the checkboxes and the strip stay in step.
        taggedAdapter.setListener((position, item) -> {
            if(taggedAdapter != null) {
                taggedAdapter.removeItem(item);
            }

            if(selectionAdapter != null) {
                int index = selectionAdapter.findPosition(item);
                CartRow cartRow = selectionAdapter.getItem(index);
                cartRow.setChecked(false);
                selectionAdapter.notifyDataSetChanged();
            }

            updateLimitText();
        });

        // Checking adds the row to the strip only while fewer than five rows are tagged; at five,
        // the tap is ignored and the row stays unchecked. Unchecking removes it from the strip.
        // notifyDataSetChanged then redraws every row's checkbox.
        selectionAdapter.setSelectionListener((position, item) -> {
            if(!item.isChecked()) {
                // This is the same limit of 5 that updateLimitText displays, so change both
                // together.
                int limit = 5;
                if(taggedAdapter.getItemCount() < limit) {
                    taggedAdapter.addItem(item);
                    item.setChecked(true);
                }
            } else {
                taggedAdapter.removeItem(item);
                item.setChecked(false);
            }

            updateLimitText();
            selectionAdapter.notifyDataSetChanged();
        });

        loadWishList();
    }

    private void updateLimitText() {
        // Formats the tagged count against the fixed limit using the app locale, so three tagged
        // rows give "3 / 5".
        String limitText = String.format(LocaleManager.getInstance().getLocale(), "%d / %d", taggedAdapter.getItemCount(), 5);
        tvTaggedWishListLimit.setText(limitText);
    }

    private void loadWishList() {
        LoginManager loginManager = LoginManager.getInstance();
        // Logged-in users load through WishListManager. Other users load only when a wish list key
        // has been stored, and an empty key skips the request.
        if(loginManager.getUserStatus() == UserStatus.VALID_USER) {
            WishListManager.getInstance().getWishList(null, null);
        } else {
            String wishListKey = WishListManager.getInstance().getStoredWishListKey();
            if(!wishListKey.isEmpty()) {
                ServiceProvider.getInstance().getWishListApi().getWishList(wishListKey).enqueue(new ApiCallback<WishList>(context) {
                    @Override
                    public void onSuccess(Response<WishList> response) {
                        response.isSuccessful();
                    }
                });
            }
        }
    }

    @OnClick(R.id.buttonOk)
    void openPhotoCollageEdit() {
        // Does nothing when no rows are tagged.
        if(taggedAdapter.getItems() != null && taggedAdapter.getItems().size() > 0) {
            List<Sku> products = new ArrayList<>();
            for (CartRow item : taggedAdapter.getItems()) {
                // Fills each tagged row's default style Sku with the style's product image, brand
                // logo and brand name, producing one Sku per row in strip order.
                Sku sku = item.getCartItem().getStyle().getDefaultSku();
                sku.setProductImage(item.getCartItem().getStyle().getImageDefault());
                sku.setBrandImage(item.getCartItem().getStyle().getBrandHeaderLogoImage());
                sku.setBrandName(item.getCartItem().getStyle().getBrandName());
                products.add(sku);
            }
            // onActivityResult checks for this same 999 code.
            CollageLauncher.startWithSkus(context, products, 999);
        }
    }
}
