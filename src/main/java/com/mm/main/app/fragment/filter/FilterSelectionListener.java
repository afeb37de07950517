/*
 * Callback that receives a filter type and its untyped list of selections.
 */
package com.mm.main.app.fragment.filter;

import java.util.List;

public interface FilterSelectionListener {
    void onFilterSelected(FilterGroup.FilterType type, List selections);
}
