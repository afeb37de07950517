/*
 * Abstract RecyclerView adapter base that gives subclasses two concurrent count maps, one keyed by
 * enum and one by integer, plus three update hooks that do nothing unless overridden.
 */
package com.mm.main.app.adapter.strorefront.core;

import android.support.v7.widget.RecyclerView;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class KeyedRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * ConcurrentHashMap rejects null keys and values.
   */
  protected Map<Enum,Integer> enumCounts = new ConcurrentHashMap<>();

  protected Map<Integer,Integer> integerCounts = new ConcurrentHashMap<>();

  public void onEnumUpdated(Enum e) {}

  public void onItemsUpdated(List<?> items) {}

  public void onIntegerUpdated(Integer updates) {}
}
