/*
 * Pairs a user key with an order return key, the two values a return cancellation call carries.
 * Both can be replaced after construction through the setters.
 */
package com.mm.main.app.schema.request;

public class CancelOrderReturnRequest {
	public CancelOrderReturnRequest(String userKey, String orderReturnKey) {
		super();
		UserKey = userKey;
		OrderReturnKey = orderReturnKey;
	}
	String UserKey;
	String OrderReturnKey;
	
	public String getUserKey() {
		return UserKey;
	}
	public void setUserKey(String userKey) {
		UserKey = userKey;
	}
	public String getOrderReturnKey() {
		return OrderReturnKey;
	}
	public void setOrderReturnKey(String orderReturnKey) {
		OrderReturnKey = orderReturnKey;
	}
}
