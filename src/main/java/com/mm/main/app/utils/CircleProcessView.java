/*
 * Circular progress ring. onDraw strokes a transparent full circle, then a rounded arc that starts
 * at startAngle and sweeps percent of 360 degrees. setPercent and setPercentWithStartAngle animate
 * from the shown percent to the target over 600 ms, while setPercentNoAnim redraws at once.
 */
package com.mm.main.app.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.mm.storefront.app.R;

public final class CircleProcessView extends View {

  /**
   * Stroke width in dp, converted with DensityUtils.dipToPx on each draw.
   */
  private int strokeWidth = 20;
  private int percent;
  /**
   * -1 selects the default colour resource; any other value is passed to ContextCompat.getColor as
   * a colour resource id.
   */
  private int color = -1;
  /**
   * Android measures angles clockwise from three o'clock, so -90 starts the arc at twelve o'clock.
   */
  private int startAngle = -90;
  /**
   * Static, so setWidthPercent changes the ring diameter, as a fraction of view width, for every
   * instance.
   */
  private static float widthPercent = 0.75F;

  private Paint backgroundPaint = new Paint();
  private Paint progressPaint = new Paint();

  private RectF backgroundRect = new RectF();
  private RectF progressRect = new RectF();
  private Path progressPath = new Path();

  public CircleProcessView(Context context) {
    super(context);
  }

  public CircleProcessView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CircleProcessView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void setWidth(int width) {
    this.strokeWidth = width;
  }

  public void setWidthPercent(int widthPercent) {
    this.widthPercent = widthPercent;
  }

  public void setColor(int color) {
    this.color = color;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    int w = this.getWidth();
    int h = this.getHeight();

    int compatWidth = DensityUtils.dipToPx(strokeWidth);

    backgroundPaint.reset();
    backgroundPaint.setStyle(Paint.Style.STROKE);
    backgroundPaint.setStrokeWidth(compatWidth);
    backgroundPaint.setColor(ContextCompat.getColor(getContext(), R.color.transparent));
    // Example: percent 25 gives a sweep of 25/100*360 = 90 degrees, a quarter ring.
    int sweepAngle = (int) ((float) percent / (float) 100 * (float) 360);

    // Centres a square whose side is widthPercent*w, clamped one stroke width inside the view.
    // Example: w=h=400 with a 40 px stroke gives left max(40,50)=50, top 50, right
    // min(350,360)=350 and bottom min(360,350)=350.
    backgroundRect.set(
        Math.max(compatWidth, ((1 - widthPercent) * w / (2))),
        Math.max(compatWidth, ((float) h * 0.5f) - (widthPercent * w / 2)),
        Math.min((widthPercent * w + ((1 - widthPercent) * w / 2)), w - compatWidth),
        Math.min(h - compatWidth, ((float) h * 0.5f) + (widthPercent * w / 2)));
    // The same bounds, grown by one stroke width on every side.
    progressRect.set(
        Math.max(compatWidth, ((1 - widthPercent) * w / (2))) - compatWidth,
        Math.max(compatWidth, ((float) h * 0.5f) - (widthPercent * w / 2)) - compatWidth,
        Math.min((widthPercent * w + ((1 - widthPercent) * w / 2)), w - compatWidth) + compatWidth,
        Math.min(h - compatWidth, ((float) h * 0.5f) + (widthPercent * w / 2)) + compatWidth);
    canvas.drawArc(backgroundRect, 0, 360, false, backgroundPaint);

    progressPaint.reset();
    progressPaint.setStyle(Paint.Style.STROKE);
    progressPaint.setStrokeWidth(compatWidth);
    progressPaint.setStrokeCap(Paint.Cap.ROUND);
    progressPaint.setAntiAlias(true);

    if (color == -1) {
      progressPaint.setColor(ContextCompat.getColor(getContext(), R.color.curators_circle_percent));
    } else {
      progressPaint.setColor(ContextCompat.getColor(getContext(), color));
    }

    //draw progress path
    progressPath.reset();
    progressPath.arcTo(backgroundRect, startAngle, sweepAngle);
    progressPath.arcTo(progressRect, startAngle + sweepAngle, -sweepAngle);
    //draw progress
    canvas.drawArc(backgroundRect, startAngle, sweepAngle, false, progressPaint);
  }

  public void setPercent(int percent) {
    setAnimation(percent);
  }

  public void setPercentNoAnim(int percent) {
    this.percent = percent;
    this.invalidate();
  }

  public void setPercentWithStartAngle(int percent, int startAngle) {
    // Subtracts 90 so that a caller's angle 0 means twelve o'clock.
    this.startAngle = startAngle - 90;
    setAnimation(percent);
  }

  private void setAnimation(int percent) {
    // Starts from the currently shown percent, so the new animation continues from wherever the
    // ring is drawn now.
    ValueAnimator animator = ValueAnimator.ofInt(this.percent, percent);
    animator.setDuration(600);
    animator.addUpdateListener(
        new ValueAnimator.AnimatorUpdateListener() {
          @Override
          public void onAnimationUpdate(ValueAnimator animation) {
            CircleProcessView.this.percent = (int) animation.getAnimatedValue();
            CircleProcessView.this.invalidate();
          }
        });
    animator.start();
  }
}
