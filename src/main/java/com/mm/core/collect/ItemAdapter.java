/*
 * Holds cells for a collection view in a list and reports inserted, changed or cleared ranges to
 * the inherited adapter whenever one is set; new items are only ever appended.
 */
package com.mm.core.collect;

import android.support.annotation.Nullable;

import com.mm.core.uikit.view.UICollectView;
import com.mm.core.uikit.view.UICollectWrapperAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ItemAdapter<T extends UICollectView.Cell> extends UICollectWrapperAdapter.DataSource<T> {

    private List<T> items = new ArrayList<>();

    /**
     * Null or empty input does nothing. With 5 items held and 3 added, the adapter is told of 3
     * items inserted at 5.
     */
    @Override
    public void setItems(Collection<T> items) {
        if (items != null) {
            if (items.size() == 0)
                return;
            int offset = this.items.size();
            if (this.items.addAll(items) && adapter != null)
                adapter.notifyItemRangeInserted(offset, items.size());
        }
    }

    @Override
    public void notifyItemChanged(int offset) {
        setItem(null, offset);
    }

    /**
     * Offsets outside the list are ignored, and a null item only sends the notice. The change
     * notice always runs to the list's end: offset 2 of 6 items reports 4.
     */
    public void setItem(@Nullable T item, int offset) {
        if (offset >= items.size())
            return;
        if (offset < 0)
            return;
        if (item != null && item != items.get(offset)) {
            items.remove(offset);
            items.add(offset, item);
        }
        if (adapter != null)
            adapter.notifyItemRangeChanged(offset, items.size() - offset);
    }

    /**
     * count is only checked to be positive; the notice runs from start to the list's end, not for
     * count items.
     */
    @Override
    public void notifyRangeChanged(int start, int count) {
        if (start >= items.size())
            return;
        if (start < 0)
            return;
        if (count <= 0)
            return;
        if (adapter != null)
            adapter.notifyItemRangeChanged(start, items.size() - start);
    }

    @Override
    public void refresh() {
        items.clear();
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return position < 0 ? null : position >= items.size() ? null : items.get(position);
    }

    @Override
    public Iterator<T> iterator() {
        return items.iterator();
    }
}
