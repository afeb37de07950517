// Stand-in for the not-served Crosswalk SDK: the addresses a view has loaded.
package org.xwalk.core;

import java.util.ArrayList;
import java.util.List;

public class XWalkNavigationHistory {
    private final List<String> urls = new ArrayList<>();

    void add(String url) {
        urls.add(url);
    }

    void clear() {
        urls.clear();
    }

    public int size() {
        return urls.size();
    }

    public boolean hasItemAt(int index) {
        return index >= 0 && index < urls.size();
    }
}
