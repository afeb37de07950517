/*
 * Runs a PinterestView fan menu over product rows and carries out the action picked for the
 * touched product. A helper holds weak references to the activity and the menu view. attachTo
 * installs a touch listener on a RecyclerView that forwards touches to the menu and stores the
 * touched row's position as the view's tag. bindStyles or bindSkus then registers a click listener
 * that reads that tag to pick the product and calls performAction, which dispatches to the static
 * add-to-cart, contact, post and share routines. Those routines check login where needed and
 * record analytics with the static viewKey shared by all instances.
 */
package com.mm.main.app.backpress;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.mm.main.app.activity.storefront.StorefrontMainActivity;
import com.mm.main.app.activity.storefront.checkout.CheckoutActivity;
import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.activity.storefront.filterbeautyimage.FilterBeautyActivity;
import com.mm.main.app.activity.storefront.im.UserChatActivity;
import com.mm.main.app.activity.storefront.share.SharingActivity;
import com.mm.main.app.adapter.strorefront.post.PostContentHolder;
import com.mm.main.app.analytics.ActionElement;
import com.mm.main.app.analytics.ActionTriggerType;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.analytics.view.AnalysableRecyclerView;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.manager.LoginManager;
import com.mm.main.app.manager.LoginType;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.commerce.qq.ShareManager.ShareType;
import com.mm.main.app.navigation.UserStatus;
import com.mm.main.app.schema.Conv;
import com.mm.main.app.schema.IM.SystemMessages.Request.ConvStartToCSMessage;
import com.mm.main.app.schema.IM.SystemMessages.Response.QueueStatistics;
import com.mm.main.app.schema.LoginAction;
import com.mm.main.app.schema.SearchCriteria;
import com.mm.main.app.schema.Sku;
import com.mm.main.app.schema.Style;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.UserRole;
import com.mm.main.app.schema.response.SearchResponse;
import com.mm.main.app.service.SearchRequests;
import com.mm.main.app.storage.AppLogger;
import com.mm.main.app.uicomponent.PinterestView;
import com.mm.main.app.utils.ApiCallback;
import com.mm.storefront.app.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Response;

public final class ProductFanMenuHelper {
    private static String LOG_TAG = "ProductFanMenuHelper";

    /**
     * Weak references let the helper hold the activity and the menu view without keeping them in
     * memory, so every get() result can be null once they are collected.
     */
    private WeakReference<StorefrontActivity> activityRef;

    private WeakReference<PinterestView> pinterestViewRef;

    private FanMenuTouchListener touchListener;

    /**
     * Parent views whose touch interception is toggled while the menu is open. The list is handed
     * to the touch listener when attachTo creates it, so it must be set before attachTo to take
     * effect.
     */
    private List<WeakReference<View>> parentViews;

    /**
     * Static, so it is shared by all helpers: the last setViewKey call on any instance sets the
     * key used by the share action in performAction and by every trackAction.
     */
    private static String viewKey;

    /**
     * Row data for bindStyles and bindSkus; the menu view's tag is read as an index into whichever
     * list is bound.
     */
    private List<Style> styles;

    private List<Sku> skus;

    /**
     * pinterestViewRef is always null on a new instance, so a fresh menu view is built whenever
     * activity is non-null. The helper keeps it only weakly, so the view can be collected once
     * nothing else references it.
     */
    public ProductFanMenuHelper(StorefrontActivity activity) {
        activityRef = new WeakReference<>(activity);

        if (activity == null)
            return;

        WeakReference<PinterestView>  pinterestWrapper = null;

        if(pinterestViewRef == null){
            pinterestWrapper = new WeakReference<>(createPinterestView(activity));

        }else if(pinterestViewRef.get() == null){
            pinterestWrapper = new WeakReference<>(createPinterestView(activity));
        }

        if(pinterestWrapper != null)
            pinterestViewRef = pinterestWrapper;
    }

    /**
     * Uses a menu view supplied by the caller, as attachToAdapter does, instead of creating one; a
     * null activity leaves the view unset.
     */
    public ProductFanMenuHelper(StorefrontActivity activity, PinterestView pinterestView) {
        activityRef = new WeakReference<>(activity);

        if (activity == null)
            return;

        if(pinterestViewRef == null || pinterestViewRef.get() == null)
            pinterestViewRef = new WeakReference<>(pinterestView);
    }

