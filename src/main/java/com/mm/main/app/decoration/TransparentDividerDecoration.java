/*
 * Swaps the inherited divider for a transparent line, so onDrawOver paints nothing visible.
 */
package com.mm.main.app.decoration;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.mm.storefront.app.R;

public class TransparentDividerDecoration extends DividerDecoration {

  public TransparentDividerDecoration(Context context) {
    super(context);
    divider = ContextCompat.getDrawable(context, R.drawable.transparent_line_divider);
  }

}
