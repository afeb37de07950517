/*
 * Describes an order cancellation request: order and user keys, a reason id, the listed OrderSku
 * items, comments and a description. The fields are private and set through setters.
 */
package com.mm.main.app.schema.request;

import com.mm.main.app.schema.OrderSku;

import java.util.List;

public class OrderCancelRequest {
	
	/**
	 * Lists three request kinds: cancel, return and dispute. No field here holds one, so the kind
	 * is not carried inside this object.
	 */
	public enum RequestType
	{
		CANCEL,
		RETURN,
		DISPUTE
	}


	private String OrderKey;
	private String UserKey;
	private Integer OrderCancelReasonId;
	/**
	 * Stored by reference, so the getter returns the same list the setter received.
	 */
	private List<OrderSku> Skus;
	private String Comments;
	private String Description;

	public String getOrderKey() {
		return OrderKey;
	}

	public void setOrderKey(String orderKey) {
		OrderKey = orderKey;
	}

	public String getUserKey() {
		return UserKey;
	}

	public void setUserKey(String userKey) {
		UserKey = userKey;
	}

	public Integer getOrderCancelReasonId() {
		return OrderCancelReasonId;
	}

	public void setOrderCancelReasonId(Integer orderCancelReasonId) {
		OrderCancelReasonId = orderCancelReasonId;
	}

	public List<OrderSku> getSkus() {
		return Skus;
	}

	public void setSkus(List<OrderSku> skus) {
		Skus = skus;
	}

	public String getComments() {
		return Comments;
	}

	public void setComments(String comments) {
		Comments = comments;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}
	
}
