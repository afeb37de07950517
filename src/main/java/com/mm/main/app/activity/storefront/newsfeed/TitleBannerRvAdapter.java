/*
 * RecyclerView adapter for large title banners on the user newsfeed. Each row's image height is
 * set to half the screen width. Binding a row records an impression, loads the banner's large
 * resized image when it has one, and sets a click listener that forwards the banner to the
 * supplied listener. The key returned for the impression is stored on the banner itself.
 */
package com.mm.main.app.activity.storefront.newsfeed;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.main.app.activity.storefront.base.ViewKeyProvider;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.schema.BannerItem;
import com.mm.main.app.schema.Track;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.storefront.app.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class TitleBannerRvAdapter extends RecyclerView.Adapter {
  private Activity activity;
  /**
   * banners may be null, in which case getItemCount reports zero rows.
   */
  private List<BannerItem> banners;
  private OnBannerItemClickListener listener;
  private ViewKeyProvider trackingPage;

  public TitleBannerRvAdapter(Activity activity, List<BannerItem> banners,
                              OnBannerItemClickListener listener, ViewKeyProvider trackingPage) {
    this.activity = activity;
    this.banners = banners;
    this.listener = listener;
    this.trackingPage = trackingPage;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createBannerViewHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindViewHolder((TitleBannerViewHolder) holder, position);
  }

  @Override
  public int getItemCount() {
    if (this.banners == null) {
      return 0;
    }
    return this.banners.size();
  }

  static class TitleBannerViewHolder extends RecyclerView.ViewHolder {
    /**
     * Held weakly so a holder does not keep its adapter alive; once the reference is cleared,
     * impression tracking is skipped.
     */
    WeakReference<TitleBannerRvAdapter> adapterRef;

    @BindView(R.id.imgBanner)
    ImageView imgBanner;

    protected Unbinder unbinder;

    public TitleBannerViewHolder(View itemView, TitleBannerRvAdapter adapter) {
      super(itemView);
      this.adapterRef = new WeakReference<>(adapter);
      this.unbinder = ButterKnife.bind(this, itemView);
      // The height is half the screen width, truncated to an int; for example, a width of 1081
      // gives 540. It is set once for each holder.
      this.imgBanner.getLayoutParams().height = (int) (DensityUtils.getScreenWidth() / 2.0d);
    }

    void bind(Activity activity, BannerItem banner, int position,
              OnBannerItemClickListener listener) {
      // Without an activity or a banner the row is left untouched: no impression, image or click
      // listener is set.
      if (activity == null || banner == null) {
        return;
      }
      // Impressions are recorded on every bind, so a banner scrolled back into view is recorded
      // again and its stored key is replaced.
      if (adapterRef != null && adapterRef.get() != null) {
        this.adapterRef.get().trackImpression(banner, adapterRef.get().trackingPage, position);
      }
      // A null or empty image value skips the load.
      if (banner.getBannerImage() != null && !banner.getBannerImage().isEmpty()) {
        String imgUrl = ImageUrlUtil.buildResizedImageUrl(banner.getBannerImage(), ImageUrlUtil.ImageSize.Large, ImageUrlUtil.ImageType.Banner);
        ImageLoader.getInstance().loadImageWithPlaceholder(imgUrl, R.drawable.img_post_placeholder, imgBanner);
      }
      // A new listener is created on each bind, so a click carries the banner that the row
      // currently shows.
      this.itemView.setOnClickListener(new TitleBannerClickListener(listener, banner));
    }

    /**
     * A null listener makes the click do nothing.
     */
    static final void onItemClick(OnBannerItemClickListener listener, BannerItem banner, View view) {
      if (listener != null) {
        listener.onBannerClick(banner);
      }
    }

  }

  /**
   * banners.get needs a position below getItemCount, or it throws.
   */
  public void bindViewHolder(TitleBannerViewHolder holder, int position) {
    holder.bind(activity, banners.get(position), position, listener);
  }

  public TitleBannerViewHolder createBannerViewHolder(ViewGroup parent, int viewType) {
    View view =
      LayoutInflater.from(parent.getContext()).inflate(R.layout.title_banner_item, parent, false);
    // The holder receives this adapter so it can later reach trackImpression and trackingPage.
    return new TitleBannerViewHolder(view, this);
  }

  public interface OnBannerItemClickListener {
    void onBannerClick(BannerItem banner);
  }

  /**
   * Private, yet the nested holder can call it, because Java lets nested classes use private
   * members of the enclosing class.
   */
  private void trackImpression(BannerItem banner, ViewKeyProvider trackingPage, int position) {
    if (banner == null) {
      return; //don't record non existent banner
    }

    // The position is logged 1-based, so the first banner, at position 0, is logged as index 1.
    // Fields not used here are sent as empty strings, and a missing page gives an empty view key.
    Track track = new Track(AnalyticsApi.Type.Impression)
        .setViewKey(trackingPage != null ? trackingPage.getViewKey() : "")
        .setImpressionType("Banner")
        .setImpressionRef(banner.getBannerKey())
        .setImpressionVariantRef("")
        .setImpressionDisplayName(banner.getBannerName())
        .setPositionLocation("Newsfeed-Home-User")
        .setPositionComponent("TileBanner")
        .setPositionIndex(String.valueOf(position + 1))
        .setMerchantCode("")
        .setBrandCode("")
        .setParentType("")
        .setParentRef("")
        .setAuthorType("")
        .setAuthorRef("")
        .setReferrerType("")
        .setReferrerRef("");

    // The key returned by record is stored on the banner, overwriting any key saved by an earlier
    // bind.
    String impressionKey = AnalyticsManager.getInstance().record(track);
    banner.setImpressionKey(impressionKey);
  }
}
