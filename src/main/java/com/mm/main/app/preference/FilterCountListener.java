/*
 * Receives the number of enabled chat filters from ChatSettings.notifyFilterCount.
 */
package com.mm.main.app.preference;

public interface FilterCountListener {
    void onFilterCount(int count);
}
