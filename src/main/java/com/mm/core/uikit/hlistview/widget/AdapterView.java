/*
 * Base for adapter-backed view groups: subclasses supply and keep the adapter, keep firstPosition
 * up to date and call performItemClick for a tap. The item count and the visible range come from
 * the adapter and the number of children.
 */
package com.mm.core.uikit.hlistview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * A view whose children come from an Adapter, shown from position getFirstVisiblePosition() on.
 */
public abstract class AdapterView<T extends Adapter> extends ViewGroup {

    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    /**
     * Adapter position of the first child.
     */
    protected int firstPosition;

    private OnItemClickListener onItemClickListener;

    public AdapterView(Context context) {
        super(context);
    }

    public AdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract T getAdapter();

    public abstract void setAdapter(T adapter);

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public boolean performItemClick(View view, int position, long id) {
        // The click sound is played only when a listener is set; the return value says whether one
        // was called.
        if (onItemClickListener != null) {
            playSoundEffect(android.view.SoundEffectConstants.CLICK);
            onItemClickListener.onItemClick(this, view, position, id);
            return true;
        }
        return false;
    }

    public int getCount() {
        T adapter = getAdapter();
        // No adapter counts as an empty list.
        return adapter != null ? adapter.getCount() : 0;
    }

    public int getFirstVisiblePosition() {
        return firstPosition;
    }

    public int getLastVisiblePosition() {
        // For example first position 3 with 4 children gives 6; with no children this is
        // firstPosition - 1.
        return firstPosition + getChildCount() - 1;
    }
}
