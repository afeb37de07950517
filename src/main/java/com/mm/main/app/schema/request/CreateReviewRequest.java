/*
 * Gathers a review of one order shipment: four order-level ratings, a correlation key, the user
 * key and a list of per-SKU reviews. The fields are private and set through setters on a
 * default-constructed instance.
 */
package com.mm.main.app.schema.request;

import com.mm.main.app.schema.SkuReview;

import java.util.List;

public class CreateReviewRequest {

	private String OrderShipmentKey;
	private String UserKey;
	private String CorrelationKey;
	/**
	 * The four ratings are boxed Integers, so an unset rating stays null rather than 0. No range
	 * is enforced on them here.
	 */
	private Integer ProductDescriptionRating;
	private Integer ServiceRating;
	private Integer LogisticsRating;
	private Integer NpsRating;
	/**
	 * The list is stored and returned by reference, so any change the caller makes to it
	 * afterwards shows through getSkus.
	 */
	private List<SkuReview> Skus;
	
	public String getOrderShipmentKey() {
		return OrderShipmentKey;
	}
	public void setOrderShipmentKey(String orderShipmentKey) {
		OrderShipmentKey = orderShipmentKey;
	}
	public String getUserKey() {
		return UserKey;
	}
	public void setUserKey(String userKey) {
		UserKey = userKey;
	}
	public String getCorrelationKey() {
		return CorrelationKey;
	}
	public void setCorrelationKey(String correlationKey) {
		CorrelationKey = correlationKey;
	}
	public Integer getProductDescriptionRating() {
		return ProductDescriptionRating;
	}
	public void setProductDescriptionRating(Integer productDescriptionRating) {
		ProductDescriptionRating = productDescriptionRating;
	}
	public Integer getServiceRating() {
		return ServiceRating;
	}
	public void setServiceRating(Integer serviceRating) {
		ServiceRating = serviceRating;
	}
	public Integer getLogisticsRating() {
		return LogisticsRating;
	}
	public void setLogisticsRating(Integer logisticsRating) {
		LogisticsRating = logisticsRating;
	}
	public List<SkuReview> getSkus() {
		return Skus;
	}
	public void setSkus(List<SkuReview> skus) {
		Skus = skus;
	}
	public Integer getNpsRating() {
		return NpsRating;
	}
	public void setNpsRating(Integer npsRating) {
		NpsRating = npsRating;
	}
}
