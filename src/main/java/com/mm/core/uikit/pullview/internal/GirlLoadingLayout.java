/*
 * Builds the header or footer shown while a list is pulled to refresh, pairing a rotating arrow
 * and a progress bar with an icon that switches between a static image and a GIF. The constructor
 * inflates a layout chosen by mode and looks up the child views. It then applies background, text
 * styling and the indicator drawable from the styled attributes, and resets to the idle state. The
 * pull container then drives it through onReset, onPullMove, onReleaseToRefresh, onPullCancel and
 * onRefreshing, which swap the label text and the arrow, progress and icon states. Whether the
 * indicator is an AnimationDrawable, recorded when the drawable is set, decides whether those
 * callbacks start or stop its frames or run the arrow, progress and icon changes instead.
 */
package com.mm.core.uikit.pullview.internal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mm.core.uikit.pullview.PullToRefreshBase;

public class GirlLoadingLayout extends BaseLoadingLayout {

    /**
     * One linear interpolator is shared by every instance, so both arrow rotations turn at a
     * constant rate.
     */
    static final Interpolator linearInterpolator = new LinearInterpolator();

    protected final PullToRefreshBase.Mode mode;
    protected final PullToRefreshBase.Orientation orientation;

    private Animation rotateUpAnimation;
    private Animation rotateDownAnimation;

    private int layoutId;

    /**
     * Set by setLoadingDrawable. When true, onReset and onRefreshing stop and start the drawable's
     * frames instead of toggling arrow, progress and icon, and onPullMove skips the pull scale.
     */
    private boolean usesAnimationDrawable;

    private Context context;

    protected ProgressBar progressBar;
    protected ImageView arrowImage;
    protected ImageView iconView;
    protected TextView headerText;
    protected TextView subHeaderText;
    private ViewGroup innerLayout;


    /**
     * Texts swapped into the header by the state callbacks. setupLayout fills them from string
     * resources only for PULL_FROM_END, and the setters below replace them.
     */
    private CharSequence pullLabel;
    private CharSequence refreshingLabel;
    private CharSequence releaseLabel;


    /**
     * The steps run in a fixed order. The layout must be inflated before any view is styled, and
     * setupDrawable must record usesAnimationDrawable before onReset reads it.
     */
    public GirlLoadingLayout(Context context, final PullToRefreshBase.Mode mode, final PullToRefreshBase.Orientation scrollDirection,
                             TypedArray attrs) {
        super(context);
        this.context = context;
        this.mode = mode;
        this.orientation = scrollDirection;

        createRotateAnimations(mode);

        setupLayout(context, mode, scrollDirection);

        setThisBg(attrs);

        setTextStyle(attrs);

        setupDrawable(mode, attrs);

        onReset();

    }

