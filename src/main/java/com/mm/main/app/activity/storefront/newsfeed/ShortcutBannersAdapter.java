/*
 * RecyclerView adapter that shows a row of banner images. Binding loads each banner's small
 * resized image and calls the impression hook. Attaching a row to the window installs a click
 * listener that carries a Track, and detaching removes it, so only attached rows respond to taps.
 * A tap forwards the banner to the listener and records the track only when that listener is still
 * present. createTrack and trackImpression are overridable hooks; here one builds a bare action
 * track and the other does nothing.
 */
package com.mm.main.app.activity.storefront.newsfeed;

import android.content.Context;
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
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.storefront.app.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class ShortcutBannersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * getItemCount treats a null banners list as zero rows.
   */
  private List<BannerItem> banners;
  private Context context;
  /**
   * Weak references let the page and listener be collected while rows still exist; a cleared
   * listener reference yields null, which onItemClick ignores.
   */
  private WeakReference<ViewKeyProvider> trackingPage;
  private WeakReference<OnBannerClickListener> listener;

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_short_cut_banner, parent, false);
    return new ShortcutBannerViewHolder(view);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof ShortcutBannerViewHolder) {
      ((ShortcutBannerViewHolder) holder).bind(context, banners.get(position), listener.get());
      // The impression hook runs on every bind, so a row scrolled back into view reports again.
      trackImpression(banners.get(position), trackingPage != null ? trackingPage.get() : null, position);
    }
  }

  @Override
  public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
    super.onViewAttachedToWindow(holder);
    // The click is wired here so the Track is built from the holder's adapter position at attach
    // time; onViewDetachedFromWindow undoes it.
    if (holder instanceof ShortcutBannerViewHolder) {
      ((ShortcutBannerViewHolder) holder).bindClick(context, banners.get(holder.getAdapterPosition()), listener.get(),
          createTrack(trackingPage != null ? trackingPage.get() : null, banners.get(holder.getAdapterPosition()), holder.getAdapterPosition()));
    }
  }

  /**
   * Hook for subclasses; the arguments are ignored here and a plain action track is returned.
   */
  protected Track createTrack(ViewKeyProvider productPage, BannerItem banner, int position) {
    return new Track(AnalyticsApi.Type.Action);
  }

  @Override
  public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
    // The listener is cleared before super, so a detached row holds no reference to its banner or
    // listener.
    if (holder instanceof ShortcutBannerViewHolder) {
      ((ShortcutBannerViewHolder) holder).clearClick();
    }
    super.onViewDetachedFromWindow(holder);
  }

  @Override
  public int getItemCount() {
    if (this.banners == null) {
      return 0;
    }
    return this.banners.size();
  }

  static class ShortcutBannerViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.imgBanner)
    ImageView imgBanner;

    protected Unbinder unbinder;

    ShortcutBannerViewHolder(View itemView) {
      super(itemView);
      unbinder = ButterKnife.bind(this, itemView);
    }

    void bind(Context context, BannerItem banner,
              OnBannerClickListener listener) {
      String imgUrl = ImageUrlUtil.buildResizedImageUrl(banner.getBannerImage(), ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Banner);
      // The placeholder stays in the view until the resized image has loaded.
      ImageLoader.getInstance().loadImageWithPlaceholder(imgUrl, R.drawable.img_post_placeholder, imgBanner);
    }

    void bindClick(Context context, BannerItem banner, OnBannerClickListener listener, Track track) {
      itemView.setOnClickListener(new ShortcutBannerClickListener(listener, banner, track));
    }

    /**
     * Static, so it can be called without a holder. The banner goes to the listener first and the
     * track is recorded after it; both are skipped when no listener is set.
     */
    static final void onItemClick(OnBannerClickListener listener, BannerItem banner, Track track, View view) {
      if (listener != null) {
        listener.onBannerClick(banner);
        AnalyticsManager.getInstance().record(track);
      }
    }

    void clearClick() {
      itemView.setOnClickListener(null);
    }

  }

  public interface OnBannerClickListener {
    void onBannerClick(BannerItem banner);
  }

  /**
   * Empty hook for subclasses that want impression analytics; it gets a null page when no tracking
   * page is set.
   */
  protected void trackImpression(BannerItem banner, ViewKeyProvider trackingPage,
    int position) {

  }
}
