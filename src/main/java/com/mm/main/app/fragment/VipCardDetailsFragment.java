/*
 * Shows the signed-in user's VIP card: avatar, name, total spending, a ranking band, a row of tier
 * cells, and the privileges and footer links of one tier. onCreateView starts two independent
 * requests, for loyalty statuses and for VIP data, and each reply calls rebuildTierViews. That
 * method only proceeds once vipResponse is set, so the tier row appears after the VIP data and is
 * rebuilt when the matching status arrives. The callbacks and the click listeners share the
 * loyaltyStatus, vipResponse and selectedTierView fields. Tapping a tier cell moves the highlight
 * and rebinds the details through bindLoyalty, and openFooter opens the condition screen for a
 * footer link.
 */
package com.mm.main.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.activity.storefront.vip.VipPrivilegeConditionActivity;
import com.mm.main.app.adapter.strorefront.vip.PrivilegeAdapter;
import com.mm.main.app.analytics.ActionElement;
import com.mm.main.app.analytics.TrackFactory;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.LoyaltyStatusManager;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.schema.Footer;
import com.mm.main.app.schema.Loyalty;
import com.mm.main.app.schema.LoyaltyStatus;
import com.mm.main.app.schema.Privilege;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.User;
import com.mm.main.app.schema.response.VipResponse;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.utils.PriceFormatUtil;
import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Response;

public class VipCardDetailsFragment extends BaseFragment {


    @BindView(R.id.imgAvatar)
    CircleImageView imgAvatar;
    @BindView(R.id.txvSpentAmount)
    TextView txvSpentAmount;

    @BindView(R.id.txvTopRate)
    TextView txvTopRate;
    @BindView(R.id.txvConsumeAmount)
    TextView txvConsumeAmount;

    @BindView(R.id.txvTitleCode)
    TextView txvTitleCode;
    @BindView(R.id.txvSubTitleCode)
    TextView txvSubTitleCode;

    @BindView(R.id.rvPrivileges)
    RecyclerView rvPrivileges;

    @BindView(R.id.llBottom)
    LinearLayout llBottom;

    @BindView(R.id.llVipLayout)
    LinearLayout llVipLayout;

    @BindView(R.id.txvUsername)
    TextView txvUsername;

