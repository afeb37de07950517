/*
 * Arranges up to five reusable photo frame views inside a square collage whose frame geometry
 * comes from a CollageLayout, scaling each frame's bounds from the layout's design size to the
 * screen width. The five frames are built once in the constructor; setPhotoCollage shows the first
 * ones the layout needs, gives them scaled bounds and packs content forward into empty frames.
 * Taps and drag starts from frames arrive through PhotoFrameListener callbacks and are passed to a
 * PhotoCollageListener. A drag start stores the frame in draggedView, which onDrag then uses to
 * swap contents with the drop target. Tag positions of skus and brands are kept in units of
 * 1/10000 of the collage size and default to the center of their frame.
 */
package com.mm.main.app.view;

import android.content.ClipData;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.mm.main.app.activity.storefront.base.ViewKeyProvider;
import com.mm.main.app.analytics.ActionElement;
import com.mm.main.app.analytics.ActionTriggerType;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.schema.Brand;
import com.mm.main.app.schema.Sku;
import com.mm.main.app.schema.Track;
import com.mm.main.app.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as both the drag listener and the PhotoFrameListener of each of its frames; both hooks
 * are set on attach and cleared on detach.
 */
public class PhotoCollageView extends FrameLayout implements View.OnDragListener, PhotoFrameView.PhotoFrameListener {
    /**
     * Callbacks to the hosting screen; onFramesSwapped is called only after the two frames have
     * already exchanged their contents.
     */
    public interface PhotoCollageListener {
        void onTouchIntercepted(MotionEvent event);
        void onFramesSwapped(PhotoFrameView view1, PhotoFrameView view2);
        void onFrameContentSelected(PhotoFrameView photoFrameView);
        void onFrameSelected(PhotoFrameView photoFrameView);
        void onFrameDragRequested(PhotoFrameView photoFrameView);
    }

    /**
     * Builds a drag shadow from the dragged image's drawable, scaled to 100dp wide while keeping
     * the bitmap's aspect ratio.
     */
    static class PhotoDragShadowBuilder extends View.DragShadowBuilder {
        // The drag shadow image, defined as a drawable thing
        private Drawable drawable;
        private MMImageViewTouch imageView;

        /**
         * The view must be an MMImageViewTouch or the cast throws; onPhotoChanged passes the
         * frame's image view.
         */
        PhotoDragShadowBuilder(View view) {
            super(view);
            imageView = (MMImageViewTouch)view;
        }

        // Defines a callback that sends the drag shadow dimensions and touch point
        // back to the system.
        @Override
        public void onProvideShadowMetrics (Point size, Point touch) {
            int width;
            int height;

            // Defines the width of the shadow
            width = DensityUtils.dipToPx(100);

            // Defines the height of the shadow
            height = (int) ((width * 1.0/imageView.getBitmapRect().width()) * imageView.getBitmapRect().height());

            drawable = imageView.getDrawable();


            // With no drawable, size and touch are left as the system passed them.
            if (drawable != null) {
                /*
                 * Sets the bounds of the shadow drawable to start from the upper left corner of the
                 * view with the determined width and height.
                 */
                drawable.setBounds(0, 0, width, height);
                size.set(width, height);
                // Putting the touch point at the center keeps the shadow centered under the
                // finger.
                touch.set(width / 2, height / 2);

            }
        }

        // Defines a callback that draws the drag shadow in a Canvas that the system constructs
        // from the dimensions passed in onProvideShadowMetrics().
        @Override
        public void onDrawShadow(Canvas canvas) {
            drawable.draw(canvas);
        }
    }

    public enum LayoutType {
        TYPE_1, TYPE_2, TYPE_3, TYPE_4, TYPE_5, TYPE_6, TYPE_7,
        TYPE_8, TYPE_9, TYPE_10, TYPE_11, TYPE_12, TYPE_13
    }

    /**
     * Describes one layout: frame shapes in design coordinates relative to getSize(), plus
     * background color and icon resources. setPhotoCollage scales these bounds to the screen, and
     * the tag position code divides frame centers by this size.
     */
    public static class CollageLayout {
        /**
         * Order matters: the shape at index i is paired with the frame view at index i.
         */
        private List<PhotoFrameView.FrameShape> frameShapes = new ArrayList<>();
        private Point size;
        private int backgroundColor;
        private int iconResId;
        private int selectedIconResId;
        private LayoutType layout;

