/*
 * A FrameLayout that shows a background picture and lays sku and brand tag views over it, placing
 * each tag's dot from stored coordinates in units of 1/10000 of the area's width or height.
 * setSkuTags and setBrandTags reuse existing tags by index, with skus first and brands after them.
 * They clear every tag when an existing one is missing from the new list, and stack tags that fall
 * outside the area near the bottom left. Tags whose dot moved or whose direction swapped are
 * queued and repositioned in the next onLayout. setBackground sets the measuring mode and the
 * margin offsets that later placement reads, and sku tags that are newly added record an analytics
 * impression.
 */
package com.mm.main.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mm.main.app.StyleAttrs;
import com.mm.main.app.activity.storefront.base.ViewKeyProvider;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.backpress.PostActions;
import com.mm.main.app.config.UrlConfig;
import com.mm.main.app.manager.BrandCache;
import com.mm.main.app.manager.MerchantRepository;
import com.mm.main.app.schema.Brand;
import com.mm.main.app.schema.Post;
import com.mm.main.app.schema.Sku;
import com.mm.main.app.schema.Track;
import com.mm.main.app.utils.BitmapUtils;
import com.mm.main.app.utils.DensityUtils;
import com.mm.storefront.app.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * FrameLayout that shows a background image with product and brand tags placed on it.
 */
public class ProductTagArea extends FrameLayout {

    /**
     * Copied onto every tag that setSkuTags or setBrandTags touches, including reused ones.
     */
    private boolean editable = true;

    /**
     * Order matters: setSkuTags reuses tag i for sku i, and setBrandTags reuses the tag at
     * getSkus().size() + i, so tags appended elsewhere shift that mapping.
     */
    private List<ProductTagView> tagViews = new ArrayList<>();
    /**
     * Filled by addTagView, by direction swaps and by reused tags, then drained in onLayout so
     * each queued tag is repositioned once with the final size.
     */
    private List<ProductTagView> pendingTagViews = new ArrayList<>(); // Tags whose position is updated on the next layout pass
    /**
     * Stored so tags created after the call also get the listener.
     */
    private ProductTagView.OnViewDetailListener viewDetailListener;

    /**
     * Half the blank margin left beside a non-square picture, set only in setBackground and
     * subtracted when sku and brand positions are converted to pixels.
     */
    private int offsetX = 0;
    private int offsetY = 0;
    private int lastTagIndex = 0;
    private int spareTagCount = 0;
    /**
     * Number of tags stacked at the bottom left. Each one moves the next stacked tag 30dp higher,
     * and only setOutsideTagCount resets it.
     */
    private int outsideTagCount = 0;
    /**
     * Read only by trackSkuImpression; when null the parent reference is empty.
     */
    private Post post;
    /**
     * Seeded from the styled attributes, overwritten by setBackground from the picture's shape,
     * and read by onMeasure only in display type 2.
     */
    private boolean square = true;
    /**
     * Held weakly; impressions are skipped when it is unset or its referent has been collected.
     */
    private WeakReference<ViewKeyProvider> viewAnalysable;
    /**
     * Only POST_DETAIL_FRAGMENT changes the impression position location; any other value or null
     * keeps the default.
     */
    private UrlConfig.SourceScreen source;
    /**
     * Applies the listener to the current tags and keeps it for tags added later.
     */
    public void setOnViewDetailListener(ProductTagView.OnViewDetailListener viewDetailListener) {
        this.viewDetailListener = viewDetailListener;
        for (ProductTagView tagView : tagViews) {
            tagView.setOnViewDetailListener(viewDetailListener);
        }
    }

    /**
     * Returns the laid-out width of the picture when it has one. Otherwise it measures the picture
     * and uses the measured width, and falls back to the screen width when both are zero.
     */
    int getTagAreaWidth() {
        if (backgroundImageView != null) {
            if (backgroundImageView.getWidth() != 0) {
                return backgroundImageView.getWidth();
            }

            backgroundImageView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY));

