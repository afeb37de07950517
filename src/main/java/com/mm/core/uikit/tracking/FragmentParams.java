package com.mm.core.uikit.tracking;

import java.io.Serializable;

/**
 * What page tracking knows of a page: where it is (its URL without query), its query, its title
 * and where it was opened from. Each page view gets its own track id, which is the view key that
 * its impressions and clicks are reported under.
 */
public class FragmentParams implements Serializable {
    private final String viewLocation;
    private final String viewParameters;
    private String viewDisplayName;
    private final String referrerRef;
    private String trackId;

    public FragmentParams(String viewLocation, String viewParameters, String viewDisplayName, String referrerRef) {
        this.viewLocation = viewLocation;
        this.viewParameters = viewParameters;
        this.viewDisplayName = viewDisplayName;
        this.referrerRef = referrerRef;
    }

    public String getViewKey() {
        return trackId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public String getViewLocation() {
        return viewLocation;
    }

    public String getViewParameters() {
        return viewParameters;
    }

    public String getViewDisplayName() {
        return viewDisplayName;
    }

    public void setDescription(String description) {
        this.viewDisplayName = description;
    }

    public String getReferrerRef() {
        return referrerRef;
    }

    @Override
    public String toString() {
        return "{key:" + trackId + ", location:" + viewLocation + ", params:" + viewParameters
                + ", name:" + viewDisplayName + ", referrer:" + referrerRef + "}";
    }
}
