/*
 * Pairs a user key with an order dispute key, the two values a dispute cancellation call carries.
 * Both can be replaced after construction through the setters.
 */
package com.mm.main.app.schema.request;

public class CancelOrderDisputeRequest {
	public CancelOrderDisputeRequest(String userKey, String orderDisputeKey) {
		super();
		UserKey = userKey;
		OrderDisputeKey = orderDisputeKey;
	}
	String UserKey;
	String OrderDisputeKey;
	
	public String getUserKey() {
		return UserKey;
	}
	public void setUserKey(String userKey) {
		UserKey = userKey;
	}
	public String getOrderDisputeKey() {
		return OrderDisputeKey;
	}
	public void setOrderDisputeKey(String orderDisputeKey) {
		OrderDisputeKey = orderDisputeKey;
	}
}
