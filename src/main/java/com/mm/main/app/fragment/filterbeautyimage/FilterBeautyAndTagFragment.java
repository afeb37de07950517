/*
 * Lets the user apply photo filters and beauty adjustments to each image of a multi-image
 * selection, crop the images square, and then continue to the post-submit screen. Per-image state
 * lives in parallel lists indexed by pager position and obtained from CollageSelection in
 * loadState. Loading is a chained callback sequence: the originals are re-encoded one by one, then
 * the edited items, and only when that chain ends are the thumb strip, pager, seek bar and both
 * option panels built. After setup, filter and beauty choices produce new bitmaps saved to fresh
 * files. replaceImage refreshes the pager and thumbs from those files and saves a cache copy for
 * the post screen.
 */
package com.mm.main.app.fragment.filterbeautyimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.activity.storefront.outfit.PostSubmitActivity;
import com.mm.main.app.adapter.strorefront.filterbeautyimage.BeautyImageRVAdapter;
import com.mm.main.app.adapter.strorefront.filterbeautyimage.FilterImageRVAdapter;
import com.mm.main.app.adapter.strorefront.filterbeautyimage.ImageThumbRVAdapter;
import com.mm.main.app.adapter.strorefront.filterbeautyimage.TagImagePagerAdapter;
import com.mm.main.app.analytics.ActionTrigger;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.beauty.BeautyProcessor.BeautySettings;
import com.mm.main.app.camera360.schema.Resource;
import com.mm.main.app.checkout.MediaItem;
import com.mm.main.app.decoration.MarginDecoration;
import com.mm.main.app.fragment.BaseFragment;
import com.mm.main.app.layout.WrapContentLinearLayoutManager;
import com.mm.main.app.library.terminalseekbar.PageNavigator;
import com.mm.main.app.library.terminalseekbar.SeekBarChangeListener;
import com.mm.main.app.library.terminalseekbar.Terminal;
import com.mm.main.app.library.terminalseekbar.TerminalAnimation;
import com.mm.main.app.library.terminalseekbar.TerminalSeekBar;
import com.mm.main.app.manager.CollageSelection;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.filterbeautyimage.BeautyImageRvItem;
import com.mm.main.app.schema.filterbeautyimage.FilterImageRvItem;
import com.mm.main.app.storage.AppLogger;
import com.mm.main.app.utils.BitmapCallback;
import com.mm.main.app.utils.BitmapUtils;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.utils.FileCallback;
import com.mm.main.app.utils.ImageCache;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.NetworkUtils;
import com.mm.main.app.utils.PhotoUtil;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.main.app.view.CirclePageIndicator;
import com.mm.main.app.view.UCropActivity;
import com.mm.main.app.view.LoadingDialogManager;
import com.mm.storefront.app.R;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Serves as the callback target for the beauty, filter and thumb adapters and for the terminal
 * seek bar, so each user choice comes back into this class and is applied to the page the
 * ViewPager currently shows.
 */
