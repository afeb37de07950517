/*
 * Header holder for a merchant profile: bindFragment fills the follower count and follow button
 * from the fragment and installs four new click listeners, while the on...Click methods forward
 * their calls to the public listener field, which the owner must set. clearListeners removes what
 * bindFragment installed.
 */
package com.mm.main.app.adapter.strorefront.profile.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.main.app.fragment.MerchantProfileFragment;
import com.mm.main.app.manager.PostCache;
import com.mm.storefront.app.R;

public class MerchantProfileHeaderViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tvFollower)
    TextView tvFollower;

    @BindView(R.id.btnFollow)
    public Button btnFollow;

    @BindView(R.id.lnFollower)
    LinearLayout lnFollower;

    @BindView(R.id.lnShare)
    LinearLayout lnShare;

    @BindView(R.id.lnCS)
    LinearLayout lnCS;

    public MerchantProfileActionListener listener;

    protected Unbinder unbinder;

    public MerchantProfileHeaderViewHolder(View itemView) {
        super(itemView);

        unbinder = ButterKnife.bind(this, itemView);
    }

    public void bindFragment(PostCache.FetchCallback fetchCallback)
    {
        // The callback must actually be a MerchantProfileFragment; any other FetchCallback fails
        // here with ClassCastException.
        MerchantProfileFragment fragment = (MerchantProfileFragment) fetchCallback;

        Integer followerCount = fragment.merchant.getFollowerCount();
        tvFollower.setText(String.valueOf(followerCount));

        // Only IS_FOLLOWED shows the followed label with the btn_ok_grey icon; every other state
        // shows the follow label with the btn_add_mp icon.
        if (fragment.followState == MerchantProfileFragment.FollowState.IS_FOLLOWED){
            btnFollow.setText(R.string.LB_CA_FOLLOWED);
            btnFollow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_ok_grey, 0, 0, 0);
        } else {
            btnFollow.setText(R.string.LB_CA_FOLLOW);
            btnFollow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_add_mp, 0, 0, 0);
        }

        // New listener objects are created on every bind, replacing any set by an earlier bind.
        btnFollow.setOnClickListener(new MerchantHeaderClickListenerTwo(this));
        lnFollower.setOnClickListener(new MerchantHeaderClickListenerOne(this));
        lnShare.setOnClickListener(new MerchantHeaderClickListenerThree(this));
        lnCS.setOnClickListener(new MerchantHeaderClickListenerFour(this));
    }

    /**
     * listener must be assigned before any of these methods run, or they throw
     * NullPointerException.
     */
    final void onFollowersClick(View v)
    {
        listener.onFollowers();
    }

    final void onFollowClick(View v)
    {
        listener.onFollow();
    }

    final void onShareClick(View v)
    {
        listener.onShare();
    }

    final void onCsClick(View v)
    {
        listener.onCs();
    }

    /**
     * Removes the four listeners set in bindFragment so the views stop holding references to this
     * holder.
     */
    public void clearListeners()
    {
        btnFollow.setOnClickListener(null);
        lnFollower.setOnClickListener(null);
        lnShare.setOnClickListener(null);
        lnCS.setOnClickListener(null);
    }

    public interface MerchantProfileActionListener
    {
        void onFollow();
        void onFollowers();
        void onShare();
        void onCs();
    }
}
