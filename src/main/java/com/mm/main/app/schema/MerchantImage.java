/*
 * Stores one image entry of a merchant as an ObjectBox entity: its type code, image value, link,
 * position and impression key, tied to the merchant through the merchantId number.
 * MerchantImageCursor reads the package-private fields directly, while other code goes through the
 * getters and setters.
 */
package com.mm.main.app.schema;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;

import java.io.Serializable;

@Entity
public final class MerchantImage implements Serializable {
    /**
     * Fixes the version of the serialized form, so Serializable copies stay compatible as long as
     * this value is unchanged.
     */
    private static final long serialVersionUID = 7526473335622776148L;

    @Id
    long id;

    Integer MerchantImageId;

    String ImageTypeCode;
    String MerchantImage;
    String Link;
    Integer Position;

    private String impressionKey;

    /**
     * Not persisted; only merchantId links the stored record to its merchant.
     */
    @Transient
    Merchant merchant;
    long merchantId;

    public String getLink() {
        return Link;
    }

    public void setLink(String link) {
        Link = link;
    }

    public Integer getMerchantImageId() {
        return MerchantImageId;
    }

    public void setMerchantImageId(Integer merchantImageId) {
        MerchantImageId = merchantImageId;
    }

    public String getImageTypeCode() {
        return ImageTypeCode;
    }

    public void setImageTypeCode(String imageTypeCode) {
        ImageTypeCode = imageTypeCode;
    }

    public String getMerchantImage() {
        return MerchantImage;
    }

    public void setMerchantImage(String merchantImage) {
        MerchantImage = merchantImage;
    }

    public Integer getPosition() {
        return Position;
    }

    public void setPosition(Integer position) {
        Position = position;
    }

    public String getImpressionKey() {
        return impressionKey;
    }

    public void setImpressionKey(String impressionKey) {
        this.impressionKey = impressionKey;
    }

    public long getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(long merchantId) {
        this.merchantId = merchantId;
    }
}