    /**
     * The styles are stored even when the menu view is gone, but the click listener and top offset
     * are set only while the view is alive.
     */
    public void bindStyles(List<Style> styles, int colorMapper, final int topOffset, final String userKeyReferrer) {
        this.styles = styles;

        if (pinterestViewRef == null || pinterestViewRef.get() == null)
            return;

        if (pinterestViewRef.get() == null) {
            return;
        }

        pinterestViewRef.get().setPinClickListener(new PinterestView.ItemClickListener() {
            @Override
            public void onItemClick(int item) {

                if (pinterestViewRef.get() == null || pinterestViewRef.get() == null)
                    return;

                // The tag holds the layout position that FanMenuTouchListener recorded for the
                // touched row, so styles must line up with the adapter positions for this index to
                // be valid.
                Style selectedStyle = ProductFanMenuHelper.this.styles.get((int) pinterestViewRef.get().getTag());
                ProductFanMenuHelper.this.performAction(selectedStyle, colorMapper, item, userKeyReferrer);
            }

            @Override
            public void onDismiss() {

            }
        });
        pinterestViewRef.get().setTopOffset(topOffset);
    }

    /**
     * Unlike bindStyles, a click here does not have the full Style yet. It searches for the SKU's
     * style by merchant id and style code and acts on the first result.
     */
    public void bindSkus(List<Sku> skus, int colorMapper, final int topOffset, final String userKeyReferrer) {
        this.skus = skus;

        if (pinterestViewRef == null || pinterestViewRef.get() == null)
            return;

        pinterestViewRef.get().setPinClickListener(new PinterestView.ItemClickListener() {
            @Override
            public void onItemClick(final int item) {
                Sku selectedSku = ProductFanMenuHelper.this.skus.get((int) pinterestViewRef.get().getTag());

                SearchCriteria query = new SearchCriteria();
                query.setMerchantid(selectedSku.getMerchantId());
                query.setStyleCodes(Arrays.asList(selectedSku.getStyleCode()));

                // Requests up to 9999 results on page 1 and uses only the first; an empty or
                // missing page makes the click do nothing.
                SearchRequests.buildSearchRequest(query, 1, 9999).enqueue(new ApiCallback<SearchResponse>(MyApplication.appContext, true, true) {
                    @Override
                    public void onSuccess(Response<SearchResponse> response) {
                        if(response.body() == null || response.body().getPageData() == null || response.body().getPageData().size() <= 0 ||
                                response.body().getPageData().get(0) == null)
                            return;

                        Style selectedStyle = response.body().getPageData().get(0);
                        ProductFanMenuHelper.this.performAction(selectedStyle, colorMapper, item, userKeyReferrer);
                    }
                });
            }

            @Override
            public void onDismiss() {
            }
        });
        pinterestViewRef.get().setTopOffset(topOffset);
    }

    /**
     * The item values 1 to 4 match the cart, contact, post and share entries in the order
     * createPinterestView adds them after the first entry. Any other value, including 0, does
     * nothing, and a collected activity also ends the call.
     */
    private void performAction(Style selectedStyle, int colorMapper, int item, String userKeyReferrer) {
        if (activityRef == null || activityRef.get() == null)
            return;

        StorefrontActivity storefrontActivity = activityRef.get();

        if (item == 1)// 购物车
            addToCart(storefrontActivity,selectedStyle, colorMapper, userKeyReferrer,true);
        else if (item == 2) {// Contact
            contactSeller(storefrontActivity, selectedStyle);
        } else if (item == 3) {// Post
            createPost(storefrontActivity, selectedStyle);
        } else if (item == 4) {// Share
            shareStyle(storefrontActivity, selectedStyle, viewKey);
        }
    }

    /**
     * Removes this helper's previous listener from the given RecyclerView before adding a new one
     * built from the current menu view and parentViews. Failures are reported through AppLogger
     * instead of propagating.
     */
    public void attachTo(RecyclerView recyclerView) {
        if (recyclerView == null)
            return;

        if (pinterestViewRef == null || pinterestViewRef.get() == null)
            return;

        try {
            if (touchListener != null) {
                recyclerView.removeOnItemTouchListener(touchListener);
            }
            touchListener = new FanMenuTouchListener(pinterestViewRef.get(), parentViews);
            recyclerView.addOnItemTouchListener(touchListener);
        } catch (Exception e) {
            AppLogger.reportException(LOG_TAG, e, e.getMessage());
        }
    }

