package com.mm.main.app.view.userprofile.listener;

import android.view.View;

/**
 * Contract for a header that collapses as inner content scrolls and reports how far it is from
 * closed.
 */
public interface CollapsibleHeader {

    /**
     * @param scrollDy      每次内部滚动时移动的距离
     * @param totalLeftDy   距离关闭位置还有多远
     */
    void onScrollProgress(float scrollDy, float totalLeftDy);

    View getHeaderView();

    /**
     * @return 当前view的可见高度
     */
    int getVisibleHeight();

    /**
     * @return header是否完全展开
     */
    boolean isHeaderExpanded();

    /**
     * reset
     */
    void reset();
}
