/*
 * Connects the promotion screen's views to its fields and handlers, and undoes that in unbind. The
 * constructor looks up each required view by id and stores it in the matching activity field. It
 * also attaches a debouncing click listener that calls save and adds a text watcher to each of the
 * three description fields. The found views and watchers are kept in fields so unbind can detach
 * exactly those listeners; unbind may run once, and a second call throws.
 */
package com.mm.main.app.activity.storefront.curator;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class CuratorPromotionActivity_ViewBinding implements Unbinder
{
  /**
   * Nulled first in unbind, which is how a repeated unbind is detected.
   */
  private CuratorPromotionActivity target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View backButton;

  private View description1;

  /**
   * Kept so unbind removes this exact watcher instance; the other two watcher fields work the same
   * way.
   */
  private TextWatcher description1TextWatcher;

  private View description2;

  private TextWatcher description2TextWatcher;

  private View description3;

  private TextWatcher description3TextWatcher;

  @UiThread
  public CuratorPromotionActivity_ViewBinding(CuratorPromotionActivity target, View source)
  {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.mm_toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvPromotion1 = Utils.findRequiredViewAsType(source, R.id.tvPromotion1, "field 'tvPromotion1'", TextView.class);
    target.tvPromotion2 = Utils.findRequiredViewAsType(source, R.id.tvPromotion2, "field 'tvPromotion2'", TextView.class);
    target.tvPromotion3 = Utils.findRequiredViewAsType(source, R.id.tvPromotion3, "field 'tvPromotion3'", TextView.class);
    target.txtLimitDescription1 = Utils.findRequiredViewAsType(source, R.id.txtLimitDescription1, "field 'txtLimitDescription1'", TextView.class);
    target.txtLimitDescription2 = Utils.findRequiredViewAsType(source, R.id.txtLimitDescription2, "field 'txtLimitDescription2'", TextView.class);
    target.txtLimitDescription3 = Utils.findRequiredViewAsType(source, R.id.txtLimitDescription3, "field 'txtLimitDescription3'", TextView.class);
    // Throws an error naming the handler method when no view has this id.
    view = Utils.findRequiredView(source, R.id.btnBack, "method 'save'");
    backButton = view;
    // The debouncing listener ignores clicks that follow each other too quickly before it calls
    // save.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.save();
      }
    });
    view = Utils.findRequiredView(source, R.id.edtDescription1, "method 'onTextChanged1'");
    description1 = view;
    // Only onTextChanged forwards anything, and it passes the whole current text so the activity
    // can count remaining characters from its length.
    description1TextWatcher = new TextWatcher()
    {
      @Override
      public void afterTextChanged(Editable editable)
      {
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after)
      {
      }

      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count)
      {
        target.onTextChanged1(text);
      }
    };
    ((TextView) view).addTextChangedListener(description1TextWatcher);
    view = Utils.findRequiredView(source, R.id.edtDescription2, "method 'onTextChanged2'");
    description2 = view;
    description2TextWatcher = new TextWatcher()
    {
      @Override
      public void afterTextChanged(Editable editable)
      {
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after)
      {
      }

      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count)
      {
        target.onTextChanged2(text);
      }
    };
    ((TextView) view).addTextChangedListener(description2TextWatcher);
    view = Utils.findRequiredView(source, R.id.edtDescription3, "method 'onTextChanged3'");
    description3 = view;
    description3TextWatcher = new TextWatcher()
    {
      @Override
      public void afterTextChanged(Editable editable)
      {
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after)
      {
      }

      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count)
      {
        target.onTextChanged3(text);
      }
    };
    ((TextView) view).addTextChangedListener(description3TextWatcher);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    // The target is read into a local before the field is cleared, so its views can still be
    // nulled.
    CuratorPromotionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvTitle = null;
    target.tvPromotion1 = null;
    target.tvPromotion2 = null;
    target.tvPromotion3 = null;
    target.txtLimitDescription1 = null;
    target.txtLimitDescription2 = null;
    target.txtLimitDescription3 = null;

    // Listeners come off the stored views before those references are dropped; the TextView casts
    // match how the watchers were added.
    backButton.setOnClickListener(null);
    backButton = null;
    ((TextView) description1).removeTextChangedListener(description1TextWatcher);
    description1TextWatcher = null;
    description1 = null;
    ((TextView) description2).removeTextChangedListener(description2TextWatcher);
    description2TextWatcher = null;
    description2 = null;
    ((TextView) description3).removeTextChangedListener(description3TextWatcher);
    description3TextWatcher = null;
    description3 = null;
  }
}
