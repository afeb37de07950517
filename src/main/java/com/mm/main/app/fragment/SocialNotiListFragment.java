/*
 * Shows a fixed list of three social-notification entries (likes, comments and followers) and
 * opens the matching notification screen when one is tapped. onCreateView builds the adapter and
 * registers the fragment on the default EventBus, and onDestroyView unregisters it. While the view
 * exists, any ValueHolder event makes the adapter refresh. getTrack builds a view-tracking record
 * whose location depends on whether the session has customer-service merchants.
 */
package com.mm.main.app.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mm.main.app.adapter.strorefront.friend.ImLandingRvAdapter;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AuthorType;
import com.mm.main.app.analytics.ReferrerType;
import com.mm.main.app.config.UrlConfig;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.record.ValueHolder;
import com.mm.main.app.schema.Conv;
import com.mm.main.app.schema.CustomerServiceMerchants;
import com.mm.main.app.schema.IM.IMLandingItem;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.User;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SocialNotiListFragment extends BaseFragment {
    @BindView(R.id.recycler_view)
    RecyclerView rvSocialNotification;

    private ImLandingRvAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_social_noti_list, container, false);
        // Binding must come before setupAdapter, which uses rvSocialNotification.
        ButterKnife.bind(this,view);

        setupAdapter();
        // This registration is paired with the unregister in onDestroyView, so events reach the
        // adapter only while the view exists.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public Track getTrack() {
        String userKey = UserSession.getInstance().getUserKey();
        User user = UserSession.getInstance().getUser();
        // With no user in the session the display name stays empty, and the record reads "User :
        // ".
        String displayName = "";
        if (user != null) {
            displayName = user.getDisplayName();
        }
        CustomerServiceMerchants merchants2 = UserSession.getInstance().getMerchants();
        // A session with at least one merchant gives "Landing-Agent". A null merchants object, a
        // null list or an empty list gives "Landing-User".
        String location = "Landing-User";
        if (merchants2 != null) {
            if (merchants2.getMerchants() != null && merchants2.getMerchants().size() > 0) {
                location = "Landing-Agent";
            }
        }
        return new Track(AnalyticsApi.Type.View)
                .setAuthorRef("")
                .setAuthorType(AuthorType.None)
                .setBrandCode("")
                .setMerchantCode("")
                .setReferrerRef("")
                .setReferrerType(ReferrerType.None)
                .setViewDisplayName("User : " + displayName)
                .setViewParameters("u=" + userKey)
                .setViewLocation(location)
                .setViewRef("")
                .setViewType("IM");
    }

    /**
     * POSTING delivers the event on whatever thread posted it. The holder's contents are ignored,
     * and any event of this type triggers onDataChanged.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(ValueHolder holder) {
        adapter.onDataChanged();
    }

    @OnClick
    void onBackClick(){
        // getActivity is null once the fragment is detached, so the guard skips finish in that
        // case.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    private void setupAdapter(){
        List<IMLandingItem> imLandingItems = new ArrayList<>();
        imLandingItems.add(new IMLandingItem(UrlConfig.NotificationType.LIKE));
        imLandingItems.add(new IMLandingItem(UrlConfig.NotificationType.COMMENT));
        imLandingItems.add(new IMLandingItem(UrlConfig.NotificationType.FOLLOWER));

        adapter = ImLandingRvAdapter.createWithItems(getCompatActivity(), imLandingItems, new ImLandingRvAdapter.ItemListener() {
            @Override
            public void onSocialNotiClick(UrlConfig.NotificationType type) {
                // All three types in the list open a SocialNotificationFragment for that type. Any
                // other type does nothing.
                switch(type){
                    case LIKE:
                    case COMMENT:
                    case FOLLOWER:
                        replaceWithFragment(SocialNotificationFragment.newInstance(type));
                        break;
                }
            }

            // The conversation callbacks are not used by this list and do nothing.
            @Override
            public void onConvOpen(Conv conv) {

            }

            @Override
            public void onConvDelete(Conv conv) {

            }
        });
        // The items were added above in the order like, comment, follower, and the list shows them
        // in that order.
        adapter.setViewKey(getViewKey2());
        rvSocialNotification.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvSocialNotification.setAdapter(adapter);
    }
}