    /**
     * The status entry whose id equals the user's loyalty status id, or null until the status
     * callback finds one; rebuildTierViews and addTierView use it to mark and bind the current
     * tier.
     */
    private LoyaltyStatus loyaltyStatus;
    private PrivilegeAdapter privilegeAdapter;
    /**
     * Tier list and privilege catalogue from the VIP request; null until onSuccess runs, and
     * rebuildTierViews returns early while it is null.
     */
    private VipResponse vipResponse;
    private User user;
    /**
     * The tier cell that carries the highlight background; cleared on each rebuild, then set by
     * addTierView for the current tier or by a tap.
     */
    private View selectedTierView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_vip_card_detail, container, false);
        setUnbinder(ButterKnife.bind(this, root));
        // The session user supplies the avatar, spending, name, tracking key and the loyalty id
        // matched against the fetched statuses.
        user = UserSession.getInstance().getUser();
        String userIconUrl = ImageUrlUtil.buildResizedImageUrl(user.getProfileImage(), ImageUrlUtil.ImageSize.Medium, ImageUrlUtil.ImageType.User);
        ImageLoader.getInstance().loadImageWithPlaceholder(userIconUrl, R.drawable.default_profile_icon, imgAvatar);
        // The current tier is preselected and bound once both loyaltyStatus and the VIP info are
        // set, in whichever order they arrive. On a status error it stays null, and no tier is
        // marked current.
        LoyaltyStatusManager.getInstance().fetchLoyaltyStatuses(getContext(), loyaltyListener);
        if (txvSpentAmount != null && user != null) {
            // The payment total is shown as a whole currency amount.
            txvSpentAmount.setText(PriceFormatUtil.formatCurrencyInteger(user.getPaymentTotal().doubleValue()));
        }
        if (txvUsername != null && user != null) {
            txvUsername.setText(user.getDisplayName());
        }
        if (txvConsumeAmount != null) {
            txvConsumeAmount.setText(String.format("%s:", StringUtils2.getLocalizedString("LB_CA_VIP_TOTAL_SPENDING")));
        }
        // Only success is handled here; the body is stored and the tier row rebuilt, and a null
        // body leaves rebuildTierViews returning early.
        VipDetailsFragment.vipApi.getVipData().enqueue(new ApiCallback<VipResponse>(getContext()) {
            @Override
            public void onSuccess(Response<VipResponse> response) {
                vipResponse = response.body();
                rebuildTierViews();
            }
        });
        return root;
    }

    /**
     * Scans the statuses for the one matching the user's id, keeps it, and sets the ranking text
     * for its tier; STANDARD hides the ranking instead. If several entries match, the last one
     * wins.
     */
    private LoyaltyStatusManager.LoyaltyCallback loyaltyListener = new LoyaltyStatusManager.LoyaltyCallback() {
        @Override
        public void onLoaded(List<LoyaltyStatus> loyaltyStatuses) {
            if (loyaltyStatuses == null) {
                return;
            }
            for (LoyaltyStatus status : loyaltyStatuses) {
                if (status.getLoyaltyStatusId() != null && user != null && user.getLoyaltyStatusId() != null &&
                        status.getLoyaltyStatusId().intValue() == user.getLoyaltyStatusId().intValue()) {
                    loyaltyStatus = status;
                    if (txvTopRate != null) {
                        switch (status.getStatus()) {
                            case STANDARD:
                                txvTopRate.setVisibility(View.GONE);
                                break;
                            case RUBY:
                                txvTopRate.setText(String.format("%s %s", StringUtils2.getLocalizedString("LB_CA_VIP_RANKING"), "75-95%"));
                                break;
                            case SILVER:
                                txvTopRate.setText(String.format("%s %s", StringUtils2.getLocalizedString("LB_CA_VIP_RANKING"), "55-75%"));
                                break;
                            case GOLD:
                                txvTopRate.setText(String.format("%s %s", StringUtils2.getLocalizedString("LB_CA_VIP_RANKING"), "25-55%"));
                                break;
                            case PLATINUM:
                                txvTopRate.setText(String.format("%s %s", StringUtils2.getLocalizedString("LB_CA_VIP_RANKING"), "10%"));
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
            // Without a match nothing changes, and any tier row already built from the VIP data
            // stays without a current-tier mark.
            if (loyaltyStatus != null) {
                rebuildTierViews();
            }
        }

        @Override
        public void onError(Throwable t) {

        }
    };

    /**
     * Shared by every footer link that bindLoyalty creates.
     */
    private View.OnClickListener footerListener = new VipCardDetailsClickListener(this);

    /**
     * Re-adds the tier cells from vipResponse so that the current tier is highlighted and bound.
     * Does nothing while the VIP info or the views are missing.
     */
    private void rebuildTierViews() {
        if (llVipLayout == null || vipResponse == null || vipResponse.getLoyalties() == null) {
            return;
        }
        // Both callbacks can reach this method, so the old cells are cleared first to avoid a
        // duplicated tier row.
        llVipLayout.removeAllViews();
        // The previous cell has just been removed; addTierView sets this again if it adds the
        // current tier.
        selectedTierView = null;
        for (Loyalty loyalty : vipResponse.getLoyalties()) {
            if (loyalty != null) {
                addTierView(loyalty);
                if (loyalty.getLoyaltyStatusId() != null
                        && loyaltyStatus != null && loyaltyStatus.getLoyaltyStatusId() != null
                        && loyalty.getLoyaltyStatusId().intValue() == loyaltyStatus.getLoyaltyStatusId().intValue()) {
                    // Only the tier whose id equals the stored status id is bound on load; for
                    // example, with status id 3, only the loyalty with id 3 fills the title,
                    // privileges and footers.
                    bindLoyalty(loyalty);
                }
            }
        }
    }

    /**
     * Handles taps on the tier cells; each cell's tag holds its Loyalty, set in addTierView.
     */
    private View.OnClickListener tierClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View view) {
            // Analytics hooks for the tapped view.
            VdsAgent.onClick(this, view);//growingio
            CodeInjectPluginAgent.trackView(view);
            // Clears the old highlight so that only the tapped cell keeps the background.
            if (selectedTierView != null) {
                selectedTierView.setBackgroundResource(android.R.color.transparent);
            }
            selectedTierView = view;
            selectedTierView.setBackgroundResource(R.drawable.bg_card_vip_tiers);
            Loyalty loyalty = (Loyalty) view.getTag();
            bindLoyalty(loyalty);
            if (loyalty.getLoyaltyStatusId() != null) {
                String level = "";
                // Ids 1 to 5 map to the level names used in the tracking event; any other id
                // leaves the name empty, and the event is still recorded.
                switch (loyalty.getLoyaltyStatusId()) {
                    case 1:
                        level = "Standard";
                        break;
                    case 2:
                        level = "Ruby";
                        break;
                    case 3:
                        level = "Silver";
                        break;
                    case 4:
                        level = "Gold";
                        break;
                    case 5:
                        level = "Platinum";
                        break;
                }
                trackAction(level, ActionElement.BUTTON.toString(), "VIPtier-Benefits");
            }
        }
    };

    @Override
    public Track getTrack() {
        // The page track is keyed by the session user's key.
        return TrackFactory.vipCardDetailView(user.getUserKey());
    }

    /**
     * Reads the Footer from the link's tag and opens the condition screen in footer mode with it.
     * The track tag, "VIPagreement" or "VIPdescription", was assigned in bindLoyalty.
     */
    final void openFooter(View v) {
        Footer footer = (Footer) v.getTag();
        Intent intent = new Intent(getContext(), VipPrivilegeConditionActivity.class);
        intent.putExtra("VIP_FOOTER_EXTRA", footer);
        intent.putExtra("VIP_PAGE_CONTENT_TYPE", VipPrivilegeConditionActivity.VipPageContentType.FOOTER);
        startActivity(intent);
        if (footer != null) {
            trackAction("", ActionElement.LINK.toString(), footer.getTag());
        }
    }


    /**
     * Fills the title, subtitle, privilege grid and footer links for one tier; it does nothing
     * when the fragment is detached or the tier is null.
     */
    private void bindLoyalty(Loyalty loyalty) {
        if (!isAdded()) {
            return;
        }
        if (loyalty == null) {
            return;
        }
        if (txvTitleCode != null) {
            txvTitleCode.setText(loyalty.getTitleTranslationCode());
        }
        if (txvSubTitleCode != null) {
            txvSubTitleCode.setText(loyalty.getSubtitleTranslationCode());
        }
        // Keeps only the catalogue privileges whose ids the tier lists, and copies each kept one's
        // page URL from the tier's own privilege entry. For example, catalogue ids [1, 2, 3] with
        // tier ids [1, 3] leave privileges 1 and 3.
        if (vipResponse.getPrivileges() != null) {
            // copy so that filtering leaves the response's list intact
            List<Privilege> privileges = new ArrayList<>(vipResponse.getPrivileges());
            Iterator<Privilege> iterator = privileges.iterator();
            while (iterator.hasNext()) {
                Privilege p = iterator.next();
                if (!loyalty.getPrivilegeIds().contains(p.getPrivilegeId())) {
                    iterator.remove();
                } else {
                    for (Privilege loyaltyPrivilege : loyalty.getPrivileges()) {
                        if (loyaltyPrivilege.getPrivilegeId().equals(p.getPrivilegeId())) {
                            p.setPrivilegePageUrl(loyaltyPrivilege.getPrivilegePageUrl());
                        }
                    }
                }
            }
            // A fresh adapter is made on each bind and shown in a four-column grid.
            privilegeAdapter = new PrivilegeAdapter(getContext(), privileges);
            if (rvPrivileges != null) {
                rvPrivileges.setAdapter(privilegeAdapter);
                rvPrivileges.setLayoutManager(new GridLayoutManager(getContext(), 4));
                rvPrivileges.setHasFixedSize(true);
            }
        }
        // Cleared so that switching tiers replaces the links instead of stacking them.
        llBottom.removeAllViews();
        Context context = getContext();
        for (Footer footer : loyalty.getFooters()) {
            if (context != null) {
                TextView tv = new TextView(context);
                tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tv.setPaintFlags(tv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                tv.setText(footer.getTranslationCode());
                tv.setTag(footer);
                tv.setOnClickListener(footerListener);
                llBottom.addView(tv);
                // The first footer is tagged "VIPagreement" and every later one "VIPdescription";
                // openFooter sends this tag with its tracking event.
                footer.setTag(loyalty.getFooters().indexOf(footer) == 0 ? "VIPagreement" : "VIPdescription");
            }
        }
    }

    /**
     * Inflates one tier cell with the tier's icon, name and quota. Each cell gets weight 1 and the
     * row's weight sum equals the tier count, so with 5 tiers each cell takes a fifth of the
     * width.
     */
    private void addTierView(Loyalty loyalty) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        llVipLayout.setWeightSum(vipResponse.getLoyalties().size());
        View view = LayoutInflater.from(context).inflate(R.layout.item_vip_card_quota, llVipLayout, false);
        ImageView imgVip = (ImageView) view.findViewById(R.id.imgVip);
        TextView txvVipText = (TextView) view.findViewById(R.id.txvVip);
        TextView txvVipQuota = (TextView) view.findViewById(R.id.txvVipQuota);
        view.setTag(loyalty);
        view.setOnClickListener(tierClickListener);
        if (imgVip != null) {
            ImageLoader.getInstance().loadImageWithContext(getContext(),
                    "https://cdn.shop.example/marketing/vip/" + loyalty.getIconUrl(), imgVip);
        }
        if (txvVipText != null) {
            txvVipText.setText(loyalty.getLoyaltyStatusName());
        }
        // A positive quota is shown as an amount with a currency suffix.
        if (loyalty.getQuota().intValue() > 0 && txvVipQuota != null) {
            txvVipQuota.setText(String.format("%s元", loyalty.getQuota()));
            txvVipQuota.setVisibility(View.VISIBLE);
        }
        // For the current tier, a status label replaces the quota text and the cell is highlighted
        // and remembered as selected.
        if (txvVipQuota != null && loyalty.getLoyaltyStatusId() != null && loyaltyStatus != null
                && loyalty.getLoyaltyStatusId().equals(loyaltyStatus.getLoyaltyStatusId())) {
            txvVipQuota.setText("当前级别");
            txvVipQuota.setVisibility(View.VISIBLE);
            view.setBackgroundResource(R.drawable.bg_card_vip_tiers);
            selectedTierView = view;
        }
        // The cell was inflated with llVipLayout as its parent, so its layout params are
        // LinearLayout params and the cast holds.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
        lp.weight = 1f;
        view.setLayoutParams(lp);
        llVipLayout.addView(view);
    }

    @Override
    public void onDestroyView() {
        // Detaches the adapter from the grid before the view hierarchy is torn down.
        if (rvPrivileges != null) {
            rvPrivileges.setAdapter(null);
        }
        super.onDestroyView();
    }

    /**
     * Records an action event under this page's view key.
     */
    private void trackAction(String text, String element, String tag) {
        recordViewTrack(TrackFactory.vipCardDetailActionTag(getViewKey2(), text, element, tag));
    }
}
