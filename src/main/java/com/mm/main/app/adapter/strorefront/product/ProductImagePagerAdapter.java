/*
 * Supplies the pages of a product image carousel, where each page inflates one layout holding an
 * image. When the style has a video, the first slide also carries a PLVideoView with play, pause
 * and volume controls. getSlideCount counts the images plus one video slot, getCount multiplies
 * that by the shared pageMultiplier, and instantiateItem maps each adapter position back to a
 * slide with a modulo. The last video page built is kept in fields, so stopVideo, pauseVideo,
 * resumeVideo and hideMediaController act on that page. setImages has to run before the pager asks
 * for a count, because getSlideCount reads the image list.
 */
package com.mm.main.app.adapter.strorefront.product;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.activity.storefront.product.PhotosViewerActivity;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.view.AnalysableViewShell;
import com.mm.main.app.backpress.StyleAvailability;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.schema.ImageData;
import com.mm.main.app.schema.Style;
import com.mm.main.app.schema.Track;
import com.mm.main.app.storage.AppLogger;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.NetworkUtils;
import com.mm.main.app.utils.VideoManager;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.view.VideoControllerView;
import com.mm.storefront.app.R;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PlayerState;
import com.pili.pldroid.player.widget.PLVideoView;

import java.util.ArrayList;
import java.util.List;

public class ProductImagePagerAdapter extends PagerAdapter implements View.OnClickListener {

    private List<ImageData> images;
    /**
     * Shell of each built page, indexed by adapter position rather than slide index;
     * instantiateItem pads the list with nulls so any position can be set.
     */
    private List<AnalysableViewShell> shells = new ArrayList<>();
    private String viewKey;
    /**
     * Static, so every instance shares one value; getCount scales the page count by it, and the
     * modulo in instantiateItem makes the extra pages repeat the slides.
     */
    public static int pageMultiplier = 1;
    private Style style;
    private Activity activity;
    private VideoControllerView mediaController;
    /**
     * Assigned only when the video slide is built, together with pauseBox, so the video methods
     * below can use pauseBox once this is non-null.
     */
    private PLVideoView videoView;
    private CheckBox pauseBox;

    public ProductImagePagerAdapter(Style style, String viewKey, Activity activity) {
        this.style = style;
        this.viewKey = viewKey;
        this.activity = activity;
    }

    public void setImages(List<ImageData> images) {
        // The list is copied, so later changes to the caller's list reach the pager only through
        // another setImages call.
        this.images = new ArrayList<>(images);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Example: three images and a video give four slides; with pageMultiplier 2 the pager
        // reports eight pages, and positions 4 to 7 show slides 0 to 3 again.
        return getSlideCount() == 0 ? 0 : getSlideCount() * pageMultiplier;
    }

