/*
 * Builds the signed-in user's settings menu as a RecyclerView list and sends each tapped row to a
 * settings screen, an external link, a cache clear or a logout. onCreateView binds the views,
 * installs the toolbar and then calls setupItems, which fills settingItems and gives that list to
 * the adapter. The shared click listener reads the row position from the clicked view's tag and
 * looks it up in settingItems, so the list's order must match the adapter's positions. Logout
 * takes two steps: showLogoutPrompt opens a confirmation dialog and records an analytics action,
 * and onLogoutConfirmed performs the sign-out.
 */
package com.mm.main.app.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.collection.GrowingIO;
import com.mm.main.app.activity.storefront.setting.AccChangeDefaultAddressActivity;
import com.mm.main.app.activity.storefront.setting.AccChangePaymentMethodActivity;
import com.mm.main.app.activity.storefront.setting.AccManagementActivity;
import com.mm.main.app.activity.storefront.setting.ContactUsActivity;
import com.mm.main.app.activity.storefront.setting.CuratorSettingActivity;
import com.mm.main.app.activity.storefront.setting.DefaultZoneSettingActivity;
import com.mm.main.app.activity.storefront.setting.GeneralSettingActivity;
import com.mm.main.app.activity.storefront.setting.UserAboutActivity;
import com.mm.main.app.activity.storefront.setting.UserProfileSettingActivity;
import com.mm.main.app.activity.storefront.setting.UserReviewListActivity;
import com.mm.main.app.activity.storefront.signup.SignupLoginActivity;
import com.mm.main.app.adapter.strorefront.setting.UserSettingsRvAdapter;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.analytics.AuthorType;
import com.mm.main.app.analytics.ReferrerType;
import com.mm.main.app.checkout.SettingsMenuItem;
import com.mm.main.app.config.UrlConfig;
import com.mm.main.app.layout.WrapContentLinearLayoutManager;
import com.mm.main.app.manager.CampaignCache;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.LoginManager;
import com.mm.main.app.manager.PushManager;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.User;
import com.mm.main.app.schema.request.UpdateDeviceRequest;
import com.mm.main.app.storage.AppLogger;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.main.app.utils.StringUtils2;
import com.mm.storefront.app.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class UserSettingsFragment extends BaseFragment {

    @BindView(R.id.listView)
    RecyclerView recyclerView;

    /**
     * Rows in display order, indexed by adapter position; null until setupItems runs from
     * onCreateView.
     */
    private List<SettingsMenuItem> settingItems;

    /**
     * One listener is shared by every row; it expects the clicked view's tag to hold that row's
     * Integer position in settingItems, and the cast below throws if the tag is null or not an
     * Integer.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int position = (int) view.getTag();
            SettingsMenuItem settingsItem = settingItems.get(position);
            Intent intent;
            switch (settingsItem.getCategory()) {
                case PERSONAL_INFO:
                    intent = new Intent(getCompatActivity(), UserProfileSettingActivity.class);
                    startActivity(intent);
                    break;

                case CURATOR_INFO:
                    intent = new Intent(getCompatActivity(), CuratorSettingActivity.class);
                    startActivity(intent);
                    break;

                case ACCOUNT_MANAGEMENT:
                    intent = new Intent(getCompatActivity(), AccManagementActivity.class);
                    startActivity(intent);
                    break;

                case SHIPPING_ADDRESS:
                    intent = new Intent(getCompatActivity(), AccChangeDefaultAddressActivity.class);
                    startActivity(intent);
                    break;

                case PAYMENT_METHOD:
                    intent = new Intent(getCompatActivity(), AccChangePaymentMethodActivity.class);
                    startActivity(intent);
                    break;

                case MY_REVIEW:
                    intent = new Intent(getCompatActivity(), UserReviewListActivity.class);
                    // Started for a result with request code 2008, unlike the other screens, which
                    // are started plainly.
                    startActivityForResult(intent, 2008);
                    break;

                case ABOUT_US:
                    intent = new Intent(getCompatActivity(), UserAboutActivity.class);
                    startActivity(intent);
                    break;

                case CONTACT_US:
                    intent = new Intent(getCompatActivity(), ContactUsActivity.class);
                    startActivity(intent);
                    break;

                case APP_RATING:
                    // UrlConfig.serviceUrl is read again at tap time rather than trusting the
                    // check in setupItems; if it is empty by then, the tap does nothing.
                    if (!TextUtils.isEmpty(UrlConfig.serviceUrl)) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(UrlConfig.serviceUrl));
                        startActivity(i);
                    }
                    break;

                case GENERAL:
                    intent = new Intent(getCompatActivity(), GeneralSettingActivity.class);
                    startActivity(intent);
                    break;

                case DEFAULT_ZONE:
                    intent = new Intent(getCompatActivity(), DefaultZoneSettingActivity.class);
                    startActivity(intent);
                    break;

                case CLEAR_CACHE:
                    // The in-memory cache is trimmed before the disk cache is cleared, so an
                    // IOException from the disk step still leaves memory trimmed; the error is
                    // only reported, and the user is not told.
                    ImageLoader.getInstance().trimMemory();
                    try {
                        ImageLoader.getInstance().clearDiskCache();
                    } catch (IOException ie) {
                        // this refers to the anonymous listener here, not the fragment, so its
                        // toString is what gets logged.
                        AppLogger.reportException(this.toString(), ie, ie.getMessage(), "clearDiskCache");
                    }
                    break;

                case LOG_OUT:
                    showLogoutPrompt();
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.activity_user_settings, container, false);
        // Binding must happen before setupItems, which uses recyclerView; the returned unbinder is
        // handed to the base class to release later.
        setUnbinder(ButterKnife.bind(this, view));

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        // The layout's toolbar becomes the activity's action bar, with its title text hidden.
        getCompatActivity().setSupportActionBar(toolbar);
        if (getCompatActivity().getSupportActionBar() != null) {
            getCompatActivity().getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        setupItems();
        // The view key returned here is reused by the logout action track, which links that action
        // to this view record.
        setViewKey2(AnalyticsManager.getInstance().record(createViewTrack()));

        return view;
    }

    /**
     * Shows the confirmation dialog and records the Logout action as soon as the prompt opens, so
     * a cancelled prompt is recorded too.
     */
    private void showLogoutPrompt() {
        String message = StringUtils2.getLocalizedString("LB_CA_LOGOUT_PROMPT");
        ErrorDialogUtils.showMessageDialog(getCompatActivity(), message, new SettingsDialogClickListener(this));
        // Record Log Out Analytics
        User user = UserSession.getInstance().getUser();
        // With no session user there is no name or key to report, so no action track is sent.
        if (user != null) {
            recordViewTrack(new Track(AnalyticsApi.Type.Action).setViewKey(getViewKey2())
                    .setActionTrigger("Logout")
                    .setSourceType("User").setSourceRef(user.getUserName())
                    .setTargetType("User").setTargetRef(user.getUserKey()));
        }
    }

    /**
     * Performs the sign-out; the dialog and button arguments are not read. The device update below
     * is enqueued asynchronously, and the local logout goes ahead without waiting for its reply.
     */
    final void onLogoutConfirmed(DialogInterface dialog, int button) {
        User user = UserSession.getInstance().getUser();
        if (user != null) {
            // Sends the user key and current push registration id so the server can update this
            // device's record; skipped when no user is in session.
            UpdateDeviceRequest request = new UpdateDeviceRequest(UserSession.getInstance().getUser().getUserKey(),
                    PushManager.getInstance().getRegistrationId(), "");
            ServiceProvider.getInstance().getUserApi().updateDevice(request).enqueue(new ApiCallback<Boolean>(getCompatActivity()) {
                @Override
                public void onSuccess(Response<Boolean> response) {
                    // The callback only logs the response body; a failure does not stop or undo
                    // the logout.
                    if (response.body() != null) {
                        AppLogger.debug(UserSettingsFragment.class.toString(), response.body().toString());
                    }
                }
            });
        }

        // Campaign popups are switched off before the session is torn down.
        CampaignCache.getInstance().setPopupEnabled(false);
        // SignupLoginActivity is passed as the activity class for the logout flow.
        LoginManager.getInstance().logout(getCompatActivity(), SignupLoginActivity.class);
        //GrowingIO
        GrowingIO.getInstance().clearUserId();
    }

    /**
     * Rebuilds the row list on each call; the order of the adds is the display order. For example,
     * a curator with a non-empty service URL gets 11 rows (personal info, curator, account,
     * shipping, reviews, divider, about, contact, rating, general, logout), and a non-curator with
     * an empty URL gets 9.
     */
    private void setupItems() {
        settingItems = new ArrayList<>();

        settingItems.add(new SettingsMenuItem(R.drawable.ic_personal_info, getString(R.string.LB_CA_PERSONAL_INFO),
                SettingsMenuItem.MenuItemType.TYPE_ICON_TEXT, SettingsMenuItem.SettingsCategory.PERSONAL_INFO));
        // getIsCurator returns a boxed number, so it is null-checked before intValue to avoid an
        // unboxing NullPointerException; only the value 1 adds the curator row.
        if (UserSession.getInstance().getUser() != null &&
                UserSession.getInstance().getUser().getIsCurator() != null &&
                UserSession.getInstance().getUser().getIsCurator().intValue() == 1) {
            settingItems.add(new SettingsMenuItem(R.drawable.mm_curator, getString(R.string.LB_CA_CURATOR_SETTING),
                    SettingsMenuItem.MenuItemType.TYPE_ICON_TEXT, SettingsMenuItem.SettingsCategory.CURATOR_INFO));
        }
        settingItems.add(new SettingsMenuItem(R.drawable.ic_acc_management, getString(R.string.LB_CA_ACCT_MGMT),
                SettingsMenuItem.MenuItemType.TYPE_ICON_TEXT, SettingsMenuItem.SettingsCategory.ACCOUNT_MANAGEMENT));
        settingItems.add(new SettingsMenuItem(R.drawable.ic_shipping_address, getString(R.string.LB_CA_SHIPPING_ADDR),
                SettingsMenuItem.MenuItemType.TYPE_ICON_TEXT, SettingsMenuItem.SettingsCategory.SHIPPING_ADDRESS));
        settingItems.add(new SettingsMenuItem(R.drawable.ic_setting_comment, getString(R.string.LB_CA_MY_REVIEW_ALL),
                SettingsMenuItem.MenuItemType.TYPE_ICON_TEXT, SettingsMenuItem.SettingsCategory.MY_REVIEW));

        // Divider row with no text, separating the account items from the app items.
        settingItems.add(new SettingsMenuItem(null, SettingsMenuItem.MenuItemType.TYPE_DIVIDER));
        settingItems.add(new SettingsMenuItem(getString(R.string.LB_CA_ABOUT), SettingsMenuItem.MenuItemType.TYPE_TEXT,
                SettingsMenuItem.SettingsCategory.ABOUT_US));
        settingItems.add(new SettingsMenuItem(getString(R.string.LB_CA_MY_ACCT_CONTACT_US), SettingsMenuItem.MenuItemType.TYPE_TEXT,
                SettingsMenuItem.SettingsCategory.CONTACT_US));
        // Same condition the click handler checks; the rating row exists only when there is a URL
        // to open.
        if (!TextUtils.isEmpty(UrlConfig.serviceUrl)) {
            settingItems.add(new SettingsMenuItem(getString(R.string.LB_CA_MM_RATING), SettingsMenuItem.MenuItemType.TYPE_TEXT,
                    SettingsMenuItem.SettingsCategory.APP_RATING));
        }
        settingItems.add(new SettingsMenuItem(getString(R.string.LB_CA_GENERAL), SettingsMenuItem.MenuItemType.TYPE_TEXT,
                SettingsMenuItem.SettingsCategory.GENERAL));
        // The logout row is a TYPE_VIEW item with no text or icon passed in.
        settingItems.add(new SettingsMenuItem(SettingsMenuItem.MenuItemType.TYPE_VIEW, SettingsMenuItem.SettingsCategory.LOG_OUT));

        UserSettingsRvAdapter adapter = new UserSettingsRvAdapter(settingItems);
        adapter.setItemClickListener(itemClickListener);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getCompatActivity()));
        // Draws a divider line below every child except the last one
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                // The drawable is looked up on every draw pass and drawn once per gap.
                Drawable dr = ContextCompat.getDrawable(getCompatActivity(), R.drawable.line_divider);
                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();

                int childCount = parent.getChildCount();
                // Only currently attached children are visited, so the last on-screen row, not the
                // last list item, gets no line.
                for (int i = 0; i < childCount - 1; i++) {
                    View child = parent.getChildAt(i);
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
                    // The line starts just below the child's bottom margin. For example, with
                    // child bottom 200, bottomMargin 0 and an intrinsic height of 2, the bounds
                    // run from 200 to 202 across the padded width.
                    int top = child.getBottom() + layoutParams.bottomMargin;
                    int bottom = top + dr.getIntrinsicHeight();

                    dr.setBounds(left, top, right, bottom);
                    dr.draw(c);
                }
            }
        });
        // The adapter is attached last, after the layout manager and decoration are in place.
        recyclerView.setAdapter(adapter);
    }

    @Override
    public Track createViewTrack() {
        return new Track(AnalyticsApi.Type.View).setViewType("User").setViewRef("")
                .setViewLocation("MyAccount").setViewParameters("").setViewDisplayName("MyAccount")
                .setMerchantCode("").setBrandCode("")
                .setAuthorType(AuthorType.None).setAuthorRef("")
                .setReferrerType(ReferrerType.None).setReferrerRef("");
    }
}
