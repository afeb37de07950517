/*
 * Draws a slide-to-confirm button: a square thumb at the left that the user drags across the
 * view's width, over a background showing a price label or, in pdp mode, a price with a
 * struck-through retail price. Touch events move thumbPosition. On release, a settle task on the
 * shared handler animates the thumb to the start or the end, then notifies the swipe listener or
 * reschedules the idle text animation. While idle, a repeating fade task alternates the price and
 * the swipe prompt by setting showPrimaryText, displayedText and textAlpha for onDraw. Both tasks
 * hold the view only weakly, and all queued callbacks are removed on detach.
 */
package com.mm.main.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.mm.main.app.StyleAttrs;
import com.mm.main.app.analytics.Analysable;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.schema.Track;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.utils.DensityUtils;
import com.mm.storefront.app.R;

import java.lang.ref.WeakReference;

public class MMSwipeButton extends View implements Analysable {

    /**
     * Listeners are held weakly, so the button does not keep its owner reachable; every callback
     * site checks both the reference and its referent for null.
     */
    private WeakReference<OnSwipeButtonListener> swipeListener;
    private WeakReference<OnStartSwipeListener> startSwipeListener;

    private String viewKey;
    private String impressionKey;

    /**
     * onSwipeConfirmed fires when a release lands within 12 px of its down point; onSwipeReset
     * fires after a settle that ends within 12 px of the far end.
     */
    public interface OnSwipeButtonListener {
        void onSwipeConfirmed();
        void onSwipeReset();
    }

    /**
     * onSwipeStarted is called on an in-thumb down and again on each move while the thumb is held,
     * so implementations must tolerate repeats; onSwipeEnded is called once per release or cancel.
     */
    public interface OnStartSwipeListener {
        void onSwipeStarted();
        void onSwipeEnded();
    }

    private Drawable thumbDrawable;
    private Drawable thumbPressedDrawable;

    private Drawable backgroundDrawable;
    private Drawable arrowDrawable;
    private Drawable pdpBackground;
    private Drawable solidBackground;

    /**
     * Settle time in ms for a full-width travel; shorter travels get a proportional share, see
     * prepareSettle.
     */
    private static final int DURATION = 250;
    private long settleStartTime;
    private long animationStartTime;
    /**
     * May be 0 when the thumb already sits at its target; ThumbSettleTask then gets NaN or
     * infinity from its division and treats both as finished.
     */
    private float settleDuration;
    private boolean settleToEnd;
    private float settleStartPosition;
    private boolean settling;

    /**
     * One fade cycle lasts FADE_DURATION ms and is sampled every TICK_DELAY ms, about 83 ticks per
     * cycle.
     */
    private static final int FADE_DURATION = 5000;
    private static final int TICK_DELAY = 60;
    /**
     * Guards the fade loop: scheduleAnimation does nothing while this is true, and clearing it
     * stops PriceFadeTask at its next tick.
     */
    private boolean tickScheduled = false;
    private boolean showPrimaryText = true;
    /**
     * Holds 0..255 while showPrimaryText is true, but a signed fraction in -1..1 while the swipe
     * prompt shows, where it sets the gradient edge and direction.
     */
    private float textAlpha = 1.0f;

    private int touchSlop;

    /**
     * 0 idle, 1 pressed on the thumb but not yet moved past half the touch slop, 2 dragging.
     */
    private int touchState;
    private float lastX;
    private float lastY;
    private float downX;
    private float downY;

    private int buttonHeight;
    private int thumbWidth;
    private int thumbHeight;
    /**
     * Left edge of the thumb in px, kept within 0..getThumbScrollRange() by the drag clamp and the
     * settle targets.
     */
    private int thumbPosition = 0;

    /**
     * Lets the non-animating branch of scheduleAnimation post one delayed invalidate after a
     * reset.
     */
    private boolean needsRedraw;

    private VelocityTracker velocityTracker;
    private Interpolator interpolator;
    private Handler handler;

    private String priceText = "";
    private String swipeText;
    private String swipeLabel;
    private String displayedText = "";

    /**
     * In pdp mode the fade loop is not scheduled and both draw states show the price pair instead
     * of the animated text.
     */
    private boolean pdp;
    private String retailPrice = ""; //price in markDown
    /**
     * Set on attach and by requestLayoutReset so the next onLayout resets the thumb once.
     */
    private boolean needsLayout = true;

