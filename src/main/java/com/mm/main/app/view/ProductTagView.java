/*
 * A draggable photo tag that shows a product or brand name beside a pulsing dot inside a
 * ProductTagArea. On attach it binds its child views, starts the dot's zoom-then-pulse animation,
 * shows the label on the side given by the sku's or brand's place, and positions itself so the
 * dot's centre sits on dotPoint. In edit mode a touch listener passes each event to a
 * GestureDetector first: a double tap flips the label side, a long press reports a delete, and
 * other moves drag the margins and shift dotPoint. Each reposition clamps to the area and writes
 * the dot back to the model in ten-thousandths of the parent size. When both a sku and a brand are
 * set, the sku wins everywhere.
 */
package com.mm.main.app.view;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.main.app.activity.storefront.base.ViewKeyProvider;
import com.mm.main.app.analytics.ActionElement;
import com.mm.main.app.analytics.ActionTriggerType;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.analytics.AuthorType;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.schema.Brand;
import com.mm.main.app.schema.Sku;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.User;
import com.mm.main.app.utils.DensityUtils;
import com.mm.storefront.app.R;
import com.sina.weibo.sdk.utils.UIUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.lang.ref.WeakReference;

public class ProductTagView extends RelativeLayout implements Serializable {
    @BindView(R.id.left_layout)
    RelativeLayout leftLayout;
    @BindView(R.id.tvTagDescLeft)
    TextView tvTagDescLeft;
    @BindView(R.id.right_layout)
    RelativeLayout rightLayout;
    @BindView(R.id.tvTagDescRight)
    TextView tvTagDescRight;
    @BindView(R.id.btnTagDot)
    ImageButton btnTagDot;

    @BindView(R.id.rlRedDot)
    View rlRedDot;

    @BindView(R.id.centerAnimateView)
    CircleImageView centerAnimateView;

    /**
     * Raw screen coordinates of the finger at ACTION_DOWN, and the raw position rebuilt from the
     * margins at ACTION_UP; their difference is the drag distance added to dotPoint.
     */
    private Point touchDownPoint = new Point();
    private Point touchUpPoint = new Point();
    /**
     * Centre of the dot in parent coordinates, shared by reference with whoever called
     * setDotPoint; dragging and clamping change it in place, and updatePosition reads it, so it
     * must be set before the view is attached.
     */
    private Point dotPoint;
    /**
     * Finger position at ACTION_DOWN, used for the 7dp drag threshold.
     */
    private int touchDownRawX;
    private int touchDownRawY;
    /**
     * Raw finger position minus the view's margin at ACTION_DOWN, so moves keep the same grip
     * point under the finger.
     */
    private int touchOffsetX;
    private int touchOffsetY;
    /**
     * Becomes true on the first move past 7dp and stays true until ACTION_UP; while it is true a
     * long press does not report a delete.
     */
    private boolean dragging = false;
    private View rootView;
    private GestureDetector gestureDetector;

    private boolean editable;

    private OnDeleteListener deleteListener;
    private OnTagDirectionSwapListener directionSwapListener;
    private OnTagViewDragListener dragListener;
    private OnViewDetailListener viewDetailListener;

    private Sku sku;
    private Brand brand;

    protected Unbinder binding;

    /**
     * Size cached by updatePosition for the right and bottom clamps; 0 means not yet known, which
     * skips the right clamp.
     */
    private int tagHeight = 0;
    private int tagWidth = 0;

    /**
     * Distance from this view's top-left to the dot's centre; updatePosition recomputes it and
     * only ever raises it.
     */
    int redDotOffsetX = 0;
    int redDotOffsetY = 0;

    /**
     * Posts the delayed pulse starts and restarts; onDetachedFromWindow clears every pending post
     * so the loop stops.
     */
    private final Handler animationHandler = new Handler();

    public ProductTagView(Context context) {
        this(context, null);
    }

