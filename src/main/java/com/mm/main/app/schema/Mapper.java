/*
 * Holds five int values (color, badge, female and male markers, and an auto-sort value) with
 * getters and setters; new instances start with every field at 0.
 */
package com.mm.main.app.schema;

public class Mapper {

    private int ColorId;
    private int BadgeId;
    private int IsFemale;
    private int IsMale;
    private int AutoSort;

    public int getColorId() {
        return ColorId;
    }

    public void setColorId(int colorId) {
        ColorId = colorId;
    }

    public int getBadgeId() {
        return BadgeId;
    }

    public void setBadgeId(int badgeId) {
        BadgeId = badgeId;
    }

    public int getIsFemale() {
        return IsFemale;
    }

    public void setIsFemale(int isFemale) {
        IsFemale = isFemale;
    }

    public int getIsMale() {
        return IsMale;
    }

    public void setIsMale(int isMale) {
        IsMale = isMale;
    }

    public int getAutoSort() {
        return AutoSort;
    }

    public void setAutoSort(int autoSort) {
        AutoSort = autoSort;
    }

}
