/*
 * Shows the signed-in user's VIP card and the privileges of their loyalty tier. onCreateView binds
 * the views, builds the VIP API and starts two separate async loads: the loyalty statuses through
 * LoyaltyStatusManager and the VIP JSON through vipApi. The loyalty callback finds the status
 * whose id matches the user's, styles the card for it and stores it in loyaltyStatus. The VIP
 * callback needs that field to pick the tier's privileges and footers, so if it arrives first it
 * parks itself in pendingVipCallback and pendingVipResponse, and the loyalty callback replays it.
 * autoSizeRunnable shrinks the spent amount on screen, and taps on the upgrade text or on a footer
 * open other screens and record analytics actions.
 */
package com.mm.main.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.mm.main.app.activity.storefront.vip.VipCardDetailsActivity;
import com.mm.main.app.activity.storefront.vip.VipPrivilegeConditionActivity;
import com.mm.main.app.adapter.strorefront.vip.PrivilegeAdapter;
import com.mm.main.app.analytics.ActionElement;
import com.mm.main.app.analytics.ActionTrigger;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AuthorType;
import com.mm.main.app.analytics.ReferrerType;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.collage.ApiFactory;
import com.mm.main.app.manager.HttpManager;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.LoyaltyStatusManager;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.manager.VipManager;
import com.mm.main.app.schema.Footer;
import com.mm.main.app.schema.Loyalty;
import com.mm.main.app.schema.LoyaltyStatus;
import com.mm.main.app.schema.Privilege;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.User;
import com.mm.main.app.schema.response.VipResponse;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.PriceFormatUtil;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.utils.DensityUtils;
import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

public class VipDetailsFragment extends BaseFragment {

    /**
     * Retrofit interface for the static VIP JSON, resolved against the base URL set in
     * initRetrofit.
     */
    public interface VipApi {

        @GET("marketing/vip/vip.json")
        Call<VipResponse> getVipData();

    }

    private Retrofit retrofit;
    /**
     * Static, so every instance shares it, and each onCreateView replaces it through initRetrofit
     * before its own request is enqueued.
     */
    public static VipApi vipApi;

    @BindView(R.id.rlCardInfo) RelativeLayout rlCardInfo;
    @BindView(R.id.imgVipCardBackground) ImageView imgVipCardBackground;
    @BindView(R.id.imgAvatar) CircleImageView imgAvatar;
    @BindView(R.id.userName) TextView userName;
    @BindView(R.id.vipStatus) TextView vipStatus;
    @BindView(R.id.txvSpentAmount) TextView txvSpentAmount;
    @BindView(R.id.txvConsumptionRate) TextView txvConsumptionRate;
    @BindView(R.id.txvUpgradeInfo) TextView txvUpgradeInfo;
    @BindView(R.id.txvSpent) TextView txvSpent;
    @BindView(R.id.textViewHeader) TextView textViewHeader;
    @BindView(R.id.txvTitleCode) TextView txvTitleCode;
    @BindView(R.id.txvSubTitleCode) TextView txvSubTitleCode;
    @BindView(R.id.rvPrivileges) RecyclerView rvPrivileges;

    @BindView(R.id.llBottom)
    LinearLayout llBottom;
    @BindView(R.id.imgBackground)
    ImageView imgBackground;

    private PrivilegeAdapter privilegeAdapter;
    /**
     * Text size in dip for the spent amount; autoSizeRunnable lowers it by one per overlapping
     * pass and never raises it, so the value persists while this fragment instance lives.
     */
    private int textSize = 30;

