/*
 * Touch listener that makes the ClickableSpans of a given Spannable respond to taps on a TextView.
 * On press it selects the touched span's text and consumes the event; on release it fires that
 * span's onClick. Any other action, a touch outside a span, or a view that is not a TextView
 * returns false, so normal handling continues.
 */
package com.mm.main.app.utils;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class SpannableTouchListener implements View.OnTouchListener {
   Spannable spannable;

   public SpannableTouchListener(Spannable spannable) {
      this.spannable = spannable;
   }

   @Override
   public boolean onTouch(View widget, MotionEvent event) {
      int what = event.getAction();

      if (widget instanceof TextView) {
         TextView textView = (TextView)widget;
         // Moves and cancels return false.
         if (what == MotionEvent.ACTION_UP || what == MotionEvent.ACTION_DOWN) {
            int x = (int)event.getX();
            int y = (int)event.getY();
            // Shifts the touch point into layout coordinates by removing padding and adding
            // scroll, as getLineForVertical and getOffsetForHorizontal expect.
            x -= textView.getTotalPaddingLeft();
            y -= textView.getTotalPaddingTop();
            x += textView.getScrollX();
            y += textView.getScrollY();
            Layout layout = textView.getLayout();
            int line = layout.getLineForVertical(y);
            int offset = layout.getOffsetForHorizontal(line, x);
            // Spans are looked up in the stored spannable, not the view's current text, so the two
            // must carry the same spans.
            ClickableSpan[] links = this.spannable.getSpans(offset, offset, ClickableSpan.class);
            if (links.length == 0) {
               Selection.removeSelection(this.spannable);
               return false;
            } else if (what == MotionEvent.ACTION_UP) {
               // When spans overlap, only the first one found at the offset fires.
               links[0].onClick(textView);
               return true;
            } else if (what == MotionEvent.ACTION_DOWN) {
               Selection.setSelection(this.spannable, this.spannable.getSpanStart(links[0]), this.spannable.getSpanEnd(links[0]));
               return true;
            } else {
               return true;
            }
         } else {
            return false;
         }
      } else {
         return false;
      }
   }
}