    private final Runnable thumbSettleTask = new ThumbSettleTask(this);

    /**
     * Runs one frame of the settle animation and reposts itself until done. It holds the button
     * weakly, so a queued post does not keep a detached view reachable.
     */
    static class ThumbSettleTask implements Runnable {
        WeakReference<MMSwipeButton> buttonRef;

        ThumbSettleTask(MMSwipeButton button) {
            buttonRef = new WeakReference<>(button);
        }

        @Override
        public void run() {
            if (buttonRef == null || buttonRef.get() == null)
                return;

            // Elapsed settle time as a 0..1 fraction; a zero settleDuration gives NaN (zero
            // elapsed) or infinity, and both end up as 1.
            float t = Math.min(1, (float) (System.currentTimeMillis() - buttonRef.get().settleStartTime) / buttonRef.get().settleDuration);
            t = Float.isNaN(t) ? 1 : t;
            float v = buttonRef.get().interpolator.getInterpolation(t);
            // Example: settling to the end with range 300, start 240 and v 0.5 gives delta 30 and
            // position 270; settling home from 120 with v 0.5 gives delta -60 and position 60.
            float delta = (buttonRef.get().settleToEnd) ? ((buttonRef.get().getThumbScrollRange() - buttonRef.get().settleStartPosition) * v) : (-buttonRef.get().settleStartPosition * v);
            buttonRef.get().setThumbPosition((int) (buttonRef.get().settleStartPosition + delta));
            // On the last frame finishSettle snaps to the exact target, removing any error from
            // the int cast.
            if (t == 1) {
                buttonRef.get().finishSettle();
                if (buttonRef.get().swipeListener != null && buttonRef.get().swipeListener.get() != null) {
                    // A thumb that ended near the far end reports onSwipeReset; otherwise, and
                    // whenever no listener is set, the idle price fade is rescheduled.
                    if (buttonRef.get().thumbPosition > buttonRef.get().getThumbScrollRange() - 12) {
                        buttonRef.get().swipeListener.get().onSwipeReset();
                    } else {
                        buttonRef.get().scheduleAnimation();
                    }
                } else {
                    buttonRef.get().scheduleAnimation();
                }
            } else {
                // post() rather than postDelayed runs the next frame as soon as the queue allows;
                // clearing settling ends the loop.
                if (buttonRef.get().settling) {
                    if (buttonRef.get().handler != null) {
                        buttonRef.get().handler.post(buttonRef.get().thumbSettleTask);
                    } else {
                        buttonRef.get().finishSettle();
                    }
                }
            }
        }
    }

    private final Runnable priceFadeTask = new PriceFadeTask(this);

    /**
     * Advances the idle text animation one tick: over one FADE_DURATION cycle the price fades out,
     * the prompt is revealed and then hidden by a moving gradient, and the price fades back in. It
     * stops itself when the view is not shown or is disabled.
     */
    static class PriceFadeTask implements Runnable {
        WeakReference<MMSwipeButton> buttonRef;

        PriceFadeTask(MMSwipeButton button) {
            buttonRef = new WeakReference<>(button);
        }

        @Override
        public void run() {
            if (buttonRef == null || buttonRef.get() == null)
                return;

            if(!buttonRef.get().isShown() || !buttonRef.get().isEnabled()) {
                buttonRef.get().cancelScheduledAnimation();
                return;
            }

            float t = Math.min(1, (float) (System.currentTimeMillis() - buttonRef.get().animationStartTime) / FADE_DURATION);
            t = Float.isNaN(t) ? 1 : t;
            float v = buttonRef.get().interpolator.getInterpolation(t);

            // The decelerating curve front-loads v, so the price fade-out takes about the first
            // 13% of the cycle. Worked values: v 0.1 gives price alpha 153; v 0.4 gives prompt
            // fraction 0.6; v 0.6 gives -0.4; v 0.9 gives price alpha 153.
            if(0.0f <= v && v < 0.25f) {
                buttonRef.get().showPrimaryText = true;
                buttonRef.get().displayedText = buttonRef.get().priceText;
                buttonRef.get().textAlpha = 255 - v*4*255;
            } else if (0.0f <= v && v <= 0.75f) {
                buttonRef.get().showPrimaryText = false;
                buttonRef.get().displayedText = buttonRef.get().swipeText;
                buttonRef.get().textAlpha = v > 0.5 ? (v-0.5f)*-4.0f : (v-0.25f)*4.0f;
            } else {
                buttonRef.get().showPrimaryText = true;
                buttonRef.get().displayedText = buttonRef.get().priceText;
                buttonRef.get().textAlpha = (v-0.75f)*4*255;
            }
            buttonRef.get().invalidate();
            // Cancelling then rescheduling resets animationStartTime, so the cycle repeats for as
            // long as the view stays shown and enabled.
            if (t == 1) {
                buttonRef.get().cancelScheduledAnimation();
                buttonRef.get().scheduleAnimation();
            } else {
                // If cancelScheduledAnimation ran after this tick was queued, the loop ends here.
                if (!buttonRef.get().tickScheduled) {
                    return;
                }
                if (buttonRef.get().handler != null) {
                    // Removing first keeps at most one fade tick queued.
                    buttonRef.get().handler.removeCallbacks(buttonRef.get().priceFadeTask);
                    buttonRef.get().handler.postDelayed(buttonRef.get().priceFadeTask, MMSwipeButton.TICK_DELAY);
                } else {
                    buttonRef.get().cancelScheduledAnimation();
                }
            }
        }

    }

