/*
 * Holds like data for one product style: the style id and code, merchant id, a like count and the
 * list of ProductLikeItem entries. The accessors read or write the fields directly, and all fields
 * start null.
 */
package com.mm.main.app.schema.response;

import com.mm.main.app.schema.ProductLikeItem;

import java.io.Serializable;
import java.util.List;

public class ProductLikesResponse implements Serializable {

    String StyleId;

    String StyleCode;

    Integer MerchantId;

    /**
     * LikeCount is set on its own and is not derived from LikeList, so the two can differ. For
     * example, a count of 120 can sit beside a list of 20 entries.
     */
    Integer LikeCount;

    List<ProductLikeItem> LikeList;

    public String getStyleId() {
        return StyleId;
    }

    public void setStyleId(String styleId) {
        StyleId = styleId;
    }

    public String getStyleCode() {
        return StyleCode;
    }

    public void setStyleCode(String styleCode) {
        StyleCode = styleCode;
    }

    public Integer getMerchantId() {
        return MerchantId;
    }

    public void setMerchantId(Integer merchantId) {
        MerchantId = merchantId;
    }

    public Integer getLikeCount() {
        return LikeCount;
    }

    public void setLikeCount(Integer likeCount) {
        LikeCount = likeCount;
    }

    public List<ProductLikeItem> getLikeList() {
        return LikeList;
    }

    public void setLikeList(List<ProductLikeItem> likeList) {
        LikeList = likeList;
    }
}
