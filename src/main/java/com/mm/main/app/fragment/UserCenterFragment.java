/*
 * Builds a vertical list of user options each time the view is created, sends each tap by the
 * option's tag to a web route, a replacing fragment or an activity, and refreshes the two counted
 * rows on every resume. messageOption and notificationOption are fields rather than list-local
 * objects, so refresh updates the same instances the adapter shows. refresh is asynchronous: the
 * counts are set and the host is called back only when the unread-chat query answers. The host
 * should call setListener before the fragment resumes, or the first refresh's totals reach no one.
 */
package com.mm.main.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.core.collect.ItemAdapter;
import com.mm.core.uikit.router.UrlRouter;
import com.mm.core.uikit.view.UICollectView;
import com.mm.core.uikit.view.UICollectWrapperAdapter;
import com.mm.main.app.activity.storefront.friend.QRScanActivity;
import com.mm.main.app.activity.storefront.outfit.CollageLauncher;
import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.manager.OrderRepository;
import com.mm.main.app.manager.SocialNotificationManager;
import com.mm.main.app.manager.UnreadCounter;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.schema.UserOption;
import com.mm.main.app.utils.StorefrontNavHelper;
import com.mm.main.app.utils.StringUtils2;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;


/**
 * The user panel of the main shell's drawer: one row per UserOption, each opening its screen. The
 * message row counts unread chats and requests, the notification row shows a dot for unread
 * social notifications, and their sum goes to the host through UserCenterCallback.
 */
public class UserCenterFragment extends BaseFragment {

    /**
     * Implemented by the host; refresh calls both methods, in this order, after the row counts are
     * updated.
     */
    public interface UserCenterCallback {
        /**
         * hintCount is the message count plus the notification count, e.g. 3 unread chats, 2
         * requests and 4 notifications give 9.
         */
        void onHintCountChanged(int hintCount);

        void onRefresh();
    }

    /**
     * Null until setListener is called; while it is null, refresh updates the rows but skips both
     * callbacks.
     */
    private UserCenterCallback listener;
    /**
     * Backs the list; the adapter made in onCreateView and refresh both use it, so hint updates
     * repaint the rows in place.
     */
    private final ItemAdapter<UserOption> options = new ItemAdapter<>();
    /**
     * Shows a number; its count is set only in refresh, never in buildOptions.
     */
    private final UserOption messageOption = new UserOption(UserOption.TAG_MESSAGE,
            StringUtils2.getLocalizedString("LB_CA_USER_CENTER_MESSAGE"), R.drawable.ic_setting_comment,
            UserOption.HintMode.NUM_HINT);
    /**
     * Shows only a dot, though refresh still stores the full unread count on it and adds it to the
     * host's total.
     */
    private final UserOption notificationOption = new UserOption(UserOption.TAG_SYSTEM_NOTIFICATION,
            StringUtils2.getLocalizedString("LB_CA_USER_CENTER_NOTIFICATION"), R.drawable.like_notification_empty,
            UserOption.HintMode.DOT_HINT);

    public void setListener(UserCenterCallback listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The whole view is the list itself, with no layout file; the LinearLayoutManager stacks
        // the rows vertically.
        UICollectView optionList = new UICollectView(inflater.getContext());
        optionList.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        UICollectWrapperAdapter adapter = new UICollectWrapperAdapter(options, false, false);
        // Every row tap goes to onOptionClick; the cast holds because options is filled only with
        // UserOption cells.
        adapter.setCellListener((holder, cell, position) -> onOptionClick((UserOption) cell));
        optionList.setAdapter(adapter);
        // The rows are rebuilt on each view creation, but the two hint options are reused, so
        // their last counts carry over until the next refresh.
        options.setItems(buildOptions());
        return optionList;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, so counts changed elsewhere show up again.
        refresh();
    }

