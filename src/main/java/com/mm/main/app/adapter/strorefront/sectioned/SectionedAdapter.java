package com.mm.main.app.adapter.strorefront.sectioned;

import android.support.annotation.IntRange;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.mm.main.app.library.swipemenu.adapter.BaseSwipeMenuAdapter;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Flattens sections into one list. Each included section is a header row followed by its items.
 */
public abstract class SectionedAdapter<VH extends RecyclerView.ViewHolder> extends BaseSwipeMenuAdapter<VH> {

  private final static int TYPE_HEADER = -2;

  /**
   * Maps each header's absolute position to its section index, in ascending position order.
   * locateSection relies on that order.
   */
  private final Map<Integer, Integer> sectionIndex = new LinkedHashMap<>();
  private boolean includeEmpty;
  private GridLayoutManager gridLayoutManager;

  /**
   * Same as {@link #getItemCount()}, but rather a sectioned implementation
   *
   * @return the number of sections
   * @see #getSectionItemCount(int)
   */
  public abstract int getSectionCount();

  /**
   * @param section zero indexed section
   * @return the number of rows in this section
   * @see #getSectionCount()
   */
  public abstract int getSectionItemCount(int section);

  /**
   * @param section zero indexed section
   * @return the view type of the section header, {@link #TYPE_HEADER} by default
   */
  @IntRange(from = 0, to = Integer.MAX_VALUE)
  public int getHeaderViewType(int section) {
    return TYPE_HEADER;
  }

  /**
   * Used to get the view type of a sub item.
   *
   * @param section     zero indexed section
   * @param offset      zero indexed offset from section start
   * @param sectionItem absolute position minus the number of headers up to it
   * @return the view type of the item, -1 by default
   */
  @IntRange(from = 0, to = Integer.MAX_VALUE)
  public int getSubViewType(int section, int offset, int sectionItem) {
    return -1;
  }

  public abstract void bindHeader(VH holder, int position);

  public abstract void bindItem(VH holder, int section, int offset, int sectionItem);

  /**
   * @return true if the position is a header
   */
  public final boolean isHeaderPosition(int position) {
    // Valid only after getItemCount has rebuilt sectionIndex.
    return sectionIndex.get(position) != null;
  }

  /**
   * Determine section context
   *
   * @param position absolute position in the adapter
   * @return array of section and offset
   */
  private int[] locateSection(int position) {
    // Finds the last header before position. With section sizes 2 and 3 the headers sit at 0 and
    // 3, so position 5 gives section 1, offset 1. Call this only for non-header positions and only
    // when at least one header exists, because a lookup of -1 unboxes null.
    synchronized (sectionIndex) {
      int[] r = new int[3];
      Integer last = -1;
      int headers = 0;
      for (Integer i : sectionIndex.keySet()) {
        if (position <= i) {
          break;
        }
        last = i;
        headers++;
      }
      r[0] = sectionIndex.get(last);
      r[1] = position - last - 1;
      r[2] = headers;
      return r;
    }
  }

  @Override
  public final int getItemCount() {
    // The index is rebuilt on every count query. The total is the sum of 1 plus the item count for
    // each included section, e.g. sizes 2 and 3 give 7.
    sectionIndex.clear();
    int offset = 0;
    for (int i = 0; i < getSectionCount(); i++) {
      final int sectionItemCount = getSectionItemCount(i);
      // Empty sections get no header and no rows unless includeEmpty is set.
      if (includeEmpty || sectionItemCount > 0) {
        sectionIndex.put(offset, i);
        offset += 1 + sectionItemCount;
      }
    }
    return offset;
  }

  @Override
  @Deprecated
  public final int getItemViewType(int position) {
    if (isHeaderPosition(position)) {
      return getHeaderViewType(sectionIndex.get(position));
    } else {
      final int[] section = locateSection(position);
      // sectionItem subtracts one header per included section up to this one. For example, position 5 in
      // section 1 gives 3.
      return getSubViewType(section[0], section[1], position - section[2]);
    }
  }

  @Override
  @Deprecated
  public final void onBindViewHolder(VH holder, int position) {
    StaggeredGridLayoutManager.LayoutParams grid = null;

    // Grid params are replaced with new staggered params, while existing staggered params are
    // reused. Headers span the full width; items span one column.
    if (holder.itemView.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
      grid = new StaggeredGridLayoutManager.LayoutParams(
        StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT,
        StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
    } else if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
      grid = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
    }

    if (isHeaderPosition(position)) {
      if (grid != null) {
        grid.setFullSpan(true);
      }
      bindHeader(holder, sectionIndex.get(position));
    } else {
      if (grid != null) {
        grid.setFullSpan(false);
      }

      final int[] section = locateSection(position);
      bindItem(holder, section[0], section[1], position - section[2]);
    }

    if (grid != null) {
      holder.itemView.setLayoutParams(grid);
    }
  }

  @Deprecated
  @Override
  public final void onBindViewHolder(VH holder, int position, List<Object> payloads) {
    super.onBindViewHolder(holder, position, payloads);
  }

  @Override
  public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
    if (gridLayoutManager != null) {
      gridLayoutManager.setSpanSizeLookup(null);
    }

    super.onDetachedFromRecyclerView(recyclerView);
  }
}