    /**
     * Reads the four drawables from the styleable by index (0 pdp background, 1 background, 2
     * thumb, 3 pressed thumb) and fixes the geometry: a 50 dp button with a square thumb of the
     * same size. The Handler made here is bound to the constructing thread's looper and receives
     * both animation tasks.
     */
    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {

        handler = new Handler();

        TypedArray a = context.obtainStyledAttributes(attrs, StyleAttrs.Styleables.MMSwipeButton, defStyleAttr, 0);

        thumbDrawable = a.getDrawable(2);
        thumbPressedDrawable = a.getDrawable(3);
        backgroundDrawable = a.getDrawable(1);
        pdpBackground = a.getDrawable(0);

        a.recycle();

        arrowDrawable = ContextCompat.getDrawable(context, R.drawable.icon_swipe_arrow);
        solidBackground = ContextCompat.getDrawable(context, R.drawable.bg_swipe_solid);

        buttonHeight = DensityUtils.dipToPx(50);
        thumbWidth = buttonHeight;
        thumbHeight = buttonHeight;
        // swipeText, shown by the fade loop, adds a trailing marker to the localized label;
        // swipeLabel, drawn in the swipe state, is the bare label.
        swipeText = StringUtils2.getLocalizedString("LB_CA_SWIPE_TO_BUY") + " ＞";
        swipeLabel = StringUtils2.getLocalizedString("LB_CA_SWIPE_TO_BUY");

        ViewConfiguration configuration = ViewConfiguration.get(context);
        // onTouchEvent compares moves against half this value, so a drag starts sooner than the
        // platform slop would allow.
        touchSlop = configuration.getScaledTouchSlop();
        interpolator = new DecelerateInterpolator();
    }

    public MMSwipeButton(Context context) {
        this(context, null);
    }