    private User user;
    private LoyaltyStatus loyaltyStatus;
    /**
     * Hold a VIP success callback and its response that arrived before loyaltyStatus was known;
     * loyaltyStatusCallback clears the callback when it replays it.
     */
    private ApiCallback<VipResponse> pendingVipCallback;
    private Response<VipResponse> pendingVipResponse;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vip_details, container, false);

        // The unbinder kept here nulls the bound view fields on unbind, which is why both async
        // callbacks test the views for null.
        setUnbinder(ButterKnife.bind(this, view));

        // Must run before the getVipData call below, because vipApi is built here.
        initRetrofit();

        // May be null; the name and avatar are then left as laid out, and the loyalty callback
        // skips every status.
        user = UserSession.getInstance().getUser();

        // This may complete before or after the VIP data request below. Tier content is shown once
        // both have completed.
        LoyaltyStatusManager.getInstance().fetchLoyaltyStatuses(MyApplication.appContext, loyaltyStatusCallback);

        if (user != null) {
            userName.setText(user.getDisplayName());

            String imgUrl = ImageUrlUtil.buildResizedImageUrl(user.getProfileImage(), ImageUrlUtil.ImageSize.Medium, ImageUrlUtil.ImageType.User);

            ImageLoader.getInstance().loadImageWithPlaceholder(imgUrl, R.drawable.default_profile_icon, imgAvatar);
        }

        // Marks the VIP page as seen the first time it is opened; the flag is only ever set to
        // true here.
        if (!VipManager.getInstance().isViewedVip()){
            VipManager.getInstance().setViewedVip(true);
        }

        textViewHeader.setText(StringUtils2.getLocalizedString("LB_CA_VIP_PAGE_TITLE"));

        // Runs independently of the loyalty status fetch; either callback may finish first.
        vipApi.getVipData().enqueue(new ApiCallback<VipResponse>(MyApplication.appContext) {
            @Override
            public void onSuccess(Response<VipResponse> response) {
                VipResponse resp = response.body();
                Context context = MyApplication.appContext;

                // Empty bodies or bodies without loyalties leave the tier content empty and are
                // not parked for replay.
                if (null == context) {
                    return;
                }
                if (resp == null) {
                    return;
                }else if (resp.getLoyalties() == null) { return; }
                // Only this case is parked; the loyalty callback later calls onSuccess again with
                // the same response, which then passes this check.
                if (loyaltyStatus == null) {
                    pendingVipCallback = this;
                    pendingVipResponse = response;
                    return;
                }

                for (Loyalty loyalty:resp.getLoyalties()) {
                    // A response that arrives before loyaltyStatus is set is kept and applied
                    // again once the loyalty status callback sets it. The view checks cover fields
                    // that unbind has already cleared.
                    if(loyalty == null || loyalty.getLoyaltyStatusId() == null || loyaltyStatus == null || loyaltyStatus.getLoyaltyStatusId() == null ||
                            txvTitleCode == null || txvSubTitleCode == null || rvPrivileges == null){
                        continue;
                    }
                    // Only the loyalty whose id equals the stored status id fills the title,
                    // privileges and footers; ids are compared as ints, so equal boxed values
                    // match.
                    if(loyalty.getLoyaltyStatusId().intValue() == loyaltyStatus.getLoyaltyStatusId().intValue()){
                        txvTitleCode.setText(loyalty.getTitleTranslationCode());
                        txvSubTitleCode.setText(loyalty.getSubtitleTranslationCode());

                        // Removes entries from the response's own privilege list, so the adapter
                        // below receives the filtered list itself.
                        Iterator<Privilege> it = resp.getPrivileges().iterator();

                        // keep only the privileges of this tier and copy their page urls
                        while (it.hasNext()){
                            Privilege privilege = it.next();
                            // Example: with privilege ids 1, 2 and 5 in the response and this tier
                            // listing 1 and 5, privilege 2 is removed and 1 and 5 take the page
                            // url from this tier's matching entry.
                            if(!loyalty.getPrivilegeIds().contains(privilege.getPrivilegeId())){
                                it.remove();
                            }else {
                                for (Privilege item: loyalty.getPrivileges()){
                                    if(item.getPrivilegeId().equals(privilege.getPrivilegeId())){
                                        privilege.setPrivilegePageUrl(item.getPrivilegePageUrl());
                                    }
                                }
                            }
                        }

                        // Four columns of privilege cells; a new adapter is set each time a
                        // matching loyalty is handled.
                        privilegeAdapter = new PrivilegeAdapter(context, resp.getPrivileges());
                        rvPrivileges.setAdapter(privilegeAdapter);
                        rvPrivileges.setLayoutManager(new GridLayoutManager(context, 4));
                        rvPrivileges.setHasFixedSize(true);

                        // Each footer becomes an underlined 14 dip TextView that carries its
                        // Footer as the view tag, so footerClickListener can read it back in
                        // onFooterClick.
                        for (Footer footer: loyalty.getFooters()) {
                            TextView textView = new TextView(context);
                            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                            textView.setText(footer.getTranslationCode());
                            textView.setTag(footer);
                            textView.setOnClickListener(footerClickListener);

                            llBottom.addView(textView);
                            // The tag set here is the analytics target used in onFooterClick: the
                            // first footer in the list is tracked as VIPagreement and all later
                            // ones as VIPdescription.
                            footer.setTag(loyalty.getFooters().indexOf(footer) == 0 ? "VIPagreement" : "VIPdescription");

                        }
                    }
                }
            }
        });

        imgBackground.setImageResource(R.drawable.bg_vip_card);
        recordView2();

        return view;
    }

    /**
     * Bound through the generated binding, which wraps this in a debouncing listener; opens the
     * tier details screen and records the tap.
     */
    @OnClick(R.id.txvUpgradeInfo)
    public void onCardClickListener(){
        startActivity(new Intent(getCompatActivity(), VipCardDetailsActivity.class));

        trackAction("VIPtiers");

    }

    /**
     * Runs when LoyaltyStatusManager delivers the status list; it styles the card, sets the
     * upgrade text and then releases any parked VIP response.
     */
    LoyaltyStatusManager.LoyaltyCallback loyaltyStatusCallback = new LoyaltyStatusManager.LoyaltyCallback() {

        @Override
        public void onLoaded(List<LoyaltyStatus> statusResults) {
            // Stops when the fragment is no longer attached, before any view or user field is
            // touched.
            if(!isAdded()) {
                return;
            }
            for (LoyaltyStatus item : statusResults) {
                // Skips a status when its id, the user's tier data or any card view is missing;
                // unbound views are null after unbind.
                if (item.getLoyaltyStatusId() == null || user == null || user.getLoyaltyStatusId() == null || user.getPaymentTotal() == null ||
                        txvSpentAmount == null || imgVipCardBackground == null || userName == null || txvSpent == null ||
                        txvConsumptionRate == null || vipStatus == null){
                    continue;
                }

                // The status whose id equals the user's id is the current tier; only this branch
                // sets loyaltyStatus.
                if (item.getLoyaltyStatusId().intValue() == user.getLoyaltyStatusId().intValue()) {
                    txvSpentAmount.setText(PriceFormatUtil.formatCurrencyInteger(user.getPaymentTotal().doubleValue()));
                    // The runnable runs after the text change is laid out, so the overlap check
                    // sees the new measured width.
                    txvSpentAmount.post(autoSizeRunnable);
                    txvSpentAmount.setTextSize(textSize);

                    loyaltyStatus = item;
                    // Each tier sets its own card image, text colours and ranking line; STANDARD
                    // hides the ranking line, and PLATINUM hides the spent label and replaces the
                    // upgrade text with the top tier message.
                    switch (item.getStatus()) {
                        case STANDARD:
                            imgVipCardBackground.setImageResource(R.drawable.ic_vip_standard);

                            userName.setTextColor(ContextCompat.getColor(MyApplication.appContext, R.color.whitesmoke));
                            txvSpent.setTextColor(ContextCompat.getColor(MyApplication.appContext, R.color.mm_input_gray));
                            txvConsumptionRate.setTextColor(ContextCompat.getColor(MyApplication.appContext, R.color.mm_input_gray));
                            txvConsumptionRate.setVisibility(View.INVISIBLE);
                            vipStatus.setText(StringUtils2.getLocalizedString("LB_CA_VIP_TIER_STANDARD"));
                            break;
                        case RUBY:
                            imgVipCardBackground.setImageResource(R.drawable.ic_vip_ruby);

                            userName.setTextColor(ContextCompat.getColor(MyApplication.appContext, R.color.whitesmoke));
                            txvSpent.setTextColor(ContextCompat.getColor(MyApplication.appContext, R.color.whitesmoke));
                            txvConsumptionRate.setTextColor(ContextCompat.getColor(MyApplication.appContext, R.color.whitesmoke));
                            txvConsumptionRate.setText(String.format("%s\n%s %s",
                                    StringUtils2.getLocalizedString("LB_CA_VIP_TOTAL_SPENDING_FOR_RANKING"),
                                    StringUtils2.getLocalizedString("LB_CA_VIP_RANKING"), "75-95%"));
                            vipStatus.setText(StringUtils2.getLocalizedString("LB_CA_VIP_TIER_RUBY"));
                            break;
                        case SILVER:
                            imgVipCardBackground.setImageResource(R.drawable.ic_vip_silver);

                            userName.setTextColor(ContextCompat.getColor(MyApplication.appContext, R.color.whitesmoke));
                            txvSpent.setTextColor(ContextCompat.getColor(MyApplication.appContext, R.color.whitesmoke));
                            txvConsumptionRate.setTextColor(ContextCompat.getColor(MyApplication.appContext, R.color.whitesmoke));
                            txvConsumptionRate.setText(String.format("%s\n%s %s",
                                    StringUtils2.getLocalizedString("LB_CA_VIP_TOTAL_SPENDING_FOR_RANKING"),
                                    StringUtils2.getLocalizedString("LB_CA_VIP_RANKING"), "55-75%"));
                            vipStatus.setText(StringUtils2.getLocalizedString("LB_CA_VIP_TIER_SILVER"));
                            break;
                        case GOLD:
                            imgVipCardBackground.setImageResource(R.drawable.ic_vip_gold);

                            userName.setTextColor(ContextCompat.getColor(MyApplication.appContext, R.color.whitesmoke));
                            vipStatus.setTextColor(ContextCompat.getColor(MyApplication.appContext, R.color.whitesmoke));
                            txvSpent.setTextColor(ContextCompat.getColor(MyApplication.appContext, R.color.whitesmoke));
                            txvConsumptionRate.setTextColor(ContextCompat.getColor(MyApplication.appContext, R.color.whitesmoke));
                            txvConsumptionRate.setText(String.format("%s\n%s %s",
                                    StringUtils2.getLocalizedString("LB_CA_VIP_TOTAL_SPENDING_FOR_RANKING"),
                                    StringUtils2.getLocalizedString("LB_CA_VIP_RANKING"), "25-55%"));
                            vipStatus.setText(StringUtils2.getLocalizedString("LB_CA_VIP_TIER_GOLD"));
                            break;
                        case PLATINUM:
                            imgVipCardBackground.setImageResource(R.drawable.ic_vip_platinum);

                            userName.setTextColor(ContextCompat.getColor(MyApplication.appContext, R.color.white));
                            vipStatus.setTextColor(ContextCompat.getColor(MyApplication.appContext, R.color.white));
                            txvSpent.setTextColor(ContextCompat.getColor(MyApplication.appContext, R.color.white));
                            txvSpent.setVisibility(View.INVISIBLE);
                            txvConsumptionRate.setTextColor(ContextCompat.getColor(MyApplication.appContext, R.color.white));
                            txvConsumptionRate.setText(String.format("%s\n%s %s",
                                    StringUtils2.getLocalizedString("LB_CA_VIP_TOTAL_SPENDING_FOR_RANKING"),
                                    StringUtils2.getLocalizedString("LB_CA_VIP_RANKING"), "10%"));
                            vipStatus.setText(StringUtils2.getLocalizedString("LB_CA_VIP_TIER_PLATINUM"));
                            txvUpgradeInfo.setText(StringUtils2.getLocalizedString("LB_CA_VIP_UPGRADE_TOP_TIER"));
                            break;
                        default:
                            break;
                    }
                }

                // next tier: show how much more the user has to spend
                if ((item.getLoyaltyStatusId().intValue() - 1) == user.getLoyaltyStatusId().intValue()) {
                    // Stays empty when either amount is missing, so the {0} placeholder is then
                    // replaced by nothing.
                    String minimumPaymentTotal = "";

                    if(item.getMinimumPaymentTotal() != null && user.getPaymentTotal() != null){
                        // Remaining spend to reach the next tier, e.g. a minimum of 5000 and a
                        // payment total of 1200 give 3800, formatted as a decimal.
                        minimumPaymentTotal = PriceFormatUtil.formatDecimal(item.getMinimumPaymentTotal() - user.getPaymentTotal());
                    }
                    String loyaltyStatusName = item.getLoyaltyStatusName();

                    // Placeholder {0} takes the remaining amount and {1} the next tier's name,
                    // followed by the membership label and a trailing arrow.
                    txvUpgradeInfo.setText(String.format("%s%s >",
                            StringUtils2.getLocalizedString("LB_CA_VIP_UPGRADE_SPENDING").replace("{0}", minimumPaymentTotal).replace("{1}", loyaltyStatusName),
                            StringUtils2.getLocalizedString("LB_CA_MEMBERSHIP")));
                }
                // Runs for each status that passed the null checks, so the auto size pass is
                // queued once per status in the list.
                txvSpentAmount.post(autoSizeRunnable);
                txvSpentAmount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            }
            // Replays a VIP response that arrived first, but only when a matching status was
            // found; otherwise it stays parked.
            if (loyaltyStatus != null && pendingVipCallback != null) {
                ApiCallback<VipResponse> callback = pendingVipCallback;
                pendingVipCallback = null;
                callback.onSuccess(pendingVipResponse);
            }
        }

        @Override
        public void onError(Throwable t) {
            // errors are ignored
        }


    };

    //region auto text size

    private Runnable autoSizeRunnable = new Runnable() {
        @Override
        public void run() {
            if(txvSpentAmount == null){
                return;
            }

            // shrink the amount until it no longer overlaps the consumption rate
            if(isOverlapping(txvSpentAmount, txvConsumptionRate)) {
                // The post-decrement applies the current size and then lowers it, e.g. at 30 this
                // sets 30 and the next pass sets 29; the runnable is posted again so the check
                // runs after the new layout.
                txvSpentAmount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize--);
                txvSpentAmount.post(this);
            }else {
                // The amount is shown once it fits, and any further queued copies of this runnable
                // are dropped.
                txvSpentAmount.setVisibility(View.VISIBLE);
                txvSpentAmount.removeCallbacks(this);
            }
        }
    };

    //endregion

    //region init

    private void initRetrofit(){
        Gson gson = ApiFactory.createGson();
        // The base URL comes from the mm.vip.url system property when it is set and falls back to
        // a fixed address otherwise.
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("mm.vip.url", "https://cdn.example/"))
                .client(HttpManager.getInstance().getPlainClient())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        vipApi = retrofit.create(VipApi.class);
    }

    //endregion

    //region footer

    private View.OnClickListener footerClickListener = new VipDetailsClickListener(this);

    /**
     * Package visible so VipDetailsClickListener can forward footer taps here; the footer is read
     * back from the tag set when the footer views were built.
     */
    final void onFooterClick(View v) {
        Footer footer = (Footer)v.getTag();

        Intent intent = new Intent(getContext(), VipPrivilegeConditionActivity.class);
        intent.putExtra("VIP_FOOTER_EXTRA", footer);
        intent.putExtra("VIP_PAGE_CONTENT_TYPE", VipPrivilegeConditionActivity.VipPageContentType.FOOTER);
        startActivity(intent);

        // The screen is started even with a null footer, but the analytics action needs the
        // footer's tag.
        if (footer != null) {
            trackAction(footer.getTag());
        }
    }
    //endregion

    //region utils
    private boolean isOverlapping(TextView textView1, TextView textView2){
        // A missing view counts as no overlap, which ends the auto size loop.
        if(textView1 == null || textView2 == null){
            return false;
        }

        int[] location1 = new int[2];
        int[] location2 = new int[2];

        textView1.getLocationOnScreen(location1);
        textView2.getLocationOnScreen(location2);

        // Builds screen rectangles from the on-screen position plus the measured size, e.g. a view
        // at (40, 200) measuring 300 by 60 covers 40 to 340 horizontally and 200 to 260
        // vertically.
        Rect rec1 = new Rect(location1[0], location1[1], location1[0] + textView1.getMeasuredWidth(), location1[1] + textView1.getMeasuredHeight());
        Rect rec2 = new Rect(location2[0], location2[1], location2[0] + textView2.getMeasuredWidth(), location2[1] + textView2.getMeasuredHeight());

        // Rect.intersect returns true only when the two rectangles overlap and, when they do,
        // changes rec1 to their intersection; rec1 is not used after this.
        return rec1.intersect(rec2);
    }
    //endregion

    //region analytics

    @Override
    public Track getTrack() {
        // Reads the user key from the user field, so it relies on a user being present in the
        // session.
        return new Track(AnalyticsApi.Type.View)
                .setAuthorRef("")
                .setAuthorType(AuthorType.None)
                .setMerchantCode("")
                .setReferrerRef("")
                .setReferrerType(ReferrerType.None)
                .setViewParameters("")
                .setViewLocation("VIP-Dashboard-User")
                .setViewRef(user.getUserKey())
                .setViewType("VIP");
    }

    /**
     * Records a tap on a link under this page's view key, with targetRef naming what was tapped.
     */
    private void trackAction(String targetRef) {
        Track trackTap = new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey2())
                .setImpressionKey("")
                .setActionTrigger(ActionTrigger.Tap.toString())
                .setSourceType(ActionElement.LINK)
                .setTargetType("View")
                .setTargetRef(targetRef);

        recordViewTrack(trackTap);
    }
    //endregion
}