    /**
     * Removes the current listener but keeps the field, so a later attachTo still removes it
     * first.
     */
    public void detachFrom(RecyclerView recyclerView) {
        if (recyclerView == null || touchListener == null)
            return;

        recyclerView.removeOnItemTouchListener(touchListener);
    }

    /**
     * Returns null for a null activity. The first entry has an empty label and passes false as its
     * last flag, unlike the four labelled action entries that follow it.
     */
    public static PinterestView createPinterestView(Activity activity) {
        if (activity == null)
            return null;

        PinterestView pinterestView = new PinterestView(activity);
        pinterestView.addMenuItems(40,
                PinterestView.createMenuItem(R.drawable.pinterest_circle, "", MyApplication.appContext,false),
                PinterestView.createMenuItem(R.drawable.ic_fan_bag,"购物车", MyApplication.appContext, true),
                PinterestView.createMenuItem(R.drawable.ic_fan_cs,"联系", MyApplication.appContext, true),
                PinterestView.createMenuItem(R.drawable.ic_fan_post,"发帖", MyApplication.appContext, true),
                PinterestView.createMenuItem(R.drawable.ic_fan_share,"分享", MyApplication.appContext, true)
        );

        return pinterestView;
    }

    /**
     * Creates a helper around the shared menu view for one holder and copies the holder's view key
     * when the holder is also an AnalysableRecyclerView.Adapter. It then passes parentsViews to
     * whatever holder.getContent() returns. A null pinterestView or holder does nothing.
     */
    public static void attachToAdapter(PostContentHolder holder, @NonNull PinterestView pinterestView,
                                       StorefrontActivity storefrontActivity, List<WeakReference<View>> parentsViews){
        if (pinterestView == null){
            return;
        }

        if(holder != null){

            ProductFanMenuHelper helper = new ProductFanMenuHelper(storefrontActivity, pinterestView);

            if(holder instanceof AnalysableRecyclerView.Adapter){
                // setViewKey writes the static field, so this changes the key for every helper.
                helper.setViewKey(((AnalysableRecyclerView.Adapter) holder).getViewKey());
            }
            holder.setContent(helper);
            if(holder.getContent() != null){
                holder.getContent().setParentViews(parentsViews);
            }
        }
    }

    public void setParentViews(List<WeakReference<View>> parentViews
    ) {
        this.parentViews = parentViews;
    }

    /**
     * Forwards the RecyclerView's touch stream to the menu view and claims the gesture while the
     * menu is visible.
     */
    private static class FanMenuTouchListener implements RecyclerView.OnItemTouchListener {
        private WeakReference<PinterestView> pinterestRef;
        /**
         * Held weakly, so it is built and registered again on a later intercept if it has been
         * collected.
         */
        private WeakReference<PinterestView.MenuListener> menuListenerRef;

        private List<WeakReference<View>> parentViews;

        FanMenuTouchListener(PinterestView pinterestView, List<WeakReference<View>> parentViews) {
            pinterestRef = new WeakReference<>(pinterestView);
            // A null list leaves parentViews null, which setParentsDisallowIntercept treats as
            // nothing to update.
            if (parentViews != null){
                this.parentViews = parentViews;
            }
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
            if (pinterestRef == null || pinterestRef.get() == null)
                return false;

            // A touch on a disabled row returns false before forwarding, so the menu never sees
            // that event. A touch that lands on no row keeps the previous tag.
            View pinTrigger = view.findChildViewUnder(e.getX(), e.getY());
            if (pinTrigger != null) {
                if (!pinTrigger.isEnabled())
                    return false;

                // The layout position becomes the index that the click listeners read from styles
                // or skus.
                pinterestRef.get().setTag(view.getChildLayoutPosition(pinTrigger));
            }

            // Every intercepted event is passed to the menu view so it sees the gesture from its
            // start.
            pinterestRef.get().dispatchTouchEvent(e);

            // Returning true while the menu is visible makes the RecyclerView send the rest of the
            // gesture to onTouchEvent instead of handling it itself.
            boolean consumeTouch = pinterestRef.get().getVisibility() == View.VISIBLE;
            if (menuListenerRef == null || menuListenerRef.get() == null) {
                PinterestView.MenuListener menuListener = new PinterestView.MenuListener() {
                    @Override
                    public void onMenuOpened() {
                        // Passing false sets disallow to true on each parent, so those parents
                        // stop intercepting the gesture while the menu is open; closing passes
                        // true and lets them intercept again.
                        setParentsDisallowIntercept(false);
                    }

                    @Override
                    public void onMenuClosed() {
                        setParentsDisallowIntercept(true);
                    }
                };

                menuListenerRef = new WeakReference<>(menuListener);
                pinterestRef.get().setPinMenuListener(menuListener);
            }
            return consumeTouch;
        }

