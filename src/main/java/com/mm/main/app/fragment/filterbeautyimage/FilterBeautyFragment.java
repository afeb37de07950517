/*
 * Lets the user apply a filter and beauty adjustments to each image of the current collage
 * selection, then hands off to the collage editor. reloadData takes the per-image lists from
 * CollageSelection and starts an asynchronous chain. The chain first walks the originals, then the
 * items. At each step it loads a bitmap, writes it to a new post image file and stores that uri at
 * the same index before moving to the next index. Only when the item walk passes its last index
 * are the thumbnail strip, pager, seek bar and both option lists built. After that, filter and
 * beauty changes work on the current pager position: they render a bitmap, save it, and
 * refreshImage puts it into the previews, rebinds the pager and exports a cache copy onto the
 * matching MediaItem.
 */
package com.mm.main.app.fragment.filterbeautyimage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.activity.storefront.outfit.CollageLauncher;
import com.mm.main.app.adapter.strorefront.filterbeautyimage.BeautyImageRVAdapter;
import com.mm.main.app.adapter.strorefront.filterbeautyimage.FilterImageRVAdapter;
import com.mm.main.app.adapter.strorefront.filterbeautyimage.ImagePagerAdapter;
import com.mm.main.app.adapter.strorefront.filterbeautyimage.ImageThumbRVAdapter;
import com.mm.main.app.analytics.ActionTrigger;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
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
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.main.app.utils.FileCallback;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.NetworkUtils;
import com.mm.main.app.utils.PhotoUtil;
import com.mm.main.app.view.CirclePageIndicator;
import com.mm.main.app.view.LoadingDialogManager;
import com.mm.storefront.app.R;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for thumbnail taps, filter and beauty list selections, and the terminal
 * seek bar, so all editing events arrive in this one fragment.
 */