public class FilterBeautyAndTagFragment extends BaseFragment
        implements BeautyImageRVAdapter.OnBeautyItemSelectedListener,
        FilterImageRVAdapter.OnFilterSelectedListener,
        ImageThumbRVAdapter.OnThumbSelectedListener,
        PageNavigator,
        SeekBarChangeListener {

    @BindView(R.id.v_btn_filter)
    RelativeLayout vBtnFilter;
    @BindView(R.id.v_btn_beauty)
    RelativeLayout vBtnBeauty;
    @BindView(R.id.v_underline_btn_filter)
    View vUnderlineBtnFilter;
    @BindView(R.id.v_underline_btn_beauty)
    View vUnderlineBtnBeauty;
    @BindView(R.id.btn_filter)
    Button btnFilter;
    @BindView(R.id.btn_beauy)
    Button btnBeauty;
    /**
     * The three adapters are only created when showImage reaches the end of its chain, so they are
     * null while images are still being loaded.
     */
    FilterImageRVAdapter filterAdapter;
    ImageThumbRVAdapter thumbAdapter;
    TagImagePagerAdapter pagerAdapter;
    @BindView(R.id.txt_next)
    TextView txtNext;
    @BindView(R.id.recycler_filter)
    RecyclerView recyclerFilter;
    @BindView(R.id.recycler_thumb)
    RecyclerView recyclerThumb;
    @BindView(R.id.view_beauty)
    LinearLayout viewBeauty;
    @BindView(R.id.recycler_beauty)
    RecyclerView recyclerBeauty;
    BeautyImageRVAdapter beautyAdapter;
    @BindView(R.id.terminal_seekbar)
    TerminalSeekBar terminalSeekBar;
    @BindView(R.id.txt_position_seek)
    TextView txtPositionSeek;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.indicator)
    CirclePageIndicator indicator;
    @BindView(R.id.tag_hint_layout)
    LinearLayout tagHintLayout;
    /**
     * Holds the Glide target of the most recent product-image load; every SKU step in loadImage or
     * showImage replaces it with a new one.
     */
    private com.bumptech.glide.request.target.SimpleTarget<Bitmap> glideTarget;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.btn_crop)
    ImageView cropImageView;

    /**
     * Every list here is indexed by pager position, and loadState replaces each initial empty list
     * with the one CollageSelection returns. originalUris holds the full-size re-encoded image
     * that the original-image filter pipeline reads from.
     */
    List<Uri> originalUris = new ArrayList<>();
    /**
     * Filter-only result for the cropped preview of each page. Beauty output is never written
     * here, which is why Reset and renderBeauty can start again from it.
     */
    List<Uri> filteredUris = new ArrayList<>();
    /**
     * What the thumb strip and, after replaceImage, the pager actually display, including any
     * beauty layered on top.
     */
    List<Uri> thumbUris = new ArrayList<>();
    /**
     * Filter-only version of the full-size original, used as the base when renderBeauty re-applies
     * settings to the original.
     */
    List<Uri> sourceUris = new ArrayList<>();
    /**
     * UCrop output per page; getCroppedUri fills an empty slot with the original so filters always
     * have an input.
     */
    List<Uri> croppedUris = new ArrayList<>();
    /**
     * Beauty settings per page; a new BeautySettings instance counts as no beauty applied.
     */
    List<BeautySettings> beautyStates = new ArrayList<>();
    /**
     * The filter chosen for each page, restored into the filter adapter on page change.
     */
    List<FilterImageRvItem> filterItems = new ArrayList<>();
    /**
     * The beauty adapter position selected for each page, or -1 for none; onPageSelected hides the
     * seek bar for values below 2.
     */
    List<Integer> beautyTypes = new ArrayList<>();
    /**
     * Resource handed to and returned by the preview filter run; beautyResources below plays the
     * same role for the full-size original run in applyFilter.
     */
    List<Resource> filterResources = new ArrayList<>();
    List<Resource> beautyResources = new ArrayList<>();

    /**
     * Extras bundle sent to PostSubmitActivity; replaced when that screen comes back cancelled
     * with its own bundle, so the next clickNext forwards the returned values.
     */
    private Bundle resultBundle = null;

    private boolean selectionFlag = false;

    /**
     * Page shown once loading ends, taken from the arguments and updated by loadState.
     */
    int imageIndex = 0;
    boolean fromPostSelection = true;
    /**
     * Crop Image Implementation - START
     */
    @OnClick(R.id.btn_crop)
    public void onClickCrop(ImageView view) {
        // Opens the crop screen for the page currently visible; the result comes back to
        // onActivityResult under UCrop.REQUEST_CROP and is stored for that page.
        String destinationFileName = "CropCacheFile";
        File cacheDir = new File(MyApplication.instance.getExternalCacheDir() + "/" + "mymm" + "/");
        File outputFile = new File(cacheDir, destinationFileName);
        // Requires the pager position to be a valid index into the originals list; the crop source
        // is the original media URI, not an edited version.
        MediaItem mediaItem = CollageSelection.getInstance().getOriginals().get(viewPager.getCurrentItem());
        PhotoUtil.createCropCacheDir();
        // The temp output file is named after the page position, so each page keeps its own crop
        // file instead of overwriting another's.
        UCrop uCrop = UCrop.of(mediaItem.getUri(), Uri.fromFile(PhotoUtil.getCropTempFile("" + viewPager.getCurrentItem())));
        // A 1:1 ratio matches the pager, which setupPager sizes to screen width by screen width.
        uCrop = applyCropOptions(uCrop.withAspectRatio(1, 1));
        // The intent UCrop built is redirected to the app's UCropActivity class while keeping the
        // extras UCrop already put in it.
        Intent intent = uCrop.getIntent(getActivity()).setClass(getActivity(), UCropActivity.class);
        intent.putExtra("view_uri", mediaItem.getDisplayUri());
        // Started from the fragment rather than the activity, so the crop result is delivered to
        // this fragment's onActivityResult.
        startActivityForResult(intent, UCrop.REQUEST_CROP);
    }

    /**
     * Hides UCrop's bottom control bar, leaving the aspect ratio the caller set as the only one
     * offered.
     */
    private UCrop applyCropOptions(@NonNull UCrop uCrop) {
        final UCrop.Options options = new UCrop.Options();
        options.setHideBottomControls(true);
        return uCrop.withOptions(options);
    }

    /**
     * Packs the arguments that onCreateView reads back; if they are missing there, the defaults
     * are page 0 and fromPostSelection true.
     */
    public static FilterBeautyAndTagFragment newInstance(int index, boolean fromPostSelection) {
        FilterBeautyAndTagFragment fragment = new FilterBeautyAndTagFragment();
        Bundle args = new Bundle();
        args.putInt("IMAGE_INDEX", index);
        args.putBoolean("EXTRA_FROM_POST_SELECTION", fromPostSelection);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the view, styles the filter tab as selected, records the opening view event and
     * starts the asynchronous load. The pager and lists stay empty until the load chain reaches
     * its end.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_filter_beauty, container, false);

        // Views must be bound before any styling below; the unbinder is handed to the base class.
        setUnbinder(ButterKnife.bind(this, view));
        imageIndex = getArguments().getInt("IMAGE_INDEX", 0);
        fromPostSelection = getArguments().getBoolean("EXTRA_FROM_POST_SELECTION", true);
        vUnderlineBtnFilter.setVisibility(View.VISIBLE);
        vUnderlineBtnBeauty.setVisibility(View.INVISIBLE);
        btnFilter.setTextColor(ContextCompat.getColor(getContext(), R.color.secondary2));
        btnBeauty.setTextColor(ContextCompat.getColor(getContext(), R.color.secondary3));
        btnFilter.setCompoundDrawablesWithIntrinsicBounds(R.drawable.filter_black, 0, 0, 0);
        btnBeauty.setCompoundDrawablesWithIntrinsicBounds(R.drawable.beauty_grey, 0, 0, 0);
        // The view key recorded here is what the later action events attach to through
        // getViewKey2.
        trackViewEvent(true);
        loadState(imageIndex, fromPostSelection);
        showTagHint();
        return view;
    }

    /**
     * Re-reads every per-page list from CollageSelection and restarts the load chain at the given
     * index. For example, with three originals and index 1, loadImage handles positions 1 and 2,
     * and showImage then handles items 1 and 2 before building the views; position 0 keeps its
     * stored URIs.
     */
    public void loadState(int index, boolean fromPostSelection) {
        this.fromPostSelection = fromPostSelection;

        sourceUris = CollageSelection.getInstance().getItemUris();
        originalUris = CollageSelection.getInstance().getImages();
        filteredUris = CollageSelection.getInstance().getThumbnails();
        thumbUris = CollageSelection.getInstance().getPreviews();
        filterItems = CollageSelection.getInstance().getFilterItems();
        beautyTypes = CollageSelection.getInstance().getIndices();
        beautyStates = CollageSelection.getInstance().getExtraInfos();
        filterResources = CollageSelection.getInstance().getResources();
        beautyResources = CollageSelection.getInstance().getSecondaryResources();
        // Starts the callback chain; it usually finishes after this method returns, so nothing
        // below can rely on the views being set up.
        loadImage(index);
        croppedUris = CollageSelection.getInstance().getCachedUris();
        // The page dots only matter when there is more than one image to swipe between.
        if (CollageSelection.getInstance().getItems().size() > 1) {
            indicator.setVisibility(View.VISIBLE);
        } else {
            indicator.setVisibility(View.GONE);
        }
        // The error dialog needs the hosting context to be a StorefrontActivity, or the cast
        // throws.
        if (!NetworkUtils.isNetworkAvailable()) {
            ErrorDialogUtils.createErrorDialog((StorefrontActivity) getContext());
        }
        imageIndex = index;
    }

    // Loads the originals one after another; once all are done, continues with the edited items.
    private void loadImage(int position) {
        // End of the originals chain; it hands over to the edited-items chain starting at the
        // requested page, not at zero.
        if (position == CollageSelection.getInstance().getOriginals().size()) {
            showImage(imageIndex);
            return;
        }
        // Each step handles exactly one position and moves to position + 1 only from its
        // completion path, so the steps run strictly one after another.
        MediaItem mediaItem = CollageSelection.getInstance().getOriginals().get(position);
        // Local or picked images are decoded, scaled by width, and written to a new post file
        // whose URI replaces the original slot.
        if (mediaItem.getUri() != null) {
            try {
                PhotoUtil.loadPhotoFromUri(getCompatActivity(), mediaItem.getUri(), new BitmapCallback() {
                    @Override
                    public void onLoaded(Bitmap bitmap) {
                        PhotoUtil.scaleBitmapToWidth(bitmap, new BitmapCallback() {
                            @Override
                            public void onLoaded(Bitmap scaledBitmap) {
                                String maskPath = PhotoUtil.createPostImageFile().getAbsolutePath();
                                Uri uri = BitmapUtils.saveBitmapAsUri(scaledBitmap, maskPath);

                                setOriginalUri(uri, position);
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            } catch (Exception ex) {
                // Only exceptions thrown while starting the load land here; the chain then skips
                // this position so later images still load.
                AppLogger.error(this.toString(), ex.getMessage());
                loadImage(position + 1);
            }
        } else if (mediaItem.getSku() != null && !mediaItem.getSku().getProductImage().isEmpty()) {
            String imgUrl = ImageUrlUtil.buildResizedImageUrl(mediaItem.getSku().getProductImage(),
                    ImageUrlUtil.ImageSize.Large, ImageUrlUtil.ImageType.Product);
            glideTarget = new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap bitmap,
                        @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                    String maskPath = PhotoUtil.createPostImageFile().getAbsolutePath();
                    Uri uri = BitmapUtils.saveBitmapAsUri(bitmap, maskPath);
                    setOriginalUri(uri, position);
                }
            };
            ImageLoader.getInstance().loadImageTarget(getContext(), imgUrl, glideTarget);
        } else {
            // Items with neither a URI nor a product image are skipped, and their slot keeps its
            // previous value.
            loadImage(position + 1);
        }
    }

    // Loads the edited items one after another; once all are done, sets up the views.
    private void showImage(int position) {
        List<MediaItem> mediaItems = CollageSelection.getInstance().getItems();
        // End of the chain: the setup calls run before setCurrentItem, because the page listener
        // installed by setupPager uses the thumb, filter and beauty adapters.
        if (position == mediaItems.size()) {
            setupThumbs();
            setupPager();
            setupSeekBar();
            setupFilters();
            setupBeauty();
            // The filter panel is the one shown first after loading.
            setTabSelected(true);
            // The bounds checks keep an out-of-range requested page from throwing; the pager then
            // stays on its default page.
            if (imageIndex < mediaItems.size()) {
                viewPager.setCurrentItem(imageIndex);
            }
            if (imageIndex < filterItems.size()) {
                filterAdapter.setSelectedItem(filterItems.get(imageIndex));
            }
        } else {
            // Same steps as loadImage, but reading the edited items and writing through
            // setFilteredUri into both the preview and thumb lists.
            MediaItem mediaItem = CollageSelection.getInstance().getItems().get(position);
            if (mediaItem.getUri() != null) {
                try {
                    PhotoUtil.loadPhotoFromUri(getCompatActivity(), mediaItem.getUri(), new BitmapCallback() {
                        @Override
                        public void onLoaded(Bitmap bitmap) {
                            PhotoUtil.scaleBitmapToWidth(bitmap, new BitmapCallback() {
                                @Override
                                public void onLoaded(Bitmap scaledBitmap) {
                                    String maskPath = PhotoUtil.createPostImageFile().getAbsolutePath();
                                    Uri uri = BitmapUtils.saveBitmapAsUri(scaledBitmap, maskPath);

                                    setFilteredUri(uri, position);
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                } catch (Exception ex) {
                    AppLogger.error(this.toString(), ex.getMessage());
                    // A failure to start loading skips this item so the views still get built at
                    // the end of the chain.
                    showImage(position + 1);
                }
            } else if (mediaItem.getSku() != null && !mediaItem.getSku().getProductImage().isEmpty()) {
                String imgUrl = ImageUrlUtil.buildResizedImageUrl(mediaItem.getSku().getProductImage(),
                        ImageUrlUtil.ImageSize.Large, ImageUrlUtil.ImageType.Product);
                glideTarget = new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap,
                            @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                        String maskPath = PhotoUtil.createPostImageFile().getAbsolutePath();
                        Uri uri = BitmapUtils.saveBitmapAsUri(bitmap, maskPath);
                        setFilteredUri(uri, position);
                    }
                };
                ImageLoader.getInstance().loadImageTarget(getContext(), imgUrl, glideTarget);
            } else {
                // Items without a source are skipped without touching their slots.
                showImage(position + 1);
            }
        }
        // Runs after the last step, so the crop button appears once the views are set up.
        if (position == mediaItems.size()) {
            cropImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Writes only when the list has a slot for the position; the chain still advances either way.
     */
    private void setOriginalUri(Uri uri, int position) {
        if (position < originalUris.size()) {
            originalUris.set(position, uri);
        }
        loadImage(position + 1);
    }

    /**
     * The same file starts out as both the filter-only preview and the displayed thumb, so the two
     * lists agree until a beauty setting is applied.
     */
    private void setFilteredUri(Uri uri, int position) {
        if (position < filteredUris.size()) {
            filteredUris.set(position, uri);
        }
        if (position < thumbUris.size()) {
            thumbUris.set(position, uri);
        }
        showImage(position + 1);
    }

    /**
     * Horizontal strip over thumbUris with 2 dp side margins; selecting a thumb calls back into
     * onThumbSelected.
     */
    private void setupThumbs() {
        thumbAdapter = new ImageThumbRVAdapter(thumbUris, this);
        int space = DensityUtils.dipToPx(2);
        recyclerThumb.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerThumb.addItemDecoration(new MarginDecoration(space, space, 0, 0));
        recyclerThumb.setAdapter(thumbAdapter);
    }

    /**
     * Built from the default filter items; the per-page choice is applied afterwards through
     * setSelectedItem.
     */
    private void setupFilters() {
        filterAdapter = new FilterImageRVAdapter(FilterImageRvItem.getDefaultItems(), this);
        int space = DensityUtils.dipToPx(3);
        recyclerFilter.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerFilter.addItemDecoration(new MarginDecoration(space, space, 0, 0));
        recyclerFilter.setAdapter(filterAdapter);
    }

    /**
     * The adapter receives the per-page settings list, and setCategoryIndex on page change tells
     * it which page's settings apply.
     */
    private void setupBeauty() {
        beautyAdapter = new BeautyImageRVAdapter(BeautyImageRvItem.getDefaultItems(), beautyStates, this);
        int space = DensityUtils.dipToPx(2);
        recyclerBeauty.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerBeauty.addItemDecoration(new MarginDecoration(space, space, 0, 0));
        recyclerBeauty.setAdapter(beautyAdapter);
    }

    private void setupPager() {
        // Pages are created through the activity's fragment manager and start out showing
        // filteredUris.
        pagerAdapter = new TagImagePagerAdapter(getActivity().getSupportFragmentManager(),
                new WeakReference<>(getCompatActivity()), filteredUris);
        // Square pager, screen width on both sides, matching the 1:1 crop.
        RelativeLayout.LayoutParams layParams = new RelativeLayout.LayoutParams(DensityUtils.getScreenWidth(), DensityUtils.getScreenWidth());
        viewPager.setLayoutParams(layParams);
        viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager);
        // On every page change the title, thumb highlight, filter selection, beauty selection and
        // seek bar are re-synced to that page's stored state.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Stored adapter position for this page, or -1 when nothing is selected.
                int type = beautyTypes.get(position);
                // One-based counter, for example page index 2 of 5 images shows "3/5".
                String title = String.valueOf(position + 1);
                txtTitle.setText(title + "/" + String.valueOf(filteredUris.size()));
                thumbAdapter.setSelectedPosition(position);
                filterAdapter.setSelectedItem(filterItems.get(position));
                beautyAdapter.setCategoryIndex(position);
                // Positions -1, 0 and 1 hide the slider; any higher position shows it.
                if (type < 2) {
                    hideSeekBar();
                } else {
                    showSeekBar();
                }
                // Restored before updateBeautySeek, which reads the adapter's selection to decide
                // which percentage to show.
                beautyAdapter.setSelectedPosition(type);
                updateBeautySeek();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Moves the slider and label to the stored percentage for the selected beauty type on the
     * current page. It does nothing when no item is selected or the Set item is, since Set carries
     * no single percentage.
     */
    private void updateBeautySeek() {
        if (beautyAdapter.getSelectedItem() != null &&
                beautyAdapter.getSelectedItem().type != BeautyImageRvItem.BeautyType.Set) {
            int pos = beautyStates.get(viewPager.getCurrentItem()).getPercent(beautyAdapter.getSelectedItem().type);
            terminalSeekBar.setProgress(pos);
            showSeekValue(pos);
        }
    }

    /**
     * A single gray blinking terminal mark with an empty label; this class listens both for that
     * mark being chosen and for value changes.
     */
    private void setupSeekBar() {
        ArrayList<Terminal> terminals = new ArrayList<>();
        terminals.add(new Terminal(50, Color.GRAY, "", 250));
        terminalSeekBar.setTerminals(terminals);
        terminalSeekBar.setTerminalAnimation(TerminalAnimation.BLINK_STILL);
        terminalSeekBar.setTerminalChangedListener(this);
        terminalSeekBar.setSeekBarValueChangedListener(this);
    }

    /**
     * Only updates the text; choosing the terminal does not change any beauty setting here.
     */
    @Override
    public void onTerminalSelected(Terminal terminal) {
        showSeekValue(terminal.getProgress());
    }

    /**
     * When fromPageSelected is true only the label changes. Otherwise the value is stored for the
     * selected type on the current page and the image is re-rendered.
     */
    @Override
    public void onSeekValueChanged(int value, boolean fromPageSelected) {
        showSeekValue(value);
        if (!fromPageSelected && beautyAdapter.getSelectedItem() != null) {
            beautyStates.get(viewPager.getCurrentItem()).setPercent(beautyAdapter.getSelectedItem().type, value);
            renderBeauty();
        }
    }

    /**
     * Converts the int to text by string concatenation, for example 35 becomes "35".
     */
    private void showSeekValue(int value) {
        txtPositionSeek.setText(value + "");
    }

    /**
     * Caches the first image's displayed version for the next screen, then opens the post-submit
     * screen with the result bundle and any comment the hosting activity received.
     */
    @OnClick(R.id.txt_next)
    public void clickNext() {
        try {
            // A decode failure is only printed, and navigation still goes ahead without the cached
            // bitmap.
            Bitmap bitmap = BitmapUtils.loadRotatedBitmap(thumbUris.get(0).getPath());
            ImageCache.getInstance().put("CROPPED_IMG_KEY", bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        if (resultBundle == null) {
            resultBundle = new Bundle();
        }

        // Post type 902 is written on every tap, overriding any value a returned bundle carried.
        resultBundle.putInt("EXTRA_POST_TYPE", 902);

        Intent outfitIntent = new Intent(getActivity(), PostSubmitActivity.class);
        outfitIntent.putExtra("EXTRA_RESULT_BUNDLE", resultBundle);

        if (getActivity().getIntent().hasExtra("EXTRA_COMMENT")) {
            String comment = getActivity().getIntent().getStringExtra("EXTRA_COMMENT");
            outfitIntent.putExtra("EXTRA_COMMENT", comment);
        }
        // Started through the activity, so the result arrives at the activity first; case 602 in
        // this class's onActivityResult handles it when it reaches the fragment.
        getActivity().startActivityForResult(outfitIntent, 602);

        // The flag is true when the filter panel is the visible one, and it is passed to
        // trackNextClick as hasBeauty.
        boolean filter = false;
        if (recyclerFilter != null && recyclerFilter.getVisibility() == View.VISIBLE) {
            filter = true;
        }
        trackNextClick(filter);
    }

    /**
     * Writes the displayed image of one page to a cache file and makes that file the item's
     * display URI. For position 2 with a URI path ending in IMG_1.jpg the name is "2IMG_1.jpg"; a
     * product item uses its product image string followed by "jpg".
     */
    private void saveCurrentImage(int position) {
        List<MediaItem> items = CollageSelection.getInstance().getItems();
        // Positions past either URI list are ignored, so no file is written.
        if (position >= originalUris.size() || position >= thumbUris.size()) {
            return;
        }
        if (position > items.size()) {
            return;
        }
        Bitmap bitmap = null;
        try {
            bitmap = BitmapUtils.loadRotatedBitmap(thumbUris.get(position).getPath());
        } catch (IOException e) {
            e.printStackTrace();
        }
        String name = position + "";
        MediaItem mediaItem = items.get(position);
        if (mediaItem.getUri() != null) {
            String[] split = mediaItem.getUri().getPath().split("/");
            if (split.length > 0) {
                name += split[split.length - 1];
            }
        } else if (mediaItem.getSku() != null && !mediaItem.getSku().getProductImage().isEmpty()) {
            name = mediaItem.getSku().getProductImage() + "jpg";
        }
        // The display URI is updated only once the cache file is ready, from inside the callback.
        PhotoUtil.saveBitmapToCacheFile(name, bitmap, new FileCallback() {
            @Override
            public void onFileReady(File file) {
                items.get(position).setDisplayUri(Uri.fromFile(file));
            }

            @Override
            public void onSuccess() {

            }
        });
    }

    /**
     * Switches the panel and records both the tab tap and a fresh view event, which also renews
     * the view key for later actions.
     */
    @OnClick(R.id.v_btn_filter)
    public void clickFilterTab() {
        setTabSelected(true);
        trackFilterTab(true);
        trackViewEvent(true);
    }

    /**
     * The slider is only shown for a beauty type that has a percentage, so it stays hidden when
     * there is no adapter, no selection, Reset or Set.
     */
    @OnClick(R.id.v_btn_beauty)
    public void clickBeauty() {
        if (beautyAdapter == null || beautyAdapter.getSelectedItem() == null ||
                beautyAdapter.getSelectedItem().type == BeautyImageRvItem.BeautyType.Reset ||
                beautyAdapter.getSelectedItem().type == BeautyImageRvItem.BeautyType.Set) {
            hideSeekBar();
        } else {
            showSeekBar();
        }
        setTabSelected(false);
        trackFilterTab(false);
        trackViewEvent(false);
    }

    /**
     * INVISIBLE rather than GONE keeps both panels' space in the layout, so switching tabs does
     * not shift the screen.
     */
    private void setTabSelected(boolean isFilter) {
        if (isFilter) {
            recyclerFilter.setVisibility(View.VISIBLE);
            viewBeauty.setVisibility(View.INVISIBLE);
            vUnderlineBtnFilter.setVisibility(View.VISIBLE);
            vUnderlineBtnBeauty.setVisibility(View.INVISIBLE);
            btnFilter.setTextColor(ContextCompat.getColor(getContext(), R.color.secondary2));
            btnBeauty.setTextColor(ContextCompat.getColor(getContext(), R.color.secondary3));
            btnFilter.setCompoundDrawablesWithIntrinsicBounds(R.drawable.filter_black, 0, 0, 0);
            btnBeauty.setCompoundDrawablesWithIntrinsicBounds(R.drawable.beauty_grey, 0, 0, 0);
        } else {
            recyclerFilter.setVisibility(View.INVISIBLE);
            viewBeauty.setVisibility(View.VISIBLE);
            vUnderlineBtnFilter.setVisibility(View.INVISIBLE);
            vUnderlineBtnBeauty.setVisibility(View.VISIBLE);
            btnFilter.setTextColor(ContextCompat.getColor(getContext(), R.color.secondary3));
            btnBeauty.setTextColor(ContextCompat.getColor(getContext(), R.color.secondary2));
            btnFilter.setCompoundDrawablesWithIntrinsicBounds(R.drawable.filter_grey, 0, 0, 0);
            btnBeauty.setCompoundDrawablesWithIntrinsicBounds(R.drawable.beauty_black, 0, 0, 0);
        }
    }

    /**
     * Stores the choice for the current page before anything else. The Original filter drops all
     * edits for the page: beauty is reset, the preview goes back to the cropped image, and the
     * original's display and source URIs go back to the media URI. Any other filter runs
     * applyFilter.
     */
    @Override
    public void onFilterSelected(FilterImageRvItem item) {
        filterItems.set(viewPager.getCurrentItem(), item);
        filterAdapter.setSelectedItem(filterItems.get(viewPager.getCurrentItem()));
        if (item.source == FilterImageRvItem.Source.Original) {
            int currentPosition = viewPager.getCurrentItem();
            // Bounds checks run after the choice is stored, so an out-of-range page keeps the new
            // filter without any image change.
            if (currentPosition >= beautyStates.size() ||
                    currentPosition >= originalUris.size()) {
                return;
            }
            if (currentPosition >= filteredUris.size()) {
                return;
            }
            beautyStates.set(currentPosition, new BeautySettings());
            beautyAdapter.setSelectedPosition(-1);
            beautyTypes.set(viewPager.getCurrentItem(), -1);
            // getCroppedUri may also fill this page's crop slot with the original when no crop
            // exists.
            filteredUris.set(currentPosition, getCroppedUri(currentPosition));
            CollageSelection.getInstance().getOriginals().get(currentPosition).resetDisplayUri();
            sourceUris.set(currentPosition, CollageSelection.getInstance().getOriginals().get(currentPosition).getUri());
            updateBeautySeek();
            replaceImage(currentPosition, filteredUris.get(currentPosition));
        } else {
            applyFilter(item);
        }
        trackFilterSelect(filterAdapter.getSelectedPosition());
    }

    /**
     * The adapter position is saved per page so onPageSelected can restore it when the user swipes
     * back.
     */
    @Override
    public void onItemSelected(BeautyImageRvItem item) {
        beautyTypes.set(viewPager.getCurrentItem(), beautyAdapter.getSelectedPosition());
        applyBeauty();
        trackBeautySelect();
    }

    /**
     * Reset clears the page's settings and shows the filter-only preview again. Set replaces them
     * with the defaults and re-renders. Any other type shows the slider and re-renders only when
     * applyIfUnset reports that it changed the settings, so choosing an already-set type costs no
     * new render.
     */
    private void applyBeauty() {
        if (beautyAdapter.getSelectedItem() == null) {
            hideSeekBar();
        } else if (beautyAdapter.getSelectedItem().type == BeautyImageRvItem.BeautyType.Reset) {
            int currentPosition = viewPager.getCurrentItem();
            hideSeekBar();
            beautyStates.set(viewPager.getCurrentItem(), new BeautySettings());
            beautyAdapter.setSelectedPosition(-1);
            beautyTypes.set(viewPager.getCurrentItem(), -1);
            updateBeautySeek();
            replaceImage(currentPosition, filteredUris.get(currentPosition));
        } else if (beautyAdapter.getSelectedItem().type == BeautyImageRvItem.BeautyType.Set) {
            hideSeekBar();
            beautyStates.set(viewPager.getCurrentItem(), BeautySettings.createDefault());
            renderBeauty();
        } else {
            showSeekBar();
            boolean changed = beautyStates.get(viewPager.getCurrentItem())
                    .applyIfUnset(beautyAdapter.getSelectedItem().type);
            if (changed) {
                renderBeauty();
            }
        }
        // Runs for every branch so the slider always matches the page's stored state after the
        // change.
        updateBeautySeek();
    }

    /**
     * Called from asynchronous callbacks, so it returns when the fragment is no longer attached
     * instead of touching its views.
     */
    private void replaceImage(int index, @NonNull Uri uri) {
        if (!isAdded()) {
            AppLogger.info("filter", "isAdded");
            return;
        }
        thumbUris.set(index, uri);
        thumbAdapter.setUris(thumbUris);
        pagerAdapter.setUris(thumbUris);
        // Setting the adapter again rebuilds the pages from the new URIs; setCurrentItem then
        // returns the pager to the edited page.
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(index);

        // Each replacement also refreshes the cache copy and display URI that the post screen
        // uses.
        saveCurrentImage(index);
    }

    // Applies the filter both to the cropped preview and to the original image.
    private void applyFilter(FilterImageRvItem item) {
        // The page index is captured once, so both callbacks write to the page the filter was
        // started on even if the user swipes meanwhile.
        int index = viewPager.getCurrentItem();
        if (index >= originalUris.size()) {
            return;
        }
        // The slot is cleared so apply gets no previous resource; the callback stores whatever
        // resource apply returns.
        filterResources.set(index, null);
        // Only the preview pipeline dismisses this dialog, on every one of its outcomes.
        LoadingDialogManager.getInstance().showLoading(getCompatActivity());
        try {
            item.apply(BitmapUtils.loadRotatedBitmap(getCroppedUri(index).getPath()), getContext(), filterResources.get(index) , new FilterImageRvItem.FilterImageCallback() {
                @Override
                public void onSuccess(@Nullable Bitmap bitmap, @Nullable Resource resource) {
                    if (resource != null) {
                        filterResources.set(index, resource);
                    }
                    // filteredUris keeps the filter-only file; when the page has beauty settings
                    // they are layered on top and only that combined result goes to replaceImage.
                    if (bitmap != null) {
                        Uri uri = BitmapUtils.saveBitmapAsUri(bitmap, PhotoUtil.createPostImageFile().getAbsolutePath());
                        filteredUris.set(index, uri);
                        if (!beautyStates.get(index).isDefault()) {
                            beautyStates.get(index).applyTo(bitmap, new BeautySettings.SettingsCallback() {
                                @Override
                                public void onResult(@Nullable Bitmap bitmap) {
                                    if (bitmap != null) {
                                        replaceImage(index, BitmapUtils.saveBitmapAsUri(bitmap, PhotoUtil.createPostImageFile().getAbsolutePath()));
                                    }
                                    LoadingDialogManager.getInstance().dismissLoading();
                                }
                            });
                        } else {
                            replaceImage(index, uri);
                            LoadingDialogManager.getInstance().dismissLoading();
                        }
                    } else {
                        LoadingDialogManager.getInstance().dismissLoading();
                    }
                }
            });
            // Second pipeline on the full-size original; its results reach sourceUris and, through
            // setSourceUriAt, the original's display URI, never the pager.
            beautyResources.set(index, null);
            item.apply(BitmapUtils.loadRotatedBitmap(originalUris.get(index).getPath()), getContext(), beautyResources.get(index), new FilterImageRvItem.FilterImageCallback() {
                @Override
                public void onSuccess(@Nullable Bitmap bitmap, @Nullable Resource resource) {
                    if (null != resource ) {
                        beautyResources.set(index, resource);
                    }
                    if (bitmap != null) {
                        // Keeps the filter-only original before beauty is layered on, so
                        // renderBeauty can start from it.
                        Uri filtered = BitmapUtils.saveBitmapAsUri(bitmap, PhotoUtil.createPostImageFile().getAbsolutePath());
                        sourceUris.set(index, filtered);
                        if (beautyStates.get(index).isDefault()) {
                            setSourceUriAt(filtered, index);
                        } else {
                            beautyStates.get(index).applyTo(bitmap, new BeautySettings.SettingsCallback() {
                                @Override
                                public void onResult(@Nullable Bitmap bitmap) {
                                    if (bitmap != null) {
                                        Uri uri = BitmapUtils.saveBitmapAsUri(bitmap, PhotoUtil.createPostImageFile().getAbsolutePath());
                                        setSourceUriAt(uri, index);
                                    }
                                }
                            });
                        }
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            // An IOException from either decode lands here, so the dialog is dismissed even if the
            // first pipeline has already started.
            LoadingDialogManager.getInstance().dismissLoading();
        }
    }

    /**
     * Uses the page the result belongs to. The crop file is named after that position, and its
     * file becomes the original's display URI. sourceUris is left as it is.
     */
    private void setSourceUriAt(Uri uri, int index) {
        // A decode failure is printed and leaves the display URI unchanged.
        try {
            PhotoUtil.cropAndSaveBitmap(BitmapUtils.loadRotatedBitmap(uri.getPath()), index + "", new FileCallback() {
                @Override
                public void onFileReady(File file) {
                    CollageSelection.getInstance().getOriginals().get(index).setDisplayUri(Uri.fromFile(file));
                }

                @Override
                public void onSuccess() {

                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-applies the current page's settings to both filter-only bases, filteredUris for the
     * preview and sourceUris for the original. Because it always starts from images without
     * beauty, repeated changes do not stack earlier beauty output.
     */
    private void renderBeauty() {
        // Captured once, so both callbacks write to the page the render started on.
        int index = viewPager.getCurrentItem();
        if (index >= filteredUris.size()) {
            return;
        }
        BeautySettings settings = beautyStates.get(index);
        LoadingDialogManager.getInstance().showLoading(getCompatActivity());
        try {
            settings.applyTo(BitmapUtils.loadRotatedBitmap(filteredUris.get(index).getPath()), new BeautySettings.SettingsCallback() {
                @Override
                public void onResult(@Nullable Bitmap bitmap) {
                    if (bitmap != null) {
                        replaceImage(index, BitmapUtils.saveBitmapAsUri(bitmap, PhotoUtil.createPostImageFile().getAbsolutePath()));
                    }
                    LoadingDialogManager.getInstance().dismissLoading();
                }
            });
            // The same settings are applied to the filter-only source image, and the result is
            // saved through setSourceUriAt.
            settings.applyTo(BitmapUtils.loadRotatedBitmap(sourceUris.get(index).getPath()), new BeautySettings.SettingsCallback() {
                @Override
                public void onResult(@Nullable Bitmap bitmap) {
                    if (bitmap != null) {
                        setSourceUriAt(BitmapUtils.saveBitmapAsUri(bitmap, PhotoUtil.createPostImageFile().getAbsolutePath()), index);
                    }
                    LoadingDialogManager.getInstance().dismissLoading();
                }
            });
        } catch (IOException e) {
            LoadingDialogManager.getInstance().dismissLoading();
            e.printStackTrace();
        }
    }

    /**
     * Moving the pager fires onPageSelected, which re-syncs every other panel to the chosen image.
     */
    @Override
    public void onThumbSelected(int index) {
        viewPager.setCurrentItem(index);
    }

    /**
     * Records a view event for the active tab and keeps its view key, which every later action
     * event in this class sends as its view key.
     */
    private void trackViewEvent(boolean isFilter) {
        Track track = new Track(AnalyticsApi.Type.View);
        track
                .setViewType("Post")
                .setViewRef("")
                .setViewLocation(isFilter ? "Editor-Image-Filters" : "Editor-Image-Beautifcation")
                .setViewDisplayName("")
                .setMerchantCode("")
                .setBrandCode("")
                .setAuthorType(getAuthorType(UserSession.getInstance().getUser()))
                .setAuthorRef(UserSession.getInstance().getUserKey())
                .setReferrerType("")
                .setReferrerRef("");
        setViewKey2(track.getVk());
        AnalyticsManager.getInstance().record(track);
    }

    /**
     * Tab tap event; the target reference names the view being switched to.
     */
    private void trackFilterTab(boolean isFilter) {
        Track track = new Track(AnalyticsApi.Type.Action);
        track
                .setViewKey(getViewKey2())
                .setImpressionKey("")
                .setActionTrigger(ActionTrigger.Tap.toString())
                .setSourceType("Filters")
                .setSourceRef(isFilter ? "Filters" : "Beautifcation")
                .setTargetType("View")
                .setTargetRef(isFilter ? "Editor-Image-Filters" : "Editor-Image-Beautifcation");
        AnalyticsManager.getInstance().record(track);
    }

    /**
     * The name comes from the filter adapter at the given position, and an empty string is sent
     * when there is no item there.
     */
    private void trackFilterSelect(int position) {
        Track track = new Track(AnalyticsApi.Type.Action);
        FilterImageRvItem item = filterAdapter.getItem(position);
        track
                .setViewKey(getViewKey2())
                .setImpressionKey("")
                .setActionTrigger(ActionTrigger.Tap.toString())
                .setSourceType("Filters")
                .setSourceRef(item != null ? item.filterName : "")
                .setTargetType("View")
                .setTargetRef("Beautifcation");
        AnalyticsManager.getInstance().record(track);
    }

    /**
     * Reads the beauty adapter's current selection, so it must run after the selection has
     * changed.
     */
    private void trackBeautySelect() {
        Track track = new Track(AnalyticsApi.Type.Action);
        String item = beautyAdapter.getSelectedItem() != null ? beautyAdapter.getSelectedItem().beautyName : "";
        track
                .setViewKey(getViewKey2())
                .setImpressionKey("")
                .setActionTrigger(ActionTrigger.Tap.toString())
                .setSourceType("Beautifcation")
                .setSourceRef(item)
                .setTargetType("View")
                .setTargetRef("Editor-Post");
        AnalyticsManager.getInstance().record(track);
    }

    /**
     * A true flag, which clickNext passes when the filter panel is visible, sends "Beautifcation"
     * as the target; false sends "Editor-Post".
     */
    private void trackNextClick(boolean hasBeauty) {
        Track track = new Track(AnalyticsApi.Type.Action);
        track
                .setViewKey(getViewKey2())
                .setImpressionKey("")
                .setActionTrigger(ActionTrigger.Tap.toString())
                .setSourceType("Button")
                .setSourceRef("Next")
                .setTargetType("View")
                .setTargetRef(hasBeauty ? "Beautifcation" : "Editor-Post");
        AnalyticsManager.getInstance().record(track);
    }

    /**
     * No Track is supplied here; this class records its events directly through the track methods.
     */
    @Override
    public Track getTrack() {
        return null;
    }

    /**
     * The numeric label stays GONE in both states even though showSeekValue keeps its text
     * current.
     */
    private void showSeekBar() {
        terminalSeekBar.setVisibility(View.VISIBLE);
        txtPositionSeek.setVisibility(View.GONE);
    }

    private void hideSeekBar() {
        terminalSeekBar.setVisibility(View.INVISIBLE);
        txtPositionSeek.setVisibility(View.GONE);
    }

    /**
     * Crop Thumbnail Image Implementation - START
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful crop stores the new URI for the current page in both the local crop list
        // and CollageSelection's cached list, then re-runs the page's filter on it. A cancelled
        // post screen (602 or 603) may hand back a bundle, which is kept for the next clickNext.
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            LoadingDialogManager.getInstance().showLoading(getCompatActivity());
            Uri uri = UCrop.getOutput(data);
            // Uses the pager's current page, the same page onClickCrop read when it opened the
            // crop screen.
            croppedUris.set(viewPager.getCurrentItem(), uri);
            CollageSelection.getInstance().getCachedUris().set(viewPager.getCurrentItem(), uri);
            updateFromCrop(uri);
        } else if (resultCode == UCrop.RESULT_ERROR) {
            final Throwable cropError = UCrop.getError(data);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case 602:
                case 603:
                    if (null != data && data.hasExtra("EXTRA_RESULT_BUNDLE")) {
                        resultBundle = data.getBundleExtra("EXTRA_RESULT_BUNDLE");
                    }
                    break;
            }
        }
    }

    /**
     * Runs on the newly cropped image. With a real filter selected, the filter is re-applied; the
     * result becomes the filter-only preview and, with beauty on top when the page has settings,
     * the displayed thumb. With Original selected, the crop itself is what the page shows.
     */
    public void updateFromCrop(Uri uri) {
        // Reads the filter adapter's current selection, so the filter run here is the one
        // highlighted, not necessarily the one stored in filterItems.
        FilterImageRvItem item = filterAdapter.getItem(filterAdapter.getSelectedPosition());
        if (item.source != FilterImageRvItem.Source.Original) {
            try {
                filterResources.set(viewPager.getCurrentItem(), null);
                item.apply(BitmapUtils.loadRotatedBitmap(uri.getPath()), getActivity(),
                        filterResources.get(viewPager.getCurrentItem()),
                        new FilterImageRvItem.FilterImageCallback() {
                            @Override
                            public void onSuccess(@Nullable Bitmap bitmap, @Nullable Resource resource) {
                                if ( null != resource ) {
                                    filterResources.set(viewPager.getCurrentItem(), resource);
                                }
                                if (bitmap == null) {
                                    LoadingDialogManager.getInstance().dismissLoading();
                                    return;
                                }
                                // Without beauty the same file serves as preview, thumb and
                                // CollageSelection preview; with beauty, filteredUris keeps the
                                // filter-only file and the thumb gets the combined image.
                                if (beautyStates.get(viewPager.getCurrentItem()).isDefault()) {
                                    Uri uri = BitmapUtils.saveBitmapAsUri(bitmap, PhotoUtil.createPostImageFile().getAbsolutePath());
                                    filteredUris.set(viewPager.getCurrentItem(), uri);
                                    thumbUris.set(viewPager.getCurrentItem(), uri);
                                    CollageSelection.getInstance().getPreviews().set(viewPager.getCurrentItem(), uri);
                                    pagerAdapter.setUris(thumbUris);
                                    thumbAdapter.setUris(thumbUris);
                                } else {
                                    filteredUris.set(viewPager.getCurrentItem(), BitmapUtils.saveBitmapAsUri(bitmap, PhotoUtil.createPostImageFile().getAbsolutePath()));
                                    beautyStates.get(viewPager.getCurrentItem()).applyTo(bitmap, new BeautySettings.SettingsCallback() {
                                        @Override
                                        public void onResult(@Nullable Bitmap bitmap) {
                                            Uri uri = BitmapUtils.saveBitmapAsUri(bitmap, PhotoUtil.createPostImageFile().getAbsolutePath());
                                            thumbUris.set(viewPager.getCurrentItem(), uri);
                                            CollageSelection.getInstance().getPreviews().set(viewPager.getCurrentItem(), uri);
                                            pagerAdapter.setUris(thumbUris);
                                            thumbAdapter.setUris(thumbUris);
                                        }
                                    });
                                }
                                // Dismissed as soon as the filter result is stored, which can be
                                // before the beauty callback above has run.
                                LoadingDialogManager.getInstance().dismissLoading();
                            }
                        });
            } catch (IOException e) {
                e.printStackTrace();
                LoadingDialogManager.getInstance().dismissLoading();
            }
        } else {
            LoadingDialogManager.getInstance().dismissLoading();
            // With Original selected, only the displayed image changes; filteredUris keeps its
            // earlier value.
            thumbUris.set(viewPager.getCurrentItem(), uri);
            CollageSelection.getInstance().getPreviews().set(viewPager.getCurrentItem(), uri);
            pagerAdapter.setUris(thumbUris);
            thumbAdapter.setUris(thumbUris);
        }
    }

    /**
     * Fills an empty crop slot with the original image and stores it there. For example, if page 1
     * was never cropped, croppedUris[1] becomes originalUris[1] and later calls return it
     * directly.
     */
    private Uri getCroppedUri(int index) {
        if (croppedUris.size() < index || croppedUris.get(index) == null) {
            croppedUris.set(index, originalUris.get(index));
        }
        return croppedUris.get(index);
    }

    /**
     * Lets the host replace the bundle that clickNext forwards to the post screen.
     */
    public void setResultBundle(Bundle bundle) {
        resultBundle = bundle;
    }

    /**
     * Crop Thumbnail Image Implementation - END
     */

    // Shows the tag hint, then fades it out after a short delay.
    private void showTagHint() {
        // The hint stays visible for 1200 ms, measured on the io scheduler, then fades over 800 ms
        // on the main thread. The null checks cover the view having been unbound before the
        // delayed callbacks run.
        if (tagHintLayout != null) {
            tagHintLayout.setVisibility(View.VISIBLE);
        }
        io.reactivex.Observable.just(Integer.valueOf(1)).delay(1200L, TimeUnit.MILLISECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<Integer>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
            }

            @Override
            public void onNext(Integer result) {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
                Animation animation = new AlphaAnimation(1.0f, 0.0f);
                animation.setDuration(800);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (tagHintLayout != null) {
                            tagHintLayout.setVisibility(View.GONE);
                        }
                    }
                });
                if (tagHintLayout != null) {
                    tagHintLayout.startAnimation(animation);
                }
            }
        });
    }

    /**
     * Clearing the animation stops a fade that is still running once the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (tagHintLayout != null) {
            tagHintLayout.clearAnimation();
        }
    }
}
