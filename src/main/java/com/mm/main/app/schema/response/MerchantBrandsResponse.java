/*
 * Adds a merchant id and a list of integer brand ids to the paging counters.
 */
package com.mm.main.app.schema.response;

import java.util.ArrayList;
import java.util.List;

public class MerchantBrandsResponse extends BaseSearchResponse {
    /**
     * MerchantId is a String here; BrandList starts empty and stays non-null unless a setter
     * passes null.
     */
    private String MerchantId;
    private List<Integer> BrandList = new ArrayList<>();

    public String getMerchantId() {
        return MerchantId;
    }

    public void setMerchantId(String merchantId) {
        MerchantId = merchantId;
    }

    public List<Integer> getBrandList() {
        return BrandList;
    }

    public void setBrandList(List<Integer> brandList) {
        BrandList = brandList;
    }
}
