/*
 * Shows one photo inside a positioned, shaped frame and keeps the product tags that belong to that
 * photo. Callers hand in a PhotoFrameContent, a FrameShape and an editable flag; each setter only
 * stores the value, raises a pending flag and requests layout, and onLayout applies whatever is
 * pending. Attaching to a window binds the child views and raises all three flags, so the first
 * layout after attach applies everything, and detaching unbinds them again. When the content has
 * no bitmap but a primary SKU, the product image is loaded through photoTarget, which stores the
 * bitmap in the content and tells the listener.
 */
package com.mm.main.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.transition.Transition;
import com.mm.main.app.checkout.MediaItem;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.schema.Brand;
import com.mm.main.app.schema.Sku;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.main.app.utils.StringUtils2;
import com.mm.storefront.app.R;

import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.util.ArrayList;
import java.util.List;

public class PhotoFrameView extends FrameLayout {

    @BindView(R.id.imageViewTouch)
    MMImageViewTouch imageView;

    @BindView(R.id.ibAddPhoto)
    ImageButton ibAddPhoto;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Starts true, so a frame is editable unless setEditable(false) is called; it is only applied
     * to the child views in onLayout.
     */
    private boolean editable = true;

    /**
     * Where the frame sits and how it looks: bounds become this view's size and top/left margins
     * in onLayout, and color is used as the background only when the shape is not CIRCLE.
     */
    public static class FrameShape {
        private MMImageViewTouch.Shape shape;
        private int color;
        private Rect bounds;

        public FrameShape(MMImageViewTouch.Shape shape, int color, Rect bounds) {
            this.shape = shape;
            this.color = color;
            this.bounds = bounds;
        }

        public Rect getBounds() {
            return bounds;
        }

        public int getColor() {
            return color;
        }

        public MMImageViewTouch.Shape getShape() {
            return shape;
        }
    }

    public interface PhotoFrameListener {
        void onAddPhotoClick(PhotoFrameView photoFrameView);

        void onPhotoChanged(PhotoFrameView photoFrameView);

        void onPhotoRemoved(PhotoFrameView photoFrameView);

        void onPhotoLoaded(PhotoFrameView photoFrameView);
    }

    /**
     * Photo plus tag data for one frame, built from a MediaItem; its id is stamped onto every SKU
     * and brand it holds, so tags can be matched back to their frame.
     */
    public static class PhotoFrameContent {
        private String photoFrameId = StringUtils2.randomUuid();
        private Bitmap bitmap;
        private String label;
        private Sku primarySku;
        private List<Sku> skus = new ArrayList<>();
        private List<Brand> brands = new ArrayList<>();
        private Matrix matrix;
        private int position = -1;
        private int initialPosition = -1;

        /**
         * If the media item has a non-empty label, that label becomes the frame id; otherwise the
         * random id is written back into the item's label, so both sides end up sharing one id.
         * The primary SKU is tagged and added only when the item is not selected, but it is stored
         * as primarySku either way. The position field stays -1 here; only initialPosition records
         * the argument.
         */
        public PhotoFrameContent(MediaItem mediaItem, Bitmap bitmap, int position) {
            if (mediaItem.getLabel() != null && !mediaItem.getLabel().isEmpty()) {
                setPhotoFrameId(mediaItem.getLabel());
            } else {
                mediaItem.setLabel(photoFrameId);
            }

            primarySku = mediaItem.getSku();

            if (primarySku != null && !mediaItem.isSelected()) {
                primarySku.setCreatePostPhotoFrameId(getPhotoFrameId());
                addSku(primarySku);
            }

            for (Sku sku : mediaItem.getSkus()) {
                addSku(sku);
            }

            applyPositions(position);

            this.initialPosition = position;
            this.bitmap = bitmap;
            this.matrix = mediaItem.getTransform();
        }

        /**
         * A SKU whose stored frame position differs from the new one loses its X coordinate, so a
         * tag moved from another frame is not drawn at stale coordinates; for example a SKU at
         * position 2 added to a frame at position 0 gets X set to null and position 0.
         */
        private void applyPositions(int position) {
            for (Sku sku : getSkus()) {
                if (sku.getCreatePostFramePosition() != position) {
                    sku.setPositionX(null);
                }
                sku.setCreatePostFramePosition(position);
            }
        }

