/*
 * Lets the user gather photos for a post from three pager tabs: device albums, wish-list products
 * and category products. Every pick or unpick goes through the CollageSelection singleton's backup
 * list. The horizontal strip adapter redraws from that list, and updateSelectionCount reads its
 * size to enable Next and show the badge. Tapping an item in the strip sends it back to the tab
 * named by its MediaSource, so that tab clears its own mark. Product picks are downloaded, saved
 * to a post image file and then added like album photos. Next syncs the collections and either
 * returns the first changed index to the collage caller or opens the filter screen, whose OK
 * result finishes this one.
 */
package com.mm.main.app.activity.storefront.outfit;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.activity.storefront.base.FragmentFactory;
import com.mm.main.app.activity.storefront.base.StorefrontPagerAdapter;
import com.mm.main.app.activity.storefront.filterbeautyimage.FilterBeautyActivity;
import com.mm.main.app.adapter.strorefront.interest.TranslateItemAnimator;
import com.mm.main.app.adapter.strorefront.outfit.PhotoAlbumAdapter;
import com.mm.main.app.adapter.strorefront.outfit.PostPhotoSelectionAdapter;
import com.mm.main.app.checkout.MediaItem;
import com.mm.main.app.checkout.PhotoGroup;
import com.mm.main.app.checkout.PickRequest;
import com.mm.main.app.fragment.BaseFragment;
import com.mm.main.app.fragment.DiscoverCategoriesFragment;
import com.mm.main.app.fragment.outfit.AlbumPostSelectionFragment;
import com.mm.main.app.fragment.outfit.ProductPostSelectionFragment;
import com.mm.main.app.fragment.outfit.WishListPostSelectionFragment;
import com.mm.main.app.manager.CollageSelection;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.permission.PermissionManager;
import com.mm.main.app.schema.Category;
import com.mm.main.app.schema.BrandUnionMerchant;
import com.mm.main.app.schema.Sku;
import com.mm.main.app.utils.BitmapUtils;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.PhotoUtil;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.view.CustomViewPager;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class PostSelectionPhotoActivity extends BaseActivity implements PhotoAlbumAdapter.OnAlbumClickListener,
        DiscoverCategoriesFragment.OnCategoryClickListener,
        AlbumPostSelectionFragment.PhotoPickListener,
        ProductPostSelectionFragment.ProductSelectionListener,
        WishListPostSelectionFragment.OnWishListInteractionListener {

    /**
     * Static, so it is shared by every instance. onCreate sets it to 12 in multi-image mode and 5
     * otherwise, and getSelectedCount compares the count against it. The initial 5 holds only
     * until the first onCreate.
     */
    public static int maxPhotoCount = 5;

    /**
     * Builds its three tab fragments once, in the constructor. Positions 0, 1 and 2 are album,
     * wish list and category, and the activity relies on that order when it casts instantiateItem
     * results by index.
     */
    public static class OutfitPagerAdapter extends StorefrontPagerAdapter {

        final List<BaseFragment> fragments = new ArrayList<>();

        OutfitPagerAdapter(final FragmentManager fragmentManager) {
            super(fragmentManager);
            fragments.add(new AlbumPostSelectionFragment());
            fragments.add(new WishListPostSelectionFragment());
            fragments.add(new ProductPostSelectionFragment());
        }

        @Override
        public Fragment getItem(int position) {
            return FragmentFactory.getFragment(position, fragmentManager, fragments);
        }

        @Override
        public int getCount() {
            // Fixed at 3 to match the fragments list. The strip's tap callback routes nothing when
            // this is below 3.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from localized string keys. Any position outside 0 to 2 gets an empty
            // title.
            switch (position) {
                case 0:
                    return StringUtils2.getLocalizedString("LB_CA_ALBUM");
                case 1:
                    return StringUtils2.getLocalizedString("LB_CA_MY_COLLECTION");
                case 2:
                    return StringUtils2.getLocalizedString("LB_CA_CATEGORY");
                default:
                    return "";
            }
        }
    }

    private OutfitPagerAdapter pagerAdapter;
    private PostPhotoSelectionAdapter selectedAdapter;
    private PhotoAlbumAdapter albumAdapter;
    /**
     * The album last chosen in the album list. When it is set, the album tab's title shows its
     * name; otherwise it shows a generic album label.
     */
    private PhotoGroup currentAlbum;

    @BindView(R.id.rvSelectedImage)
    RecyclerView rvSelectedImage;
    @BindView(R.id.rvListAlbums)
    RecyclerView rvListAlbums;
    @BindView(R.id.rlContent)
    RelativeLayout rlContent;
    @BindView(R.id.tvNext)
    TextView tvNext;
    @BindView(R.id.viewPager)
    CustomViewPager viewPager;
    @BindView(R.id.bottomTabLayout)
    TabLayout tabLayout;
    @BindView(R.id.imgCancel)
    ImageView imgCancel;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.viewFlipper)
    ViewFlipper viewFlipper;
    @BindView(R.id.imgTitleArrow)
    ImageView imgTitleArrow;
    @BindView(R.id.lnTitle)
    LinearLayout lnTitle;
    @BindView(R.id.tvCount)
    TextView tvCount;

    /**
     * Read from the launching intent and passed on to the filter screen by onNextClick.
     */
    private boolean multiImage = false;
    /**
     * When true, Next returns the first changed index to the caller instead of opening the filter
     * screen.
     */
    private boolean comingFromCollage = false;

    /**
     * Depth of the category tab, as reported by onPageStateChanged. At 0 the cancel icon is a
     * close button and at any other depth it is a back arrow. At depth 1, Back reloads the top
     * category list.
     */
    private int categoryLevel = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_selection_photo);
        setUnbinder(ButterKnife.bind(this));

        comingFromCollage = getIntent().getBooleanExtra("EXTRA_COMING_FROM_POST_PHOTO_COLLAGE", false);
        multiImage = getIntent().getBooleanExtra("EXTRA_IS_MULTI_IMAGE", false);
        maxPhotoCount = multiImage ? 12 : 5;
        // Runs before setupSelectedList, which hands the strip adapter CollageSelection's backup
        // list. The activity then edits that list in place.
        CollageSelection.getInstance().backupOriginals();
        // The strip is built before pagerAdapter is assigned. Its tap callback returns early while
        // pagerAdapter is still null.
        setupSelectedList();

        pagerAdapter = new OutfitPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Sets the header for each tab. Only the album tab shows the title arrow that
                // opens the album list.
                switch (position) {
                    case 0:
                        imgTitleArrow.setVisibility(View.VISIBLE);
                        tvTitle.setText(currentAlbum != null ? currentAlbum.getTitle() : StringUtils2.getLocalizedString("LB_CA_PHOTO_ALBUM"));
                        imgCancel.setImageResource(R.drawable.close_btn);
                        break;
                    case 1:
                        imgTitleArrow.setVisibility(View.GONE);
                        tvTitle.setText(StringUtils2.getLocalizedString("LB_CA_MY_COLLECTION"));
                        imgCancel.setImageResource(R.drawable.close_btn);
                        break;
                    case 2:
                        imgTitleArrow.setVisibility(View.GONE);
                        tvTitle.setText(StringUtils2.getLocalizedString("LB_CA_CATEGORY"));
                        // As the discover screen does: a page made while hidden (beside My collection) loaded no
                        // categories, so it loads them once shown.
                        ProductPostSelectionFragment categoryPage = (ProductPostSelectionFragment) pagerAdapter.instantiateItem(null, 2);
                        if (categoryPage.getCategoryCount() == 0) categoryPage.onResume();
                        // Keeps the cancel icon matched to the category depth, the same way
                        // onPageStateChanged does.
                        if(categoryLevel == 0){
                            imgCancel.setImageResource(R.drawable.close_btn);
                        }else{
                            imgCancel.setImageResource(R.drawable.arrow_back);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Tab labels come from OutfitPagerAdapter.getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        // Launches from the wish list open on tab 1; all others start on the album tab.
        if (getIntent().getBooleanExtra("FROM_WISH_LIST", false)) {
            viewPager.setCurrentItem(1);
        } else {
            viewPager.setCurrentItem(0);
        }
    }


    /**
     * Builds the horizontal strip of picked items over CollageSelection's backup list. Tapping an
     * item unselects it in its source tab, removes it from the backup and refreshes the count.
     * Taps are ignored while the activity is finishing, before the pager exists, or when the item
     * has no source.
     */
    private void setupSelectedList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvSelectedImage.setLayoutManager(layoutManager);
        TranslateItemAnimator animation = new TranslateItemAnimator();
        rvSelectedImage.setItemAnimator(animation);
        selectedAdapter = new PostPhotoSelectionAdapter(this, CollageSelection.getInstance().getBackup(), item -> {
            if (isFinishing() || pagerAdapter == null) return;
            if (item == null || item.getSource() == null) return;
            if (pagerAdapter.getCount() < 3) return;
            switch (item.getSource()) {
                case ALBUM:
                    // instantiateItem is called with a null container only to look up the existing
                    // tab fragment. Each case checks for null and for the type before casting, and
                    // skips the removal when either check fails.
                    if (pagerAdapter.instantiateItem(null, 0) == null) break;
                    if (!(pagerAdapter.instantiateItem(null, 0) instanceof AlbumPostSelectionFragment))
                        break;
                    ((AlbumPostSelectionFragment) pagerAdapter.instantiateItem(null, 0)).deselectPhoto(item.getUri());
                    removeUri(item.getUri());
                    updateSelectionCount();
                    break;

                case WISHLIST:
                    if (pagerAdapter.instantiateItem(null, 1) == null) break;
                    if (!(pagerAdapter.instantiateItem(null, 1) instanceof WishListPostSelectionFragment))
                        break;
                    ((WishListPostSelectionFragment) pagerAdapter.instantiateItem(null, 1)).deselectSku(item.getSku());
                    // Wish-list items are matched by both SKU and source, so the same SKU picked
                    // from the category tab stays in the backup.
                    findAndRemoveSku(item.getSku(), MediaItem.MediaSource.WISHLIST);
                    updateSelectionCount();
                    break;

                case CATEGORY:
                    if (pagerAdapter.instantiateItem(null, 2) == null) break;
                    if (!(pagerAdapter.instantiateItem(null, 2) instanceof ProductPostSelectionFragment))
                        break;
                    ((ProductPostSelectionFragment) pagerAdapter.instantiateItem(null, 2)).deselectSku(item.getSku());
                    removeSku(item.getSku(), MediaItem.MediaSource.CATEGORY);
                    updateSelectionCount();
                    break;

            }
        });

        rvSelectedImage.setAdapter(selectedAdapter);
        selectedAdapter.notifyDataSetChanged();
        // Shows the count carried over from the backup; for example, two items already picked
        // enables Next and shows 2.
        updateSelectionCount();
    }

    /**
     * Removes the backup entry at the index CollageSelection reports for this URI, refreshes the
     * strip, and returns that index, or -1 when the URI is absent. markRemovedByUri runs in both
     * cases. Callers treat a non-negative result as "this pick was toggled off".
     */
    private int removeUri(Uri uri) {
        int index = CollageSelection.getInstance().indexOfUri(uri);
        if (index > -1) {
            CollageSelection.getInstance().getBackup().remove(index);
            if (selectedAdapter != null)
                selectedAdapter.replacePhotos(CollageSelection.getInstance().getBackup());
        }
        CollageSelection.getInstance().markRemovedByUri(uri);
        return index;
    }

    /**
     * Same as removeUri, but matches on SKU and source. markRemovedBySku runs whether or not a
     * match was found.
     */
    private int findAndRemoveSku(Sku sku, MediaItem.MediaSource source) {
        int index = CollageSelection.getInstance().indexOfSkuAndType(sku, source);
        if (index > -1) {
            CollageSelection.getInstance().getBackup().remove(index);
            if (selectedAdapter != null)
                selectedAdapter.replacePhotos(CollageSelection.getInstance().getBackup());
        }
        CollageSelection.getInstance().markRemovedBySku(sku);
        return index;
    }

    /**
     * The name the category tab's handler uses for the same lookup and removal.
     */
    private int removeSku(Sku sku, MediaItem.MediaSource source) {
        return findAndRemoveSku(sku, source);
    }

    @Override
    public void onPhotoPicked(Uri uri) {
        if (removeUri(uri) < 0) {
            MediaItem item = new MediaItem(uri, null, MediaItem.MediaSource.ALBUM, null);
            // The append and the strip update run through runOnUiThread, so they happen on the UI
            // thread whichever thread called this.
            runOnUiThread(() -> {
                CollageSelection.getInstance().getBackup().add(item);
                if (selectedAdapter != null)
                    selectedAdapter.replacePhotos(CollageSelection.getInstance().getBackup());
                rvSelectedImage.smoothScrollToPosition(CollageSelection.getInstance().getBackup().size() - 1);
                updateSelectionCount();
            });
        } else {
            // The item was found and removed, so only the mark and the count remain to update.
            CollageSelection.getInstance().markRemovedByUri(uri);
            updateSelectionCount();
        }
    }

    @Override
    public void onWishListSkuCleared(Sku sku) {
        if (findAndRemoveSku(sku, MediaItem.MediaSource.WISHLIST) < 0) {
            String url = ImageUrlUtil.buildResizedImageUrl(sku.getProductImage(),
                    ImageUrlUtil.ImageSize.Large, ImageUrlUtil.ImageType.Product);
            // The product image is saved to a file so it can be handled like an album photo
            SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // The saved file's URI becomes the item's image, so the strip and the filter
                    // screen can treat it like a gallery photo.
                    Uri imgUri = BitmapUtils.saveBitmapAsUri(resource,
                            PhotoUtil.createPostImageFile().getAbsolutePath());
                    MediaItem item = new MediaItem(imgUri, sku, MediaItem.MediaSource.WISHLIST, null);
                    CollageSelection.getInstance().getBackup().add(item);

                    if (selectedAdapter != null)
                        selectedAdapter.replacePhotos(CollageSelection.getInstance().getBackup());
                    rvSelectedImage.smoothScrollToPosition(CollageSelection.getInstance().getBackup().size() - 1);
                    updateSelectionCount();
                }
            };
            ImageLoader.getInstance().loadImageIntoTarget(this, url, target);
        } else {
            CollageSelection.getInstance().markRemovedBySku(sku);
            updateSelectionCount();
        }
    }

    @Override
    public void onSkuSelected(Sku sku) {
        if (removeSku(sku, MediaItem.MediaSource.CATEGORY) < 0) {
            String url = ImageUrlUtil.buildResizedImageUrl(sku.getProductImage(),
                    ImageUrlUtil.ImageSize.Large, ImageUrlUtil.ImageType.Product);
            SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    Uri imgUri = BitmapUtils.saveBitmapAsUri(resource,
                            PhotoUtil.createPostImageFile().getAbsolutePath());

                    MediaItem item = new MediaItem(imgUri, sku, MediaItem.MediaSource.CATEGORY, null);

                    CollageSelection.getInstance().getBackup().add(item);

                    if (selectedAdapter != null)
                        selectedAdapter.replacePhotos(CollageSelection.getInstance().getBackup());
                    rvSelectedImage.smoothScrollToPosition(CollageSelection.getInstance().getBackup().size() - 1);
                    updateSelectionCount();
                }
            };
            ImageLoader.getInstance().loadImageIntoTarget(this, url, target);
        } else {
            CollageSelection.getInstance().markRemovedBySku(sku);
            updateSelectionCount();
        }
    }

    @Override
    public void onPageStateChanged(int pageCount) {
        categoryLevel = pageCount;
        if(categoryLevel == 0){
            imgCancel.setImageResource(R.drawable.close_btn);
        }else{
            imgCancel.setImageResource(R.drawable.arrow_back);
        }
    }

    @Override
    public void onBackPressed() {
        if (viewFlipper.getDisplayedChild() == 0) {
            if(viewPager.getCurrentItem() == 2 && categoryLevel == 1) {
                ProductPostSelectionFragment fragment = (ProductPostSelectionFragment) pagerAdapter.instantiateItem(null, 2);
                fragment.loadCategories();
            }else {
                super.onBackPressed();
            }
        } else if (viewFlipper.getDisplayedChild() == 1) {
            switchViewFlipper(0);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Category and brand taps need no handling on this screen; the listener interface requires
     * these methods.
     */
    @Override
    public void onCategoryClick(Category category) {

    }

    @Override
    public void onBrandClick(Category category, BrandUnionMerchant categoryBrandMerchant) {

    }

    @Override
    public void onAlbumClick(PhotoGroup item) {
        if (item == null) return;
        currentAlbum = item;
        viewPager.setCurrentItem(0);
        ArrayList<PickRequest> items = item.getImages();
        AlbumPostSelectionFragment fragment = (AlbumPostSelectionFragment) pagerAdapter.instantiateItem(null, 0);
        if (fragment != null) {
            fragment.setPhotos(items);
        }
        tvTitle.setText(item.getTitle());
        switchViewFlipper(0);
    }

    /**
     * Takes the count from the backup's size and caches it in selectedCount. At zero, Next is
     * disabled and the badge is hidden.
     */
    private void updateSelectionCount() {
        selectedCount = CollageSelection.getInstance().getBackup().size();
        if (selectedCount == 0) {
            tvNext.setEnabled(false);
            tvCount.setVisibility(View.GONE);
        } else {
            tvNext.setEnabled(true);
            tvCount.setText(String.valueOf(selectedCount));
            tvCount.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the cached count. When the count equals maxPhotoCount exactly, it first shows the
     * limit message. The single-image text is used when the limit is 5; for example, 12 of 12 in
     * multi-image mode gets the multi-image text.
     */
    public int getSelectedCount() {
        if(selectedCount == maxPhotoCount){
            ErrorDialogUtils.showMessage(this, StringUtils2.getLocalizedString(maxPhotoCount == 5 ? "LB_CA_MAX_PHOTO_PDT_SELECTION" : "LB_CA_MULTI_MAX_PHOTO_PDT_SELECTION"));
        }
        return selectedCount;
    }

    @OnClick(R.id.imgCancel)
    void closeActivity() {
        if (!isFinishing()) {
            onBackPressed();
        }
    }

    public List<MediaItem> getSelectedPhotos() {
        return CollageSelection.getInstance().getBackup();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == 105) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                permissionListener.onGranted();
            }
        } else {
            if (pagerAdapter.getCount() > 0) {
                if (pagerAdapter.instantiateItem(null, 0) == null) return;
                if (!(pagerAdapter.instantiateItem(null, 0) instanceof AlbumPostSelectionFragment))
                    return;
                ((AlbumPostSelectionFragment) pagerAdapter.instantiateItem(null, 0)).onRequestPermissionsResult(requestCode,
                        permissions, grantResults);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (selectedAdapter != null)
            selectedAdapter.replacePhotos(CollageSelection.getInstance().getBackup());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 602:
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED || resultCode == 607) {
            CollageSelection.getInstance().backupOriginals();
        }

    }

    @OnClick({R.id.tvNext, R.id.tvCount})
    void onNextClick() {
        // The index is read before syncCollections runs, so it reflects the state from before the
        // sync.
        int index = CollageSelection.getInstance().indexOfFirstDiff();
        CollageSelection.getInstance().syncCollections();
        if (comingFromCollage) {
            // Return the index to the collage screen instead of opening the editor
            Intent intent = new Intent();
            intent.putExtra("IMAGE_INDEX", index);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // Started with code 602, so onActivityResult can finish this screen when editing ends
            // with OK.
            Intent intent = FilterBeautyActivity.createIntent(this, index, multiImage);
            startActivityForResult(intent, 602);
        }
    }

    @OnClick(R.id.lnTitle)
    void onTitleClick() {
        if (viewPager.getCurrentItem() != 0) return;
        if (viewFlipper.getDisplayedChild() == 0) {
            PermissionManager.getInstance().requestPermission(permissionListener, this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, 105);
        } else {
            switchViewFlipper(0);
        }
    }

    /**
     * Receives the grant from the permission request and from onRequestPermissionsResult for code
     * 105.
     */
    private PermissionManager.PermissionCallback permissionListener = new PermissionManager.PermissionCallback() {
        @Override
        public void onGranted() {
            loadAlbums();
        }
    };

    /**
     * Loads the albums once and caches them in albums; later calls just show the list. The adapter
     * is built only if rvListAlbums is still bound, so a result that arrives after unbinding is
     * dropped. On failure the list stays hidden.
     */
    private void loadAlbums() {
        if (albums == null || albums.isEmpty()) {
            PhotoUtil.loadAlbums(this, new PhotoUtil.AlbumListCallback() {

                @Override
                public void onLoaded(ArrayList<PhotoGroup> photoGroups) {
                    if (rvListAlbums != null) {
                        albums = photoGroups;
                        albumAdapter = new PhotoAlbumAdapter(PostSelectionPhotoActivity.this,
                                albums, PostSelectionPhotoActivity.this);
                        rvListAlbums.setLayoutManager(new LinearLayoutManager(PostSelectionPhotoActivity.this));
                        rvListAlbums.setAdapter(albumAdapter);
                        switchViewFlipper(1);
                        albumAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure() {

                }
            });
        } else {
            switchViewFlipper(1);
        }
    }

    /**
     * Chooses animations from the child being left. Leaving the pager slides the list in from the
     * top while the pager fades out. Leaving the list slides it out to the bottom, with no
     * in-animation. Any position other than 0 also sets the generic album title and shows the open
     * arrow.
     */
    private void switchViewFlipper(int position) {
        if (viewFlipper.getDisplayedChild() == 0) {
            viewFlipper.setInAnimation(this, R.anim.slide_in_top_album);
            viewFlipper.setOutAnimation(this, R.anim.fade_out_album);
        } else {
            viewFlipper.setInAnimation(null);
            viewFlipper.setOutAnimation(this, R.anim.slide_out_bottom_album);
        }

        viewFlipper.setDisplayedChild(position);
        if (position == 0) {
            imgTitleArrow.setImageResource(R.drawable.ico_arrow_close);
        } else {
            imgTitleArrow.setImageResource(R.drawable.ico_arrow_open);
            tvTitle.setText(StringUtils2.getLocalizedString("LB_CA_ALBUM"));
        }
    }

    /**
     * The count cached by updateSelectionCount and read by getSelectedCount.
     */
    private int selectedCount = 0;
    /**
     * Null until the first load. An empty result makes the next title tap load again.
     */
    private ArrayList<PhotoGroup> albums;

    @Override
    protected void onDestroy() {
        if (viewPager != null) {
            viewPager.clearOnPageChangeListeners();
            viewPager.setAdapter(null);
        }
        if (rvListAlbums != null)
            rvListAlbums.setAdapter(null);
        if (rvSelectedImage != null)
            rvSelectedImage.setAdapter(null);
        super.onDestroy();
    }
}
