/*
 * Describes adding a quantity of one SKU to a cart. It holds a culture code, user and cart keys,
 * the SKU id, a quantity and the key of a referring user.
 */
package com.mm.main.app.schema.request;

public class CartAddRequest {
	/**
	 * This is the only constructor, so no no-arg instance can be made. It checks no argument, so
	 * any of the six may be null.
	 */
	public CartAddRequest(String cultureCode, String userKey, String cartKey,
			Integer skuId, Integer qty, String userKeyReferrer) {
		CultureCode = cultureCode;
		UserKey = userKey;
		CartKey = cartKey;
		SkuId = skuId;
		Qty = qty;
		UserKeyReferrer = userKeyReferrer;
	}
	String 	CultureCode;
	String  UserKey;
	String	CartKey;
	/**
	 * SkuId and Qty are boxed Integers and can be null. Nothing here limits Qty to positive
	 * values.
	 */
	Integer SkuId;
	Integer Qty;
	String UserKeyReferrer;
	
	public String getCultureCode() {
		return CultureCode;
	}
	public void setCultureCode(String cultureCode) {
		CultureCode = cultureCode;
	}
	public String getCartKey() {
		return CartKey;
	}
	public void setCartKey(String cartKey) {
		CartKey = cartKey;
	}
	public Integer getSkuId() {
		return SkuId;
	}
	public void setSkuId(Integer skuId) {
		SkuId = skuId;
	}
	public Integer getQty() {
		return Qty;
	}
	public void setQty(Integer qty) {
		Qty = qty;
	}
	public String getUserKey() {
		return UserKey;
	}
	public void setUserKey(String userKey) {
		UserKey = userKey;
	}
	public String getUserKeyReferrer() {
		return UserKeyReferrer;
	}
	public void setUserKeyReferrer(String userKeyReferrer) {
		UserKeyReferrer = userKeyReferrer;
	}
}
