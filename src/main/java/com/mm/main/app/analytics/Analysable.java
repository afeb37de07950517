package com.mm.main.app.analytics;

import com.mm.main.app.schema.Track;

/**
 * Object implemented this interface will record analytics information about these 3 events: view, impression
 * and action
 */
public interface Analysable {

    /**
     * Returns the view related attributes of this object.
     *
     * @return  view attributes
     */
    String getViewKey();

    /**
     * Takes the view event to record and returns a string. This is the view counterpart of
     * recordImpression and recordAction.
     */
    String recordView(final Track event);

    /**
     * Returns the impression related attributes of this object.
     *
     * @return  impression attributes
     */
    String getImpressionKey();

    /**
     * Takes the impression event to record and returns a string.
     */
    String recordImpression(final Track event);

    /**
     * Collect the common info in this object, and return a key for the action
     *
     * @return  action key
     */
    String recordAction(final Track event);
}
