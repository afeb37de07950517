/*
 * LinearLayout whose measured size is capped by an optional width and height read from XML
 * attributes. onMeasure shrinks the incoming size to the bound when the bound is positive and
 * smaller, keeping the parent's measure mode, and then measures as usual.
 */
package com.mm.main.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.mm.main.app.StyleAttrs;

/***
 * BoundedLinearLayout
 * A bounded Linear Layout that keeps the layout no more than the defined bounded
 * width or height
 */

public class BoundedLinearLayout extends LinearLayout {
	/**
	 * Zero means no bound; the context-only constructor leaves both at zero, so it behaves as a
	 * plain LinearLayout.
	 */
	private int boundedWidth = 0;
	private int boundedHeight = 0;
	
	
	
	public BoundedLinearLayout(Context context) {
		super(context);
	}

	public BoundedLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray a = context.obtainStyledAttributes(attrs, StyleAttrs.Styleables.BoundedView);
		
		// index 1: bounded width, index 0: bounded height
		this.boundedWidth = a.getDimensionPixelSize(1, 0);
		this.boundedHeight = a.getDimensionPixelSize(0, 0);
		
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    int w = MeasureSpec.getSize(widthMeasureSpec);
	    // E.g. bound 300 and spec size 500 give a 300 spec in the same mode; a spec size of 200 is
	    // left as is.
	    if(this.boundedWidth > 0 && this.boundedWidth < w){
	    	widthMeasureSpec = MeasureSpec.makeMeasureSpec(this.boundedWidth, MeasureSpec.getMode(widthMeasureSpec));
	    }
	    
	    int h = MeasureSpec.getSize(heightMeasureSpec);
	    if(this.boundedHeight > 0 && this.boundedHeight < h){
	    	heightMeasureSpec = MeasureSpec.makeMeasureSpec(this.boundedHeight, MeasureSpec.getMode(heightMeasureSpec));
	    }
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Only the width has a setter; it asks for no relayout, so the new bound applies on the next
	 * measure pass.
	 */
	public void setmBoundedWidth(int maxWidth) {
		this.boundedWidth = maxWidth;
	}
}