        /**
         * Receives the rest of a gesture claimed in onInterceptTouchEvent and passes each event on
         * to the menu view.
         */
        @Override
        public void onTouchEvent(RecyclerView view, MotionEvent e) {
            if (pinterestRef == null || pinterestRef.get() == null)
                return;

            pinterestRef.get().dispatchTouchEvent(e);
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }

        /**
         * The parameter is inverted: true lets the parents intercept (disallow false), and false
         * blocks them. Collected references and views that are not a ViewParent are skipped.
         */
        private void setParentsDisallowIntercept(boolean intercept){
            if(parentViews == null || parentViews.isEmpty()){
                return;
            }
            for (WeakReference<View> wv : parentViews) {
                if(wv == null || wv.get() == null){
                    continue;
                }
                if(wv.get() instanceof ViewParent){
                    ViewParent parent = (ViewParent)wv.get();
                    boolean disallow = intercept ? false : true;
                    parent.requestDisallowInterceptTouchEvent(disallow);
                }
            }
        }
    }

    // 联系卖家
    public static void contactSeller(StorefrontActivity activity, Style selectedStyle){
        // Logged-out users are sent to login with request code 863 instead of the chat; the
        // tracking call below runs in both cases.
        if (LoginManager.getInstance().getUserStatus() != UserStatus.VALID_USER) {
            requireLogin(activity, 863);
        } else
            startChat(activity, selectedStyle);
        trackAction(selectedStyle, ActionTriggerType.TAP, "CS", "Chat-Customer");
    }

    /**
     * The request code is placed both in the bundle and on the action, with
     * LoginType.CLEAR_ACTIVITY_FROM_QUEUE as the login type.
     */
    private static void requireLogin(StorefrontActivity activity, int requestCode){
        LoginAction action = new LoginAction(activity);
        Bundle bundle = new Bundle();
        bundle.putSerializable("LOGIN_TYPE_KEY", LoginType.CLEAR_ACTIVITY_FROM_QUEUE);
        bundle.putSerializable("LOGIN_REQUEST_CODE_KEY", requestCode);
        action.setBundle(bundle);
        action.setRequestCode(requestCode);
        LoginManager.getInstance().launchLogin(action);
    }

    // 加入购物车
    public static void addToCart(StorefrontActivity activity, Style selectedStyle, int colorMapper, String userKeyReferrer, boolean cartAnimation){
        addToCartFrom(activity, selectedStyle, colorMapper, userKeyReferrer, cartAnimation,"");
    }

    /**
     * Logged-out users are sent to login with request code 862 and return early, so no AddToCart
     * action is tracked for them.
     */
    public static void addToCartFrom(StorefrontActivity activity, Style selectedStyle, int colorMapper, String userKeyReferrer, boolean cartAnimation,String departureName){
        if (LoginManager.getInstance().getUserStatus() != UserStatus.VALID_USER) {
            requireLogin(activity, 862);
            return;
        } else {
            Intent intent = new Intent(activity, CheckoutActivity.class);
            intent.putExtra("EXTRA_PRODUCT_DATA", selectedStyle);
            intent.putExtra("ADD_PRODUCT_TO_CART_FLAG", true);
            intent.putExtra("OPENED_FROM_SWIPE_MODE", true);
            intent.putExtra("EXTRA_COLOR_MAPPER", colorMapper);
            intent.putExtra("USER_KEY_REFERRER", userKeyReferrer);
            intent.putExtra("CART_ANIMATION_KEY", cartAnimation);
            intent.putExtra("CHECKOUT_TYPE_KEY", 1);
            intent.putExtra("DEPARTURE_NAME_KEY", departureName);

            StorefrontMainActivity.transitionType = StorefrontMainActivity.TransitionType.NONE;

            activity.startActivity(intent);
        }
        trackAction(selectedStyle, ActionTriggerType.SLIDE, "AddToCart", "Checkout");
    }

