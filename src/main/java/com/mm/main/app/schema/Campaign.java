/*
 * Holds one campaign as a serializable bean: its key and name, the dates it is available from and
 * to, a status id, and its creation and modification times. The setters store the Date objects
 * they are given and the getters return those same objects, so changing a Date after passing it in
 * also changes the campaign.
 */
package com.mm.main.app.schema;

import java.io.Serializable;
import java.util.Date;

public class Campaign  implements Serializable {
    private String CampaignKey;
    private String CampaignName;
    private Date AvailableFrom;
    private Date AvailableTo;
    /**
     * An int, so it reads 0 until it is set.
     */
    private int StatusId;
    private Date LastCreated;
    private Date LastModified;

    public String getCampaignKey() {
        return CampaignKey;
    }

    public void setCampaignKey(String campaignKey) {
        CampaignKey = campaignKey;
    }

    public String getCampaignName() {
        return CampaignName;
    }

    public void setCampaignName(String campaignName) {
        CampaignName = campaignName;
    }

    public Date getAvailableFrom() {
        return AvailableFrom;
    }

    public void setAvailableFrom(Date availableFrom) {
        AvailableFrom = availableFrom;
    }

    public Date getAvailableTo() {
        return AvailableTo;
    }

    public void setAvailableTo(Date availableTo) {
        AvailableTo = availableTo;
    }

    public int getStatusId() {
        return StatusId;
    }

    public void setStatusId(int statusId) {
        StatusId = statusId;
    }

    public Date getLastCreated() {
        return LastCreated;
    }

    public void setLastCreated(Date lastCreated) {
        LastCreated = lastCreated;
    }

    public Date getLastModified() {
        return LastModified;
    }

    public void setLastModified(Date lastModified) {
        LastModified = lastModified;
    }
}