    public MMSwipeButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.mmSwipeButtonStyleAttr);
    }

    public MMSwipeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Obtained here and recycled in onDetachedFromWindow, so each attachment gets a fresh
        // tracker.
        velocityTracker = VelocityTracker.obtain();
        needsLayout = true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The reset runs once per attach or requestLayoutReset call, not on every layout pass, so
        // a relayout during a drag does not snap the thumb home.
        if (needsLayout) {
            resetThumb();
            needsLayout = false;
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        if (handler != null) {
            // Removing every callback stops the fade loop, any settle frame and the delayed
            // invalidate; tickScheduled is cleared so scheduleAnimation can start the loop again
            // later.
            handler.removeCallbacksAndMessages(null);
            tickScheduled = false;
        }

        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }

        super.onDetachedFromWindow();
    }

    /**
     * displayedText is updated too, so the price appears at once even when the fade loop is not
     * running.
     */
    public void setPriceText(String priceText) {
        this.priceText = priceText;
        displayedText = priceText;
    }

    /**
     * Returns the thumb to the start, restarts the idle fade and re-enables the button;
     * needsRedraw lets the pdp path post one extra redraw.
     */
    private void resetThumb() {
        thumbPosition = 0;
        scheduleAnimation();
        setEnabled(true);
        needsRedraw = true;
    }

    /**
     * Requests a layout unless detached or already inside a layout pass; in those cases the flag
     * alone defers the reset to the next onLayout.
     */
    public void requestLayoutReset() {
        needsLayout = true;
        if (isAttachedToWindow() && !isInLayout()) {
            requestLayout();
        }
    }

    public void setOnSwipeButtonListener(OnSwipeButtonListener listener) {
        this.swipeListener = new WeakReference<>(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();

        // Every event feeds the velocity tracker, including events outside the thumb.
        velocityTracker.addMovement(ev);

        boolean handled;

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:

                // Only a down inside the thumb starts a gesture; the parent is told not to
                // intercept, so a scrolling container cannot take over the drag.
                if (isEnabled() && isInThumb(ev)) {
                    touchState = 1;
                    lastX = x;
                    lastY = y;

                    downX = x;
                    downY = y;

                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }

                    if(startSwipeListener != null && startSwipeListener.get() != null) {
                        startSwipeListener.get().onSwipeStarted();
                    }

                    return true;
                } else {
                    invalidate();
                    handled = super.onTouchEvent(ev);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                touchState = 0;
                // A release or cancel within 12 px of the down point on both axes counts as a tap
                // and confirms at once; the thumb still settles afterwards.
                if (isTapWithinSlop(downX, x, downY, y)) {
                    if (swipeListener != null && swipeListener.get() != null) {
                        swipeListener.get().onSwipeConfirmed();
                    }
                }
                // Settling starts on every release, whether or not a drag happened.
                settleThumb();
                if(startSwipeListener != null && startSwipeListener.get() != null) {
                    startSwipeListener.get().onSwipeEnded();
                }
                invalidate();
                handled = super.onTouchEvent(ev);
                break;

            case MotionEvent.ACTION_MOVE:
                switch (touchState) {
                    case 1:
                        if(startSwipeListener != null && startSwipeListener.get() != null) {
                            startSwipeListener.get().onSwipeStarted();
                        }
                        float diffX = Math.abs(x - lastX);
                        float diffY = Math.abs(y - lastY);
                        // Slop is halved with integer division: a slop of 16 px starts the drag
                        // once either axis moves more than 8 px. Entering the drag stops the text
                        // fade.
                        if (diffX > touchSlop / 2 || diffY > touchSlop / 2) {
                            cancelScheduledAnimation();
                            touchState = 2;
                            lastX = x;
                            lastY = y;
                            return true;
                        }
                        invalidate();
                        handled = super.onTouchEvent(ev);
                        break;

                    case 2:
                        // The thumb moves by the x change since lastX, clamped to 0..range. lastX
                        // advances only when the position changes, so at a clamped edge overshoot
                        // counts from the last moving point: thumb 0, lastX 30 and x 20 leave it
                        // at 0, and a later x 40 moves it to 10.
                        float newThumbPosition = Math.max(0, Math.min(x - lastX + thumbPosition, getThumbScrollRange()));
                        if (newThumbPosition != thumbPosition) {
                            thumbPosition = (int) newThumbPosition;
                            lastX = x;
                            invalidate();
                        }
                        if(startSwipeListener != null && startSwipeListener.get() != null) {
                            startSwipeListener.get().onSwipeStarted();
                        }
                        handled = true;
                        break;

                    default:
                        invalidate();
                        handled = super.onTouchEvent(ev);
                }
                break;

            default:
                invalidate();
                handled = super.onTouchEvent(ev);
        }

        return handled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A disabled button is drawn into a layer at alpha 102 of 255, about 40% opacity.
        if (!isEnabled()) {
            canvas.saveLayerAlpha(0, 0, canvas.getWidth(), canvas.getHeight(), 102, Canvas.HAS_ALPHA_LAYER_SAVE_FLAG);
        }

        // Past 8 px of travel the swipe-state background and label replace the price state.
        if (thumbPosition > 8) {
            drawSwipeState(canvas);
        } else {
            drawPriceState(canvas);
        }

        Drawable thumb;
        // The unpressed thumb is drawn only when idle at the start; any touch or offset uses the
        // pressed drawable.
        if (touchState == 0 && thumbPosition == 0) {
            thumbDrawable.setBounds(thumbPosition, 0, thumbPosition + thumbWidth, thumbHeight);
            thumb = thumbDrawable;
        } else {
            thumbPressedDrawable.setBounds(thumbPosition, 0, thumbPosition + thumbWidth, thumbHeight);
            thumb = thumbPressedDrawable;
        }

        thumb.draw(canvas);
    }

    /**
     * Draws the dragged look: the pdp background, then a solid overlay whose alpha grows with
     * travel, then either the price pair in pdp mode or a right-aligned arrow with the label
     * centred between thumb and arrow.
     */
    private void drawSwipeState(Canvas canvas) {
        if (pdpBackground != null){
            pdpBackground.setBounds(0, 0, getWidth(), buttonHeight);
            pdpBackground.draw(canvas);
        }
        // Example: range 300 and thumb at 150 give alpha 115; full travel reaches 230, so the
        // overlay never becomes fully opaque.
        int alpha = (thumbPosition * 230) / getThumbScrollRange();
        solidBackground.setAlpha(alpha);
        solidBackground.setBounds(0, 0, getWidth(), buttonHeight);
        solidBackground.draw(canvas);

        if(pdp){
            drawPriceAndRetail(canvas);
            return;
        }

        // Draw arrow
        int arrowIntrinsicWidth = arrowDrawable.getIntrinsicWidth();
        int arrowIntrinsicHeight = arrowDrawable.getIntrinsicHeight();
        int arrowY = (buttonHeight - arrowIntrinsicHeight) / 2;
        int arrowMargin = DensityUtils.dipToPx(12);
        int arrowX = getWidth() - arrowIntrinsicWidth - arrowMargin;

        arrowDrawable.setBounds(arrowX, arrowY, arrowX + arrowIntrinsicWidth, arrowY + arrowIntrinsicHeight);
        arrowDrawable.draw(canvas);

        // Draw text
        String s = swipeLabel;
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(ContextCompat.getColor(MyApplication.appContext, R.color.mm_red));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(MyApplication.appContext.getResources().getDimensionPixelSize(R.dimen.standard_font_size_medium));
        // Centres the label in the gap between the resting thumb's right edge and the arrow; the
        // text does not move with the thumb.
        int textX = (thumbWidth + (arrowX - thumbWidth) / 2) - (int) (textPaint.measureText(s) / 2.0f);
        // Baseline that centres the glyphs vertically: ascent is negative, so subtracting half of
        // descent plus ascent moves the baseline below the midline.
        int textY = (int) ((buttonHeight / 2) - ((textPaint.descent() + textPaint.ascent()) / 2));

        // clip so text is never under the thumb
        canvas.save();
        // Clipping from the thumb's centre hides the label progressively as the thumb slides over
        // it.
        canvas.clipRect(thumbPosition + (thumbWidth / 2), 0, getWidth(), thumbHeight);

        canvas.drawText(s, textX, textY, textPaint);

        canvas.restore();
    }

    /**
     * Draws the resting look: a background inset 2 dp top and bottom, then either the pdp price
     * pair or the animated price or prompt text centred between the thumb and the arrow margin.
     */
    private void drawPriceState(Canvas canvas) {

        if(backgroundDrawable != null)
        {
            backgroundDrawable.setBounds(0, DensityUtils.dipToPx(2), getWidth(), buttonHeight-DensityUtils.dipToPx(2));
            backgroundDrawable.draw(canvas);
        }

        if(pdp){
            drawPriceAndRetail(canvas);
            return;
        }

        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(ContextCompat.getColor(MyApplication.appContext, R.color.secondary2));
        textPaint.setTextSize(MyApplication.appContext.getResources().getDimensionPixelSize(R.dimen.standard_font_size_medium));

        int arrowMargin = DensityUtils.dipToPx(12);
        int centerX = thumbWidth + (getWidth() - thumbWidth - arrowMargin) / 2;
        int textX = centerX - ((int) (textPaint.measureText(displayedText)) / 2);
        int textY = (int) ((buttonHeight / 2) - ((textPaint.descent() + textPaint.ascent()) / 2));

        // The price uses textAlpha as a 0..255 alpha; the prompt uses it as a signed fraction that
        // places a 50 px gradient edge across the text.
        if(showPrimaryText)
            textPaint.setAlpha((int)textAlpha);
        else {
            int[] colors;

            if(textAlpha > 0)
                colors = new int[]{Color.BLACK,Color.TRANSPARENT};
            else
                colors = new int[]{Color.TRANSPARENT,Color.BLACK};

            // Example: textX 100, text width 200 and textAlpha 0.5 put the edge at 200..250. CLAMP
            // extends both end colours, so with a positive value the text left of the edge is
            // black and the rest clear, revealing the prompt left to right as the value rises; a
            // negative value hides it from the left instead.
            int startX = (int)(textX + (int) textPaint.measureText(displayedText)*Math.abs(textAlpha));
            textPaint.setShader(new LinearGradient(startX, buttonHeight/2, startX+50, buttonHeight/2, colors, new float[] { 0, 1}, Shader.TileMode.CLAMP));
        }

        // Disabled buttons draw no text here, only the faded background and thumb.
        if (isEnabled()) {
            canvas.drawText(displayedText, textX, textY, textPaint);
        }
    }

    /**
     * Used in pdp mode by both draw states. With no priceText, only the retail price is centred;
     * otherwise the price and a smaller struck-through retail price are placed side by side, 5 dp
     * apart, as one centred group.
     */
    private void drawPriceAndRetail(Canvas canvas){
        if(TextUtils.isEmpty(priceText)) {
            TextPaint retailPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            retailPaint.setColor(ContextCompat.getColor(MyApplication.appContext, R.color.secondary2));
            retailPaint.setTextSize(MyApplication.appContext.getResources().getDimensionPixelSize(R.dimen.standard_font_size_medium));

            int arrowMargin = DensityUtils.dipToPx(12);
            int centerX = thumbWidth + (getWidth() - thumbWidth - arrowMargin) / 2;
            int retailX = centerX - (int) retailPaint.measureText(retailPrice) / 2;
            int retailY = (int) ((buttonHeight / 2) - ((retailPaint.descent() + retailPaint.ascent()) / 2));

            // clip so text is never under the thumb
            canvas.save();
            canvas.clipRect(thumbPosition + (thumbWidth / 2), 0, getWidth(), thumbHeight);

            canvas.drawText(retailPrice, retailX, retailY, retailPaint);

            canvas.restore();
            return;
        }

        TextPaint priceTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        priceTextPaint.setColor(ContextCompat.getColor(MyApplication.appContext, R.color.primary1));
        priceTextPaint.setTextSize(MyApplication.appContext.getResources().getDimensionPixelSize(R.dimen.standard_font_size_medium));

        TextPaint retailPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        retailPaint.setColor(ContextCompat.getColor(getContext(),R.color.secondary2));
        retailPaint.setTextSize(MyApplication.appContext.getResources().getDimensionPixelSize(R.dimen.standard_font_size_small));
        retailPaint.setStrikeThruText(true);
        retailPaint.setStrokeWidth(DensityUtils.dipToPx(1));

        int arrowMargin = DensityUtils.dipToPx(12);
        int spaceMargin = DensityUtils.dipToPx(5);

        int centerX = thumbWidth + (getWidth() - thumbWidth - arrowMargin) / 2;

        int priceTextWidth = (int) priceTextPaint.measureText(priceText);
        int retailWidth = (int) retailPaint.measureText(retailPrice);

        //center text##
        int priceX = centerX - (priceTextWidth + spaceMargin + retailWidth) / 2;

        int priceY = (int) ((buttonHeight / 2) - ((priceTextPaint.descent() + priceTextPaint.ascent()) / 2));
        int retailY = (int) ((buttonHeight / 2) - ((retailPaint.descent() + retailPaint.ascent()) / 2));

        // clip so text is never under the thumb
        canvas.save();
        canvas.clipRect(thumbPosition + (thumbWidth / 2), 0, getWidth(), thumbHeight);

        canvas.drawText(priceText, priceX, priceY, priceTextPaint);
        canvas.drawText(retailPrice,priceX+priceTextWidth+spaceMargin,retailY,retailPaint);

        canvas.restore();

    }

    /**
     * Hit test against the thumb's current rectangle, edges included; y is checked against the
     * thumb height, not the view height.
     */
    private boolean isInThumb(MotionEvent ev) {
        return thumbPosition <= ev.getX() && ev.getX() <= thumbPosition + thumbWidth && 0 <= ev.getY() && ev.getY() <= thumbHeight;
    }

    /**
     * Largest left offset the thumb can take; it is zero or negative until the view is wider than
     * the thumb.
     */
    private int getThumbScrollRange() {
        return getWidth() - thumbWidth;
    }

    /**
     * The 12 px box is in raw pixels, not dp, so the tap tolerance is physically smaller on denser
     * screens.
     */
    private boolean isTapWithinSlop(float downX, float upX, float downY, float upY) {
        float tapRect = 12.0f;
        if (Math.abs(downX - upX) > tapRect) {
            return false;
        }
        if (Math.abs(downY - upY) > tapRect) {
            return false;
        }
        return true;
    }

    /**
     * Starts the settle loop on the handler; without a handler the thumb simply snaps home.
     */
    private void settleThumb() {
        if (handler != null) {
            prepareSettle();
            settling = true;
            handler.post(thumbSettleTask);
        } else {
            setThumbPosition(0);
        }

        invalidate();
    }

    /**
     * Chooses the target and a duration proportional to the distance left. Example: with range
     * 300, a thumb at 240 passes the 70% mark of 210, so it settles to the end in (int)(250 * 60 /
     * 300) = 50 ms; a thumb at 90 returns home in 75 ms.
     */
    private void prepareSettle() {
        settleStartTime = System.currentTimeMillis();
        settleStartPosition = thumbPosition;
        float fullFadeWithThumb = getThumbScrollRange() * 0.7f;
        settleToEnd = thumbPosition >= fullFadeWithThumb;
        if (settleToEnd) {
            settleDuration = (int) (DURATION * ((getThumbScrollRange() - settleStartPosition) / (float) getThumbScrollRange()));
        } else {
            settleDuration = (int) (DURATION * (settleStartPosition / (float) getThumbScrollRange()));
        }
    }

    /**
     * Snaps to the exact target and removes any queued settle frame, so a late frame cannot move
     * the thumb again.
     */
    private void finishSettle() {
        settling = false;
        setThumbPosition(settleToEnd ? getThumbScrollRange() : 0);
        if (handler != null) {
            handler.removeCallbacks(thumbSettleTask);
        }
        invalidate();
    }

    /**
     * Starts the idle fade loop unless it is already running. In pdp mode, or with no handler, it
     * instead posts one invalidate a second later if a reset asked for it.
     */
    private void scheduleAnimation() {
        if (tickScheduled) {
            return;
        }

        if (handler != null && !pdp) {
            markAnimationStart();
            tickScheduled = true;
            handler.removeCallbacks(priceFadeTask);
            handler.postDelayed(priceFadeTask, TICK_DELAY);
        } else {
            if (needsRedraw) {
                postDelayed(this::invalidate, 1000);
                needsRedraw = false;
            }
        }
    }

    private void markAnimationStart() {
        animationStartTime = System.currentTimeMillis();
    }

    private void cancelScheduledAnimation() {
        tickScheduled = false;
        if (handler != null) {
            handler.removeCallbacks(priceFadeTask);
        }
    }

    private void setThumbPosition(int position) {
        thumbPosition = position;
        invalidate();
    }

    /**
     * These Analysable hooks forward each Track to the shared AnalyticsManager; only the
     * impression key is kept, for getImpressionKey.
     */
    @Override
    public String recordView(Track track) {
        return AnalyticsManager.getInstance().record(track);
    }

    @Override
    public String recordImpression(Track track) {
        impressionKey = AnalyticsManager.getInstance().record(track);
        return impressionKey;
    }

    @Override
    public String recordAction(Track track) {
        return AnalyticsManager.getInstance().record(track);
    }

    @Override
    public String getViewKey() {
        return viewKey;
    }

    @Override
    public String getImpressionKey() {
        return this.impressionKey;
    }

    public void setViewKey(String viewKey) {
        this.viewKey = viewKey;
    }

    /**
     * The fade restarts when this view or an ancestor becomes visible and stops on INVISIBLE; for
     * GONE, PriceFadeTask stops itself once isShown() is false.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            scheduleAnimation();
        } else if (View.INVISIBLE == visibility) {
            cancelScheduledAnimation();
        }
    }

    /**
     * Takes effect on the next draw; a fade loop already running finishes its current cycle and is
     * then not rescheduled.
     */
    public void setPDP(boolean isPDP) {
        this.pdp = isPDP;
    }

    public void setPriceRetail(String priceRetail) {
        this.retailPrice = priceRetail;
    }

    public void setOnStartSwipeListener(OnStartSwipeListener swipeListener){
        this.startSwipeListener = new WeakReference<>(swipeListener);
    }

}
