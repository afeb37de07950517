/*
 * Holds one brand-or-merchant entry as an ObjectBox entity that is also Java-serializable: code,
 * name, description, listing flags, logo and banner image paths, a following state and an
 * impression key. Fields are reached through plain getters and setters. The id field is
 * package-visible, so BrandUnionMerchantCursor and the id getter in BrandUnionMerchant_ can read
 * it, and the cursor can write the assigned id back after a put.
 */
package com.mm.main.app.schema;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;

import java.io.Serializable;

@Entity
public final class BrandUnionMerchant implements Serializable {
    /**
     * Zero marks an object not yet stored. put passes this value as the key and stores the
     * returned id here, so a second put of the same object updates that record.
     */
    @Id
    long id;
    /**
     * EntityId and the three Is flags start at -1, and the cursor writes ints as they are, so an
     * object whose setters were never called is stored with -1 rather than 0.
     */
    private int EntityId = -1;
    private String Entity;
    private String EntityCode;
    private String Name;
    private String Description;
    private int IsListed = -1;
    private int IsFeatured = -1;
    private int IsRecommended = -1;
    private String HeaderLogoImage;
    private String SmallLogoImage;
    private String LargeLogoImage;
    private String ProfileBannerImage;
    /**
     * Unlike the other flags, this one starts at 0.
     */
    private int isFollowing;
    private String NameInvariant;
    /** Set where the entry comes in a category's brand and merchant list; not stored. */
    @Transient
    private Integer CategoryId;

    /**
     * Starts as an empty string, so the cursor stores it unless a caller sets it to null.
     */
    private String impressionKey= "";

    private final static long serialVersionUID = 7526473395622776148L;

    public int getEntityId() {
        return EntityId;
    }

    public void setEntityId(int entityId) {
        EntityId = entityId;
    }

    public String getEntity() {
        return Entity;
    }

    public void setEntity(String entity) {
        Entity = entity;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public int getIsListed() {
        return IsListed;
    }

    public void setIsListed(int isListed) {
        IsListed = isListed;
    }

    public int getIsFeatured() {
        return IsFeatured;
    }

    public void setIsFeatured(int isFeatured) {
        IsFeatured = isFeatured;
    }

    public int getIsRecommended() {
        return IsRecommended;
    }

    public void setIsRecommended(int isRecommended) {
        IsRecommended = isRecommended;
    }

    public String getHeaderLogoImage() {
        return HeaderLogoImage;
    }

    public void setHeaderLogoImage(String headerLogoImage) {
        HeaderLogoImage = headerLogoImage;
    }

    public String getSmallLogoImage() {
        return SmallLogoImage;
    }

    public void setSmallLogoImage(String smallLogoImage) {
        SmallLogoImage = smallLogoImage;
    }

    public String getLargeLogoImage() {
        return LargeLogoImage;
    }

    public void setLargeLogoImage(String largeLogoImage) {
        LargeLogoImage = largeLogoImage;
    }

    public String getProfileBannerImage() {
        return ProfileBannerImage;
    }

    public void setProfileBannerImage(String profileBannerImage) {
        ProfileBannerImage = profileBannerImage;
    }

    public int getIsFollowing() {
        return isFollowing;
    }

    public void setIsFollowing(int isFollowing) {
        this.isFollowing = isFollowing;
    }

    /**
     * There is no setter, and nothing in this class assigns the field, so it stays null until
     * something outside these methods fills it.
     */
    public Integer getCategoryId() {
        return CategoryId;
    }

    public String getNameInvariant() {
        return NameInvariant;
    }

    public void setNameInvariant(String nameInvariant) {
        NameInvariant = nameInvariant;
    }

    public String getImpressionKey() {
        return impressionKey;
    }

    public void setImpressionKey(String impressionKey) { this.impressionKey = impressionKey; }


    public String getEntityCode() {
        return EntityCode;
    }

    public void setEntityCode(String entityCode) {
        EntityCode = entityCode;
    }
}