    /**
     * Row order here is display order; the tag, not the position, decides what a tap does, so rows
     * can be reordered without touching onOptionClick.
     */
    private List<UserOption> buildOptions() {
        List<UserOption> list = new ArrayList<>();
        list.add(new UserOption(UserOption.TAG_MY_ORDER, StringUtils2.getLocalizedString("LB_CA_USER_CENTER_MY_ORDER"), R.drawable.icon_order_confirmed));
        list.add(new UserOption(UserOption.TAG_CART, StringUtils2.getLocalizedString("LB_CA_USER_CENTER_CART"), R.drawable.cart_grey));
        list.add(new UserOption(UserOption.TAG_COLLECTION, StringUtils2.getLocalizedString("LB_CA_USER_CENTER_COLLECTION"), R.drawable.icon_collection_top));
        list.add(new UserOption(UserOption.TAG_COUPON, StringUtils2.getLocalizedString("LB_CA_USER_CENTER_COUPON"), R.drawable.icon_mm_coupon));
        list.add(new UserOption(UserOption.TAG_VIP_CENTER, StringUtils2.getLocalizedString("LB_CA_USER_CENTER_VIP"), R.drawable.icon_vip_standard));
        list.add(messageOption);
        list.add(notificationOption);
        list.add(new UserOption(UserOption.TAG_CONTACT_CS, StringUtils2.getLocalizedString("LB_CA_USER_CENTER_CONTACT_CS"), R.drawable.rating_service));
        list.add(new UserOption(UserOption.TAG_SEND_POST, StringUtils2.getLocalizedString("LB_CA_USER_CENTER_SEND_POST"), R.drawable.post_camera));
        list.add(new UserOption(UserOption.TAG_SCAN_QR, StringUtils2.getLocalizedString("LB_CA_USER_CENTER_SCAN_QR"), R.drawable.ic_scan));
        list.add(new UserOption(UserOption.TAG_SETTING, StringUtils2.getLocalizedString("LB_CA_USER_CENTER_SETTING"), R.drawable.icon_user_center_setting));
        return list;
    }

    /**
     * Reloads the hint counts and tells the host, which then reloads the user's avatar.
     */
    public void refresh() {
        // The chat count arrives in a callback; the request count and the notification total are
        // read at that moment, so all three are as fresh as the answer.
        ImSocketManager.getInstance().queryUnreadCount(conversationCount -> {
            int messageCount = conversationCount + UnreadCounter.getInstance().getCount();
            int notificationCount = SocialNotificationManager.getInstance().getTotalUnread();
            messageOption.setHintCount(messageCount);
            notificationOption.setHintCount(notificationCount);
            // Every row is marked changed, since the positions of the two hint rows are not
            // tracked here.
            options.notifyRangeChanged(0, options.getCount());
            if (listener != null) {
                listener.onHintCountChanged(messageCount + notificationCount);
                listener.onRefresh();
            }
        });
    }

    private void onOptionClick(UserOption option) {
        // Carries the signed-in user's key; only the order list and collection routes receive it.
        Bundle bundle = new Bundle();
        bundle.putString("USER_KEY", UserSession.getInstance().getUserKey());
        switch (option.getTag()) {
            case UserOption.TAG_MY_ORDER:
                // The refresh flag is set before routing, so it is already set when the order list
                // screen reads it.
                OrderRepository.getInstance().setOrderListRefresh(true);
                UrlRouter.getInstance().openUrlWithArgs("https://shop.example/#/order/list", bundle);
                break;
            case UserOption.TAG_CART:
                UrlRouter.getInstance().openUrl("https://shop.example/#/cart");
                break;
            case UserOption.TAG_COLLECTION:
                UrlRouter.getInstance().openUrlWithArgs("https://shop.example/user/collection", bundle);
                break;
            case UserOption.TAG_COUPON:
                UrlRouter.getInstance().openUrl("https://shop.example/#/myCoupon");
                break;
            case UserOption.TAG_VIP_CENTER:
                // The VIP page reads the session user: reloaded first, as my profile does, so that a
                // tier reached since login shows.
                UserSession.getInstance().reloadUser(getCompatActivity(),
                        () -> UrlRouter.getInstance().openUrl("https://m.shop.example/user/vip"));
                break;
            case UserOption.TAG_MESSAGE:
                // The message and notification screens replace this panel inside the host instead
                // of going through the router.
                replaceWithFragment(new IMLandingFragment());
                break;
            case UserOption.TAG_SYSTEM_NOTIFICATION:
                replaceWithFragment(new SocialNotiListFragment());
                break;
            case UserOption.TAG_CONTACT_CS:
                StorefrontNavHelper.openContactUs(getCompatActivity());
                break;
            case UserOption.TAG_SEND_POST:
                CollageLauncher.startFromFragment(this, 1000);
                break;
            case UserOption.TAG_SCAN_QR:
                startActivity(new Intent(getCompatActivity(), QRScanActivity.class));
                break;
            case UserOption.TAG_SETTING:
                UrlRouter.getInstance().openUrl("https://shop.example/setting");
                break;
            // Unknown tags do nothing.
            default:
                break;
        }
    }
}
