/*
 * Paints a solid color block with an oval bulge on one side behind the text, the bulge growing
 * with springLever up to maxSpring; the setters only store values, and onDraw paints the shape
 * before the text.
 */
package com.mm.core.uikit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.mm.core.foundation.ScreenUtils;

/**
 * A text view that draws a spring-shaped background on one of its sides.
 */
public class UISpringText extends TextView {

	public enum SpringOrientation {
		LEFT, RIGHT, TOP, BOTTOM
		
	}

	/**
	 * The bulge reaches its full size, edgeSize, when the lever equals maxSpring.
	 */
	private final int edgeSize = ScreenUtils.dp2px(20.0F);

	private final int maxSpring = ScreenUtils.dp2px(200.0F);

	private int springLever = 1;

	private int springBackground;

	private SpringOrientation orientation;

	public UISpringText(Context context) {
		super(context);
	}

	public UISpringText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UISpringText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setSpringLever(int lever) {
		springLever = lever;
	}

	public void setSpringBackground(int color) {
		springBackground = color;
	}

	public void setSpringOrientation(SpringOrientation orientation) {
		this.orientation = orientation;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A lever of 0 or less, or color 0, skips the shape; otherwise an orientation must have
		// been set.
		if (springLever > 0 && springBackground != 0) {
			Paint paint = new Paint();
			paint.setColor(springBackground);
			int width = getWidth();
			int height = getHeight();

			int lever = springLever > maxSpring ? maxSpring : springLever;
			// Linear scale: a lever of 100 dp is half of maxSpring, so c is 10 dp.
			int c = (int) (lever * 1.0f / maxSpring * edgeSize);

			switch (orientation) {
			// LEFT and RIGHT centre the oval on the block's inner edge, so half of c sticks out;
			// TOP and BOTTOM put the whole oval past the edge, with c/2 of it covered by the
			// block.
			case LEFT:
				canvas.drawRect(0, 0, width - edgeSize, height, paint);
				canvas.drawOval(new RectF(width - edgeSize - c / 2, 0, width
						- edgeSize + c / 2, height), paint);
				break;
			case RIGHT:
				canvas.drawRect(edgeSize, 0, width, height, paint);
				canvas.drawOval(new RectF(edgeSize - c / 2, 0, edgeSize + c / 2,
						height), paint);
				break;
			case TOP:
				canvas.drawRect(0, 0, width, height - edgeSize + c / 2, paint);
				canvas.drawOval(new RectF(0, height - edgeSize, width, height
						- edgeSize + c), paint);
				break;
			case BOTTOM:
				canvas.drawRect(0, edgeSize - c / 2, width, height, paint);
				canvas.drawOval(new RectF(0, edgeSize - c, width, edgeSize),
						paint);
				break;
			}
		}

		// Drawn last so the text lies over the shape.
		super.onDraw(canvas);
	}
}
