/*
 * Lets an activity hold the page params that tracking reads.
 */
package com.mm.core.uikit.tracking;

public interface PageTrackHost {
    void setPageTrack(FragmentParams fragmentParams);

    FragmentParams getPageTrack();
}
