/*
 * Extends Request with a coupon reference, merchant id and culture code, all set by the one
 * constructor.
 */
package com.mm.main.app.schema.request;

public class ValidateCouponRequest extends Request{
    String CouponReference;
    String CultureCode;
    Integer MerchantId;

    /**
     * Arguments run reference, merchant id, culture code, which differs from the field order.
     */
    public ValidateCouponRequest(String couponReference, Integer merchantId, String cultureCode) {
        CultureCode = cultureCode;
        CouponReference = couponReference;
        MerchantId = merchantId;
    }
}