public class FilterBeautyFragment extends BaseFragment
        implements BeautyImageRVAdapter.OnBeautyItemSelectedListener, FilterImageRVAdapter.OnFilterSelectedListener,
        ImageThumbRVAdapter.OnThumbSelectedListener, PageNavigator, SeekBarChangeListener {
    @BindView(R.id.productViewPager)
    ViewPager viewPager;
    @BindView(R.id.indicator)
    CirclePageIndicator indicator;

    @BindView(R.id.btnFilter)
    Button btnFilter;

    @BindView(R.id.btnBeauty)
    Button btnBeauty;

    @BindView(R.id.vBtnBeauty)
    RelativeLayout vBtnBeauty;

    @BindView(R.id.vBtnFilter)
    RelativeLayout vBtnFilter;
    @BindView(R.id.vUnderlineBtnBeauty)
    View vUnderlineBtnBeauty;
    @BindView(R.id.vUnderlineBtnFilter)
    View vUnderlineBtnFilter;

    @BindView(R.id.txtNext)
    TextView txtNext;

    @BindView(R.id.recyclerThumb)
    RecyclerView recyclerThumb;

    @BindView(R.id.recyclerBeauty)
    RecyclerView recyclerBeauty;

    @BindView(R.id.recyclerFilter)
    RecyclerView recyclerFilter;

    @BindView(R.id.viewBeauty)
    LinearLayout viewBeauty;

    @BindView(R.id.txtTitle)
    TextView txtTitle;

    @BindView(R.id.txtPositionSeek)
    TextView txtPositionSeek;

    @BindView(R.id.terminalSeekBar)
    TerminalSeekBar terminalSeekBar;

    /**
     * Unfiltered, scaled image per position, replaced by the CollageSelection list in reloadData.
     * applyFilter always starts from this image, and the Original filter copies it back into
     * filteredUris.
     */
    List<Uri> originalUris = new ArrayList<>();
    /**
     * Image after the last filter per position. Beauty settings are always applied to this image,
     * and it is the list the pager adapter is first built over.
     */
    List<Uri> filteredUris = new ArrayList<>();
    /**
     * Image currently shown per position, after filter and beauty. The thumbnail strip shows it,
     * refreshImage pushes it into the pager, and exportImage reads from it.
     */
    List<Uri> thumbUris = new ArrayList<>();
    /**
     * Beauty settings per position, reset to new BeautySettings() when the Original filter or the
     * Reset beauty item is chosen.
     */
    List<BeautySettings> beautyParamsList = new ArrayList<>();
    /**
     * Chosen filter item per position, read back when a page is selected so the filter list shows
     * that image's choice.
     */
    List<FilterImageRvItem> filterItems = new ArrayList<>();
    /**
     * Selected beauty list position per image; -1 means nothing is selected, and any value below 2
     * hides the seek bar when the page is selected.
     */
    List<Integer> beautyValues = new ArrayList<>();

    /**
     * Filter resource per position, cleared before each filter run and set again from the filter
     * callback when it returns one.
     */
    List<Resource> resources = new ArrayList<>();
    private Bundle extras = null;
    ImagePagerAdapter pagerAdapter;
    /**
     * Kept in a field so the current network load target stays strongly referenced while the load
     * runs; each product image load replaces it.
     */
    private SimpleTarget<Bitmap> glideTarget;

    ImageThumbRVAdapter thumbAdapter;
    BeautyImageRVAdapter beautyAdapter;
    FilterImageRVAdapter filterAdapter;

    /**
     * Arguments are read back in onCreateView; the keys must stay the same in both places.
     */
    public static FilterBeautyFragment newInstance(int imageIndex, boolean fromPostSelection) {
        FilterBeautyFragment fragment = new FilterBeautyFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("IMAGE_INDEX", imageIndex);
        bundle.putBoolean("EXTRA_FROM_POST_SELECTION", fromPostSelection);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Page to select once the item walk completes, and the index both walks start from.
     */
    int currentIndex = 0;
    boolean fromPostSelection = true;

    /**
     * Views must be bound before reloadData, because the chain ends by touching the pager, lists
     * and seek bar. The tab styling here matches switchTab(true), so the filter tab appears
     * selected from the start.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_filter_beauty, container, false);
        setUnbinder(ButterKnife.bind(this, view));
        // Missing arguments fall back to the first image and to coming from post selection.
        currentIndex = getArguments().getInt("IMAGE_INDEX", 0);
        fromPostSelection = getArguments().getBoolean("EXTRA_FROM_POST_SELECTION", true);
        vUnderlineBtnFilter.setVisibility(View.VISIBLE);
        vUnderlineBtnBeauty.setVisibility(View.INVISIBLE);
        btnFilter.setTextColor(ContextCompat.getColor(getContext(), R.color.secondary2));
        btnBeauty.setTextColor(ContextCompat.getColor(getContext(), R.color.secondary3));

        btnFilter.setCompoundDrawablesWithIntrinsicBounds(R.drawable.filter_black, 0, 0, 0);
        btnBeauty.setCompoundDrawablesWithIntrinsicBounds(R.drawable.beauty_grey, 0, 0, 0);

        // Sets the view key that every later action event reads through getViewKey2.
        trackViewEvent(true);
        reloadData(currentIndex, fromPostSelection);
        return view;
    }

    /**
     * Starts loading at the given index, not at 0, so earlier originals keep whatever uri the
     * shared list already holds. The currentIndex field is assigned only after the chain starts,
     * and the chain reads the field once it reaches showImageAt.
     */
    public void reloadData(int currentIndex, boolean fromPostSelection) {
        this.fromPostSelection = fromPostSelection;
        originalUris = CollageSelection.getInstance().getImages();
        filteredUris = CollageSelection.getInstance().getThumbnails();
        thumbUris = CollageSelection.getInstance().getPreviews();
        filterItems = CollageSelection.getInstance().getFilterItems();
        beautyValues = CollageSelection.getInstance().getIndices();
        beautyParamsList = CollageSelection.getInstance().getExtraInfos();
        resources = CollageSelection.getInstance().getResources();

        loadImageAt(currentIndex);
        // The page indicator is only useful with two or more items.
        if (CollageSelection.getInstance().getItems().size() > 1)
            indicator.setVisibility(View.VISIBLE);
        else
            indicator.setVisibility(View.GONE);
        // Being offline only shows an error dialog; the load chain has already started and
        // continues.
        if (!NetworkUtils.isConnected()) {
            ErrorDialogUtils.createErrorDialog((StorefrontActivity) getContext());
        }

        this.currentIndex = currentIndex;
    }

    // Loads the originals one after another, then continues with the edited images.
    private void loadImageAt(int index) {
        // Equality, not >=, ends the originals walk; each step advances by exactly one, so the
        // chain reaches this branch once.
        if (index == CollageSelection.getInstance().getOriginals().size()) {
            showImageAt(currentIndex);
            return;
        }
        final MediaItem item = CollageSelection.getInstance().getOriginals().get(index);
        // Local images are decoded, scaled to width and saved to a fresh file. Only the inner
        // onLoaded advances the chain, and the onComplete callbacks do nothing.
        if (item.getUri() != null) {
            try {
                final int finalIndex = index;
                PhotoUtil.loadPhotoFromUri(getCompatActivity(), item.getUri(), new BitmapCallback() {
                    @Override
                    public void onLoaded(Bitmap bitmap) {

                        PhotoUtil.scaleBitmapToWidth(bitmap, new BitmapCallback() {
                            @Override
                            public void onLoaded(Bitmap bitmap) {
                                Uri uri = BitmapUtils.saveBitmapAsUri(bitmap,
                                        PhotoUtil.createPostImageFile().getAbsolutePath());
                                setOriginalUri(uri, finalIndex);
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
            } catch (Exception e) {
                AppLogger.debug(this.toString(), e.getMessage());
                loadImageAt(index + 1);
            }
        } else if (item.getSku() != null && !item.getSku().getProductImage().isEmpty()) {
            String url = ImageUrlUtil.buildResizedImageUrl(item.getSku().getProductImage(), ImageUrlUtil.ImageSize.Large, ImageUrlUtil.ImageType.Product);

            glideTarget = new SimpleTarget<Bitmap>() {

                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    Uri uri = BitmapUtils.saveBitmapAsUri(resource,
                            PhotoUtil.createPostImageFile().getAbsolutePath());
                    setOriginalUri(uri, index);
                }
            };
            ImageLoader.getInstance().loadImageTarget(getContext(), url, glideTarget);
        } else {
            // With neither a uri nor a product image, the entry is left unchanged and the walk
            // moves on.
            loadImageAt(index + 1);
        }
    }

    /**
     * Mirrors loadImageAt over the items, writing into filteredUris and thumbUris. When the index
     * reaches the item count it builds the editing UI.
     */
    private void showImageAt(int index) {
        int size = CollageSelection.getInstance().getItems().size();
        if (index == size) { // completed
            // If the views are already unbound, the UI is not built.
            if (viewPager == null) return;
            // All adapters must exist before the pager is moved, because setCurrentItem can fire
            // onPageSelected, which uses the thumb, filter and beauty adapters.
            setupThumbList();
            setupPager();
            setupSeekBar();
            setupFilterList();
            setupBeautyList();
            switchTab(true);
            // Guards against an index past the last item. For example, with 3 items and
            // currentIndex 3 the pager stays on its first page.
            if (currentIndex < size) viewPager.setCurrentItem(currentIndex);
            if (currentIndex < filterItems.size())
                filterAdapter.setSelectedItem(filterItems.get(currentIndex));
            return;
        }
        // Works through the items list, not the originals, so the two lists are read by separate
        // walks and may differ in length.
        final MediaItem item = CollageSelection.getInstance().getItems().get(index);
        if (item.getUri() != null) {
            try {
                PhotoUtil.loadPhotoFromUri(getCompatActivity(), item.getUri(), new BitmapCallback() {
                    @Override
                    public void onLoaded(Bitmap bitmap) {

                        PhotoUtil.scaleBitmapToWidth(bitmap, new BitmapCallback() {
                            @Override
                            public void onLoaded(Bitmap bitmap) {
                                Uri uri = BitmapUtils.saveBitmapAsUri(bitmap,
                                        PhotoUtil.createPostImageFile().getAbsolutePath());
                                setFilteredUri(uri, index);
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
            } catch (Exception e) {
                AppLogger.debug(this.toString(), e.getMessage());
                showImageAt(index + 1);
            }
        } else if (item.getSku() != null && !item.getSku().getProductImage().isEmpty()) {
            String url = ImageUrlUtil.buildResizedImageUrl(item.getSku().getProductImage(), ImageUrlUtil.ImageSize.Large, ImageUrlUtil.ImageType.Product);

            glideTarget = new SimpleTarget<Bitmap>() {

                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    Uri uri = BitmapUtils.saveBitmapAsUri(resource,
                            PhotoUtil.createPostImageFile().getAbsolutePath());
                    setFilteredUri(uri, index);
                }
            };
            ImageLoader.getInstance().loadImageTarget(getContext(), url, glideTarget);
        } else {
            showImageAt(index + 1);
        }
    }

    /**
     * An index outside the list is ignored, but the chain still advances so it can reach its end
     * condition.
     */
    private void setOriginalUri(Uri uri, int index) {
        if (index < originalUris.size())
            originalUris.set(index, uri);
        loadImageAt(index + 1);
    }

    /**
     * Writes the same uri into both lists, so before any edit the displayed image equals the
     * filtered one.
     */
    private void setFilteredUri(Uri uri, int index) {
        if (index < filteredUris.size())
            filteredUris.set(index, uri);
        if (index < thumbUris.size())
            thumbUris.set(index, uri);
        showImageAt(index + 1);
    }

    /**
     * The adapter is created even without the recycler, because page changes and refreshImage call
     * it unconditionally.
     */
    private void setupThumbList() {
        thumbAdapter = new ImageThumbRVAdapter(thumbUris, this);
        // 2 dp of horizontal margin on each side of every thumbnail, converted to pixels for the
        // current screen density.
        int padding = DensityUtils.dipToPx(2);
        if (recyclerThumb != null) {
            recyclerThumb.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            recyclerThumb.addItemDecoration(new MarginDecoration(padding, padding, 0, 0));
            recyclerThumb.setAdapter(thumbAdapter);
        }
    }

    private void setupFilterList() {
        // Every image shares the same default filter items; the per-image choice is applied
        // through setSelectedItem.
        filterAdapter = new FilterImageRVAdapter(FilterImageRvItem.getDefaultItems(), this);
        int padding = DensityUtils.dipToPx(3);
        if (recyclerFilter != null) {
            recyclerFilter.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            recyclerFilter.addItemDecoration(new MarginDecoration(padding, padding, 0, 0));
            recyclerFilter.setAdapter(filterAdapter);
        }
    }

    private void setupBeautyList() {
        // The adapter receives the per-image settings list, and setCategoryIndex later tells it
        // which image is current.
        beautyAdapter = new BeautyImageRVAdapter(BeautyImageRvItem.getDefaultItems(), beautyParamsList, this);
        int padding = DensityUtils.dipToPx(2);
        if (recyclerBeauty != null) {
            recyclerBeauty.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            recyclerBeauty.addItemDecoration(new MarginDecoration(padding, padding, 0, 0));
            recyclerBeauty.setAdapter(beautyAdapter);
        }
    }

    private void setupPager() {
        // The pager is made square, with both sides equal to the screen width in pixels.
        pagerAdapter = new ImagePagerAdapter(new WeakReference<>(getCompatActivity()), filteredUris);
        viewPager.setLayoutParams(new RelativeLayout.LayoutParams(DensityUtils.getScreenWidth(), DensityUtils.getScreenWidth()));
        viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Re-syncs every control to the settings stored for the new page.
            @Override
            public void onPageSelected(int position) {
                // Read before any UI change. For example, a stored value of -1, 0 or 1 hides the
                // seek bar, and 4 shows it and selects beauty item 4.
                int beautyPosition = beautyValues.get(position);
                String text = String.valueOf(position + 1);
                // Title shows a 1-based position, e.g. page index 1 of 5 images gives "2/5".
                txtTitle.setText(text + "/" + String.valueOf(filteredUris.size()));
                thumbAdapter.setSelectedPosition(position);
                filterAdapter.setSelectedItem(filterItems.get(position));
                beautyAdapter.setCategoryIndex(position);
                if (beautyPosition < 2) hideBeautySeekBar();
                else showBeautySeekBar();
                beautyAdapter.setSelectedPosition(beautyPosition);
                syncBeautySeekBar();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Nothing is shown when no beauty item is selected or the Set item is. Otherwise the percent
     * for the selected type is read from the current image's settings and put into both the bar
     * and the label.
     */
    private void syncBeautySeekBar() {
        if (beautyAdapter.getSelectedItem() == null || beautyAdapter.getSelectedItem().type == BeautyImageRvItem.BeautyType.Set)
            return;
        int percent = beautyParamsList.get(viewPager.getCurrentItem()).getPercent(beautyAdapter.getSelectedItem().type);
        terminalSeekBar.setProgress(percent);
        showSeekValue(percent);
    }

    /**
     * One grey terminal with empty text at progress 50; the fragment handles both terminal taps
     * and value changes.
     */
    private void setupSeekBar() {
        List<Terminal> terminals = new ArrayList<Terminal>();
        int color = Color.GRAY;
        String text = "";
        terminals.add(new Terminal(50, color, text, 250));
        terminalSeekBar.setTerminals(terminals);
        terminalSeekBar.setTerminalAnimation(TerminalAnimation.BLINK_STILL);
        terminalSeekBar.setTerminalChangedListener(this);
        terminalSeekBar.setSeekBarValueChangedListener(this);
    }

    @Override
    public void onTerminalSelected(Terminal terminal) {
        // Only updates the label; the stored settings are not changed here.
        showSeekValue(terminal.getProgress());
    }

    /**
     * The label always follows the bar. The value is written into the current image's settings and
     * rendered only when fromUser is false and a beauty item is selected.
     */
    @Override
    public void onSeekValueChanged(int seekValue, boolean fromUser) {
        showSeekValue(seekValue);
        if (fromUser) return;
        if (beautyAdapter.getSelectedItem() == null) return;
        beautyParamsList.get(viewPager.getCurrentItem()).setPercent(beautyAdapter.getSelectedItem().type, seekValue);
        applyBeautyParams();
    }

    /**
     * Concatenating with "" turns the int into text, e.g. 37 becomes "37".
     */
    private void showSeekValue(int seekValue) {
        txtPositionSeek.setText("" + seekValue);
    }

    /**
     * Passes the SKUs of the first original (null if the originals list is null), the extras set
     * by the host, request code 602 and the post-selection flag. The event records which tab was
     * visible when Next was tapped.
     */
    @OnClick(R.id.txtNext)
    public void clickNext() {
        CollageLauncher.startCollageEditWithBundle(getActivity(),
                (CollageSelection.getInstance().getOriginals() == null) ?
                        null : CollageSelection.getInstance().getOriginals().get(0).getSkus(), null,
                extras, 602, fromPostSelection);
        trackNextClick(recyclerFilter != null && recyclerFilter.getVisibility() == View.VISIBLE);
    }

    /**
     * Saves the displayed image for one position as a cache file and points that item's original
     * uri at it, so later steps receive the edited image.
     */
    private void exportImage(int index) {
        final List<MediaItem> items = CollageSelection.getInstance().getItems();
        // Positions outside any of the three lists are ignored.
        if (index >= originalUris.size() || index >= thumbUris.size()) return;
        if (index >= items.size()) return;
        Uri uri = thumbUris.get(index);
        // Name is the index plus the last path segment, e.g. index 2 and path /a/IMG_1.jpg give
        // "2IMG_1.jpg". For a product image the name is the product image path followed by "jpg".
        String fileName = "" + index;
        MediaItem item = items.get(index);
        if (item.getUri() != null) {
            String[] segments = item.getUri().getPath().split("/");
            if (segments.length > 0)
                fileName += segments[segments.length - 1];
        } else if (item.getSku() != null && !item.getSku().getProductImage().isEmpty()) {
            fileName = item.getSku().getProductImage() + "jpg";
        }
        try {
            final int finalIndex = index;
            // The bitmap is decoded from the displayed uri with its rotation applied, and the item
            // is updated only when the file callback delivers a file.
            PhotoUtil.saveBitmapToCacheFile(fileName, BitmapUtils.loadRotatedBitmap(uri.getPath()), new FileCallback() {
                @Override
                public void onFileReady(File file) {
                    items.get(finalIndex).setOriginalUri(Uri.fromFile(file));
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
     * Records both a tab-tap action and a new view event, which also replaces the view key used by
     * later actions.
     */
    @OnClick(R.id.vBtnFilter)
    public void clickFilterTab() {
        switchTab(true);
        trackFilterTabAction(true);
        trackViewEvent(true);
    }

    /**
     * The seek bar is hidden unless a beauty item other than Reset or Set is selected, because
     * only those items have a percent to adjust.
     */
    @OnClick(R.id.vBtnBeauty)
    public void clickBeauty() {
        if (beautyAdapter.getSelectedItem() == null || beautyAdapter.getSelectedItem().type == BeautyImageRvItem.BeautyType.Reset
                || beautyAdapter.getSelectedItem().type == BeautyImageRvItem.BeautyType.Set) hideBeautySeekBar();
        else showBeautySeekBar();
        switchTab(false);
        trackFilterTabAction(false);
        trackViewEvent(false);
    }

    /**
     * Only one of the filter list and the beauty panel is visible at a time. INVISIBLE keeps the
     * hidden one's space, so the layout does not shift when the tab changes.
     */
    private void switchTab(boolean isFilterTab) {
        if (isFilterTab) {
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
     * Stores the choice for the current image first, so page changes show it even if the filter
     * later fails.
     */
    @Override
    public void onFilterSelected(FilterImageRvItem item) {
        filterItems.set(viewPager.getCurrentItem(), item);
        filterAdapter.setSelectedItem(filterItems.get(viewPager.getCurrentItem()));

        // The Original filter discards all edits: beauty settings are reset, the beauty selection
        // is cleared to -1, and the filtered image goes back to the original before redisplaying.
        if (item.source == FilterImageRvItem.Source.Original) {
            final int position = viewPager.getCurrentItem();
            // Returns without changing the image if any per-image list is shorter than the current
            // position.
            if (position >= beautyParamsList.size() || position >= originalUris.size())
                return;
            if (position >= filteredUris.size()) return;
            beautyParamsList.set(position, new BeautySettings());
            beautyAdapter.setSelectedPosition(-1);
            beautyValues.set(viewPager.getCurrentItem(), -1);
            filteredUris.set(position, originalUris.get(position));
            syncBeautySeekBar();
            refreshImage(position, filteredUris.get(position));
        } else applyFilter(item);
        trackFilterAction(filterAdapter.getSelectedPosition());
    }

    /**
     * Stores the adapter's selected position for this image, which onPageSelected reads back to
     * restore the selection and the seek bar.
     */
    @Override
    public void onItemSelected(BeautyImageRvItem item) {
        beautyValues.set(viewPager.getCurrentItem(), beautyAdapter.getSelectedPosition());
        applyBeautyChange();
        trackBeautyAction();
    }

    /**
     * Reset shows the filtered image without beauty. Set replaces the settings with the defaults
     * and renders them. Any other type shows the seek bar and renders only when applyIfUnset
     * returns true.
     */
    private void applyBeautyChange() {
        if (beautyAdapter.getSelectedItem() == null)
            hideBeautySeekBar();
        else if (beautyAdapter.getSelectedItem().type == BeautyImageRvItem.BeautyType.Reset) {
            final int position = viewPager.getCurrentItem();
            hideBeautySeekBar();
            // Fresh settings, selection -1 and redisplaying the filtered uri together undo every
            // beauty change on this image.
            beautyParamsList.set(viewPager.getCurrentItem(), new BeautySettings());
            beautyAdapter.setSelectedPosition(-1);
            beautyValues.set(viewPager.getCurrentItem(), -1);
            syncBeautySeekBar();
            refreshImage(position, filteredUris.get(position));
        } else if (beautyAdapter.getSelectedItem().type == BeautyImageRvItem.BeautyType.Set) {
            hideBeautySeekBar();
            beautyParamsList.set(viewPager.getCurrentItem(), BeautySettings.createDefault());
            applyBeautyParams();
        } else {
            showBeautySeekBar();
            boolean shouldApply = beautyParamsList.get(viewPager.getCurrentItem())
                    .applyIfUnset(beautyAdapter.getSelectedItem().type);
            if (shouldApply)
                applyBeautyParams();
        }
        // Runs after every branch so the bar matches the settings just changed.
        syncBeautySeekBar();
    }

    /**
     * Does nothing once the fragment is detached, since the callbacks that call it can finish
     * later.
     */
    private void refreshImage(int position, @NonNull Uri uri) {
        if (!isAdded())
            return;
        // Both adapters get the updated displayed list. Setting the pager adapter again forces its
        // pages to redraw, and setCurrentItem then returns the pager to the edited page.
        thumbUris.set(position, uri);
        pagerAdapter.setUris(thumbUris);
        thumbAdapter.setUris(thumbUris);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(position);
        // Each visible change is also exported, so the item's original uri always points at the
        // latest displayed image.
        exportImage(position);
    }

    /**
     * Filters always start from the original image, so choosing another filter replaces the
     * earlier one instead of stacking on it. The loading dialog is dismissed on every path,
     * including a failed decode.
     */
    private void applyFilter(FilterImageRvItem item) {
        final int position = viewPager.getCurrentItem();
        if (position >= originalUris.size())
            return;
        LoadingDialogManager.getInstance().showLoading(getCompatActivity());
        try {
            // The stored resource is cleared first, so the filter is run with a null resource and
            // only the callback's resource is kept.
            resources.set(position, null);
            item.apply(BitmapUtils.loadRotatedBitmap(originalUris.get(position).getPath()), getContext(), resources.get(position), new FilterImageRvItem.FilterImageCallback() {
                @Override
                public void onSuccess(@Nullable Bitmap bitmap, @Nullable Resource resource) {
                    Uri uri = BitmapUtils.saveBitmapAsUri(bitmap,
                            PhotoUtil.createPostImageFile().getAbsolutePath());
                    if (resource != null)
                        resources.set(position, resource);
                    if (bitmap != null) {
                        filteredUris.set(position, uri);
                        // When the image already has non-default beauty settings, they are applied
                        // to the newly filtered bitmap so switching filters keeps the beauty
                        // edits.
                        if (!beautyParamsList.get(position).isDefault()) {
                            beautyParamsList.get(position).applyTo(bitmap, new BeautySettings.SettingsCallback() {
                                @Override
                                public void onResult(@Nullable Bitmap bitmap) {
                                    if (bitmap != null)
                                        refreshImage(position, BitmapUtils.saveBitmapAsUri(bitmap,
                                                PhotoUtil.createPostImageFile().getAbsolutePath()));
                                    LoadingDialogManager.getInstance().dismissLoading();
                                }
                            });
                        } else {
                            refreshImage(position, uri);
                            LoadingDialogManager.getInstance().dismissLoading();
                        }
                    } else
                        LoadingDialogManager.getInstance().dismissLoading();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            LoadingDialogManager.getInstance().dismissLoading();
        }
    }

    /**
     * Beauty is applied to the filtered image, not to the displayed one. Changing a slider twice
     * therefore renders from the same source each time instead of compounding.
     */
    private void applyBeautyParams() {
        final int position = viewPager.getCurrentItem();
        if (position >= filteredUris.size())
            return;
        final BeautySettings beautySettings = beautyParamsList.get(position);
        LoadingDialogManager.getInstance().showLoading(getCompatActivity());
        try {
            beautySettings.applyTo(BitmapUtils.loadRotatedBitmap(filteredUris.get(position).getPath()), new BeautySettings.SettingsCallback() {
                @Override
                public void onResult(@Nullable Bitmap bitmap) {
                    Uri uri = BitmapUtils.saveBitmapAsUri(bitmap,
                            PhotoUtil.createPostImageFile().getAbsolutePath());
                    if (bitmap != null)
                        refreshImage(position, uri);
                    LoadingDialogManager.getInstance().dismissLoading();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            LoadingDialogManager.getInstance().dismissLoading();
        }
    }

    /**
     * Moving the pager triggers onPageSelected, which updates the thumbnail selection and every
     * editing control.
     */
    @Override
    public void onThumbSelected(int index) {
        viewPager.setCurrentItem(index);
    }

    @Override
    public Track getTrack() {
        return null;
    }

    /**
     * The location text tells the filter view from the beauty view, and the new view key is stored
     * for the action events that follow.
     */
    private void trackViewEvent(boolean isFilterTab) {
        Track track = new Track(AnalyticsApi.Type.View);
        track.setViewType("Post")
                .setViewRef("")
                .setViewLocation(isFilterTab ? "Editor-Image-Filters" : "Editor-Image-Beautifcation")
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

    private void trackFilterTabAction(boolean isFilterTab) {
        Track track = new Track(AnalyticsApi.Type.Action);
        track.setViewKey(getViewKey2())
                .setImpressionKey("")
                .setActionTrigger(ActionTrigger.Tap.toString())
                .setSourceType("Filters")
                .setSourceRef(isFilterTab ? "Filters" : "Beautifcation")
                .setTargetType("View")
                .setTargetRef(isFilterTab ? "Editor-Image-Filters" : "Editor-Image-Beautifcation");
        AnalyticsManager.getInstance().record(track);
    }

    /**
     * The filter name is taken from the adapter at the given position; an empty reference is sent
     * when that lookup returns null.
     */
    private void trackFilterAction(int index) {
        Track track = new Track(AnalyticsApi.Type.Action);
        FilterImageRvItem item = filterAdapter.getItem(index);
        track.setViewKey(getViewKey2())
                .setImpressionKey("")
                .setActionTrigger(ActionTrigger.Tap.toString())
                .setSourceType("Filters")
                .setSourceRef(item != null ? item.filterName : "")
                .setTargetType("View")
                .setTargetRef("Beautifcation");
        AnalyticsManager.getInstance().record(track);
    }

    /**
     * Sends an empty source reference when no beauty item is selected.
     */
    private void trackBeautyAction() {
        Track track = new Track(AnalyticsApi.Type.Action);
        String beautyName = (beautyAdapter.getSelectedItem() != null) ? beautyAdapter.getSelectedItem().beautyName : "";
        track.setViewKey(getViewKey2())
                .setImpressionKey("")
                .setActionTrigger(ActionTrigger.Tap.toString())
                .setSourceType("Beautifcation")
                .setSourceRef(beautyName)
                .setTargetType("View")
                .setTargetRef("Editor-Post");
        AnalyticsManager.getInstance().record(track);
    }

    /**
     * The target reference depends on whether the filter list was visible when Next was tapped.
     */
    private void trackNextClick(boolean isFilterTab) {
        Track track = new Track(AnalyticsApi.Type.Action);
        track.setViewKey(getViewKey2())
                .setImpressionKey("")
                .setActionTrigger(ActionTrigger.Tap.toString())
                .setSourceType("Button")
                .setSourceRef("Next")
                .setTargetType("View")
                .setTargetRef(isFilterTab ? "Beautifcation"
                        : "Editor-Post");
        AnalyticsManager.getInstance().record(track);
    }

    /**
     * The numeric label stays GONE in both show and hide, although showSeekValue keeps updating
     * its text.
     */
    private void showBeautySeekBar() {
        terminalSeekBar.setVisibility(View.VISIBLE);
        txtPositionSeek.setVisibility(View.GONE);
    }

    /**
     * INVISIBLE rather than GONE, so the panel keeps its height when the bar is hidden.
     */
    private void hideBeautySeekBar() {
        terminalSeekBar.setVisibility(View.INVISIBLE);
        txtPositionSeek.setVisibility(View.GONE);
    }

    /**
     * The bundle is only read by clickNext, so it must be set before Next is tapped or the
     * launcher receives null.
     */
    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    /**
     * Only delegates to the base class; no request code is handled here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


}