    public ProductTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Given a root, inflate adds the layout's views as children of this view and returns this
        // view, so rootView is this tag.
        rootView = inflate(getContext(), R.layout.tag_product_item, this);
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Fields are bound on each attach because detach unbinds them; until the first attach they
        // are null, which is why setSku and setBrand only refresh when attached.
        binding = ButterKnife.bind(this);
        if (this.gestureDetector == null) {
            this.gestureDetector = new GestureDetector(getContext(), new TagGestureListener(this));
        }
        // refreshSku or refreshBrand runs after this, so the label side this hides is shown again
        // by setViewDirection.
        setZoomAnimation(this.btnTagDot);
        // The pulse after the zoom grows to 2.6 times its 48dp, past the tag's box, so neither the
        // tag nor its area clips it.
        setClipChildren(false);
        ((ViewGroup) getParent()).setClipChildren(false);
        if (sku != null) {
            refreshSku();
        } else if (brand != null) {
            refreshBrand();
        }
        // Places the tag on attach; if it has not been measured yet, the cached width and height
        // are stored as 0 and the right clamp is skipped on that pass.
        updatePosition(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Disables the detector's callbacks and drops it; enableEditMode's listener and
        // onAttachedToWindow build a new one when needed.
        if (gestureDetector != null) {
            gestureDetector.setIsLongpressEnabled(false);
            gestureDetector.setOnDoubleTapListener(null);
            gestureDetector = null;
        }
        this.clearAnimation();
        if (btnTagDot != null) {
            btnTagDot.clearAnimation();
        }
        if (centerAnimateView != null) {
            centerAnimateView.clearAnimation();
        }
        // Removes the pending 200ms pulse start and any 1500ms restart, so no animation starts on
        // a detached view.
        animationHandler.removeCallbacksAndMessages(null);

        if (binding != null) {
            // Unbinding sets every bound view to null, so callbacks that arrive later must
            // null-check them.
            binding.unbind();
        }
        super.onDetachedFromWindow();
    }

    /**
     * edit mode flag
     *
     * @return true if in edit mode
     */
    public boolean isEditable() {
        return this.editable;
    }

    /**
     * set edit mode
     *
     * @param editable
     */
    public void setEditable(boolean editable) {
        // Each mode clears the other mode's listener: edit mode handles touches itself, and view
        // mode only reacts to clicks.
        this.editable = editable;
        if (this.editable) {
            enableEditMode();
        } else {
            enableViewMode();
        }
    }

