/*
 * Connects GroupChatInfoActivity to its layout. The constructor finds each required view under the
 * source, assigns it to the activity's bound fields, and attaches debounced click listeners that
 * call viewMoreFriends, onLeaveGroup, onAddFriend and openChangeGroupName. The clickable views are
 * also kept here so unbind can detach their listeners. unbind is valid once after construction,
 * and a second call throws.
 */
package com.mm.main.app.activity.storefront.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class GroupChatInfoActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity. unbind sets it to null, and a null value marks the binding as cleared.
     */
    private GroupChatInfoActivity activity;

    /**
     * Clickable views kept only so unbind can clear their listeners.
     */
    private View tvViewMoreFriendsView;
    private View btnLeaveGroupView;
    private View tvAddFriendView;
    private View rlGroupNameView;

    @UiThread
    public GroupChatInfoActivity_ViewBinding(final GroupChatInfoActivity activity, View source) {
        this.activity = activity;
        activity.toolbar = Utils.findRequiredViewAsType(source, R.id.mm_toolbar, "field 'toolbar'", Toolbar.class);
        activity.rvFriends = Utils.findRequiredViewAsType(source, R.id.rvFriends, "field 'rvFriends'", RecyclerView.class);
        activity.tvFriendNums = Utils.findRequiredViewAsType(source, R.id.tvFriendNums, "field 'tvFriendNums'", TextView.class);
        // Fetched once as a plain View, cast for the activity field and used uncast for the click
        // listener.
        View view = Utils.findRequiredView(source, R.id.tvViewMoreFriends, "field 'tvViewMoreFriends' and method 'viewMoreFriends'");
        activity.tvViewMoreFriends = Utils.castView(view, R.id.tvViewMoreFriends, "field 'tvViewMoreFriends'", TextView.class);
        tvViewMoreFriendsView = view;
        // Debouncing drops repeat taps that arrive too close together, so a double tap toggles the
        // member list only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.viewMoreFriends();
            }
        });
        activity.lnFriends = Utils.findRequiredViewAsType(source, R.id.lnFriends, "field 'lnFriends'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btnLeaveGroup, "field 'btnLeaveGroup' and method 'onLeaveGroup'");
        activity.btnLeaveGroup = Utils.castView(view, R.id.btnLeaveGroup, "field 'btnLeaveGroup'", Button.class);
        btnLeaveGroupView = view;
        // A single tap opens one leave confirmation dialog even if the button is tapped twice
        // quickly.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onLeaveGroup();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvAddFriend, "field 'tvAddFriend' and method 'onAddFriend'");
        activity.tvAddFriend = Utils.castView(view, R.id.tvAddFriend, "field 'tvAddFriend'", TextView.class);
        tvAddFriendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onAddFriend();
            }
        });
        activity.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tvGroupName, "field 'tvGroupName'", TextView.class);
        // The whole name row is the tap target for renaming; when refreshViews hides the row, the
        // rename action goes with it.
        view = Utils.findRequiredView(source, R.id.rlGroupName, "field 'rlGroupName' and method 'openChangeGroupName'");
        activity.rlGroupName = Utils.castView(view, R.id.rlGroupName, "field 'rlGroupName'", RelativeLayout.class);
        rlGroupNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.openChangeGroupName();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GroupChatInfoActivity activity = this.activity;
        // A null activity means unbind already ran, so release happens only once.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;

        activity.toolbar = null;
        activity.rvFriends = null;
        activity.tvFriendNums = null;
        activity.tvViewMoreFriends = null;
        activity.lnFriends = null;
        activity.btnLeaveGroup = null;
        activity.tvAddFriend = null;
        activity.tvGroupName = null;
        activity.rlGroupName = null;

        // Listeners are removed before the references are dropped, so the views stop holding
        // callbacks that capture the activity.
        tvViewMoreFriendsView.setOnClickListener(null);
        tvViewMoreFriendsView = null;
        btnLeaveGroupView.setOnClickListener(null);
        btnLeaveGroupView = null;
        tvAddFriendView.setOnClickListener(null);
        tvAddFriendView = null;
        rlGroupNameView.setOnClickListener(null);
        rlGroupNameView = null;
    }
}
