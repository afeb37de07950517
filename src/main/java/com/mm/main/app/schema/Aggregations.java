/*
 * Holds six lists of integer ids used to aggregate search facets: category, brand, merchant, size,
 * color and badge. Each list starts as an empty CopyOnWriteArrayList. The copy constructor builds
 * independent copies, while the setters store whatever List they are given.
 */
package com.mm.main.app.schema;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Aggregations implements Serializable{
    /**
     * A CopyOnWriteArrayList lets one thread iterate while another modifies the list without a
     * ConcurrentModificationException. The setters accept any List, though, so this type holds
     * only until a setter replaces the list.
     */
    private List<Integer> CategoryArray = new CopyOnWriteArrayList<>();
    private List<Integer> BrandArray = new CopyOnWriteArrayList<>();
    private List<Integer> MerchantArray = new CopyOnWriteArrayList<>();
    private List<Integer> SizeArray = new CopyOnWriteArrayList<>();
    private List<Integer> ColorArray = new CopyOnWriteArrayList<>();
    private List<Integer> BadgeArray = new CopyOnWriteArrayList<>();

    public Aggregations() {
    }

    /**
     * Each non-null source list is copied into a fresh CopyOnWriteArrayList, so later changes to
     * the source don't affect this instance; the Integer elements are immutable. A null source, or
     * any null list in it, leaves that list at its empty default.
     */
    public Aggregations(Aggregations aggregations) {
        if (aggregations != null) {
            if (aggregations.getCategoryArray() != null)
                this.CategoryArray = new CopyOnWriteArrayList<>(aggregations.getCategoryArray());

            if (aggregations.getBrandArray() != null)
                this.BrandArray = new CopyOnWriteArrayList<>(aggregations.getBrandArray());

            if (aggregations.getMerchantArray() != null)
                this.MerchantArray = new CopyOnWriteArrayList<>(aggregations.getMerchantArray());

            if (aggregations.getSizeArray() != null)
                this.SizeArray = new CopyOnWriteArrayList<>(aggregations.getSizeArray());

            if (aggregations.getColorArray() != null)
                this.ColorArray = new CopyOnWriteArrayList<>(aggregations.getColorArray());

            if (aggregations.getBadgeArray() != null)
                this.BadgeArray = new CopyOnWriteArrayList<>(aggregations.getBadgeArray());
        }
    }

    /**
     * Returns the live list rather than a copy; adding to it changes this instance.
     */
    public List<Integer> getCategoryArray() {
        return CategoryArray;
    }

    /**
     * Stores the reference as given, null included. Later changes through the caller's reference
     * are visible here, and the copy constructor tolerates a null list.
     */
    public void setCategoryArray(List<Integer> categoryArray) {
        CategoryArray = categoryArray;
    }

    public List<Integer> getBrandArray() {
        return BrandArray;
    }

    public void setBrandArray(List<Integer> brandArray) {
        BrandArray = brandArray;
    }

    public List<Integer> getMerchantArray() {
        return MerchantArray;
    }

    public void setMerchantArray(List<Integer> merchantArray) {
        MerchantArray = merchantArray;
    }

    public List<Integer> getSizeArray() {
        return SizeArray;
    }

    public void setSizeArray(List<Integer> sizeArray) {
        SizeArray = sizeArray;
    }

    public List<Integer> getColorArray() {
        return ColorArray;
    }

    public void setColorArray(List<Integer> colorArray) {
        ColorArray = colorArray;
    }

    public List<Integer> getBadgeArray() {
        return BadgeArray;
    }

    public void setBadgeArray(List<Integer> badgeArray) {
        BadgeArray = badgeArray;
    }
}