        /**
         * Returns the live list, so changes made by callers alter the layout itself.
         */
        public List<PhotoFrameView.FrameShape> getFrameShapes() {
            return frameShapes;
        }

        public Point getSize() {
            return size;
        }

        public void setSize(Point size) {
            this.size = size;
        }

        public int getBackgroundColor() {
            return backgroundColor;
        }

        public void setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        public void addFrameShape(PhotoFrameView.FrameShape rect) {
            frameShapes.add(rect);
        }

        public boolean isEmpty() {
            return frameShapes.isEmpty();
        }

        public int getIconResId() {
            return iconResId;
        }

        public void setIconResId(int iconResId) {
            this.iconResId = iconResId;
        }

        public int getSelectedIconResId() {
            return selectedIconResId;
        }

        public void setSelectedIconResId(int selectedIconResId) {
            this.selectedIconResId = selectedIconResId;
        }

        public LayoutType getLayout() {
            return layout;
        }

        public void setLayoutType(LayoutType layout) {
            this.layout = layout;
        }
    }

    /**
     * Stays null until setPhotoCollage runs; getSkuList, getBrandList and
     * setDefaultTagPositionOfFrame read it without a null check, so a layout must be set first.
     */
    private CollageLayout photoCollage;
    /**
     * The same five frames are reused for every layout; a frame's index in this list is the
     * position written into its content.
     */
    private List<PhotoFrameView> photoFrameViews;
    boolean editable = true;

    private PhotoCollageListener listener;
    /**
     * Set when a drag starts from one of this collage's frames and cleared when the drag ends;
     * while it is null, onDrag declines events.
     */
    private PhotoFrameView draggedView;
    /**
     * Written only by onAddPhotoClick, and only when a listener is set.
     */
    private PhotoFrameView lastTappedView;

    public PhotoCollageView(Context context) {
        this(context, null);
    }

