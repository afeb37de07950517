/*
 * Abstract adapter base that measures the default display once at construction and derives height
 * bands from it. Each bound row's view is then hooked to one shared layout-change listener that
 * forwards to the overridable onLayoutChanged. The context must be an Activity, because the
 * constructor casts it.
 */
package com.mm.main.app.adapter.strorefront.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

import com.mm.main.app.analytics.view.AnalysableRecyclerView;
import com.mm.main.app.application.MyApplication;

public abstract class ScreenSizedAdapter extends AnalysableRecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * One listener instance is shared by all rows, so onLayoutChanged finds the changed view in v.
   */
  View.OnLayoutChangeListener layoutChangeListener = (v, l, t, r, b, oldl, oldt, oldr, oldb) -> onLayoutChanged(v, l, t, r, b, oldl, oldt, oldr, oldb);

  protected Context context;
  protected int availableHeight;
  protected int headerHeight;
  protected int halfHeight;
  protected int fifthHeight;

  public ScreenSizedAdapter(Context context) {
    this.context = context;

    Display display = ((Activity) this.context).getWindowManager().getDefaultDisplay();
    Point size = new Point();
    display.getSize(size);

    // headerHeight takes the application's resume count only when the application is a
    // MyApplication; otherwise it stays 0 and availableHeight is the full display height.
    if (((Activity) this.context).getApplication() instanceof MyApplication) {
      headerHeight = ((MyApplication) ((Activity) this.context).getApplication()).getResumeCount();
    }

    availableHeight = size.y - headerHeight;
    // Integer division truncates, so an availableHeight of 1001 gives a halfHeight of 500 and a
    // fifthHeight of 200.
    halfHeight = availableHeight / 2;
    fifthHeight = availableHeight / 5;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return null;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    holder.itemView.addOnLayoutChangeListener(layoutChangeListener);
  }

  protected void onLayoutChanged(View v, int l, int t, int r, int b, int oldl, int oldt, int oldr, int oldb) {

  }

  @Override
  public int getItemCount() {
    return 0;
  }
}
