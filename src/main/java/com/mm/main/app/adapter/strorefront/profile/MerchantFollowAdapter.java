/*
 * Backs a list of followed merchants, where each row shows a logo, name, follower count and follow
 * button. Each bind records an impression, and its key is stored as the row item's title. Rows are
 * read from visibleMerchants. addMerchants appends to originalMerchants and points
 * visibleMerchants at that same list, while clearMerchants empties both. The adapter is also the
 * Analysable source, giving its stored view key; impressions and actions go to the analytics
 * manager, while views record nothing.
 */
package com.mm.main.app.adapter.strorefront.profile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.main.app.adapter.strorefront.filter.MerchantFilterAdapter;
import com.mm.main.app.analytics.Analysable;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.analytics.AuthorType;
import com.mm.main.app.analytics.ReferrerType;
import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.checkout.FilterItem2;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.Track;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.view.ButtonFollowFeature;
import com.mm.main.app.view.MerchantFollowItem;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class MerchantFollowAdapter extends MerchantFilterAdapter  implements Analysable {


    /**
     * Starts empty and is replaced by the constructor or by setViewKey. buildTrack reads it
     * through getViewKey.
     */
    private String viewKey ="";

    public MerchantFollowAdapter(StorefrontActivity context, List<FilterItem2<Merchant>> merchants, String viewKey) {
        super(context, merchants, 0);
        this.viewKey = viewKey;
    }

    public void setViewKey(String viewKey) {this.viewKey = viewKey;}

    /**
     * Calls notifyDataSetChanged once per changed merchant, so an empty list notifies nothing. The
     * items themselves are never read.
     */
    private void notifyListChanged(List<FilterItem2<Merchant>> changedMerchants) {
        for(FilterItem2<Merchant> followState : changedMerchants) {
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Merchant merchant = visibleMerchants.get(position).getValue();

        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.following_merchant_item, parent, false);
        }

        ((ViewGroup)convertView).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        ImageView ivMerchantLogo = (ImageView) convertView.findViewById(R.id.ivMerchantLogo);
        String imageUrl = ImageUrlUtil.buildResizedImageUrl(merchant.getHeaderLogoImage(), ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Merchant);
        ImageLoader.getInstance().loadImage(imageUrl, ivMerchantLogo);

        TextView tvName1 = (TextView) convertView.findViewById(R.id.tvName1);
        tvName1.setText(merchant.getMerchantName());

        TextView tvName3 = (TextView) convertView.findViewById(R.id.tvName3);
        // For example, 250 followers gives "250 " followed by the follower label.
        tvName3.setText(String.format("%s %s", merchant.getFollowerCount(), activity.getResources().getString(R.string.LB_CA_NO_OF_FOLLOWER)));

        ButtonFollowFeature btnFollow = (ButtonFollowFeature) convertView.findViewById(R.id.btnFollow);
        // Tags the button with its row position, and the tag is overwritten on each rebind.
        btnFollow.setTag(position);
        btnFollow.setVisibility(View.VISIBLE);

        // The row root must be a MerchantFollowItem. Any follow change redraws the whole list.
        final MerchantFollowItem item = (MerchantFollowItem)convertView;
        item.feature = new ButtonFollowFeature.FollowStateListener() {
            @Override
            public void onFollowChanged(boolean followed) {
                notifyDataSetChanged();
            }

            @Override
            public void onError() {}
        };

        btnFollow.bindMerchant(activity, merchant, item.feature, 874);

        // Analytics
        Track track = buildTrack(position);
        String impressionKey = recordImpression(track);
        // The impression key is kept in the item's title field and is replaced on every bind.
        visibleMerchants.get(position).setTitle(impressionKey);

        return convertView;
    }

    /**
     * Created on first use and reused after that.
     */
    @Override
    public Filter getFilter() {
        if (merchantFilter == null) {
            merchantFilter = new MerchantFilter();
        }

        return merchantFilter;
    }

    /**
     * Each merchant gets one wrapper in originalMerchants and a separate one in changedMerchants;
     * notifyListChanged uses the second only for its count. visibleMerchants then points at
     * originalMerchants, so any filter is dropped.
     */
    public void addMerchants(List<Merchant> merchants) {
        List<FilterItem2<Merchant>> changedMerchants = new ArrayList<>();

        for (final Merchant merchant : merchants) {
            originalMerchants.add(new FilterItem2<Merchant>(merchant));
            changedMerchants.add(new FilterItem2<Merchant>(merchant));
        }

        visibleMerchants = originalMerchants;

        notifyListChanged(changedMerchants);
        notifyDataSetChanged();
    }

    /**
     * Clears the visible list first, then the original. When both refer to the same list, as after
     * addMerchants, the second clear finds it already empty.
     */
    public void clearMerchants() {
        visibleMerchants.clear();
        originalMerchants.clear();

        notifyDataSetChanged();
    }


    @Override
    public String recordImpression(Track track) {
        return AnalyticsManager.getInstance().record(track);
    }

    /**
     * Returns null because this adapter keeps no impression key of its own. recordView also
     * records nothing and returns null.
     */
    @Override
    public String getImpressionKey() { return null; }

    @Override
    public String recordView(Track track) { return null; }

    @Override
    public String recordAction(Track track) { return AnalyticsManager.getInstance().record(track);}

    @Override
    public String getViewKey() { return viewKey; }

    /**
     * The search text is the invariant name and the display name joined by a space.
     */
    private class MerchantFilter extends MerchantFilterAdapter.MerchantFilter {

        @Override
        protected String getSearchText(Merchant merchant) {
            return String.format("%s %s", merchant.getMerchantNameInvariant(), merchant.getMerchantName());
        }
    }

    /**
     * Builds the impression for the row at pos. The lookup is bounds-checked, so an out-of-range
     * pos still yields a track with an empty ref, name and merchant code. The ref is the merchant
     * id as text, and the index is one-based, so pos 2 gives "3".
     */
    private Track buildTrack(int pos) {
        Track track = null;
        String viewKey = "";
        String categoryRef = "";
        String categoryDisplayName = "";
        String positionComponent = "BrandListing";
        String positionIndex = String.format("%d", pos + 1);
        String brandCode ="";

        FilterItem2<Merchant> origin = null;
        if (visibleMerchants != null && !visibleMerchants.isEmpty()) {
            if (visibleMerchants.size() > pos)
                origin = visibleMerchants.get(pos);
        }

        if (origin != null && origin.getValue() != null) {
            Merchant merchant = origin.getValue();
            categoryRef = String.valueOf(merchant.getMerchantId());
            categoryDisplayName = (merchant.getMerchantName() != null) ? merchant.getMerchantName() : "";
            brandCode = merchant.getMerchantCode();
        }

        viewKey = getViewKey();
        track = new Track(AnalyticsApi.Type.Impression)
                .setViewKey(viewKey)
                .setImpressionType("Merchant")
                .setImpressionRef(categoryRef)
                .setImpressionVariantRef("")
                .setImpressionDisplayName(categoryDisplayName)
                .setPositionLocation("MyFollow-Brand")
                .setPositionComponent(positionComponent)
                .setPositionIndex(positionIndex)
                .setMerchantCode(brandCode)
                .setBrandCode("")
                .setParentType("")
                .setParentRef("")
                .setAuthorType(AuthorType.None.toString())
                .setAuthorRef("")
                .setReferrerType(ReferrerType.None.toString())
                .setReferrerRef("");

        return track;
    }
}