    /**
     * Asks the IM socket to open a presales customer-service conversation between the current user
     * and the style's merchant. The chat screen opens only if the acknowledgement carries a
     * conversation key, with the style attached as the shared product. There is no login check
     * here; contactSeller does that first.
     */
    public static void startChat(StorefrontActivity storefrontActivity, Style style) {
        List<UserRole> userRoleList = new ArrayList<>();
        userRoleList.add(new UserRole(UserSession.getInstance().getUserKey(), null));
        ImSocketManager.getInstance().sendWithCallback(new ConvStartToCSMessage(userRoleList, QueueStatistics.QueueType.Presales, null, style.getMerchantId()), storefrontActivity, (ackMessage) -> {
            String convKey = ackMessage.getData();
            if (convKey != null) {
                Intent intent = new Intent(storefrontActivity, UserChatActivity.class);
                intent.putExtra("ConversationObject", new Conv(convKey));
                intent.putExtra("extraDataKey", ShareType.PRODUCT);
                intent.putExtra("extraData", style);
                storefrontActivity.startActivity(intent);
            }
        });
    }

    // 分享
    public static void shareStyle(StorefrontActivity storefrontActivity,Style selectedStyle, String viewKey)
    {
        // Sharing needs no login, and the Share action is always tracked. When called from
        // performAction, viewKey is the static key.
        Intent intent = new Intent(storefrontActivity, SharingActivity.class);
        intent.putExtra("extraDataKey", ShareType.PRODUCT);
        intent.putExtra("EXTRA_SOURCE_VIEW_KEY", viewKey);
        intent.putExtra("extraData", selectedStyle);
        storefrontActivity.startActivity(intent);
        trackAction(selectedStyle, ActionTriggerType.SLIDE, "Share", "Share");
    }

    //创建图片帖子
    public static void createPost( StorefrontActivity storefrontActivity,Style selectedStyle) {
        // Logged-out users are sent to login with request code 864 and return without tracking.
        if (LoginManager.getInstance().getUserStatus() != UserStatus.VALID_USER) {
            requireLogin(storefrontActivity, 864);
            return;
        } else {
            List<Sku> selectedSkuList = new ArrayList<>();
            // The style's default SKU must be non-null and is modified in place. It gets the image
            // for its color key (or the style's default image when that lookup is empty), the
            // brand name and the brand logo before it is handed to the editor.
            Sku defaultSku = selectedStyle.getDefaultSku();
            defaultSku.setProductImage(!TextUtils.isEmpty(selectedStyle.getImageKey(defaultSku.getColorKey())) ? selectedStyle.getImageKey(defaultSku.getColorKey()) : selectedStyle.getImageDefault());
            defaultSku.setBrandName(selectedStyle.getBrandName());
            defaultSku.setBrandImage(selectedStyle.getBrandHeaderLogoImage());
            selectedSkuList.add(defaultSku);

            Intent launchIntent = FilterBeautyActivity.createIntentForSkus(storefrontActivity, selectedSkuList, false);
            // Started for a result with request code 602, so the activity's onActivityResult
            // receives the outcome.
            storefrontActivity.startActivityForResult(launchIntent, 602);
        }
        trackAction(selectedStyle, ActionTriggerType.SLIDE, "CreatePost", "Editor-Image");
    }

    /**
     * Writes the static field, so the key applies to all instances and to static calls such as
     * trackAction.
     */
    public void setViewKey(String vk) {
        viewKey = vk;
    }

    /**
     * A missing style or an empty impression key still records the event, with an empty impression
     * key.
     */
    private static void trackAction(Style style, ActionTriggerType actionTriggerType, String sourceRef, String targetRef) {
        String impressionKey = "";
        if (style != null && !TextUtils.isEmpty(style.getImpressionKey())) {
            impressionKey = style.getImpressionKey();
        }
        Track action = new Track(AnalyticsApi.Type.Action)
                .setViewKey(viewKey)
                .setImpressionKey(impressionKey)
                .setActionTrigger(actionTriggerType)
                .setSourceType(ActionElement.BUTTON)
                .setSourceRef(sourceRef)
                .setTargetType(ActionElement.VIEW)
                .setTargetRef(targetRef);
        AnalyticsManager.getInstance().record(action);
    }
}