    public PhotoCollageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public PhotoCollageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFrames();
        // Five frames are created, matching the cap of five in setPhotoCollage.
        for(int i = 0 ; i < 5 ; i++) {
            photoFrameViews.add(new PhotoFrameView(getContext()));
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Frames report taps and drags to this view only while it is attached.
        for (PhotoFrameView frameView : photoFrameViews) {
            frameView.setListener(this);
            frameView.setOnDragListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        for (PhotoFrameView frameView : photoFrameViews) {
            frameView.setListener(null);
            frameView.setOnDragListener(null);
        }
        // The frames are only created in the constructor, so they are kept for a later attach.
        super.onDetachedFromWindow();

    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Only this class's frames get this listener, so v is always a frame.
        PhotoFrameView dropped = (PhotoFrameView) v;

        // A drag that no frame here started leaves draggedView null; returning false tells the
        // system these frames want no further events for that drag.
        if (draggedView == null)      //From outside application
            return false;
        final int actionType = event.getAction();
        switch (actionType) {

            case DragEvent.ACTION_DRAG_STARTED:
                // Hides the source image so that only the shadow shows while dragging.
                draggedView.getImageView().setVisibility(View.INVISIBLE);
                break;

            case DragEvent.ACTION_DROP: {
                v.setAlpha(1);
                // Each content is given the index of the frame it is moving to before the two are
                // exchanged. For example, dragging frame 0 onto frame 2 gives content A position 2
                // and content C position 0, after which frame 0 holds C and frame 2 holds A.
                // Dropping a frame onto itself writes each position back unchanged.
                PhotoFrameView.PhotoFrameContent content = draggedView.getPhotoFrameContent();
                if (content != null) {
                    content.setPosition(getPhotoFrameViews().indexOf(dropped));
                }
                if (dropped.getPhotoFrameContent() != null) {
                    dropped.getPhotoFrameContent().setPosition(getPhotoFrameViews().indexOf(draggedView));
                }
                draggedView.setPhotoFrameContent(dropped.getPhotoFrameContent());
                dropped.setPhotoFrameContent(content);

                if(listener != null) {
                    listener.onFramesSwapped(draggedView, dropped);
                }
                break;
            }

            // The end event reaches every frame that accepted the start event. The first frame to
            // handle it shows the images again, syncs positions to the real frame indices and
            // clears draggedView, so the other frames stop at the null check.
            case DragEvent.ACTION_DRAG_ENDED: {
                draggedView.getImageView().setVisibility(View.VISIBLE);
                dropped.getImageView().setVisibility(View.VISIBLE);
                if (draggedView.getPhotoFrameContent() != null) {
                    draggedView.getPhotoFrameContent().setPosition(getPhotoFrameViews().indexOf(draggedView));
                }
                if (dropped.getPhotoFrameContent() != null) {
                    dropped.getPhotoFrameContent().setPosition(getPhotoFrameViews().indexOf(dropped));
                }
                draggedView.setPhotoFrameContent(draggedView.getPhotoFrameContent());
                draggedView = null;
                break;
            }
            case DragEvent.ACTION_DRAG_ENTERED:
                // Half alpha marks the frame under the finger; exit or drop sets it back to full.
                v.setAlpha(0.5f);
                break;

            case DragEvent.ACTION_DRAG_EXITED:
                v.setAlpha(1);
                break;

            case DragEvent.ACTION_DRAG_LOCATION:
                //Ignore
                break;

            default:
                break;
        }
        return true;
    }

    private void initFrames() {
        photoFrameViews = new ArrayList<>();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is used for both dimensions so the collage stays square
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public void setListener(PhotoCollageListener listener) {
        this.listener = listener;
    }

    /**
     * Pairs frames and contents by index and stops at the shorter list, so frames past the end of
     * the list keep their current content.
     */
    public void setPhotoFrameContents(List<PhotoFrameView.PhotoFrameContent> photoFrameContentList) {
        for (int i = 0; i < photoFrameViews.size() && i < photoFrameContentList.size(); i++) {
            photoFrameViews.get(i).setPhotoFrameContent(photoFrameContentList.get(i));
        }
    }

    public List<PhotoFrameView> getPhotoFrameViews() {
        return photoFrameViews;
    }


    /**
     * Collects the skus of each frame the current layout uses, in frame order. A sku with no
     * position gets its frame's center in 1/10000 units of the layout size, and the Sku object
     * itself is changed. For example, size 1000x1000 and bounds (0,0,500,1000) give center
     * (250,500), so X is 2500 and Y is 5000. Place is 2 because 2500 is not above 5000; a center
     * right of the middle gives place 1.
     */
    public ArrayList<Sku> getSkuList() {
        ArrayList<Sku> skuList = new ArrayList<>();
        for (int i = 0; i < photoCollage.getFrameShapes().size() && i < photoFrameViews.size(); i++) {
            PhotoFrameView.PhotoFrameContent content = photoFrameViews.get(i).getPhotoFrameContent();
            if (content != null) {
                //Default Position
                Rect rect = photoCollage.getFrameShapes().get(i).getBounds();
                List<Sku> contentSkuList = content.getSkus();
                for (Sku sku : contentSkuList) {
                    if(sku.getPositionX() == null) {
                        sku.setPositionX((int) (rect.centerX() * 10000.0 / photoCollage.getSize().x));
                        sku.setPositionY((int) (rect.centerY() * 10000.0 / photoCollage.getSize().y));
                        sku.setPlace(sku.getPositionX() > 5000 ? 1 : 2);
                    }
                    skuList.add(sku);

                }
            }
        }
        return skuList;
    }

    /**
     * Works like getSkuList but for brands, filling in missing positions from the frame center in
     * the same way.
     */
    public ArrayList<Brand> getBrandList() {
        ArrayList<Brand> brandList = new ArrayList<>();
        for (int i = 0; i < photoCollage.getFrameShapes().size() && i < photoFrameViews.size(); i++) {
            PhotoFrameView.PhotoFrameContent content = photoFrameViews.get(i).getPhotoFrameContent();
            if (content != null) {
                //Default Position
                Rect rect = photoCollage.getFrameShapes().get(i).getBounds();
                List<Brand> contentBrandList = content.getBrands();
                for (Brand brand : contentBrandList) {
                    if(brand.getPositionX() == null) {
                        brand.setPositionX((int) (rect.centerX() * 10000.0 / photoCollage.getSize().x));
                        brand.setPositionY((int) (rect.centerY() * 10000.0 / photoCollage.getSize().y));
                        brand.setPlace(brand.getPositionX() > 5000 ? 1 : 2);
                    }
                    brandList.add(brand);

                }
            }
        }
        return brandList;
    }

    /**
     * Unlike getSkuList, this overwrites positions the skus already have, and it touches only
     * skus, not brands. An id past either list is ignored.
     */
    public void setDefaultTagPositionOfFrame(int id) {
        if(id < photoFrameViews.size()) {
            PhotoFrameView.PhotoFrameContent content = photoFrameViews.get(id).getPhotoFrameContent();
            if (content != null && id < photoCollage.getFrameShapes().size()) {
                Rect rect = photoCollage.getFrameShapes().get(id).getBounds();
                List<Sku> contentSkuList = content.getSkus();
                for (Sku sku : contentSkuList) {
                    sku.setPositionX((int) (rect.centerX() * 10000.0 / photoCollage.getSize().x));
                    sku.setPositionY((int) (rect.centerY() * 10000.0 / photoCollage.getSize().y));
                    sku.setPlace(sku.getPositionX() > 5000 ? 1 : 2);
                }
            }
        }
    }

    /**
     * Sends each sku back to the frame that holds its tag. Positions are turned into pixels using
     * the view width for both axes, since the view is square. For example, width 1080 and position
     * (2500,5000) give (270,540). A 10px box around that point is tested against the frame's
     * screen bounds. Matched skus are removed from the caller's list, so each sku goes to the
     * first frame it hits. Skus that hit no frame stay in the list. Every sku needs non-null
     * positions, or unboxing throws. Frames with no content are skipped.
     */
    public void setSkus(List<Sku> skuList) {
        // Before layout the width is 0, so every sku maps to (0,0).
        int size = getWidth();
        for (PhotoFrameView frameView: photoFrameViews) {
            if(frameView.getPhotoFrameContent() != null) {
                frameView.getPhotoFrameContent().getSkus().clear();
                ArrayList<Sku> removeList = new ArrayList<>();
                for (Sku sku: skuList) {
                    Point point = new Point();
                    point.set((int) (sku.getPositionX() * size/10000.0), (int) (sku.getPositionY() * size/10000.0));
                    Rect rect  = new Rect(point.x - 5, point.y - 5, point.x + 5, point.y + 5);
                    if(frameView.getPhotoFrameShape() != null && Rect.intersects(frameView.getPhotoFrameShape().getBounds(), rect)) {
                        frameView.getPhotoFrameContent().getSkus().add(sku);
                        removeList.add(sku);
                    }
                }
                skuList.removeAll(removeList);
            }
        }
    }


    public CollageLayout getPhotoCollage() {
        return photoCollage;
    }

    /**
     * Rebuilds the children for a new layout: all views are removed and the first frames, up to
     * five, are added back.
     */
    public void setPhotoCollage(CollageLayout photoCollage) {
        this.photoCollage = photoCollage;
        removeAllViews();
        setBackgroundColor(photoCollage.getBackgroundColor());
        if (!photoCollage.isEmpty()) {
            // Scales from design width to screen width, not to this view's width. For example, a
            // 600-wide design on a 1080px screen gives a ratio of 1.8, so a left edge of 100
            // becomes 180.
            double ratio = DensityUtils.getScreenWidth() * 1.0 / photoCollage.getSize().x;
            for (int i = 0; i < photoCollage.getFrameShapes().size() && i < 5; i++) {
                PhotoFrameView frameView = photoFrameViews.get(i);
                frameView.setTag(i);

                PhotoFrameView.FrameShape photoFrameShape = photoCollage.getFrameShapes().get(i);
                Rect rect = photoFrameShape.getBounds();
                Rect newBounds = new Rect((int) (rect.left * ratio),
                        (int) (rect.top * ratio), (int) (rect.right * ratio),
                        (int) (rect.bottom * ratio));

                frameView.setPhotoFrameShape(new PhotoFrameView.FrameShape(
                        photoFrameShape.getShape(),
                        photoFrameShape.getColor(),
                        newBounds));

                // An empty frame takes the content of the nearest later frame that has some, which
                // packs contents toward the front. For example, with content in frames 0 and 2 and
                // a new two-frame layout, frame 1 takes frame 2's content.
                if (frameView.getPhotoFrameContent() == null) {
                    for (int j = i + 1; j < photoFrameViews.size(); j++) {
                        PhotoFrameView frameView1 = photoFrameViews.get(j);
                        if (frameView1.getPhotoFrameContent() != null) {
                            frameView.setPhotoFrameContent(frameView1.getPhotoFrameContent());
                            frameView1.setPhotoFrameContent(null);
                            break;
                        }
                    }
                }
                addView(frameView);
            }
        }
    }

    /**
     * Renders the collage with editing turned off and returns a copy of the drawing cache, because
     * disabling the cache releases the cached bitmap. Returns null if no cache could be built.
     * Editing is then set back to true, whatever it was before.
     */
    public Bitmap getOutput() {
        setEditable(false);
        this.setDrawingCacheEnabled(true);
        Bitmap bitmap = getDrawingCache();
        if (bitmap != null) {
            bitmap = Bitmap.createBitmap(bitmap);
        }
        this.setDrawingCacheEnabled(false);
        this.setEditable(true);
        return bitmap;
    }

    /**
     * Analytics are recorded even when no listener is set. The listener learns whether a filled
     * frame or an empty frame was tapped.
     */
    @Override
    public void onAddPhotoClick(PhotoFrameView photoFrameView) {
        recordTapAnalytics(photoFrameView);
        if(listener != null) {
            lastTappedView = photoFrameView;
            if (photoFrameView.getPhotoFrameContent() != null) {
                listener.onFrameContentSelected(photoFrameView);
            } else {
                listener.onFrameSelected(photoFrameView);
            }
        }
    }

    /**
     * The view key is empty unless the context is a ViewKeyProvider, and the source ref is empty
     * when the frame has no content.
     */
    private void recordTapAnalytics(PhotoFrameView photoFrameView) {
        ViewKeyProvider viewKeyProvider = null;
        if (getContext() != null && getContext() instanceof ViewKeyProvider) {
            viewKeyProvider = (ViewKeyProvider) getContext();
        }

        Track track = new Track(AnalyticsApi.Type.Action)
                .setViewKey(viewKeyProvider != null ? viewKeyProvider.getViewKey() : "")
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType(ActionElement.IMAGE)
                .setSourceRef(photoFrameView.getPhotoFrameContent() != null ? photoFrameView.getPhotoFrameContent().getPhotoFrameId() : "")
                .setTargetType(ActionElement.VIEW)
                .setTargetRef("Editor-ProductTag-Collection");

        AnalyticsManager.getInstance().record(track);
    }

    /**
     * Starts a system drag with the frame as its local state; the ClipData is empty because the
     * swap reads draggedView instead. API 24 and above use startDragAndDrop, older versions use
     * startDrag.
     */
    @Override
    public void onPhotoChanged(final PhotoFrameView photoFrameView) {

        final ClipData data = ClipData.newPlainText("", "");
        final View.DragShadowBuilder shadowBuilder = new PhotoDragShadowBuilder(photoFrameView.getImageView());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            photoFrameView.startDragAndDrop(data, shadowBuilder, photoFrameView, 0);
        } else {
            photoFrameView.startDrag(data, shadowBuilder, photoFrameView, 0);
        }
        draggedView = photoFrameView;

    }

    @Override
    public void onPhotoRemoved(PhotoFrameView photoFrameView) {

    }


    /**
     * A loaded photo is reported to the host as a drag request.
     */
    @Override
    public void onPhotoLoaded(PhotoFrameView photoFrameView) {
        if(listener != null) {
            listener.onFrameDragRequested(photoFrameView);
        }
    }

    /**
     * Checks only the first N frames, where N is the number of shapes in the layout. When no
     * layout is set, or the layout has more shapes than there are frames, the check is skipped and
     * true is returned.
     */
    public boolean isAllFramesFilled() {
        if ((photoCollage != null) && (photoFrameViews != null)) {
            if ((photoCollage.getFrameShapes() != null) && (photoCollage.getFrameShapes().size() <= photoFrameViews.size())) {
                for (int i = 0; i < photoCollage.getFrameShapes().size(); i++) {
                    PhotoFrameView view = photoFrameViews.get(i);
                    if (view.getPhotoFrameContent() == null) { return false;  }
                }
            }
        }
        return true;
    }

    /**
     * Applies the flag to all five frames, including those the current layout doesn't show.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        for(PhotoFrameView frameView: photoFrameViews) {
            frameView.setEditable(editable);
        }
    }

    /**
     * Lets the host see every touch before the frames do; returning false never takes the gesture
     * away from the frames.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(listener != null) {
            listener.onTouchIntercepted(ev);
        }
        return false;
    }



}