    /**
     * For PULL_FROM_START the forward rotation goes from 0 to -180 degrees, and for any other mode
     * from 0 to 180, each about the view's center over 150 ms. The reverse animation runs from
     * that angle back to 0.
     */
    private void createRotateAnimations(PullToRefreshBase.Mode mode) {
        final int ROTATION_ANIMATION_DURATION = 150;
        float rotateAngle = mode == PullToRefreshBase.Mode.PULL_FROM_START ? -180 : 180;

        rotateUpAnimation = new RotateAnimation(0.0f, rotateAngle,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnimation.setInterpolator(linearInterpolator);
        rotateUpAnimation.setDuration(ROTATION_ANIMATION_DURATION);
        // Fill-after keeps the arrow at its end angle once the animation stops and leaves the
        // animation attached, which resetArrowRotation relies on to tell whether the arrow is
        // turned.
        rotateUpAnimation.setFillAfter(true);

        rotateDownAnimation = new RotateAnimation(rotateAngle, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnimation.setInterpolator(linearInterpolator);
        rotateDownAnimation.setDuration(ROTATION_ANIMATION_DURATION);
        rotateDownAnimation.setFillAfter(true);
    }

    private void setupLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection) {

        // Horizontal has no layout of its own, so it takes the mode's layout too: the inner column
        // then stands at the header's left or right (see the gravity below).
        switch (scrollDirection) {
            case HORIZONTAL:
            case VERTICAL:
            default:
                // PULL_FROM_START inflates the girl header layout and every other mode the plain
                // vertical header; either is added straight into this view.
                layoutId = mode == PullToRefreshBase.Mode.PULL_FROM_START ? com.mm.core.AppResources.LayoutRes2.pull_to_refresh_girl_header_vertical : com.mm.core.AppResources.LayoutRes2.pull_to_refresh_header_vertical;
                LayoutInflater.from(context).inflate(layoutId, this);
                break;
        }

        // Inner Layout
        innerLayout = findViewById(com.mm.core.AppResources.IdRes2.fl_inner);

        // Both lookups below search inside innerLayout for some of their views, so innerLayout has
        // to be found first.
        findIconView();
        findTextViews();

        // The inner column's gravity decides which edge of the header it sits against.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) innerLayout.getLayoutParams();
        switch (mode) {
            case PULL_FROM_END:

                pullLabel = context.getString(com.mm.core.AppResources.StringRes.pull_to_refresh_from_bottom_pull_label);
                refreshingLabel = context.getString(com.mm.core.AppResources.StringRes.pull_to_refresh_from_bottom_refreshing_label);
                releaseLabel = context.getString(com.mm.core.AppResources.StringRes.pull_to_refresh_from_bottom_release_label);

                // For a pull from the end, the left container is pinned to the top (vertical) or
                // left (horizontal), and the inner column is given the same gravity so both sit on
                // that edge.
                FrameLayout leftContainer = findViewById(com.mm.core.AppResources.IdRes2.left_container);
                FrameLayout.LayoutParams leftLayoutParams = (FrameLayout.LayoutParams)leftContainer.getLayoutParams();
                leftLayoutParams.gravity = scrollDirection == PullToRefreshBase.Orientation.VERTICAL ? Gravity.TOP : Gravity.LEFT;
                lp.gravity = leftLayoutParams.gravity;

                break;

            case PULL_FROM_START:
            default:
                // For a pull from the start, the column sits at the bottom (vertical) or right
                // (horizontal).
                lp.gravity = scrollDirection == PullToRefreshBase.Orientation.VERTICAL ? Gravity.BOTTOM : Gravity.RIGHT;
                break;
        }
    }


    private void findTextViews() {
        headerText = findViewById(com.mm.core.AppResources.IdRes2.pull_to_refresh_text);

        // progressBar is the only one of these views looked up through innerLayout; the others are
        // searched from this view.
        progressBar = innerLayout.findViewById(com.mm.core.AppResources.IdRes2.pull_to_refresh_progress);
        subHeaderText = findViewById(com.mm.core.AppResources.IdRes2.pull_to_refresh_sub_text);
        arrowImage = findViewById(com.mm.core.AppResources.IdRes2.pull_to_refresh_image);

    }

    private void findIconView() {
        iconView = innerLayout.findViewById(com.mm.core.AppResources.IdRes2.girl_icon_view);
    }

    private void setThisBg(TypedArray attrs) {
        // Try and get defined drawable from Attrs
        if (attrs.hasValue(com.mm.core.AppResources.Styleable.PullToRefresh_ptrHeaderBackground)) {
            // Only a non-null drawable from the attribute replaces the background; otherwise the
            // current background is left as it is.
            Drawable background = attrs.getDrawable(com.mm.core.AppResources.Styleable.PullToRefresh_ptrHeaderBackground);
            if (null != background) {
                ViewBackgrounds.apply(this, background);
            }
        }
    }

    private void setTextStyle(TypedArray attrs) {

        // Text appearance from Attrs
        if (attrs.hasValue(com.mm.core.AppResources.Styleable.PullToRefresh_ptrSubHeaderTextAppearance)) {
            TypedValue styleID = new TypedValue();
            // The attribute holds a style reference, so its resource id is read from
            // TypedValue.data and used as the sub-header text appearance.
            attrs.getValue(com.mm.core.AppResources.Styleable.PullToRefresh_ptrSubHeaderTextAppearance, styleID);
            setSubTextAppearance(styleID.data);
        }

        // Text Color attrs!
        if (attrs.hasValue(com.mm.core.AppResources.Styleable.PullToRefresh_ptrHeaderTextColor)) {
            // The header color is applied to both text views. The sub-text color block runs after
            // it, so when both are set the sub-text ends with its own color.
            ColorStateList colors = attrs.getColorStateList(com.mm.core.AppResources.Styleable.PullToRefresh_ptrHeaderTextColor);
            if (null != colors) {
                setTextColor(colors);
            }
        }
        if (attrs.hasValue(com.mm.core.AppResources.Styleable.PullToRefresh_ptrHeaderSubTextColor)) {
            ColorStateList colors = attrs.getColorStateList(com.mm.core.AppResources.Styleable.PullToRefresh_ptrHeaderSubTextColor);
            if (null != colors) {
                setSubTextColor(colors);
            }
        }
    }

    private void setupDrawable(PullToRefreshBase.Mode mode, TypedArray attrs) {

        // Try and get defined drawable from Attrs
        Drawable imageDrawable = null;
        // The generic ptrDrawable is read first, then a mode-specific attribute replaces it. The
        // old Top/Bottom names are read, after a rename warning, only when the Start/End name is
        // missing.
        if (attrs.hasValue(com.mm.core.AppResources.Styleable.PullToRefresh_ptrDrawable)) {
            imageDrawable = attrs.getDrawable(com.mm.core.AppResources.Styleable.PullToRefresh_ptrDrawable);
        }

        // Check Specific Drawable from Attrs, these overrite the generic
        // drawable attr above
        switch (mode) {
            case PULL_FROM_START:
            default:
                if (attrs.hasValue(com.mm.core.AppResources.Styleable.PullToRefresh_ptrDrawableStart)) {
                    imageDrawable = attrs.getDrawable(com.mm.core.AppResources.Styleable.PullToRefresh_ptrDrawableStart);
                } else if (attrs.hasValue(com.mm.core.AppResources.Styleable.PullToRefresh_ptrDrawableTop)) {
                    DeprecationLogger.warnRenamed("ptrDrawableTop", "ptrDrawableStart");
                    imageDrawable = attrs.getDrawable(com.mm.core.AppResources.Styleable.PullToRefresh_ptrDrawableTop);
                }
                break;

            case PULL_FROM_END:
                if (attrs.hasValue(com.mm.core.AppResources.Styleable.PullToRefresh_ptrDrawableEnd)) {
                    imageDrawable = attrs.getDrawable(com.mm.core.AppResources.Styleable.PullToRefresh_ptrDrawableEnd);
                } else if (attrs.hasValue(com.mm.core.AppResources.Styleable.PullToRefresh_ptrDrawableBottom)) {
                    DeprecationLogger.warnRenamed("ptrDrawableBottom", "ptrDrawableEnd");
                    imageDrawable = attrs.getDrawable(com.mm.core.AppResources.Styleable.PullToRefresh_ptrDrawableBottom);
                }
                break;
        }

        // If we don't have a user defined drawable, load the default
        if (null == imageDrawable) {
            // Reached when no attribute gave a drawable. This includes the case where a
            // mode-specific attribute resolved to null after the generic one had been read.
            imageDrawable = context.getResources().getDrawable(getDefaultDrawableResId());
        }

        // Set Drawable
        setLoadingDrawable(imageDrawable);
    }

    private void setSubTextAppearance(int value) {
        if (null != subHeaderText) {
            subHeaderText.setTextAppearance(getContext(), value);
        }
    }

    private void setTextColor(ColorStateList color) {
        if (null != headerText) {
            headerText.setTextColor(color);
        }
        if (null != subHeaderText) {
            subHeaderText.setTextColor(color);
        }
    }

    private void setSubTextColor(ColorStateList color) {
        if (null != subHeaderText) {
            subHeaderText.setTextColor(color);
        }
    }


    // ------------------------------------- REFRESHABLE VIEW IMPLEMENTATION PART ------------------------------------------


    @Override
    public int getContentSize() {
        // The size is measured along the pull direction: the inner column's width for horizontal
        // scrolling and its height otherwise. It reads 0 before the first layout pass.
        switch (orientation) {
            case HORIZONTAL:
                return innerLayout.getWidth();
            case VERTICAL:
            default:
                return innerLayout.getHeight();
        }
    }

    @Override
    public void onStateChanged(int state) {
    }

    @Override
    public void onPullMove(float scaleOfLayout) {
        // Pull progress is passed on only when the indicator is a static drawable; an
        // AnimationDrawable ignores it.
        if (!usesAnimationDrawable){
            applyPullScale(scaleOfLayout);
        }
    }

    @Override
    public void applyPullScale(float scaleOfLayout) {
    }

    @Override
    public void onRefreshing() {
        if (null != headerText) {
            headerText.setText(refreshingLabel);
        }
        // An AnimationDrawable starts its frames in place. Otherwise the progress bar replaces the
        // arrow and the icon turns to the GIF.
        if (usesAnimationDrawable) {
            ((AnimationDrawable) arrowImage.getDrawable()).start();
        } else {
            showRefreshingAnimation();
        }
    }

    @Override
    public final void onReset() {
        // Restores the idle look: the pull label, a visible arrow, and either stopped frames or
        // the arrow plus the static icon. The constructor calls this last, so a new view starts
        // idle.
        if (null != headerText) {
            headerText.setText(pullLabel);
        }
        if (null != arrowImage) {
            arrowImage.setVisibility(View.VISIBLE);
        }
        if (usesAnimationDrawable) {
            ((AnimationDrawable) arrowImage.getDrawable()).stop();
        } else {
            showNormalState();
        }
    }

    @Override
    public void setWidth(int width) {
        getLayoutParams().width = width;
        requestLayout();
    }

    @Override
    public void setHeight(int height) {
        getLayoutParams().height = height;
        requestLayout();
    }


    @Override
    public void onPullCancel() {
        if (null != headerText) {
            headerText.setText(pullLabel);
        }
        // Unlike onReset, a cancelled pull only resets the label and turns the arrow back;
        // progress and icon are left as they are.
        resetArrowRotation();
    }

    @Override
    public void showNormalState() {
        showArrow();
        showDefaultIcon();
    }

    public void showDefaultIcon() {
        if (iconView == null){
            return;
        }
        iconView.clearAnimation();
        iconView.setImageResource(com.mm.core.AppResources.Drawable2.girl_icon);
    }

    private void showArrow() {
        // Nothing changes unless all three views exist.
        if (null == headerText || progressBar == null || arrowImage == null){
            return;
        }
        arrowImage.clearAnimation();
        progressBar.setVisibility(View.GONE);
        arrowImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void setLoadingDrawable(Drawable imageDrawable) {
        // Set Drawable
        usesAnimationDrawable = imageDrawable instanceof AnimationDrawable;
        // The animation flag is updated even when the layout has no arrow view, but the drawable
        // is shown and sized only when it does.
        if (arrowImage != null) {
            arrowImage.setImageDrawable(imageDrawable);
            sizeIndicatorImage(imageDrawable);
        }
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        this.pullLabel = pullLabel;
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        this.refreshingLabel = refreshingLabel;
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        this.releaseLabel = releaseLabel;
    }

    public void setTextTypeface(Typeface tf) {
        headerText.setTypeface(tf);
    }

    @Override
    public int getDefaultDrawableResId() {
        return com.mm.core.AppResources.Drawable2.default_ptr_flip;
    }

    @Override
    public final void hideAll() {
        // hideAll and showAll switch only between VISIBLE and INVISIBLE. A view that is GONE, such
        // as the progress bar after showArrow, stays GONE through both.
        hideTextViews();
        hideIcon();
    }

    @Override
    public final void showAll(){
        restoreTextViews();
        restoreIcon();
    }

    private void restoreIcon() {
        setInvisibleViewToVisible(iconView);
    }

    private void restoreTextViews() {
        setInvisibleViewToVisible(headerText);
        setInvisibleViewToVisible(progressBar);
        setInvisibleViewToVisible(arrowImage);
        setInvisibleViewToVisible(subHeaderText);
    }

    private void setInvisibleViewToVisible(View view) {
        if (null != view && View.INVISIBLE == view.getVisibility()) {
            view.setVisibility(VISIBLE);
        }
    }

    private void hideIcon() {
        setViewInvisible(iconView);
    }

    private void hideTextViews() {
        setViewInvisible(headerText);
        setViewInvisible(progressBar);
        setViewInvisible(arrowImage);
        setViewInvisible(subHeaderText);
    }


    private void setViewInvisible(View view) {
        if (null != view && view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onReleaseToRefresh() {
        // The forward rotation started here is held by fill-after until resetArrowRotation or a
        // clearAnimation.
        if (null != headerText) {
            headerText.setText(releaseLabel);
        }
        // Now change the text and update the arrow to be rotated 180 degrees
        rotateArrowForward();
    }

    @Override
    public void rotateArrowForward() {
        if (null != arrowImage) {
            arrowImage.startAnimation(rotateUpAnimation);
        }
    }

    @Override
    public void resetArrowRotation() {
        if (null == arrowImage) return;
        // Only reverse the arrow when the forward rotation is currently applied
        if (rotateUpAnimation == arrowImage.getAnimation()){
            // After the reverse has run, the attached animation is rotateDownAnimation, so a
            // repeated call does nothing. The same holds once showArrow or showProgress has
            // cleared the animation.
            arrowImage.startAnimation(rotateDownAnimation);
        }
    }

    @Override
    public void showRefreshingAnimation() {
        showProgress();
        showGifIcon();
    }

    public void showGifIcon() {
        if (iconView == null){
            return;
        }
        iconView.clearAnimation();
        // Glide decodes the GIF resource and plays it in iconView until showDefaultIcon replaces
        // it with the static image.
        Glide.with(getContext())
                .asGif()
                    .load(com.mm.core.AppResources.Drawable2.girl_gif_icon)
                .into(iconView);
    }

    private void showProgress() {
        if (null != arrowImage) {
            // Clearing drops any rotation held by fill-after, so the arrow returns at its base
            // angle. INVISIBLE rather than GONE keeps its space in the layout.
            arrowImage.clearAnimation();
            arrowImage.setVisibility(View.INVISIBLE);
        }
        if (null != progressBar) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void sizeIndicatorImage(Drawable imageDrawable) {

        // A null drawable leaves the arrow's size and matrix unchanged.
        if (null == imageDrawable) {
            return;
        }

        int w = imageDrawable.getIntrinsicWidth();
        int h = imageDrawable.getIntrinsicHeight();

        // Square layout sized by the larger intrinsic dimension
        ViewGroup.LayoutParams layoutParams = arrowImage.getLayoutParams();

        int max = Math.max(w, h);
        layoutParams.width = layoutParams.height = max;

        // 直接perform layout procedure again using a new layout params
        arrowImage.requestLayout();

        // The MATRIX scale type makes the view draw through the image matrix set below instead of
        // scaling the drawable itself.
        arrowImage.setScaleType(ImageView.ScaleType.MATRIX);
        // Center the drawable in the view, then rotate it for the current mode
        int width = layoutParams.width;
        // Example: a 40×24 drawable gets a 40×40 square, giving dx 0 and dy 8 to center it, and
        // the rotation pivots on (20, 20).
        float dx = (width - w) / 2.0f;
        int height = layoutParams.height;
        float dy = (height - h) / 2.0f;
        Matrix mMatrix = new Matrix();
        mMatrix.postTranslate(dx, dy);

        mMatrix.postRotate(getDrawableRotationAngle(), width / 2.0f, height / 2.0f);
        arrowImage.setImageMatrix(mMatrix);
    }

    private float getDrawableRotationAngle() {
        float angle = 0f;
        // A pull from the end gives 180 degrees for vertical or 90 for horizontal. A pull from the
        // start gives 0 for vertical or 270 for horizontal. Any other mode stays at 0.
        switch (mode) {
            case PULL_FROM_END:
                angle = orientation == PullToRefreshBase.Orientation.HORIZONTAL ? 90f : 180f;
                break;
            case PULL_FROM_START:
                angle = orientation == PullToRefreshBase.Orientation.HORIZONTAL ? 270f : 0f;
                break;
        }
        return angle;
    }


}
