/*
 * Implemented by activities or fragments that supply their own tracking params.
 */
package com.mm.core.uikit.tracking;

public interface PageTrackable {
    FragmentParams getPageTrack2();

    void onPageLeave();
}
