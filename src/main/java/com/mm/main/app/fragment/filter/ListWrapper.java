/*
 * Wraps a list in one Serializable value so it can go into a Bundle, as the markWrapper argument
 * does.
 */
package com.mm.main.app.fragment.filter;

import java.io.Serializable;
import java.util.List;

public class ListWrapper<T> implements Serializable {
    List<T> items;

    public ListWrapper(List<T> items) {
        this.items = items;
    }

    public List<T> getItems() {
        return items;
    }
}
