/*
 * Static builders for common Action and Impression tracks; they only fill fields and return the
 * track, leaving recording to the caller. The shorter overloads delegate to the full ones,
 * defaulting the target type to ActionElement.VIEW and the impression key to null.
 */
package com.mm.main.app.analytics;

import com.mm.main.app.schema.Track;

public class TrackCoreEventFactory {

    /**
     * Button taps always get the BUTTON source type, and the impression key is set only when it is
     * not null.
     */
    public static Track clickButton( String viewKey, String impressionKey, String sourceRef, String targetType, String targetRef) {
        Track track = new Track(AnalyticsApi.Type.Action)
                .setViewKey(viewKey)
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType(ActionElement.BUTTON)
                .setSourceRef(sourceRef)
                .setTargetType(targetType)
                .setTargetRef(targetRef)
                ;
        if (impressionKey != null) {
            track.setImpressionKey(impressionKey);
        }
        return track;
    }

    public static Track clickButton( String viewKey, String impressionKey, String sourceRef, String targetRef) {
        return clickButton(viewKey, impressionKey, sourceRef, ActionElement.VIEW.toString(), targetRef);
    }

    public static Track clickButton( String viewKey, String sourceRef, String targetRef) {
        return clickButton(viewKey, null, sourceRef, targetRef);
    }

    /**
     * Unlike clickButton, the impression key is always set, here to an empty string.
     */
    public static Track tapItem( String viewKey, String sourceType, String sourceRef, String targetType, String targetRef) {
        Track track = new Track(AnalyticsApi.Type.Action)
                .setViewKey(viewKey)
                .setImpressionKey("")
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType(sourceType)
                .setSourceRef(sourceRef)
                .setTargetType(targetType)
                .setTargetRef(targetRef)
        ;
        return track;
    }

    public static Track tapListItem(String viewKey, String sourceType, String sourceRef, String targetRef) {
        return tapItem(viewKey, sourceType, sourceRef, ActionElement.VIEW.toString(), targetRef);
    }


    /**
     * Impression with only the view key and position index filled in; the parent, author and
     * referrer fields are set to empty values, using the None constants whose text is empty.
     */
    public static Track baseImpression( String viewKey, String positionIndex) {
        Track track = new Track(AnalyticsApi.Type.Impression)
                .setViewKey(viewKey)
                .setPositionIndex(positionIndex)
                .setParentType("")
                .setParentRef("")
                .setAuthorType(AuthorType.None)
                .setAuthorRef("")
                .setReferrerType(ReferrerType.None)
                .setReferrerRef("");
        return track;
    }

}
