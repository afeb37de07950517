package com.mm.main.app.activity.storefront.base;

import com.mm.main.app.schema.Track;

/**
 * A screen whose recorded view track gives the view key that its impression and action tracks
 * carry. An implementation overrides getViewKey or getViewKey2 (each falls back to the other);
 * the track hooks build the screen's view track (null: nothing is recorded) and the key hooks
 * receive the key that recording it returned.
 */
public interface ViewKeyProvider {

    default String getViewKey() {
        return getViewKey2();
    }

    default String getViewKey2() {
        return getViewKey();
    }

    default Track getTrack() {
        return null;
    }

    default Track getViewTrack() {
        return null;
    }

    default Track buildViewTrack() {
        return null;
    }

    default Track createViewTrack() {
        return null;
    }

    default Track createTrack() {
        return null;
    }

    default Track buildPageTrack() {
        return null;
    }

    default Track getAnalyticsTrack() {
        return null;
    }

    default void onAnalyticsRecorded(String viewKey) {
    }

    default void updateViewKey(String viewKey) {
    }

    default void onViewKeyChanged(String viewKey) {
    }

    default void onTextReceived(String viewKey) {
    }

    default void applyViewKey(String viewKey) {
    }
}
