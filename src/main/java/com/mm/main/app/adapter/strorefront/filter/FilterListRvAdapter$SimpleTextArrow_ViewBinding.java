/*
 * Fills the SimpleTextArrow holder's title, content and arrow fields from the item view when
 * ButterKnife.bind runs, and nulls them on unbind.
 */
package com.mm.main.app.adapter.strorefront.filter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class FilterListRvAdapter$SimpleTextArrow_ViewBinding implements Unbinder {
  private FilterListRvAdapter.SimpleTextArrow target;

  @UiThread
  public FilterListRvAdapter$SimpleTextArrow_ViewBinding(FilterListRvAdapter.SimpleTextArrow target,
      View source) {
    this.target = target;

    // The field names differ from the ids: title comes from setting_title and content from
    // setting_content. Each lookup throws if the id is missing or the view type does not match.
    target.title = Utils.findRequiredViewAsType(source, R.id.setting_title, "field 'title'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.setting_content, "field 'content'", TextView.class);
    target.arrow = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'arrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterListRvAdapter.SimpleTextArrow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.content = null;
    target.arrow = null;
  }
}