        public String getPhotoFrameId() {
            return photoFrameId;
        }

        public void setPhotoFrameId(String photoFrameId) {
            this.photoFrameId = photoFrameId;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Sku getPrimarySku() {
            return primarySku;
        }

        /**
         * Lazily recreates the list if it is null, so callers may iterate and add without a null
         * check.
         */
        public List<Sku> getSkus() {
            if (skus == null) {
                this.skus = new ArrayList<>();
            }
            return skus;
        }

        public List<Brand> getBrands() {
            if (brands == null) {
                this.brands = new ArrayList<>();
            }
            return brands;
        }

        /**
         * Merges by SKU id: every existing entry with the same id takes the new X and Y, and the
         * place too when the new one is non-null, and nothing is appended. A SKU whose id is null
         * never matches and is always appended, stamped with this frame's id.
         */
        public void addSku(Sku newSku) {
            if (newSku == null) {
                return;
            }
            boolean notContainsProduct = true;
            for (int i = 0; i < getSkus().size(); i++) {
                if (getSkus().get(i) != null && getSkus().get(i).getSkuId() != null) {
                    if (getSkus().get(i).getSkuId().equals(newSku.getSkuId())) {
                        getSkus().get(i).setPositionX(newSku.getPositionX());
                        getSkus().get(i).setPositionY(newSku.getPositionY());
                        if (newSku.getPlace() != null) {
                            getSkus().get(i).setPlace(newSku.getPlace());
                        }
                        notContainsProduct = false;
                    }
                }
            }
            if (notContainsProduct) {
                newSku.setCreatePostPhotoFrameId(getPhotoFrameId());
                getSkus().add(newSku);
            }
        }

        /**
         * Same merge rule as addSku, keyed on brand id.
         */
        public void addBrand(Brand newBrand) {
            if (newBrand == null) {
                return;
            }
            boolean notContainsProduct = true;
            for (int i = 0; i < getBrands().size(); i++) {
                if (getBrands().get(i) != null && getBrands().get(i).getBrandId() != null) {
                    if (getBrands().get(i).getBrandId().equals(newBrand.getBrandId())) {
                        getBrands().get(i).setPositionX(newBrand.getPositionX());
                        getBrands().get(i).setPositionY(newBrand.getPositionY());
                        if (newBrand.getPlace() != null) {
                            getBrands().get(i).setPlace(newBrand.getPlace());
                        }
                        notContainsProduct = false;
                    }
                }
            }
            if (notContainsProduct) {
                newBrand.setCreatePostPhotoFrameId(getPhotoFrameId());
                getBrands().add(newBrand);
            }
        }

        public Matrix getMatrix() {
            return matrix;
        }

        /**
         * Unlike applyPositions, this reassigns every SKU's frame position without clearing any
         * coordinates.
         */
        public void setPosition(int position) {
            for (Sku sku : getSkus()) {
                sku.setCreatePostFramePosition(position);
            }
            this.position = position;
        }
    }

    /**
     * Null means an empty frame: onLayout then shows the add-photo button and clears the image.
     */
    private PhotoFrameContent frameContent;

    @Nullable
    private PhotoFrameListener listener;

    /**
     * Must be set before the first layout after attach, because setupViews raises shapePending and
     * onLayout reads its bounds without a null check.
     */
    private FrameShape frameShape;
    private OnLayoutChangeListener layoutChangeListener;

    // Deferred updates, applied on the next layout pass
    private boolean contentPending;
    private boolean shapePending;
    private boolean editablePending;
    /**
     * Set when a new shape is applied; the layout-change listener then rescales the image once for
     * the new size and clears it.
     */
    private boolean shapeApplied = false;

    /**
     * Assigned on each attach in setupViews and released on detach, so the bound child views are
     * null while the view is detached.
     */
    protected Unbinder unbinder;

    public PhotoFrameView(@NonNull Context context) {
        this(context, null);
    }

    public PhotoFrameView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoFrameView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setupViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        release();
        super.onDetachedFromWindow();
    }

