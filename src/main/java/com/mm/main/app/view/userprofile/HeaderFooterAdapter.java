/*
 * Wraps another RecyclerView adapter behind a fixed row at position 0 (the CollapsibleHeader's
 * view), followed by header views, the wrapped adapter's items, then footer slots. Every
 * position-based method maps an outer position to a wrapped one by subtracting the header count
 * plus one, and the observer registered in the constructor maps wrapped change notices the other
 * way. Item rows are bound by the wrapped adapter and get click and long-click handlers that
 * report the wrapped position, while row 0 and header rows stay unbound. On grid and
 * staggered-grid layouts the fixed rows take the full width.
 */
package com.mm.main.app.view.userprofile;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.view.userprofile.listener.CollapsibleHeader;
import com.mm.main.app.view.userprofile.listener.OnChildOffsetListener;
import com.mm.main.app.view.userprofile.listener.OnChildScrollListener;

import java.util.ArrayList;
import java.util.List;

public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Static, so one list is shared by every instance; isHeaderFooterType checks membership in it,
   * and getItemViewType reads a header's type from it at index position minus one.
   */
  private static List<Integer> viewTypes = new ArrayList<>();
  private RecyclerView.Adapter wrappedAdapter;
  private ArrayList<View> headerViews = new ArrayList<>();
  private ArrayList<View> footerViews = new ArrayList<>();
  private OnChildOffsetListener itemClickListener;
  private OnChildScrollListener itemLongClickListener;
  private CollapsibleHeader headerProvider;
  private SpanSizeProvider spanSizeProvider;

  public HeaderFooterAdapter(RecyclerView.Adapter wrappedAdapter) {
    this.wrappedAdapter = wrappedAdapter;
    // The wrapped adapter's changes are passed on, shifted past the dummy row and the headers.
    wrappedAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
      @Override public void onChanged() {
        notifyDataSetChanged();
      }

      @Override public void onItemRangeChanged(int positionStart, int itemCount) {
        // For example, with 2 headers a change at wrapped index 0 is announced at outer position
        // 3.
        notifyItemRangeChanged(positionStart + getHeaderCount() + 1, itemCount);
      }

      @Override public void onItemRangeInserted(int positionStart, int itemCount) {
        notifyItemRangeInserted(positionStart + getHeaderCount() + 1, itemCount);
      }

      @Override public void onItemRangeRemoved(int positionStart, int itemCount) {
        notifyItemRangeRemoved(positionStart + getHeaderCount() + 1, itemCount);
      }
    });
  }

  public void setHeaderProvider(CollapsibleHeader headerProvider) {
    this.headerProvider = headerProvider;
  }

  public RecyclerView.Adapter getWrappedAdapter() {
    return wrappedAdapter;
  }

  public interface SpanSizeProvider {
    int getSpanSize(GridLayoutManager layoutManager, int position);
  }

  /**
   * Header types are counted from 10002, so type 10002 maps to headerViews index 0; only header
   * views are looked up here, never footer views.
   */
  private View getHeaderFooterView(int viewType) {
    if (!isHeaderFooterType(viewType))
      return null;
    return headerViews.get(viewType - 10002);
  }

  /**
   * Returns false whenever there are no header views, even if the type is in viewTypes.
   */
  private boolean isHeaderFooterType(int viewType) {
    if (headerViews.size() > 0)
      if (viewTypes.contains(viewType))
        return true;
    return false;
  }

  public int getHeaderCount() {
    return headerViews.size();
  }

  public int getFooterCount() {
    return footerViews.size();
  }

  /**
   * With 2 headers only positions 1 and 2 qualify.
   */
  public boolean isHeaderPosition(int position) {
    // -1 since the first is the dummy header
    if (position >= 1 && position < headerViews.size() + 1)
      return true;
    return false;
  }

  /**
   * Footers take the last getFooterCount positions; with 9 rows and one footer only position 8
   * qualifies, and with no footers the answer is always false.
   */
  public boolean isFooterPosition(int position) {
    int pos = getItemCount() - getFooterCount();
    if (getFooterCount() > 0 && position >= pos)
      return true;
    return false;
  }

  /**
   * Type 10000 marks row 0 (see getItemViewType); headerProvider must be set before the first
   * layout, because it is used here without a check.
   */
  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    /*
           *  We need to pass the headerprovider to create the dummy header so
           *  that we can get the origin position and set height of the dummy view
           */
    if (viewType == 10000) {
      return new FixedViewHolder(headerProvider.getHeaderView());
    } else if (isHeaderFooterType(viewType)) {
      return new FixedViewHolder(getHeaderFooterView(viewType));
    }
    return wrappedAdapter.onCreateViewHolder(parent, viewType);
  }

  /**
   * Item rows bind at position minus (header count + 1) when that is within the wrapped count;
   * footer rows fall past the count and stay unbound.
   */
  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
    // just keep the dummy view empty to over layout our content
    if (isHeaderPosition(position)) {
      return;
    } else if (isFirstPosition(position)) {
      return;
    }

    final int wrappedPosition = position - (getHeaderCount() + 1);
    if (wrappedAdapter != null) {
      if (wrappedPosition < wrappedAdapter.getItemCount()) {
        wrappedAdapter.onBindViewHolder(holder, wrappedPosition);

        if (itemClickListener != null) {
          // The handler is set again on every bind, so a recycled holder reports the wrapped
          // position captured at its latest bind.
          holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
              VdsAgent.onClick(this, v);

              CodeInjectPluginAgent.trackView(v);
              itemClickListener.onChildOffsetChanged(holder.itemView, wrappedPosition);
            }
          });
        }
        if (itemLongClickListener != null) {
          holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View v) {
              itemLongClickListener.onChildScrolled(holder.itemView, wrappedPosition);
              // Returning true consumes the long press, so no click follows it.
              return true;
            }
          });
        }
      }
    }
  }

  /**
   * Empty payloads mean a full rebind through the two-argument overload; a partial bind goes
   * straight to the wrapped adapter and leaves the click handlers as they are.
   */
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
    if (payloads.isEmpty()) {
      onBindViewHolder(holder, position);
      return;
    }

    // just keep the dummy view empty to over layout our content
    if (isHeaderPosition(position)) {
      return;
    } else if (isFirstPosition(position)) {
      return;
    }

    final int wrappedPosition = position - (getHeaderCount() + 1);
    if (wrappedAdapter != null && wrappedPosition < wrappedAdapter.getItemCount()) {
      wrappedAdapter.onBindViewHolder(holder, wrappedPosition, payloads);
    }
  }

  /**
   * For example, 5 wrapped items, 2 headers and 1 footer give 9 rows: 0 fixed, 1 and 2 headers, 3
   * to 7 items, 8 footer.
   */
  @Override public int getItemCount() {
    int wrappedItemCount;
    if (wrappedAdapter != null) {
      wrappedItemCount = wrappedAdapter.getItemCount() + getHeaderCount() + getFooterCount();
    } else {
      wrappedItemCount = getHeaderCount() + getFooterCount();
    }

    // +1 since the headerProvider will add in the 0 position
    return wrappedItemCount + 1;
  }

  /**
   * Row 0 gives 10000, header rows their viewTypes entry, item rows the wrapped type, and any
   * other row, footers included, gives 0.
   */
  @Override public int getItemViewType(int position) {
    int wrappedPosition = position - (getHeaderCount() + 1);
    if (isFirstPosition(position)) {
      return 10000;
    }
    if (isHeaderPosition(position)) {
      return viewTypes.get(position - 1);
    }
    if (wrappedAdapter != null && wrappedPosition < wrappedAdapter.getItemCount()) {
      return wrappedAdapter.getItemViewType(wrappedPosition);
    }

    return 0;
  }

  @Override public long getItemId(int position) {
    // Offset by the count of headers, then if stable IDs are implemented, offset by one again.
    // The headerProvider element uses a stable ID of 0, but the wrapped adapter then must be offset
    // to ensure it does not contain any IDs that match.
    long wrappedItemId = -1;
    // With 2 headers and stable IDs, position 3 gives adjPosition 0 and the first wrapped item's
    // ID; positions below the header count, or adjusted positions past the wrapped count, return
    // -1.
    if (wrappedAdapter != null && position >= getHeaderCount()) {
      int adjPosition = position - getHeaderCount();
      if (hasStableIds()) {
        adjPosition--;
      }

      if (adjPosition < wrappedAdapter.getItemCount()) {
        wrappedItemId = wrappedAdapter.getItemId(adjPosition);
      }
    }

    return wrappedItemId;
  }

  @Override public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);

    final RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
    if (lm instanceof GridLayoutManager) {
      final GridLayoutManager gridLayoutManager = (GridLayoutManager) lm;

      // Fixed rows fill the whole grid row; item spans come from spanSizeProvider with the wrapped
      // position, or 1 when no provider is set.
      gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
        @Override public int getSpanSize(int position) {
          //the default case is that we want a full-span for header
          //	and 1 span for wrapped elements
          int spanSize = 1;
          if (spanSizeProvider == null) {
            if (isHeaderPosition(position) || isFooterPosition(position) || isFirstPosition(position)) {
              spanSize = gridLayoutManager.getSpanCount();
            }
          } else {
            if (isHeaderPosition(position) || isFooterPosition(position) || isFirstPosition(position)) {
              spanSize = gridLayoutManager.getSpanCount();
            } else {
              spanSize = spanSizeProvider.getSpanSize(gridLayoutManager, position - (getHeaderCount() + 1));
            }
          }

          return spanSize;
        }
      });
    }
    // The wrapped adapter also gets attach, detach and view attach calls so its own setup and
    // cleanup run.
    wrappedAdapter.onAttachedToRecyclerView(recyclerView);
  }

  @Override public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
    wrappedAdapter.onDetachedFromRecyclerView(recyclerView);
  }

  @Override public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
    super.onViewAttachedToWindow(holder);

    final ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
    // Staggered grids have no span lookup, so the full span is set on each fixed row's params as
    // its view attaches.
    if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams && (isHeaderPosition(holder.getLayoutPosition()) || isFirstPosition(holder.getLayoutPosition())
        || isFooterPosition(holder.getLayoutPosition()))) {
      StaggeredGridLayoutManager.LayoutParams headerLp = (StaggeredGridLayoutManager.LayoutParams) lp;
      headerLp.setFullSpan(true);
    }
    wrappedAdapter.onViewAttachedToWindow(holder);

  }

  @Override public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
    wrappedAdapter.onViewDetachedFromWindow(holder);
  }

  public boolean isFirstPosition(int position) {
    return position == 0;
  }

  /**
   * Holds row 0 or a header view with no extra state.
   */
  public static class FixedViewHolder extends RecyclerView.ViewHolder {
    public FixedViewHolder(View itemView) {
      super(itemView);
    }
  }
}