    public int getSlideCount() {
        // The video, when present, takes slide 0 and moves every image one slot to the right.
        return style.hasVideo() ? images.size() + 1 : images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so the view and its key must be
        // the same object.
        return view.equals(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    // to let the viewpager know data set has changed
    @Override
    public int getItemPosition(Object object) {
        // Every page reports a changed position, so notifyDataSetChanged makes the pager destroy
        // and rebuild all pages.
        return POSITION_NONE;
    }

    public void stopVideo() {
        if (videoView != null && videoView.isPlaying()) {
            videoView.stopPlayback();
            // Unchecking the box fires its VideoPauseListener, which calls pause through
            // toggleVideo, and leaves the box matching the stopped state.
            pauseBox.setChecked(false);
        }
    }

    public void hideMediaController() {
        if (mediaController != null && mediaController.isShowing()) {
            mediaController.hide();
        }
    }

    public void pauseVideo() {
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
            pauseBox.setChecked(false);
        }
    }

    public void resumeVideo() {
        // Only a PAUSED player is restarted; a video in any other state is left as it is.
        if (videoView != null && videoView.getPlayerState() == PlayerState.PAUSED) {
            videoView.start();
            // Checking the box fires VideoPauseListener, which calls start on the player again
            // through toggleVideo.
            pauseBox.setChecked(true);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (activity != null) {
            // Maps the repeated position back to a slide: with four slides, position 6 gives slide
            // 2.
            int realPos = position % getSlideCount();
            LayoutInflater inflater = LayoutInflater.from(activity);
            try {
                AnalysableViewShell container2 = new AnalysableViewShell(inflater.inflate(R.layout.image_default3, container, false), viewKey);
                container2.setOnClickListener(this);
                // The tag carries the slide index so that onClick can tell the video slide apart
                // from the image slides.
                container2.setTag(realPos);
                final ImageView image = container2.findViewById(R.id.defaultImage);

                RelativeLayout detailLayout = container2.findViewById(R.id.product_detail_layout);
                final int width = DensityUtils.getScreenWidth();
                detailLayout.getLayoutParams().width = width;
                // The page is as wide as the screen, and its height is derived from that width
                // through DensityUtils.scale with factor 1.2.
                detailLayout.getLayoutParams().height = DensityUtils.scale(width, 1.2f);

                final RelativeLayout loadingLayout = container2.findViewById(R.id.loading_layout);
                // The loading overlay stays visible until the image arrives or the video is
                // started.
                loadingLayout.setVisibility(View.VISIBLE);

                CheckBox volume = container2.findViewById(R.id.product_video_volume);
                CheckBox pause = container2.findViewById(R.id.product_video_pause);
                PLVideoView video = container2.findViewById(R.id.product_video);
                LinearLayout startVideo = container2.findViewById(R.id.product_video_play);

                String imageKey;
                if (style.hasVideo() && realPos == 0) {
                    // The cover comes from the style's cover URL and falls back to the first image
                    // key when that URL is empty.
                    imageKey = TextUtils.isEmpty(style.getCoverURL()) ? images.get(0).getImageKey() :style.getCoverURL();

                    // These fields now point at this page; building the video slide again replaces
                    // them.
                    videoView = video;
                    pauseBox = pause;
                    videoView.setCoverView(image);
                    AVOptions options = new AVOptions();
                    options.setInteger("timeout", 10 * 1000);
                    options.setInteger("live-streaming", 0);
                    options.setInteger("mediacodec", 2);
                    options.setInteger("log-level", 0);
                    options.setString("cache-dir", VideoManager.getCacheDir());
                    videoView.setAVOptions(options);
                    // The video starts muted; the volume box raises it to full only when checked.
                    videoView.setVolume(0.0f, 0.0f);
                    // 循环播放
                    videoView.setLooping(true);

                    mediaController = new VideoControllerView(activity);
                    mediaController.setAnchorView(videoView);
                    videoView.setMediaController(mediaController);
                    image.setVisibility(View.VISIBLE);
                    startVideo.setVisibility(View.VISIBLE);
                    volume.setVisibility(View.VISIBLE);
                    pause.setVisibility(View.VISIBLE);
                    videoView.setVideoURI(Uri.parse(style.getVideoURL()));
                    startVideo.setOnClickListener(new VideoPlayClickListener(videoView, startVideo, loadingLayout));
                    String networkType = NetworkUtils.getNetworkType(activity);
                    // Playback starts on its own only when the network type equals the string
                    // WIFI; on any other type the play button stays and the user must tap it.
                    if("WIFI".equals(networkType)){
                        videoView.start();
                        startVideo.setVisibility(View.GONE);
                        loadingLayout.setVisibility(View.GONE);
                    } else {
                        startVideo.setVisibility(View.VISIBLE);
                    }
                } else {

                    video.setVisibility(View.GONE);
                    volume.setVisibility(View.GONE);
                    pause.setVisibility(View.GONE);
                    startVideo.setVisibility(View.GONE);
                    // With a video, image slides are shifted by one, so slide 2 shows
                    // images.get(1); without a video, slide 2 shows images.get(2).
                    imageKey = style.hasVideo() ? images.get(realPos - 1).getImageKey() : images.get(realPos).getImageKey();
                }

                String url = ImageUrlUtil.buildResizedImageUrl(imageKey, ImageUrlUtil.ImageSize.Large, ImageUrlUtil.ImageType.Product);
                ImageLoader.getInstance().loadImageIntoTarget(activity, url, new com.bumptech.glide.request.target.SimpleTarget() {
                    @Override
                    public void onResourceReady(@NonNull Object resource, @Nullable com.bumptech.glide.request.transition.Transition transition) {
                        // Glide hands over an untyped resource, and the cast means the load has to
                        // produce a Bitmap.
                        showBitmap((Bitmap) resource, transition);
                    }

                    public void showBitmap(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition transition) {
                        image.setImageBitmap(resource);
                        loadingLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // On failure the loading overlay is left visible and the only action is an
                        // exception report.
                        AppLogger.reportException("TAG", new Exception("load image error"), "error of load product image");
                    }
                });


                video.setOnErrorListener(errorCode -> {
                    Log.e("",
                            "Error happened, errorCode = " + errorCode);
                    return true;
                });

                // The listeners are attached on every page, including pages whose controls were
                // hidden above.
                volume.setOnCheckedChangeListener(new VideoVolumeListener(video));

                pause.setOnCheckedChangeListener(new VideoPauseListener(video));

                container.addView(container2.getView());
                // Example: building position 3 into an empty list adds four nulls, and then index
                // 3 receives this shell.
                while (shells.size() <= position) {
                    shells.add(null);
                }
                shells.set(position, container2);
                Track impressionTrack = new Track(AnalyticsApi.Type.Impression);
                // The impression index is the 1-based adapter position, so repeated slides report
                // different indexes.
                impressionTrack.setViewKey(viewKey)
                        .setImpressionType("Product")
                        .setImpressionRef(style.getStyleCode())
                        .setImpressionVariantRef(style.getSkuCode())
                        .setImpressionDisplayName(style.getSkuName())
                        .setPositionLocation("PDP").setPositionComponent("HeroImage")
                        .setPositionIndex(String.valueOf(position + 1))
                        .setMerchantCode(String.valueOf(style.getMerchantId()))
                        .setBrandCode(String.valueOf(style.getBrandId()));

                container2.recordImpression(impressionTrack);
                return container2.getView();
            } catch (Exception e) {
                AppLogger.reportException("TAG", e, "error of build product image page");
                // falls through to return null
            }
        }
        return null;
    }

    /**
     * Called by VideoPlayClickListener when the play button is tapped; it starts playback and
     * hides both the button and the loading overlay.
     */
    static final void startVideo(PLVideoView videoView, LinearLayout playButton, RelativeLayout loadingLayout, View view) {
        videoView.start();
        playButton.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Called by VideoVolumeListener: checked gives full volume (1.0) on both channels, and
     * unchecked mutes them to 0.0.
     */
    static final void setVideoVolume(PLVideoView videoView, CompoundButton button, boolean checked) {
        float volume = 0.0f;
        if (checked) {
            volume = 1.0f;
        }
        videoView.setVolume(volume, volume);
    }

    /**
     * Called by VideoPauseListener: checked starts playback and unchecked pauses it, so a checked
     * box means playing.
     */
    static final void toggleVideo(PLVideoView videoView, CompoundButton button, boolean checked) {
        if (checked) {
            videoView.start();
            return;
        }
        videoView.pause();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.trackClick(v);
        // Availability is refreshed on every tap before the slide check, so taps on the video
        // slide refresh it too.
        StyleAvailability.updateOutOfStock(style);
        StyleAvailability.updateStyleActive(style);
        int realPos = (int) v.getTag();
        // first one skip for video
        if(!style.hasVideo() || realPos != 0){
            Intent newItemIntent = new Intent(activity, PhotosViewerActivity.class);
            newItemIntent.putExtra("IMAGE_DATA_KEY", new ArrayList<>(images));
            // The viewer gets an index into images, so the video slot is subtracted: with a video,
            // slide 3 opens image 2.
            newItemIntent.putExtra("CURRENT_POS_KEY", style.hasVideo() ?realPos-1:realPos);
            newItemIntent.putExtra("CIRCULATION_KEY", false);
            activity.startActivity(newItemIntent);
        }
    }
}
