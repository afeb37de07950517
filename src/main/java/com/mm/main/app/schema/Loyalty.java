/*
 * Holds one loyalty tier as received: its id and name, icon and slider image URLs, title and
 * subtitle translation codes, privilege ids and objects, footers and a quota. There is no logic
 * beyond getters and setters, and lists are stored and returned without copying.
 */
package com.mm.main.app.schema;

import java.util.List;

public class Loyalty {
    private Integer LoyaltyStatusId;
    private String LoyaltyStatusName;
    private String IconUrl;
    private String SliderUrl;
    /**
     * The two translation codes start as empty strings rather than null, so readers get a String
     * unless a setter passes null; the other reference fields start as null.
     */
    private String TitleTranslationCode = "";
    private String SubtitleTranslationCode = "";
    /**
     * PrivilegeIds and Privileges are set separately; nothing here keeps them in step.
     */
    private List<Integer> PrivilegeIds;
    private List<Footer> Footers;
    private List<Privilege> Privileges;
    /**
     * Boxed, so an unset quota reads as null and unboxing it to int would throw
     * NullPointerException.
     */
    private Integer Quota;

    public Integer getLoyaltyStatusId() {
        return LoyaltyStatusId;
    }

    public void setLoyaltyStatusId(Integer loyaltyStatusId) {
        LoyaltyStatusId = loyaltyStatusId;
    }

    public String getLoyaltyStatusName() {
        return LoyaltyStatusName;
    }

    public void setLoyaltyStatusName(String loyaltyStatusName) {
        LoyaltyStatusName = loyaltyStatusName;
    }

    public String getIconUrl() {
        return IconUrl;
    }

    public void setIconUrl(String iconUrl) {
        IconUrl = iconUrl;
    }

    public String getSliderUrl() {
        return SliderUrl;
    }

    public void setSliderUrl(String sliderUrl) {
        SliderUrl = sliderUrl;
    }

    public String getTitleTranslationCode() {
        return TitleTranslationCode;
    }

    public void setTitleTranslationCode(String titleTranslationCode) {
        TitleTranslationCode = titleTranslationCode;
    }

    public String getSubtitleTranslationCode() {
        return SubtitleTranslationCode;
    }

    public void setSubtitleTranslationCode(String subtitleTranslationCode) {
        SubtitleTranslationCode = subtitleTranslationCode;
    }

    public List<Integer> getPrivilegeIds() {
        return PrivilegeIds;
    }

    public void setPrivilegeIds(List<Integer> privilegeIds) {
        PrivilegeIds = privilegeIds;
    }

    public List<Footer> getFooters() {
        return Footers;
    }

    public void setFooters(List<Footer> footers) {
        Footers = footers;
    }

    public Integer getQuota() {
        return Quota;
    }

    public void setQuota(Integer quota) {
        Quota = quota;
    }

    public List<Privilege> getPrivileges() {
        return Privileges;
    }

    public void setPrivileges(List<Privilege> privileges) {
        Privileges = privileges;
    }
}
