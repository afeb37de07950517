/*
 * Names a coupon code and the merchant id the claim is made against.
 */
package com.mm.main.app.schema.request;

public class ClaimCouponRequest extends Request {
	public ClaimCouponRequest(String couponCode, Integer merchantId) {
		super();
		CouponCode = couponCode;
		MerchantId = merchantId;
	}
	String CouponCode;
	Integer MerchantId;
}
