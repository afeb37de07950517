/*
 * Holds one image of a brand for Gson and the ObjectBox store: its type code, image string and
 * position, plus the id of the owning brand.
 */
package com.mm.main.app.schema;

import com.google.gson.annotations.Expose;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;

import java.io.Serializable;

@Entity
public final class BrandImage implements Serializable {

    private static final long serialVersionUID = 7526472295622790001L;

    @Id
    long id;

    long brandId;
    @Transient
    Brand brand;

    @Expose
    private int BrandImageId;
    @Expose
    private String ImageTypeCode;
    @Expose
    private String BrandImage;
    @Expose
    private int Position;

    public int getBrandImageId() {
        return BrandImageId;
    }

    public void setBrandImageId(int brandImageId) {
        BrandImageId = brandImageId;
    }

    public String getImageTypeCode() {
        return ImageTypeCode;
    }

    public void setImageTypeCode(String imageTypeCode) {
        ImageTypeCode = imageTypeCode;
    }

    public String getBrandImage() {
        return BrandImage;
    }

    public void setBrandImage(String brandImage) {
        BrandImage = brandImage;
    }

    public int getPosition() {
        return Position;
    }

    public void setPosition(int position) {
        Position = position;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

}