            if (backgroundImageView.getMeasuredWidth() != 0) {
                return backgroundImageView.getMeasuredWidth();
            }
        }
        return DensityUtils.getScreenWidth();
    }

    /**
     * Uses the laid-out height only once the picture has a nonzero width. Otherwise it measures
     * the picture, and it falls back to the screen width, so an unmeasured area is treated as a
     * screen-wide square.
     */
    int getTagAreaHeight() {
        if (backgroundImageView != null) {
            if (backgroundImageView.getWidth() != 0) {
                return backgroundImageView.getHeight();
            }

            backgroundImageView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY));

            if (backgroundImageView.getMeasuredHeight() != 0) {
                return backgroundImageView.getMeasuredHeight();
            }
        }
        return DensityUtils.getScreenWidth();
    }



    public void setViewAnalysableWf(WeakReference<ViewKeyProvider> viewAnalysable) {
        this.viewAnalysable = viewAnalysable;
    }

    /**
     * Inflated from product_tag_area in initView, so it is non-null after construction unless the
     * layout lacks imgBackground.
     */
    public ImageView backgroundImageView;
    // 0 = no background, 1 = normal, 2 = square
    private int displayType = 1;

    public ProductTagArea(Context context) {
        this(context, null);
    }

    public ProductTagArea(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleAttrs.Styleables.ProductTagArea);
        // Index 0 of the ProductTagArea styleable feeds the square flag, and it defaults to true
        // when the attribute is absent.
        square = typedArray.getBoolean(0, true);
        typedArray.recycle();

        initView();
    }

    public ProductTagArea(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleAttrs.Styleables.ProductTagArea);
        square = typedArray.getBoolean(0, true);
        typedArray.recycle();

        initView();
    }

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only used by the non-square branch of display type 2.
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Types 0 and 1 and any unknown value pass the width spec for both dimensions, so the area
        // is as tall as it is wide; type 0 also hides the picture.
        switch (displayType) {
            case 0: // no background
                if (backgroundImageView != null) {
                    backgroundImageView.setVisibility(GONE);
                }
                // Width height according to width
                super.onMeasure(widthMeasureSpec, widthMeasureSpec);
                break;
            case 1: // normal
                if (backgroundImageView != null) {
                    backgroundImageView.setVisibility(VISIBLE);
                }
                // Width height according to width
                super.onMeasure(widthMeasureSpec, widthMeasureSpec);

                break;
            case 2: // square
                if (backgroundImageView != null) {
                    backgroundImageView.setVisibility(VISIBLE);
                }

                int newWidthMeasureSpec = widthMeasureSpec;
                // A non-square picture drops the width constraint, so the area takes the size its
                // children ask for.
                if (!square) newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

                if (square) {
                    super.onMeasure(newWidthMeasureSpec, newWidthMeasureSpec);
                } else {
                    // When the parent gives a nonzero height the height is also left unspecified.
                    // A zero height passes the parent's own spec through unchanged.
                    if (sizeHeight != 0) {
                        super.onMeasure(newWidthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    } else {
                        super.onMeasure(newWidthMeasureSpec, heightMeasureSpec);
                    }
                }

                break;
            default:
                super.onMeasure(widthMeasureSpec, widthMeasureSpec);
                break;
        }
    }


    /**
     * Inflates into this view, then measures the picture with a zero spec (unspecified mode) so it
     * has a measured size before any tag is placed.
     */
    private void initView() {
        inflate(getContext(), R.layout.product_tag_area, this);
        backgroundImageView = (ImageView) findViewById(R.id.imgBackground);
        backgroundImageView.measure(0,0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The default layout must run first so the tags see the final child bounds when they
        // reposition.
        super.onLayout(changed, left, top, right, bottom);

        if (pendingTagViews != null) {
            for (ProductTagView tagView : pendingTagViews) {
                tagView.updatePosition(true);
            }
            // Cleared after the loop, so a tag queued again during updatePosition is lost instead
            // of looping.
            pendingTagViews.clear();
        }
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * Portrait example with screen width 1000 and a picture 800x1000: shown width 1000/1000*800 =
     * 800, margin 200, offsetX 100. Landscape example with a picture 1000x600: offsetY =
     * (1000-600)/2 = 200. A square picture leaves both offsets 0.
     */
    public void setBackground(Bitmap bitmap) {
        if (bitmap != null) {
            setDisplayType(2);

            bitmap = BitmapUtils.scaleToScreenWidth(bitmap);
            offsetX = 0;
            offsetY = 0;

            if (bitmap.getHeight() > bitmap.getWidth()) {
                float newWidth = (DensityUtils.getScreenWidth() - (DensityUtils.getScreenWidth() * 1.0f / bitmap.getHeight() * bitmap.getWidth()));

                offsetX = (int) (newWidth / 2);

                square = false;
            } else if (bitmap.getWidth() > bitmap.getHeight()) {
                offsetY = (DensityUtils.getScreenWidth() - bitmap.getHeight()) / 2;
                square = false;
            } else square = true;
            // The area is measured and laid out with the new photo, so tags placed next read its size.
            backgroundImageView.setImageBitmap(bitmap);
            measure(MeasureSpec.makeMeasureSpec(bitmap.getWidth(), MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(bitmap.getHeight(), MeasureSpec.UNSPECIFIED));
            // Keeps the current left and top and uses the measured size, so the picture's getWidth
            // and getHeight are valid at once.
            layout(getLeft(), getTop(), getLeft() + getMeasuredWidth(), getTop() + getMeasuredHeight());
        } else {
            // A null bitmap clears the picture but keeps the previous offsets and square flag.
            setDisplayType(1);
            backgroundImageView.setImageBitmap(bitmap);
        }
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    /**
     * Measures without laying out; the height stays unspecified with the picture's current height
     * as its hint.
     */
    public void resetLayout() {
        // Reset width to screen width
        int wSpec = MeasureSpec.makeMeasureSpec(DensityUtils.getScreenWidth(), MeasureSpec.EXACTLY);
        int hSpec = MeasureSpec.makeMeasureSpec(backgroundImageView.getHeight(), MeasureSpec.UNSPECIFIED);
        setDisplayType(1);
        measure(wSpec, hSpec);
    }



    /**
     * The dot is set before the view is attached. The tag is then measured unspecified so it has
     * its natural size before updatePosition places it around the dot. requestLayout is passed
     * through to updatePosition.
     */
    public void addTagView(ProductTagView tagView, Point dotPoint, boolean requestLayout) {
        tagViews.add(tagView);

        tagView.setDotPoint(dotPoint);
        addView(tagView);

        // Measure unspecified first!!
        tagView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        tagView.updatePosition(requestLayout);
        // A tag that flips direction is queued and a layout is requested, except during a layout
        // pass or while detached, when the queued entry waits for the next onLayout.
        tagView.setOnTagDirectionSwapListener((tagView1) -> {
            pendingTagViews.add(tagView1);
            if (!isInLayout() && isAttachedToWindow()) {
                requestLayout();
            }
        });

        tagView.setAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
        // Queued as well, so the next onLayout places the tag again with the real area size.
        pendingTagViews.add(tagView);
    }

    public void removeTagView(ProductTagView tagView) {
        removeView(tagView);
        tagViews.remove(tagView);
    }

    /**
     * Removes only tag views and leaves the background picture. outsideTagCount is not reset.
     */
    public void removeAllTagViews() {
        for (ProductTagView tagView : tagViews) {
            removeView(tagView);
        }
        tagViews.clear();
    }

    /**
     * Positions scale straight from the area size, with no offsets; for example positionX 5000
     * with width 1080 gives x 540. Tags with neither a sku nor a brand are dropped, and only sku
     * tags record an impression, using their index in the given list.
     */
    public void setTagViews(List<ProductTagView> tagViews) {
        removeAllTagViews();
        for (ProductTagView tagView : tagViews) {
            tagView.setOnViewDetailListener(viewDetailListener);
            if (tagView.getSku() != null) {
                int x = (int) (tagView.getSku().getPositionX() / 10000.0 * getTagAreaWidth());
                int y = (int) (tagView.getSku().getPositionY() / 10000.0 * getTagAreaHeight());
                addTagView(tagView, new Point(x, y), false);

                trackSkuImpression(tagView.getSku(), tagViews.indexOf(tagView));

            } else if (tagView.getBrand() != null) {
                int x = (int) (tagView.getBrand().getPositionX() / 10000.0 * getTagAreaWidth());
                int y = (int) (tagView.getBrand().getPositionY() / 10000.0 * getTagAreaHeight());
                addTagView(tagView, new Point(x, y), false);
            }
        }
        // One layout request for the whole batch, since each tag was added with requestLayout
        // false.
        if (!isInLayout() && isAttachedToWindow()) {
            requestLayout();
        }
    }


    /**
     * A single tag whose code is missing from the new list clears every tag, and setSkuTags then
     * rebuilds them. A tag with a null sku code never matches, so it always triggers the clear; so
     * does a brand tag, as setSkuTags reuses tags by index and setBrandTags adds its own after them.
     */
    private void removeSkuTagsNotIn(List<Sku> skus){
        boolean requireClear = false;

        for(ProductTagView tagView : tagViews){
            Sku tagViewSku = tagView.getSku();
            if(tagViewSku != null){
                boolean inList = false;
                for(Sku sku : skus){
                    if(tagViewSku.getSkuCode()!=null && tagViewSku.getSkuCode().equals(sku.getSkuCode())){
                        inList = true;
                        break;
                    }
                }
                // A tag that is not in the new list means the tags changed, so all are cleared
                if(!inList) {
                    requireClear = true;
                    break;
                }
            } else if (tagView.getBrand() != null) {
                requireClear = true;
                break;
            }

        }

        if(requireClear)
        {
            removeAllTagViews();
        }

    }
    /**
     * Only brand tags are checked, so sku tags alone never trigger a clear. A brand with a null id
     * never matches, and any clear removes every tag, sku tags included.
     */
    private void removeBrandTagsNotIn(List<Brand> brands){
        boolean requireClear = false;

        for(ProductTagView tagView : tagViews){
            Brand tagViewBrand = tagView.getBrand();
            if(tagViewBrand != null){
                boolean inList = false;
                for(Brand brand : brands){
                    if(tagViewBrand.getBrandId()!=null && tagViewBrand.getBrandId().equals(brand.getBrandId())){
                        inList = true;
                        break;
                    }
                }
                // A tag that is not in the new list means the tags changed, so all are cleared
                if(!inList) {
                    requireClear = true;
                    break;
                }
            }

        }

        if(requireClear)
        {
            removeAllTagViews();
        }

    }

    public int getOutsideTagCount(){
        return outsideTagCount;
    }

    public void setOutsideTagCount(int count){
        outsideTagCount = count;
    }

    /**
     * Tags are reused by index, so the i-th sku goes to the i-th existing tag. A null list leaves
     * the current tags untouched; an empty one clears them, as a list without their skus does.
     */
    public void setSkuTags(List<Sku> skus) {
        if (skus != null) {
            removeSkuTagsNotIn(skus);
            if (skus.isEmpty() == false) {

                // Skus beyond the current tag count get new tags; an existing tag at the same
                // index is rebound to the new sku.
                for (int i = 0; i < skus.size(); i++) {
                    Sku sku = skus.get(i);
                    ProductTagView tagView;
                    if (tagViews.size() > i) {
                        tagView = tagViews.get(i);
                    } else {
                        tagView = new ProductTagView(getContext());
                    }

                    tagView.setEditable(editable);
                    tagView.setSku(sku);
                    // A long press on either kind of tag removes only that tag.
                    tagView.setOnDeleteListener(new ProductTagView.OnDeleteListener() {
                        @Override
                        public void onSkuLongPress(View view, Sku sku) {
                            removeTagView((ProductTagView) view);
                        }

                        @Override
                        public void onBrandLongPress(View view, Brand brand) {
                            removeTagView((ProductTagView) view);
                        }
                    });
                    tagView.setOnViewDetailListener(viewDetailListener);

                    int x;
                    int y;
                    // With k = offsetX * pictureHeight / screenWidth (integer math), x = p/10000 *
                    // (width + 2k) - k. For offsetX 100, height 1000, screen 1000 and width 1000,
                    // k = 100, so positionX 2500 gives 0.25 * 1200 - 100 = 200, and positionX 0
                    // gives -100, which counts as outside.
                    x = ((int) ((sku.getPositionX().intValue() / 10000.0) * (getTagAreaWidth() + (offsetX * backgroundImageView.getHeight() / DensityUtils.getScreenWidth() * 2)) - offsetX * backgroundImageView.getHeight() / DensityUtils.getScreenWidth()));

                    // Once offsetY exceeds 1, y scales by the width (the square frame) less the
                    // top margin. For example offsetY 200, width 1000 and positionY 5000 give 500
                    // - 200 = 300.
                    if (offsetY > 1) {
                        y = (int) ((sku.getPositionY().intValue() / 10000.0) * getTagAreaWidth() - offsetY);
                    } else {
                        y = (int) ((sku.getPositionY().intValue() / 10000.0) * getTagAreaHeight() - offsetY);
                    }

                    // Tags outside the area are stacked at the bottom left
                    if(x<0||x>getTagAreaWidth()||y<0||y>getTagAreaHeight()){
                        // Writes the placement onto the sku itself, so the model keeps the right
                        // direction.
                        sku.setPlace(ProductTagView.Direction.RIGHT.value);

                        x = (DensityUtils.dipToPx(10));
                        // The first stacked tag sits 15dp above the bottom and each later one 30dp
                        // higher; with height 1000 and 3 pixels per dp that is 955, then 865.
                        y =(getTagAreaHeight()-DensityUtils.dipToPx(15)-DensityUtils.dipToPx(30)*outsideTagCount);
                        outsideTagCount++;
                    }
                    // A reused tag that is already attached is moved to its dot on the next layout.
                    // Only new tags are added and tracked.
                    if (tagView.getParent() == null) {
                        addTagView(tagView, new Point(x, y), false);
                        // The index is the first list position whose sku equals this one.
                        trackSkuImpression(sku, skus.indexOf(sku));
                    } else {
                        tagView.setDotPoint(new Point(x, y));
                        pendingTagViews.add(tagView);
                        requestLayout();
                    }
                }
            }
        }
    }

    public void setSquare(boolean square) {
        this.square = square;
    }

    /**
     * Brand tags are reused from just after the sku tags. getSkus is recomputed on each iteration,
     * and new brand tags are appended to the end of tagViews. Brand tags record no impression.
     */
    public void setBrandTags(List<Brand> brands){
        if (brands != null) {
            removeBrandTagsNotIn(brands);
            if (brands.isEmpty() == false) {

                for (int i = 0; i < brands.size(); i++) {
                    Brand brand = brands.get(i);
                    ProductTagView tagView;
                    if (tagViews.size() > (getSkus().size()+i)) {
                        tagView = tagViews.get(getSkus().size()+i);
                    } else {
                        tagView = new ProductTagView(getContext());
                    }

                    tagView.setEditable(editable);
                    tagView.setBrand(brand);
                    tagView.setOnDeleteListener(new ProductTagView.OnDeleteListener() {
                        @Override
                        public void onSkuLongPress(View view, Sku sku) {
                            removeTagView((ProductTagView) view);
                        }

                        @Override
                        public void onBrandLongPress(View view, Brand brand) {
                            removeTagView((ProductTagView) view);
                        }
                    });
                    tagView.setOnViewDetailListener(viewDetailListener);

                    int x;
                    int y;
                    x = ((int) ((brand.getPositionX().intValue() / 10000.0) * (getTagAreaWidth() + (offsetX * backgroundImageView.getHeight() / DensityUtils.getScreenWidth() * 2)) - offsetX * backgroundImageView.getHeight() / DensityUtils.getScreenWidth()));
                    // Unlike setSkuTags, any positive offsetY switches to width-based scaling
                    // here.
                    if (offsetY > 0) {
                        y = (int) ((brand.getPositionY().intValue() / 10000.0) * getTagAreaWidth() - offsetY);
                    } else {
                        y = (int) ((brand.getPositionY().intValue() / 10000.0) * getTagAreaHeight() - offsetY);
                    }
                    if(x<0||x>getTagAreaWidth()||y<0||y>getTagAreaHeight()){
                        brand.setPlace(ProductTagView.Direction.RIGHT.value);

                        x = (DensityUtils.dipToPx(10));
                        y =(getTagAreaHeight()-DensityUtils.dipToPx(15)-DensityUtils.dipToPx(30)*outsideTagCount);
                        outsideTagCount++;
                    }
                    if (tagView.getParent() == null) {
                        addTagView(tagView, new Point(x, y), false);
                    } else {
                        tagView.setDotPoint(new Point(x, y));
                        pendingTagViews.add(tagView);
                        requestLayout();
                    }

                }
            }
        }

    }


    /**
     * Builds a fresh list on each call in tag order, so changing it does not touch the tags.
     */
    public ArrayList<Sku> getSkus() {
        ArrayList<Sku> skus = new ArrayList<>();
        for (ProductTagView tagView : tagViews) {
            if (tagView.getSku() != null) {
                skus.add(tagView.getSku());
            }
        }
        return skus;
    }

    public ArrayList<Brand> getBrands() {
        ArrayList<Brand> brands = new ArrayList<>();
        for (ProductTagView tagView : tagViews) {
            if (tagView.getBrand() != null) {
                brands.add(tagView.getBrand());
            }
        }
        return brands;
    }

    /**
     * The limit of 5 counts sku and brand tags together.
     */
    public boolean canAddTag() {
        return tagViews.size() < 5;
    }

    /**
     * INVISIBLE keeps the tags in place and in layout; tags added later keep their own visibility.
     */
    public void setShowTag(boolean showTag) {
        for (ProductTagView tagView : tagViews) {
            tagView.setVisibility(showTag ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * Does nothing when there is no picture view.
     */
    public void setImgOnClickListener(final View.OnClickListener listener) {
        if (backgroundImageView == null) {
            return;
        }

        backgroundImageView.setOnClickListener(view -> dispatchImageClick(listener, view));
    }

    /**
     * The listener always receives the picture view, whatever view is passed in; a null listener
     * is ignored.
     */
    final void dispatchImageClick(View.OnClickListener listener, View view) {
        if (listener != null) {
            listener.onClick(backgroundImageView);
        }
    }

    /** Shows the loading placeholder until the background picture arrives. */
    public void showLoading() {
        backgroundImageView.setImageResource(R.drawable.placeholder_loading);
    }

    /** Shows the post placeholder when the background picture could not be loaded. */
    public void showLoadFailed() {
        backgroundImageView.setImageResource(R.drawable.img_post_placeholder);
    }

    public ImageView getBackgroundImageView() {
        return backgroundImageView;
    }

    /**
     * Returns early when there is no view, no sku or brand, or no x position. Otherwise it removes
     * the first tag with the same sku or brand id and re-adds the given view at its stored
     * position, scaled without offsets and appended to the end of tagViews.
     */
    public void updateTagView(ProductTagView view) {
        if (view == null) {
            return;
        }

        if (view.getSku() == null && view.getBrand() == null) {
            return;
        }

        Integer skuPositionX = view.getSku() != null ? view.getSku().getPositionX() : null;
        Integer brandPositionX = view.getBrand() != null ? view.getBrand().getPositionX() : null;
        if (skuPositionX == null && brandPositionX == null) {
            return;
        }

        for (ProductTagView tagView : tagViews) {
            if (view.getSku() != null) {
                if (tagView.getSku() == null) {
                    continue;
                }

                if (tagView.getSku().getSkuId().equals(view.getSku().getSkuId())) {
                    removeView(tagView);
                    tagViews.remove(tagView);
                    // Leaving right after the removal avoids a ConcurrentModificationException
                    // from the for-each loop.
                    break;
                }
            } else if (view.getBrand() != null) {
                if (tagView.getBrand() == null) {
                    continue;
                }

                if (tagView.getBrand().getBrandId().equals(view.getBrand().getBrandId())) {
                    removeView(tagView);
                    tagViews.remove(tagView);
                    break;
                }
            }

        }

        int x = 0;
        int y = 0;
        if (view.getSku() != null) {
            x = (int) (view.getSku().getPositionX() / 10000.0 * getTagAreaWidth());
            y = (int) (view.getSku().getPositionY() / 10000.0 * getTagAreaHeight());
        } else if (view.getBrand() != null) {
            x = (int) (view.getBrand().getPositionX() / 10000.0 * getTagAreaWidth());
            y = (int) (view.getBrand().getPositionY() / 10000.0 * getTagAreaHeight());
        }

        addTagView(view, new Point(x, y), false);
    }

    /**
     * Only the first tag with a matching sku id is removed; the break stops the for-each loop
     * before the modified list is iterated again.
     */
    public void removeSkuTag(Sku sku) {
        for (ProductTagView tagView : tagViews) {
            if (tagView.getSku() == null) {
                continue;
            }

            if (tagView.getSku().getSkuId().equals(sku.getSkuId())) {
                removeView(tagView);
                tagViews.remove(tagView);
                break;
            }
        }
    }

    /**
     * Only the first tag with a matching brand id is removed, and the break is needed for the same
     * reason as in removeSkuTag.
     */
    public void removeBrandTag(Brand brand) {
        for (ProductTagView tagView : tagViews) {
            if (tagView.getBrand() == null) {
                continue;
            }

            if (tagView.getBrand().getBrandId().equals(brand.getBrandId())) {
                removeView(tagView);
                tagViews.remove(tagView);
                break;
            }
        }
    }

    /**
     * Records nothing without a sku or a live view key provider. The merchant and brand codes come
     * from the repository lookups, or are empty when the sku has no id.
     */
    public void trackSkuImpression(Sku sku, int positionIndex) {
        if (sku == null || this.viewAnalysable == null || this.viewAnalysable.get() == null)
            return;

        String positionLocation = "Newsfeed-Home-User";
        String merchantCode = sku.getMerchantId() != null ? String.valueOf(
                MerchantRepository.getInstance().findMerchant(sku.getMerchantId().intValue())) : "";
        String brandCode = sku.getBrandId() != null ? String.valueOf(
                BrandCache.getInstance().findBrandById(sku.getBrandId())) : "";

        if (source != null) {
            switch (source) {
                case POST_DETAIL_FRAGMENT: {
                    positionLocation = "Post-Detail";
                    break;
                }
                default:
                    break;
            }
        }

        Track t = new Track(AnalyticsApi.Type.Impression)
                .setViewKey(viewAnalysable.get().getViewKey())
                .setImpressionType("Product")
                .setImpressionRef(sku.getStyleCode())
                .setImpressionVariantRef(sku.getSkuCode())
                .setImpressionDisplayName(sku.getSkuName())
                .setPositionLocation(positionLocation)
                .setPositionComponent("Post")
                .setPositionIndex(String.valueOf(positionIndex + 1))
                .setMerchantCode(merchantCode)
                .setBrandCode(brandCode)
                .setParentType("Post")
                .setParentRef(post != null ? String.valueOf(post.getPostId()) : "")
                .setAuthorType(PostActions.getPostAuthorType(post))
                .setAuthorRef(PostActions.getAuthorUserKey(post));

        // The key returned by the analytics manager is kept on the sku for later events.
        sku.setImpressionKey(AnalyticsManager.getInstance().record(t));
    }


}
