package com.mm.core.uikit.tracking;

import com.mm.core.foundation.Logger;

/**
 * Logs the way from page to page, by the pages' names.
 */
public final class PageTracker {

    public interface Page {
        String getPageName();
    }

    private static class Holder {
        private static final PageTracker INSTANCE = new PageTracker();
    }

    public static PageTracker getInstance() {
        return Holder.INSTANCE;
    }

    private String currentPage;
    private String previousPage;

    private PageTracker() {
    }

    /**
     * A page shown again while current (e.g. on resume) doesn't move the history on.
     */
    public void trackPage(Page page) {
        String name = page.getPageName();
        if (name == null || name.equals(currentPage)) {
            return;
        }
        previousPage = currentPage;
        currentPage = name;
        Logger.debug("page " + previousPage + " -> " + currentPage);
    }
}
