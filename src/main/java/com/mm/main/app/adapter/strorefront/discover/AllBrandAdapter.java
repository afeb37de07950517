/*
 * Shows a brand picker in a RecyclerView where featured brands fill the first positions as logo
 * grid cells and the currently shown brand rows follow, so each adapter position is either a
 * featured index or an offset into displayedBrands. The text filter searches the full brands list
 * and its result replaces displayedBrands; the section index methods map first letters of the
 * shown rows to adapter positions. Taps on either kind of cell go to the BrandSelectListener and
 * are tracked as analytics actions, and each row bind records an impression.
 */
package com.mm.main.app.adapter.strorefront.discover;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.SectionIndexer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.main.app.analytics.ActionTrigger;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AuthorType;
import com.mm.main.app.analytics.ReferrerType;
import com.mm.main.app.analytics.view.AnalysableRecyclerView;
import com.mm.main.app.analytics.view.AnalysableRecyclerViewViewHolder;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.checkout.FilterItem2;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.navigation.ThemeColor;
import com.mm.main.app.schema.Brand;
import com.mm.main.app.schema.Track;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.view.ButtonFollowFeature;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class AllBrandAdapter extends AnalysableRecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable, SectionIndexer {

    /**
     * Unfiltered list that each filter pass searches.
     */
    protected List<FilterItem2<Brand>> brands;
    /**
     * Rows actually on screen after the featured cells; the constructor starts it as a copy of
     * brands.
     */
    protected List<FilterItem2<Brand>> displayedBrands;
    protected final Activity activity;
    private List<Brand> featuredBrands;
    private Drawable tickDrawable;
    private BrandSelectListener brandListener;
    private boolean showFollow;
    private Integer sourceIndex;
    private ArrayList<Integer> sectionStartPositions;

    private String positionLocation = "AllBrands";
    private BrandFilter filter = new BrandFilter();
    private String merchantCode = "";
    private ThemeColor zoneType = ThemeColor.RED;

    public AllBrandAdapter(Activity activity, List<FilterItem2<Brand>> brands, List<Brand> featuredBrands,
                           Integer sourceIndex, ThemeColor zoneType) {
        this.activity = activity;
        this.brands = new ArrayList<>(brands);
        this.displayedBrands = new ArrayList<>(brands);
        this.featuredBrands = new ArrayList<>(featuredBrands);
        this.sourceIndex = sourceIndex;
        tickDrawable = MyApplication.appContext.getResources().getDrawable(R.drawable.icon_tick);
        this.zoneType = zoneType;
    }

    public void setPositionLocation(String positionLocation) {
        this.positionLocation = positionLocation;
    }

    public void setMerchantCode(String merchantCode) {
        this.merchantCode = merchantCode;
    }

    /**
     * Given to every row's follow button in onBindViewHolder; a follow change rebinds the whole
     * list so all rows show the new state.
     */
    private ButtonFollowFeature.FollowStateListener followListener = new ButtonFollowFeature.FollowStateListener() {
        @Override
        public void onFollowChanged(boolean isFollowing) {
            notifyDataSetChanged();
        }

        @Override
        public void onError() {

        }
    };

    public void setShowFollow(boolean showFollow) {
        this.showFollow = showFollow;
    }

    /**
     * Walks displayedBrands once and keeps the first position of each new upper-cased initial; any
     * character outside A to Z becomes "#", and sections keep first-appearance order rather than
     * sorted order. Example: "Adidas", "apple", "Nike", "3W" give sections A, N, # starting at 0,
     * 2, 3. Every shown brand name needs at least one character.
     */
    @Override
    public Object[] getSections() {
        List<String> sections = new ArrayList<>();
        sectionStartPositions = new ArrayList<>();
        final int size = displayedBrands.size();
        for (int i = 0; i < size; i++) {
            String section = String.valueOf(displayedBrands.get(i).getValue().getBrandName().charAt(0)).toUpperCase();
            if (!section.matches("[a-zA-Z]")) {
                section = "#";
            }
            if (!sections.contains(section)) {
                sections.add(section);
                sectionStartPositions.add(i);
            }
        }
        return sections.toArray(new String[0]);
    }

    /**
     * Adds the featured count because section starts index displayedBrands; with 8 featured brands
     * and the example above, section 1 (N) maps to adapter position 10. getSections must have run
     * first, since it fills sectionStartPositions.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        return featuredBrands.size() + sectionStartPositions.get(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return featuredBrands.size() + displayedBrands.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types come from getItemViewType: 0 is a featured grid cell and 1 a brand row; any
        // other value also builds a row holder, from a different layout.
        switch (viewType) {
            case 0: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_featured_brand, parent, false);
                return new BrandGridViewHolder(view);
            }
            case 1: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_all_pickup, parent, false);
                return new BrandViewHolder(view);
            }
            default: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.brand_filter_selection_item, parent, false);
                return new BrandViewHolder(view);
            }
        }


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int position) {
        // Positions at or past the current count, and null entries in either list, leave the
        // holder unbound.
        if (getItemCount() == 0)
            return;

        if (getItemCount() <= position)
            return;

        if (position < featuredBrands.size()) {
            if (featuredBrands.get(position) == null)
                return;
        } else {
            if (displayedBrands.get(position - featuredBrands.size()) == null)
                return;
        }


        // Featured brands come first, followed by the filterable brand list
        if (position < featuredBrands.size()) {
            BrandGridViewHolder holder = (BrandGridViewHolder) baseHolder;
            holder.bindGridItem(activity, position, featuredBrands.get(position));
        } else {
            // Subtracting the featured count turns the adapter position into a displayedBrands
            // index: with 8 featured brands, position 8 is row 0.
            int resolvedIndex = position - featuredBrands.size();
            BrandViewHolder holder = (BrandViewHolder) baseHolder;
            holder.followListener = followListener;
            holder.bindItem(activity, resolvedIndex, displayedBrands.get(resolvedIndex));
        }
    }


    /**
     * Builds the tap event tied to the holder's impression key; a null brand gives an empty source
     * ref.
     */
    private Track buildActionTrack(String impressionKey, Brand data) {
        return new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey())
                .setImpressionKey(impressionKey)
                .setActionTrigger(String.valueOf(ActionTrigger.Tap))
                .setSourceType("Brand")
                .setSourceRef(data != null ? String.valueOf(data.getBrandId()) : "")
                .setTargetType("View")
                .setTargetRef("PLT");
    }

    /**
     * Builds a row impression; positionIndex is 1-based, so row index 2 reports "3". A RED zone
     * reports RedZone, any other zone BlackZone and a null zone an empty variant; a null brand
     * leaves id, name and code empty.
     */
    private Track buildImpressionTrack(int position, Brand data, ThemeColor zoneType) {
        String brandId = "";
        String brandZoneType = "";
        if (zoneType != null) {
            brandZoneType = zoneType == ThemeColor.RED ? "RedZone" : "BlackZone";
        }
        String brandName = "";
        String brandCode = "";
        String positionIndex = String.valueOf(position + 1);

        if (data != null) {
            brandId = String.valueOf(data.getBrandId());
            brandName = data.getBrandName();
            brandCode = data.getBrandCode();
        }

        return new Track(AnalyticsApi.Type.Impression)
                .setViewKey(getViewKey())
                .setImpressionType("Brand")
                .setImpressionRef(brandId)
                .setImpressionVariantRef(brandZoneType)
                .setImpressionDisplayName(brandName)
                .setPositionLocation(positionLocation)
                .setPositionComponent("BrandListing")
                .setPositionIndex(positionIndex)
                .setMerchantCode(merchantCode)
                .setBrandCode(brandCode)
                .setParentType("")
                .setParentRef("")
                .setAuthorType(AuthorType.None.toString())
                .setAuthorRef("")
                .setReferrerType(ReferrerType.None.toString())
                .setReferrerRef("");
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    /**
     * Only the filter source changes here; the rows on screen stay as they are until a filter pass
     * or setDisplayedBrands.
     */
    public void setBrands(List<FilterItem2<Brand>> brands) {
        this.brands = new ArrayList<>(brands);
        notifyDataSetChanged();
    }

    public void setDisplayedBrands(List<FilterItem2<Brand>> displayBrands) {
        this.displayedBrands = new ArrayList<>(displayBrands);
        notifyDataSetChanged();
    }

    /**
     * Unlike the other setters this keeps the caller's list itself, so later changes to it shift
     * item count and positions.
     */
    public void setFeaturedBrands(List<Brand> featuredBrands) {
        this.featuredBrands = featuredBrands;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Must agree with the split in onBindViewHolder: positions below the featured count are
        // grid cells, all others rows.
        if (position < featuredBrands.size()) {
            return 0;
        } else {
            return 1;
        }
    }

    public void setBrandListener(BrandSelectListener brandListener) {
        this.brandListener = brandListener;
    }

    private class BrandFilter extends Filter {

        /**
         * Android's Filter runs this off the UI thread. Matching is case-insensitive against the
         * brand name and invariant name joined by a space, and an empty constraint keeps every
         * brand; for example name "Acme" with invariant "Zed" gives "acme zed", which matches
         * "cme" and also "e z".
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            String string_contraint = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();
            // Reading the field once into a local keeps the whole pass on one list even if
            // setBrands swaps it meanwhile.
            final List<FilterItem2<Brand>> _brands = brands;
            final int count = _brands.size();
            final ArrayList<FilterItem2<Brand>> newValues = new ArrayList<FilterItem2<Brand>>(count);
            if (!TextUtils.isEmpty(constraint)) {
                for (int i = 0; i < count; i++) {
                    String combined_name = _brands.get(i).getValue().getBrandName() +" "+ _brands.get(i).getValue().getBrandNameInvariant();
                    if (combined_name.toLowerCase().contains(string_contraint))
                        newValues.add(_brands.get(i));
                }
            } else {
                for (int i = 0; i < count; i++) {
                    newValues.add(_brands.get(i));
                }
            }
            results.values = newValues;
            results.count = newValues.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread; the result becomes a fresh displayedBrands, so section
            // positions from an earlier getSections no longer apply.
            ArrayList<FilterItem2<Brand>> filtered = (ArrayList<FilterItem2<Brand>>) results.values;
            displayedBrands = new ArrayList<>(filtered);
            notifyDataSetChanged();
        }

    }


    public interface BrandSelectListener {
        void onBrandSelected(Brand item);
    }

    class BrandViewHolder extends AnalysableRecyclerViewViewHolder {
        @BindView(R.id.item_filter_all_pickup_content)
        CheckedTextView contentTv;
        @BindView(R.id.item_filter_all_arrow)
        ImageView selectIv;
        @BindView(R.id.btnFollow)
        ButtonFollowFeature btnFollow;

        protected Unbinder unbinder;
        private ButtonFollowFeature.FollowStateListener followListener;

        BrandViewHolder(View view) {
            super(view);
            unbinder = ButterKnife.bind(this, view);
        }

        /**
         * Each branch sets typeface, size, colour, enabled state and follow visibility, so a
         * recycled row keeps none of the other kind's styling. The "all" row is bold 18sp dark
         * grey, disabled and has no follow button; other rows are 14sp light grey and show the
         * follow button only when showFollow is set.
         */
        private void bindItem(final Activity activity, final int position, final FilterItem2<Brand> brand) {
            if (brand.getValue() != null) {
                contentTv.setText(brand.getValue().obtainPickupName());

                if (brand.getValue().isAllItem()) {
                    contentTv.setTypeface(Typeface.DEFAULT_BOLD);
                    contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    contentTv.setTextColor(Color.argb(255, 51, 51, 51));
                    contentTv.setEnabled(false);
                    btnFollow.setVisibility(View.GONE);
                } else {
                    contentTv.setTypeface(Typeface.DEFAULT);
                    contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    contentTv.setTextColor(Color.argb(255, 153, 153, 153));
                    contentTv.setEnabled(true);
                    if (showFollow) {
                        btnFollow.setVisibility(View.VISIBLE);
                        btnFollow.bindBrand(activity, brand.getValue(), followListener, 874);
                    } else {
                        btnFollow.setVisibility(View.GONE);
                    }

                }
                itemView.setOnClickListener(v -> onItemClicked(brand, v));
            }
            // The tick and checked state follow the item's checked flag even when the item has no
            // Brand value.
            if (brand.isChecked()) {
                selectIv.setVisibility(View.VISIBLE);
                contentTv.setChecked(true);
            } else {
                selectIv.setVisibility(View.INVISIBLE);
                contentTv.setChecked(false);
            }

            // Recorded on every bind, using the displayedBrands index as position.
            recordImpression(buildImpressionTrack(position, brand.getValue(),zoneType));
        }

        /**
         * Taps on the "all" row, or with no listener set, do nothing and record no action;
         * otherwise the listener is told first and then the action is tracked.
         */
        final void onItemClicked(final FilterItem2<Brand> brand, View v) {
            if (brandListener != null && !brand.getValue().isAllItem()) {
                brandListener.onBrandSelected(brand.getValue());

                recordAction(buildActionTrack(getImpressionKey(), brand.getValue()));
            }
        }
    }

    class BrandGridViewHolder extends AnalysableRecyclerViewViewHolder {
        @BindView(R.id.imgBrand)
        ImageView imgBrand;

        public BrandGridViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Featured indexes equal adapter positions because featured cells come first. Indexes 0
         * and 4 get a 5dp left margin, 3 and 7 a 5dp right margin, and every other index,
         * including any from 8 up, is reset to zero so a recycled cell keeps no stale margin.
         */
        private void bindGridItem(Context context, int position, final Brand brand) {

            // Outer columns of the featured grid get an edge margin
            if (position == 0 || position == 4) {
                ((ViewGroup.MarginLayoutParams) itemView.getLayoutParams()).setMargins(DensityUtils.dipToPxRounded(5), 0, 0, 0);
            } else if (position == 3 || position == 7) {
                ((ViewGroup.MarginLayoutParams) itemView.getLayoutParams()).setMargins(0, 0, DensityUtils.dipToPxRounded(5), 0);
            } else {
                ((ViewGroup.MarginLayoutParams) itemView.getLayoutParams()).setMargins(0, 0, 0, 0);
            }

            String imagePath = brand.getLargeLogoImage();
            String imageUrl = ImageUrlUtil.buildResizedImageUrl(imagePath, ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Brand);
            ImageLoader.getInstance().loadImageWithPlaceholder(imageUrl, R.drawable.brand_placeholder, imgBrand);

            itemView.setOnClickListener(v -> onBrandClicked(brand, v));
        }

        /**
         * Needs both a listener and a brand; the listener is told before the tap is tracked.
         */
        final void onBrandClicked(Brand brand, View v) {
            if (brandListener != null && brand != null) {
                brandListener.onBrandSelected(brand);

                recordAction(buildActionTrack(getImpressionKey(), brand));
            }
        }
    }


}
