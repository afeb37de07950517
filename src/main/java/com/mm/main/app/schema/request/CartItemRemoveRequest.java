/*
 * Identifies one cart item to remove by its cart key and item id, together with a culture code and
 * the user key.
 */
package com.mm.main.app.schema.request;

public class CartItemRemoveRequest {
	/**
	 * Arguments come in as culture code, user key, cart key and item id. The assignments run in
	 * another order, but each parameter still lands in its same-named field.
	 */
	public CartItemRemoveRequest(String cultureCode, String userKey,
			String cartKey, Integer cartItemId) {
		super();
		CultureCode = cultureCode;
		CartKey = cartKey;
		CartItemId = cartItemId;
		UserKey = userKey;
	}
	String CultureCode;
	String CartKey;
	Integer CartItemId;
	String UserKey;
	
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
	public String getUserKey() {
		return UserKey;
	}
	public void setUserKey(String userKey) {
		UserKey = userKey;
	}
}