    /**
     * Clears the image and both listeners before unbinding, because unbinding nulls the child view
     * fields that the first two calls use.
     */
    private void release() {
        imageView.setImageDrawable(null);
        imageView.setOnDrawableChangedListener(null);
        removeOnLayoutChangeListener(layoutChangeListener);
        unbinder.unbind();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // A bitmap already held, or no primary SKU to fall back on, is shown directly, possibly as
        // null; otherwise the product image URL is loaded and the progress bar shows until
        // setPhoto hides it.
        if (contentPending) {
            contentPending = false;
            if (frameContent != null) {
                ibAddPhoto.setVisibility(View.GONE);
                if (frameContent.getBitmap() != null || frameContent.getPrimarySku() == null) {
                    setPhoto(frameContent.getBitmap());
                } else {
                    String photoUrl = ImageUrlUtil.buildResizedImageUrl(frameContent.getPrimarySku().getProductImage(), ImageUrlUtil.ImageSize.Large, ImageUrlUtil.ImageType.Product);
                    progressBar.setVisibility(View.VISIBLE);

                    // The label records which product image the bitmap came from.
                    frameContent.setLabel(frameContent.getPrimarySku().getProductImage());

                    ImageLoader.getInstance().loadImageTarget(getContext(), photoUrl, photoTarget);
                }
            } else {
                ibAddPhoto.setVisibility(View.VISIBLE);
                setPhoto(null);
            }

            // Runs after content changes because the new content can bring SKUs whose X is
            // negative.
            clearInvalidPositions();
        }

        if (shapePending) {
            shapePending = false;
            shapeApplied = true;

            // Replacing the layout params from inside onLayout triggers another layout pass; the
            // layout-change listener sees the new size and, since shapeApplied is true, rescales
            // the image.
            final Rect bounds = frameShape.getBounds();
            final LayoutParams layoutParams = new LayoutParams(bounds.width(), bounds.height());
            layoutParams.topMargin = bounds.top;
            layoutParams.leftMargin = bounds.left;
            setLayoutParams(layoutParams);

            imageView.setShape(frameShape.getShape());
            // A circle gets a transparent frame and a drawable background on the image itself; any
            // other shape uses the frame color and no image background.
            if (frameShape.getShape() == MMImageViewTouch.Shape.CIRCLE) {
                setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
                imageView.setBackgroundResource(R.drawable.photo_frame_background);
            } else {
                setBackgroundColor(frameShape.getColor());
                imageView.setBackground(null);
            }
            clearInvalidPositions();
        }

        if (editablePending) {
            editablePending = false;

            // When editable, the add-photo button appears only while no image is set, and pinch
            // zoom and panning are turned on; when not editable, both are off and the button is
            // hidden.
            if (editable) {
                if (imageView.getDrawable() == null) {
                    ibAddPhoto.setVisibility(View.VISIBLE);
                } else {
                    ibAddPhoto.setVisibility(View.GONE);
                }

                imageView.setScaleEnabled(true);
                imageView.setScrollEnabled(true);
            } else {
                ibAddPhoto.setVisibility(View.GONE);
                imageView.setScaleEnabled(false);
                imageView.setScrollEnabled(false);
            }
        }
    }

    @OnClick(R.id.ibAddPhoto)
    public void addPhoto() {
        if (listener != null) {
            listener.onAddPhotoClick(this);
        }
    }

    public void setListener(PhotoFrameListener listener) {
        this.listener = listener;
    }

    /**
     * The target only forwards finished bitmaps. It keeps its request only until a bitmap is
     * delivered, and a failed load does nothing.
     */
    private SimpleTarget<Bitmap> photoTarget = new SimpleTarget() {
        // Held from when the loader hands it over until the bitmap arrives, so
        // setPhotoFrameContent can cancel a load that would otherwise overwrite newer content.
        @Nullable
        private Request request;

        @Override
        public void onLoadStarted(@Nullable Drawable placeholder) {
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
        }

        // The content must still be non-null here; ibAddPhoto is null-checked because the callback
        // can arrive after detach has unbound the views.
        public void onBitmapReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
            request = null;
            frameContent.setBitmap(bitmap);
            setPhoto(frameContent.getBitmap());
            if (ibAddPhoto != null) {
                ibAddPhoto.setVisibility(View.GONE);
            }
            if (listener != null) {
                listener.onPhotoLoaded(PhotoFrameView.this);
            }
        }

        @Override
        public void onLoadCleared(@Nullable Drawable placeholder) {
        }

