/*
 * Swaps the inherited divider for a gray line after the base constructor loads the default one.
 */
package com.mm.main.app.decoration;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.mm.storefront.app.R;

public class GrayDividerDecoration extends DividerDecoration {

  public GrayDividerDecoration(Context context) {
    super(context);
    divider = ContextCompat.getDrawable(context, R.drawable.gray_line_divider);
  }

}