    /**
     * set view direction
     *
     * @param direction
     */
    private void setViewDirection(Direction direction) {
        // The chosen side is written back to the model first, so refreshSku, refreshBrand,
        // setZoomAnimation and the double tap all read the current side from place.
        if (sku != null) {
            sku.setPlace(direction.value);
        } else if (brand != null) {
            brand.setPlace(direction.value);
        }
        // LEFT shows only the left label and RIGHT only the right; UNSPECIFIED leaves visibility
        // unchanged. Brand labels get 8dp padding on the outer side and sku labels none.
        if (direction == Direction.LEFT) {
            tvTagDescLeft.setVisibility(VISIBLE);
            tvTagDescRight.setVisibility(GONE);
            leftLayout.setVisibility(View.VISIBLE);
            rightLayout.setVisibility(View.GONE);
            if (sku != null) {
                tvTagDescLeft.setPadding(0, 0, 0, 0);
                tvTagDescLeft.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tag_bag_left, 0, 0, 0);
            } else if (brand != null) {
                tvTagDescLeft.setPadding(UIUtils.dip2px(8, getContext()), 0, 0, 0);
                tvTagDescLeft.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tag_brand, 0, 0, 0);
            }
        } else if (direction == Direction.RIGHT) {
            tvTagDescLeft.setVisibility(GONE);
            tvTagDescRight.setVisibility(VISIBLE);
            leftLayout.setVisibility(View.GONE);
            rightLayout.setVisibility(View.VISIBLE);
            if (sku != null) {
                tvTagDescRight.setPadding(0, 0, 0, 0);
                tvTagDescRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tag_bag_right, 0);
            } else if (brand != null) {
                tvTagDescRight.setPadding(0, 0, UIUtils.dip2px(8, getContext()), 0);
                tvTagDescRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tag_brand, 0);
            }
        }
    }

    /**
     * enables view mode
     */
    private void enableViewMode() {
        // Dropping the edit-mode touch listener lets ordinary clicks reach the click listener.
        setOnTouchListener(null);
        setOnClickListener(new ProductTagViewClickListener(this));
    }

    final void notifyViewDetail(View view) {
        // The clicked view must be a ProductTagView, otherwise the cast throws; the sku is
        // reported before the brand, and nothing happens without a listener.
        final ProductTagView tagView = (ProductTagView) view;
        if (viewDetailListener != null) {
            if (tagView.getSku() != null) {
                viewDetailListener.onSkuDetail(tagView.getSku());
            } else if (tagView.getBrand() != null) {
                viewDetailListener.onBrandDetail(tagView.getBrand());
            }
        }
    }

    /**
     * enables edit mode
     */
    private void enableEditMode() {
        setOnClickListener(null);
        // Every event returns true, so this view keeps getting the MOVE and UP events of a gesture
        // it started.
        this.setOnTouchListener((view, event) -> {
            // The detector is nulled on detach, so it is rebuilt lazily here if touches arrive
            // before the next attach.
            if (gestureDetector == null) {
                gestureDetector = new GestureDetector(getContext(), new TagGestureListener(this));
            }

            // onDown returns false, so ACTION_DOWN always reaches the drag code; events that
            // onDoubleTapEvent consumes, including the second tap of a double tap, skip it.
            if (!gestureDetector.onTouchEvent(event)) {
                switch (event.getAction()) {
                    //ACTION_DOWN get the origin left and top on the parent view
                    case MotionEvent.ACTION_DOWN:
                        touchDownRawX = (int) event.getRawX();
                        touchDownRawY = (int) event.getRawY();
                        touchDownPoint.set(touchDownRawX, touchDownRawY);
                        FrameLayout.LayoutParams downParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                        // For example, a raw X of 500 with a leftMargin of 320 gives an offset of
                        // 180, so a later move to raw 560 sets leftMargin to 380.
                        touchOffsetX = touchDownRawX - downParams.leftMargin;
                        touchOffsetY = touchDownRawY - downParams.topMargin;
                        // The sku case returns at once and the brand case breaks; both end with
                        // the event consumed.
                        if (dragListener != null) {
                            if (sku != null) {
                                dragListener.onSkuTouched(sku);
                                return true;
                            } else if (brand != null) {
                                dragListener.onBrandTouched(brand);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int rawX = (int) event.getRawX();
                        int rawY = (int) event.getRawY();
                        FrameLayout.LayoutParams moveParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                        // Only the top-left margins place the tag, so the right and bottom margins
                        // are zeroed to keep them from pulling on its position.
                        moveParams.leftMargin = (int) event.getRawX() - touchOffsetX;
                        moveParams.topMargin = (int) event.getRawY() - touchOffsetY;
                        moveParams.rightMargin = 0;
                        moveParams.bottomMargin = 0;
                        view.setLayoutParams(moveParams);
                        // The layout request is skipped while detached or during a layout pass.
                        if (view.isAttachedToWindow() && view.isInLayout() == false) {
                            view.requestLayout();
                        }
                        // Only the first move past 7dp on either axis, and only with a drag
                        // listener set, turns dragging on; every move is consumed either way.
                        if (!dragging && (dragListener != null) && ((Math.abs(rawX - touchDownRawX) > DensityUtils.dipToPx(7))
                                || (Math.abs(rawY - touchDownRawY) > DensityUtils.dipToPx(7)))) {
                            dragging = true;
                        } else {
                            break;
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                        // In edit mode the click listener is null, so this only reports the click
                        // to the view system and opens no details.
                        view.performClick();
                        FrameLayout.LayoutParams upParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                        // Offset plus margin rebuilds the raw finger position of the last move.
                        // With an offset of 180 and a final leftMargin of 380 this gives 560, so
                        // after a down at 500, dotPoint.x grows by 60.
                        int left = touchOffsetX + upParams.leftMargin;
                        int top = touchOffsetY + upParams.topMargin;
                        touchUpPoint.set(left, top);

                        dotPoint.x += (touchUpPoint.x - touchDownPoint.x);
                        dotPoint.y += (touchUpPoint.y - touchDownPoint.y);
                        // Clamps the moved tag to the area and saves the new dot position to the
                        // model before the listener sees the release.
                        updatePosition(true);
                        if (dragListener != null) {
                            dragListener.onTagViewReleased(this);
                        }
                        // Runs on every release, including a tap with no movement; only sku tags
                        // are recorded.
                        trackDragAction();
                        this.dragging = false;
                        break;
                    default:

                }
            }
            return true;
        });
    }

    public Sku getSku() {
        return sku;
    }

    /**
     * Before attach the views are not bound, so the sku is only stored and onAttachedToWindow
     * shows it later.
     */
    public void setSku(Sku sku) {
        this.sku = sku;
        if (this.isAttachedToWindow()) {
            refreshSku();
        }
    }

    public Brand getBrand() {
        return brand;
    }

    public void setBrand(Brand brand) {
        this.brand = brand;
        if (this.isAttachedToWindow()) {
            refreshBrand();
        }
    }

    private void refreshSku() {
        if (this.tvTagDescLeft != null) {
            this.tvTagDescLeft.setText(this.sku.getBrandName());
        }
        if (this.tvTagDescRight != null) {
            this.tvTagDescRight.setText(this.sku.getBrandName());
        }
        // Any place other than RIGHT's value, including UNSPECIFIED, shows the label on the left.
        setViewDirection(this.sku.getPlace().intValue() == Direction.RIGHT.value ? Direction.RIGHT : Direction.LEFT);
    }

    private void refreshBrand() {
        if (this.tvTagDescLeft != null) {
            this.tvTagDescLeft.setText(this.brand.getBrandName());
        }
        if (this.tvTagDescRight != null) {
            this.tvTagDescRight.setText(this.brand.getBrandName());
        }
        // As with a sku, only RIGHT's value gives the right side, and every other place shows the
        // left side.
        setViewDirection(this.brand.getPlace().intValue() == Direction.RIGHT.value ? Direction.RIGHT : Direction.LEFT);
    }

    /**
     * set OnDeleteListener listener
     *
     * @param listener
     */
    public void setOnDeleteListener(OnDeleteListener listener) {
        this.deleteListener = listener;
    }

    /**
     * set the dot position
     */
    void setDotPoint(Point point) {
        // The Point is kept by reference, so drags and clamps change the caller's object as well.
        this.dotPoint = point;
    }

    /**
     * save the red dot position
     */
    private void saveDotPosition() {
        // Saves only in edit mode with a parent that has a size; a zero width or height returns
        // early so nothing divides by zero. The parent must be a ProductTagArea.
        if (getParent() != null && editable) {
            int parentWidth = ((ProductTagArea) this.getParent()).getWidth();
            int parentHeight = ((ProductTagArea) this.getParent()).getHeight();
            if (parentWidth == 0 || parentHeight == 0) {
                return;

            }
            if (this.getSku() != null) {
                Sku sku = this.getSku();
                // Stored as ten-thousandths of the parent size: a dot x of 270 in a width of 1080
                // becomes 2500.
                sku.setPositionX((int) (((double) dotPoint.x / parentWidth) * 10000));
                sku.setPositionY((int) (((double) dotPoint.y / parentHeight) * 10000));
            } else if (this.getBrand() != null) {
                Brand brand = this.getBrand();
                brand.setPositionX((int) (((double) dotPoint.x / parentWidth) * 10000));
                brand.setPositionY((int) (((double) dotPoint.y / parentHeight) * 10000));
            }
        }
    }

    /**
     * update red dot position
     */
    void updatePosition(boolean witInBoundary) {
        // Before attach or after unbind, rlRedDot is not available to locate the dot, so nothing
        // moves.
        if (!isAttachedToWindow() || rlRedDot == null) {
            return;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Half the dot size plus rlRedDot's position inside this view gives the dot's centre. For
        // example, a 24px dot whose left is 100 gives 112; an offset that is already larger is
        // kept.
        if (redDotOffsetX == 0 || redDotOffsetX < (int) getResources().getDimension(R.dimen.rl_dot_size) / 2 + rlRedDot.getLeft()) {
            redDotOffsetX = (int) getResources().getDimension(R.dimen.rl_dot_size) / 2 + rlRedDot.getLeft();
        }
        if (redDotOffsetY == 0 || redDotOffsetY < (int) getResources().getDimension(R.dimen.rl_dot_size) / 2 + rlRedDot.getTop()) {
            redDotOffsetY = (int) getResources().getDimension(R.dimen.rl_dot_size) / 2 + rlRedDot.getTop();
        }

        // The view's top-left is placed so the dot's centre falls on dotPoint: a dotPoint of (300,
        // 200) with offsets (112, 30) gives margins of (188, 170).
        int left = dotPoint.x - redDotOffsetX;
        int top = dotPoint.y - redDotOffsetY;

        if (witInBoundary && getParent() instanceof ProductTagArea) {
            int parentWidth = ((ProductTagArea) this.getParent()).getTagAreaWidth();
            // Clamping at the left or top edge also moves dotPoint, so the saved position matches
            // where the dot is drawn.
            if (left < 0) {
                left = 0;
                dotPoint.x = redDotOffsetX;
            }
            if (top < 0) {
                top = 0;
                dotPoint.y = redDotOffsetY;
            }

            // The right-edge clamp uses the width cached from the previous unclamped call, and
            // applies only when that width is known and would carry the tag past the area's right
            // edge. Otherwise the cache is refreshed from the current measured width.
            boolean withInHorizontalConstraint = left + this.tagWidth >= parentWidth && this.tagWidth > 0;
            if (withInHorizontalConstraint) {
                left = parentWidth - this.tagWidth;
                dotPoint.x = left + redDotOffsetX;
            } else {
                this.tagWidth = getMeasuredWidth();
            }
            // The bottom clamp applies only when the cached height is more than 1px above the
            // current measured height and would carry the tag past the area's bottom; otherwise
            // the cache takes the current measured height.
            boolean withInVerticalConstraint = top + this.tagHeight >= ((ProductTagArea) this.getParent()).getTagAreaHeight() &&
                    this.tagHeight - getMeasuredHeight() > 1;
            if (withInVerticalConstraint) {
                top = ((ProductTagArea) this.getParent()).getTagAreaHeight() - this.tagHeight;
                dotPoint.y = top + redDotOffsetY;
            } else {
                this.tagHeight = getMeasuredHeight();
            }
        }
        // Margins hold the position for later layout passes, while setLeft, setTop, setRight and
        // setBottom move the view at once without waiting for one.
        params.setMargins(left, top, 0, 0);
        setLayoutParams(params);

        setLeft(left);
        setTop(top);
        setRight(left + getMeasuredWidth());
        setBottom(top + getMeasuredHeight());
        // Runs after clamping, so the model gets the position where the dot actually ended up.
        saveDotPosition();
    }

    /**
     * set the drag listener
     *
     * @param listener
     */
    public void setOnTagViewDragListener(OnTagViewDragListener listener) {
        this.dragListener = listener;
    }

    /**
     * set the direction swap listener
     *
     * @param listener
     */
    void setOnTagDirectionSwapListener(OnTagDirectionSwapListener listener) {
        this.directionSwapListener = listener;
    }

    /**
     * set the view detail listener
     *
     * @param listener
     */
    void setOnViewDetailListener(OnViewDetailListener listener) {
        this.viewDetailListener = listener;
    }

    /**
     * drag listener
     */
    public interface OnTagViewDragListener {

        void onTagViewReleased(ProductTagView tagView);

        void onSkuTouched(Sku sku);

        void onBrandTouched(Brand brand);
    }

    /**
     * view detail listener
     */
    public interface OnViewDetailListener {
        void onSkuDetail(Sku sku);

        void onBrandDetail(Brand brand);
    }

    /**
     * delete listener
     */
    public interface OnDeleteListener {
        void onSkuLongPress(View view, Sku sku);

        void onBrandLongPress(View view, Brand brand);
    }

    /**
     * tag direction swap listener
     */
    public interface OnTagDirectionSwapListener {
        void onDirectionSwap(ProductTagView tagView);
    }

    /**
     * tag view direction
     */
    public enum Direction {
        UNSPECIFIED(0),
        LEFT(1),
        RIGHT(2);

        public int value;

        Direction(int val) {
            this.value = val;
        }
    }

    /**
     * tag gesture listener
     */
    private static class TagGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Each callback checks for a cleared reference and then does nothing.
         */
        private WeakReference<ProductTagView> viewRef;

        TagGestureListener(ProductTagView tagView) {
            viewRef = new WeakReference<>(tagView);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning false leaves ACTION_DOWN to the drag code in the touch listener.
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Only records analytics; the side flip happens in onDoubleTapEvent.
            if (viewRef != null && viewRef.get() != null) {
                viewRef.get().trackDoubleTapAction();
            }
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            if (viewRef == null || viewRef.get() == null) {
                return true;
            }
            int action = e.getAction();
            // The flip happens once, on the second tap's ACTION_UP, and only in edit mode; every
            // other event of the double tap is consumed without a change.
            if (action != MotionEvent.ACTION_UP || !viewRef.get().isEditable()) {
                return true;
            }
            // swap direction
            if (viewRef.get().sku != null) {
                // LEFT becomes RIGHT, and anything else, including UNSPECIFIED, becomes LEFT; the
                // flip happens even when no listener is set.
                viewRef.get().setViewDirection(viewRef.get().sku.getPlace().intValue() == Direction.LEFT.value ? Direction.RIGHT : Direction.LEFT);
                if (viewRef.get().directionSwapListener == null) {
                    return true;
                }
                viewRef.get().directionSwapListener.onDirectionSwap(viewRef.get());
            } else {
                // This branch runs only without a sku; with no brand either, there is nothing to
                // flip.
                if (viewRef.get().brand == null) {
                    return true;
                }
                viewRef.get().setViewDirection(viewRef.get().brand.getPlace().intValue() == Direction.LEFT.value ? Direction.RIGHT : Direction.LEFT);
                if (viewRef.get().directionSwapListener == null) {
                    return true;
                }
                viewRef.get().directionSwapListener.onDirectionSwap(viewRef.get());
            }

            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (viewRef == null || viewRef.get() == null) {
                return;
            }
            // Ignored in view mode, during a drag, or without a listener; the sku is reported
            // before the brand.
            if (!viewRef.get().editable ||
                    viewRef.get().dragging ||
                    viewRef.get().deleteListener == null) {
                return;
            }

            if (viewRef.get().getSku() != null) {
                viewRef.get().deleteListener.onSkuLongPress(viewRef.get().rootView, viewRef.get().getSku());
                return;
            }

            if (viewRef.get().getBrand() != null) {
                viewRef.get().deleteListener.onBrandLongPress(viewRef.get().rootView, viewRef.get().getBrand());
                return;
            }
        }

    }

    /**
     * Hides the label on the side given by place, then grows the dot from 1x to 1.5x about its
     * centre over 250ms and shrinks it back over 250ms. fillAfter keeps each end scale. After
     * that, centerAnimateView is shown and the pulse starts 200ms later.
     */
    private void setZoomAnimation(View v) {
        if (v == null) {
            return;
        }

        if (this.sku != null) {
            if (this.sku.getPlace() == Direction.LEFT.value) {
                tvTagDescLeft.setVisibility(GONE);
                leftLayout.setVisibility(GONE);
            } else {
                tvTagDescRight.setVisibility(GONE);
                rightLayout.setVisibility(GONE);
            }
        } else if (this.brand != null) {
            if (this.brand.getPlace() == Direction.LEFT.value) {
                tvTagDescLeft.setVisibility(GONE);
                leftLayout.setVisibility(GONE);
            } else {
                tvTagDescRight.setVisibility(GONE);
                rightLayout.setVisibility(GONE);
            }
        }

        ScaleAnimation animation = new ScaleAnimation(1.0f, 1.5f
                , 1.0f, 1.5f
                , Animation.RELATIVE_TO_SELF, 0.5f
                , Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(250);
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ScaleAnimation animation1 = new ScaleAnimation(1.5f, 1f
                        , 1.5f, 1f
                        , Animation.RELATIVE_TO_SELF, 0.5f
                        , Animation.RELATIVE_TO_SELF, 0.5f);
                animation1.setDuration(250);
                animation1.setFillEnabled(true);
                animation1.setFillAfter(true);
                animation1.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (centerAnimateView != null) {
                            centerAnimateView.setVisibility(VISIBLE);

                            animationHandler.postDelayed(() -> setAlphaAnimation(centerAnimateView)
                                    , 200);
                        }
                    }
                });
                v.startAnimation(animation1);
            }
        });
        v.startAnimation(animation);
    }

    /**
     * The pulse scales the view from 1x to 2.6x about its centre while fading it from opaque to
     * clear, each over 500ms with one repeat. AnimationSet(false) lets each child keep its own
     * interpolator.
     */
    private void setAlphaAnimation(final View v) {
        ScaleAnimation scale = new ScaleAnimation(1.0f, 2.6f
                , 1.0f, 2.6f
                , Animation.RELATIVE_TO_SELF, 0.5f
                , Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(500);
        scale.setFillEnabled(true);
        scale.setFillAfter(true);
        scale.setRepeatCount(1);

        AlphaAnimation alpha = new AlphaAnimation(1, 0);
        alpha.setDuration(500);//设置动画持续时间
        alpha.setRepeatCount(1);

        AnimationSet set = new AnimationSet(false);
        set.addAnimation(scale);
        set.addAnimation(alpha);

        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Restarts the same set 1500ms after it ends, looping until onDetachedFromWindow
                // removes the pending post.
                animationHandler.postDelayed(() -> {
                    v.startAnimation(set);
                }, 1500);
            }
        });
        if (v != null) {
            v.startAnimation(set);
        }
    }

    public void trackImpression(String pageKey) {
        // Records nothing without a logged-in user. Curator wins over MerchantUser, which needs
        // getIsMerchant() to equal 1, and User is the fallback.
        UserSession userSession = UserSession.getInstance();
        User u = userSession.getUser();
        if (u == null) {
            return;
        }
        AuthorType authorType = AuthorType.User;
        if (u.isCurator()) {
            authorType = AuthorType.Curator;
        } else if (u.getIsMerchant() == 1) {
            authorType = AuthorType.MerchantUser;
        }

        // Only sku tags record an impression; brand tags record nothing.
        if (sku != null) {
            Track track = new Track(AnalyticsApi.Type.Impression)
                    .setViewKey(pageKey)
                    .setImpressionType("Product")
                    .setImpressionRef(sku.getStyleCode())
                    .setImpressionVariantRef(sku.getSkuCode())
                    .setImpressionDisplayName(sku.getSkuName())
                    .setPositionLocation("Editor-ProductTag")
                    .setPositionComponent("ProductTag")
                    .setPositionIndex("")
                    .setMerchantCode(String.valueOf(sku.getMerchantId()))
                    .setBrandCode(String.valueOf(sku.getBadgeId()))
                    .setParentType("")
                    .setParentRef("")
                    .setAuthorType(authorType.toString())
                    .setAuthorRef(UserSession.getInstance().getUserKey())
                    .setReferrerType("")
                    .setReferrerRef("");
            AnalyticsManager.getInstance().record(track);
        }
    }

    public CircleImageView getCenterAnimateView() {
        return centerAnimateView;
    }

    private void trackDragAction() {
        if (sku == null) {
            return;
        }
        // The view key comes from the context when it implements ViewKeyProvider, and is empty
        // otherwise.
        ViewKeyProvider viewKeyProvider = null;
        if (getContext() != null && getContext() instanceof ViewKeyProvider) {
            viewKeyProvider = (ViewKeyProvider) getContext();
        }

        Track track = new Track(AnalyticsApi.Type.Action)
                .setViewKey(viewKeyProvider != null ? viewKeyProvider.getViewKey() : "")
                .setImpressionKey(sku != null ? sku.getImpressionKey() : "")
                .setActionTrigger(ActionTriggerType.DRAG)
                .setSourceType(ActionElement.PRODUCT)
                .setSourceRef(sku != null ? sku.getStyleCode() : "")
                .setTargetType(ActionElement.VIEW)
                .setTargetRef("Editor-ProductTag");
        AnalyticsManager.getInstance().record(track);
    }

    private void trackDoubleTapAction() {
        if (sku == null) {
            return;
        }

        // Same record as a drag, with DOUBLE_TAP as the trigger; only sku tags are recorded.
        ViewKeyProvider viewKeyProvider = null;
        if (getContext() != null && getContext() instanceof ViewKeyProvider) {
            viewKeyProvider = (ViewKeyProvider) getContext();
        }

        Track track = new Track(AnalyticsApi.Type.Action)
                .setViewKey(viewKeyProvider != null ? viewKeyProvider.getViewKey() : "")
                .setImpressionKey(sku != null ? sku.getImpressionKey() : "")
                .setActionTrigger(ActionTriggerType.DOUBLE_TAP)
                .setSourceType(ActionElement.PRODUCT)
                .setSourceRef(sku != null ? sku.getStyleCode() : "")
                .setTargetType(ActionElement.VIEW)
                .setTargetRef("Editor-ProductTag");
        AnalyticsManager.getInstance().record(track);
    }
}