        @Override
        @Nullable
        public Request getRequest() {
            return request;
        }

        @Override
        public void setRequest(@Nullable Request request) {
            this.request = request;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public void removeCallback(@NonNull SizeReadyCallback cb) {
        }

        // The target is declared raw, so the resource arrives as Object and is cast to Bitmap.
        @Override
        public void onResourceReady(@NonNull Object o, @Nullable Transition transition) {
            onBitmapReady((Bitmap) o, transition);
        }
    };

    private void initView() {
        inflate(getContext(), R.layout.photo_frame, this);
    }

    private void setupViews() {
        unbinder = ButterKnife.bind(this);
        imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        imageView.setParentPhotoFrame(this);
        // Every new drawable is rescaled to cover the frame.
        imageView.setOnDrawableChangedListener(drawable -> fitImageScale());

        layoutChangeListener = (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            // The listener is pushed to the image view on each layout change, so a listener set
            // after attach reaches it on the next layout.
            imageView.setPhotoFrameListener(listener);
            if (shapeApplied) {
                fitImageScale();
                shapeApplied = false;
            }
        };

        addOnLayoutChangeListener(layoutChangeListener);

        // All three flags are raised so the first layout after attach applies content, shape and
        // editable state to the freshly bound views.
        shapePending = true;
        contentPending = true;
        editablePending = true;
    }

    /**
     * Called both from onLayout and from the load callback, so both views are null-checked against
     * an unbound state.
     */
    private void setPhoto(Bitmap bitmap) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }

        if (imageView != null) {
            // A stored transform restores the pan and zoom saved with the media item instead of
            // the default fit.
            if (frameContent != null && frameContent.getMatrix() != null) {
                imageView.setImageBitmap(
                        bitmap, frameContent.getMatrix(),
                        -1.0F, -1.0F);
            } else {
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    public PhotoFrameContent getPhotoFrameContent() {
        return frameContent;
    }

    public void setPhotoFrameContent(PhotoFrameContent photoFrameContent) {
        // Cancels a load still running for the previous content, so its bitmap cannot land in the
        // new content.
        Request pending = photoTarget.getRequest();
        if (pending != null) {
            pending.clear();
            photoTarget.setRequest(null);
        }
        this.frameContent = photoFrameContent;
        contentPending = true;
        requestLayout();
    }

    // Zooms the image so that it covers the whole frame
    public void fitImageScale() {
        // Example: a 400x200 bitmap has ratio 2.0 and a 300x300 frame has ratio 1.0, so fitRatio
        // is 2.0 / 1.0 = 2.0; the ratio is always at least 1, being the larger ratio over the
        // smaller.
        if (this.imageView == null
                || this.frameShape == null
                || this.frameContent == null
                || this.frameContent.getBitmap() == null) {
            return;
        }

        Bitmap source = this.frameContent.getBitmap();
        double sourceRatio = source.getWidth() * 1.0 / source.getHeight();
        double targetRatio = frameShape.getBounds().width() * 1.0 / frameShape.getBounds().height();

        double fitRatio = sourceRatio > targetRatio ? sourceRatio / targetRatio : targetRatio / sourceRatio;

        // Zooming is skipped when the content carries its own matrix, so a restored transform is
        // not overridden.
        if (getPhotoFrameContent().getMatrix() == null) {
            this.imageView.zoomTo((float) fitRatio, 0L);
        }
    }

    public MMImageViewTouch getImageView() {
        return this.imageView;
    }

    /**
     * Any SKU with a negative X loses both coordinates and gets place 1; SKUs with null or
     * non-negative X are left alone.
     */
    private void clearInvalidPositions() {
        if (frameContent != null) {
            for (Sku sku : frameContent.getSkus()) {
                if (sku.getPositionX() != null && sku.getPositionX().intValue() < 0) {
                    sku.setPositionX(null);
                    sku.setPositionY(null);
                    sku.setPlace(1);
                }
            }
        }
    }

    public FrameShape getPhotoFrameShape() {
        return this.frameShape;
    }

    public void setPhotoFrameShape(FrameShape photoFrameShape) {
        frameShape = photoFrameShape;
        shapePending = true;
        requestLayout();
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        editablePending = true;
        requestLayout();
    }
}
