/*
 * Shows content pages as full-width rows whose height is taken from each page. The title text size
 * and its padding are scaled to the row height. Rows are created by view type: spacer rows become
 * a plain view, and header, expandable and static rows share one image-and-title layout. When a
 * row is bound, it sets its height, text, image and like state. It shares one click listener
 * tagged with the position, records an impression, and calls the list-end listener once the last
 * row is bound. When the base adapter reports a layout change, the title size and padding are
 * recomputed from the new height, which keeps the text scaling as rows resize.
 */
package com.mm.main.app.adapter.strorefront.magazine;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.adapter.strorefront.core.ScreenSizedAdapter;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.view.AnalysableRecyclerViewViewHolder;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.schema.ContentPage;
import com.mm.main.app.schema.Track;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MagazineRvAdapter extends ScreenSizedAdapter {

    private List<ContentPage> contentPages;
    private ListEndListener listEndListener;
    private View.OnClickListener itemClickListener;
    private LikeClickListener likeClickListener;
    private Map<String, ContentPage> likedKeys;
    /**
     * The two thresholds are the row heights where the title reaches its largest and smallest
     * size. textRange is the height span between them.
     */
    private int minHeight, maxHeight, textRange, maxTextThreshold, minTextThreshold;

    private float lastTextSize = 0;

    private double ratio = 0.3;

    public MagazineRvAdapter(Context context, List<ContentPage> data, Map<String, ContentPage> likedKeys, int maxh, int minh) {
        super(context);
        contentPages = new ArrayList<>(data);
        this.likedKeys = likedKeys;
        minHeight = minh;
        maxHeight = maxh;
        // With ratio 0.3, maxh 1000 and minh 200, maxTextThreshold is 700, minTextThreshold is 260
        // and textRange is 440.
        maxTextThreshold = (int)(maxHeight * (1 - ratio));
        minTextThreshold = (int)(minHeight * (1 + ratio));
        textRange = maxTextThreshold - minTextThreshold;
    }

    public void setListEndListener(ListEndListener listener) {
        this.listEndListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // viewType is the ordinal returned by getItemViewType, so the enum is indexed straight
        // back to the page's type.
        switch (ContentPage.ContentPageViewType.values()[viewType]) {
            case HOLDER:
                // Spacer rows have no layout. They are a bare view one tenth of the inherited
                // available height tall, until binding replaces the height.
                View holderView = new View(parent.getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, availableHeight/10);
                holderView.setLayoutParams(params);
                holder = new SpacerViewHolder(holderView);
                break;
            case HEADER:
            case EXPAND:
            case STATIC:
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_magazine_view, parent, false);
                holder = new ParallaxItem(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        super.onBindViewHolder(h, position);

        ContentPage page = contentPages.get(position);
        LayoutParams lp = null;

        // Each case builds layout params whose height comes from the page. Only header, expand and
        // static rows touch the ParallaxItem views.
        switch (page.getViewType()) {
            case HEADER:
                lp = new LayoutParams(LayoutParams.MATCH_PARENT, page.getViewHeight());
                ParallaxItem holder = (ParallaxItem) h;
                holder.mTvName.setText(page.getContentPageName());
                holder.mTvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, computeTextSize(lp.height));
                // Bottom padding is one sixth of the row height, so the title rises as the row
                // grows.
                holder.mTvName.setPadding(0,0,0,computePadding(lp.height));
                holder.linBottom.setVisibility(View.GONE);
                String fullImageUrl = ImageUrlUtil.buildResizedImageUrl(page.getCoverImage(),
                        ImageUrlUtil.ImageSize.Medium, ImageUrlUtil.ImageType.ContentPageCollection);

                ImageLoader.getInstance().loadImage(fullImageUrl,holder.mPEWIvBackground);
                break;
            case EXPAND:
                lp = new LayoutParams(LayoutParams.MATCH_PARENT, page.getViewHeight());
                // Horizontal padding goes from 0 at maxHeight to the pixel size of 60dp at
                // minHeight. For example, with max 1000, min 200, height 600 and 60dp equal to
                // 180px: 400*180/800 = 90. Multiplying before dividing keeps integer precision.
                // maxHeight must differ from minHeight.
                int padding = (maxHeight - lp.height) * DensityUtils.dipToPxRounded(60.0F) / (maxHeight - minHeight);
                holder = (ParallaxItem) h;
                holder.mTvName.setText(page.getContentPageName());
                holder.mTvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, computeTextSize(lp.height));
                holder.mTvName.setPadding(padding,0,padding,computePadding(lp.height));

                holder.txvLikeCount.setText(String.valueOf(page.getLikeCount()));
                final ParallaxItem likedItem = holder;
                // A new listener is set on every bind, so a reused holder always reports the page
                // it currently shows. setLikeClickListener must be called before a heart can be
                // tapped.
                holder.imgLikeHeart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        CodeInjectPluginAgent.onViewClicked(view);
                        likeClickListener.onLikeClick(page, likedItem);
                    }
                });

                // Pages without a key have no like controls. With a key, the heart is filled and
                // selected only when likedKeys contains that key.
                if (page.getContentPageKey() != null) {
                    holder.txvLikeCount.setVisibility(View.VISIBLE);
                    holder.imgLikeHeart.setVisibility(View.VISIBLE);

                    if (likedKeys.containsKey(page.getContentPageKey())) {
                        holder.imgLikeHeart.setSelected(true);
                        holder.imgLikeHeart.setImageResource(R.drawable.icon_heart_fill);
                    } else {
                        holder.imgLikeHeart.setSelected(false);
                        holder.imgLikeHeart.setImageResource(R.drawable.wishlist_wht);
                    }
                } else {
                    holder.txvLikeCount.setVisibility(View.GONE);
                    holder.imgLikeHeart.setVisibility(View.GONE);
                }
                String imageUrl = ImageUrlUtil.buildResizedImageUrl(page.getCoverImage(),
                        ImageUrlUtil.ImageSize.Medium, ImageUrlUtil.ImageType.ContentPage);
                ImageLoader.getInstance().loadImage(imageUrl,holder.mPEWIvBackground);
                break;
            case STATIC:
                lp = new LayoutParams(LayoutParams.MATCH_PARENT, page.getViewHeight());
                holder = (ParallaxItem) h;

                // For static rows, the cover image is a drawable resource name in this app's
                // package, not a URL, and is looked up by name.
                if (!TextUtils.isEmpty(page.getCoverImage())) {
                    if (context != null) {
                        holder.mPEWIvBackground.setImageResource(context.getResources().getIdentifier(page.getCoverImage(), "drawable", context.getPackageName()));
                    }
                } else {
                    // Remove the parent's background when there is no cover image
                    holder.mPEWIvBackground.setImageDrawable(null);
                    ((ViewGroup)holder.linBottom.getParent()).setBackground(null);
                }

                // Static and header rows both hide the like bar.
                holder.linBottom.setVisibility(View.GONE);
                break;
            case HOLDER:
                // Spacer rows get half the page's height minus a fixed 45.
                lp = new LayoutParams(LayoutParams.MATCH_PARENT, page.getViewHeight()/2 - 45);
                break;
        }

        // Runs for every type, overriding any height set at creation. The tag lets the shared item
        // listener find the position.
        h.itemView.setLayoutParams(lp);
        h.itemView.setOnClickListener(itemClickListener);
        h.itemView.setTag(position);

        // Only image rows record impressions, and the index is 1-based.
        if (h instanceof ParallaxItem) {
            Track track = new Track(AnalyticsApi.Type.Impression);
            track.setViewKey(getViewKey())
                    .setImpressionType("ContentPage")
                    .setImpressionRef(page.getContentPageKey())
                    .setImpressionVariantRef("")
                    .setImpressionDisplayName(page.getContentPageName())
                    .setPositionLocation("ContentListing")
                    .setPositionComponent("ContentListing")
                    .setPositionIndex(String.valueOf(position + 1))
                    .setReferrerRef(UserSession.getInstance().getUserKey());
            ((ParallaxItem) h).recordImpression(track);
        }

        // Fires every time the last row is bound, including rebinds. setListEndListener must have
        // been called first.
        if (position == (contentPages.size() - 1)) {
            listEndListener.onListEnd();
        }
    }

    @Override
    public int getItemCount() {
        if (contentPages == null) return 0;
        return contentPages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // This ordinal is how onCreateViewHolder decodes the type, so the enum order defines the
        // view types.
        return contentPages.get(position).getViewType().ordinal();
    }

    public void setItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setLikeClickListener(LikeClickListener likeClickListener){
        this.likeClickListener = likeClickListener;
    }

    @Override
    protected void onLayoutChanged(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Rows without a title view, such as spacers, are left unchanged.
        TextView nameTxt = view.findViewById(R.id.name);

        if (nameTxt != null) {
            float textSize = computeTextSize(view.getHeight());
            // getTextSize returns pixels. Dividing by density converts it to dp so it can be
            // compared with computeTextSize.
            lastTextSize = nameTxt.getTextSize() / nameTxt.getResources().getDisplayMetrics().density;
            // The inner check leaves the text alone when the size already equals the target. This
            // also holds at the clamped sizes of 25 and 15, which are tested exactly.
            if (Math.abs(textSize - lastTextSize) > 0.01 || textSize == 25f || textSize == 15f) {
                if (lastTextSize != textSize) {
                    lastTextSize = textSize;
                    nameTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, lastTextSize);
                }
            }

            // Uses the same padding formula as binding an expandable row, applied to the live
            // height.
            int padding = (maxHeight - view.getHeight()) * DensityUtils.dipToPxRounded(60.0F) / (maxHeight - minHeight);
            nameTxt.setPadding(padding,0,padding,computePadding(view.getHeight()));
        }
    }


    /**
     * Returns a dp size clamped to the range 15 to 25, linear between the thresholds. With
     * thresholds 260 and 700, a height of 480 gives (220/440)*10+15 = 20.
     */
    private float computeTextSize(int currentHeight) {
        if (maxTextThreshold <= currentHeight) {
            return 25f;
        } else if (minTextThreshold >= currentHeight) {
            return 15f;
        }
        else {
            return ((currentHeight - minTextThreshold) / (textRange * 1f)) * 10f + 15;
        }
    }

    private int computePadding(int currentHeight) {
        return currentHeight / 6;
    }

    public void setContentPages(List<ContentPage> data) {
        // Replaces the list with a copy and redraws every row.
        contentPages = new ArrayList<>(data);
        notifyDataSetChanged();
    }

    public void clearContentPages() {
        contentPages = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * Holder for header, expandable and static rows. The getters expose the like controls so a
     * LikeClickListener can update them.
     */
    public static class ParallaxItem extends AnalysableRecyclerViewViewHolder {
        @BindView(R.id.name) TextView mTvName;
        @BindView(R.id.background) ImageView mPEWIvBackground;
        @BindView(R.id.imgLikeHeart) ImageView imgLikeHeart;
        @BindView(R.id.txvLikeCount) TextView txvLikeCount;
        @BindView(R.id.linBottom) LinearLayout linBottom;

        protected Unbinder unbinder;

        public ParallaxItem(View view) {
            super(view);
            unbinder = ButterKnife.bind(this, view);
        }

        public ImageView getImgLikeHeart() {
            return imgLikeHeart;
        }

        public TextView getTxvLikeCount() {
            return txvLikeCount;
        }

    }

    /**
     * Called when the last row is bound.
     */
    public interface ListEndListener {
        void onListEnd();
    }

    /**
     * Receives the tapped page and its holder, so the listener can change the heart and count in
     * place.
     */
    public interface LikeClickListener {
        void onLikeClick(ContentPage data, ParallaxItem parallaxItem);
    }

    /**
     * Holds the bare spacer view, whose only binding is its height.
     */
    static class SpacerViewHolder extends RecyclerView.ViewHolder {

        public SpacerViewHolder(View itemView) {
            super(itemView);
        }
    }

}
