/*
 * Holds one predefined merchant answer with its id, merchant id, name, description and image
 * string. It also carries an in-memory Android Bitmap that a caller can attach.
 */
package com.mm.main.app.schema.response;

import android.graphics.Bitmap;

public class PredefineAnsResponse {
    Integer MerchantAnswerId;

    Integer MerchantId;

    String MerchantAnswerName;

    String Description;

    /**
     * Image is only a string. Nothing here loads it into the bitmap field, which stays null until
     * setBitmap is called.
     */
    String Image;

    /**
     * Serializers that honour the transient modifier skip this Bitmap, so it is lost when the
     * object is rebuilt from serialized form.
     */
    transient Bitmap bitmap;

    public Integer getMerchantAnswerId() {
        return MerchantAnswerId;
    }

    public void setMerchantAnswerId(Integer merchantAnswerId) {
        MerchantAnswerId = merchantAnswerId;
    }

    public Integer getMerchantId() {
        return MerchantId;
    }

    public void setMerchantId(Integer merchantId) {
        MerchantId = merchantId;
    }

    public String getMerchantAnswerName() {
        return MerchantAnswerName;
    }

    public void setMerchantAnswerName(String merchantAnswerName) {
        MerchantAnswerName = merchantAnswerName;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
