/*
 * Describes a change to an existing cart item: the item, given by cart key plus item id, the SKU
 * it should hold and the quantity. A culture code and the user key come with it.
 */
package com.mm.main.app.schema.request;

public class CartUpdateRequest {
	/**
	 * This six-argument constructor is the only one. cartItemId and skuId are adjacent Integers,
	 * so passing them swapped compiles without error.
	 */
	public CartUpdateRequest(String cultureCode, String userKey,
			String cartKey, Integer cartItemId, Integer skuId, Integer qty) {
		CultureCode = cultureCode;
		CartKey = cartKey;
		CartItemId = cartItemId;
		SkuId = skuId;
		Qty = qty;
		UserKey = userKey;
	}
	String 	CultureCode;
	String  UserKey;
	String	CartKey;
	Integer CartItemId;
	Integer SkuId;
	Integer Qty;
	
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
	public Integer getCartItemId() {
		return CartItemId;
	}
	public void setCartItemId(Integer cartItemId) {
		CartItemId = cartItemId;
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
}
