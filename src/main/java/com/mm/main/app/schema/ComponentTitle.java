package com.mm.main.app.schema;

/**
 * The "current / total" page title of a channel component, e.g. "2/5" for a banner pager. The
 * listener is told when the current page changes, so the title row can be refreshed.
 */
public class ComponentTitle {

    public interface OnTitleChangeListener {
        void onTitleChange();
    }

    private int currentIndex;
    private int totalCount;
    private OnTitleChangeListener listener;

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public OnTitleChangeListener getListener() {
        return listener;
    }

    public void setListener(OnTitleChangeListener listener) {
        this.listener = listener;
    }
}
