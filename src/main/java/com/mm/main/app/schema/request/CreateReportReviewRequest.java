/*
 * Reports one SKU review, given by its key, on behalf of a user, with a reason id and a
 * description. All four fields are private and start null.
 */
package com.mm.main.app.schema.request;

public class CreateReportReviewRequest {

	private String SkuReviewKey;
	private String UserKey;
	private String Description;
	/**
	 * This is a boxed Integer, so a missing reason stays null rather than becoming zero.
	 */
	private Integer ReportReasonId;
	
	public String getSkuReviewKey() {
		return SkuReviewKey;
	}
	public void setSkuReviewKey(String skuReviewKey) {
		SkuReviewKey = skuReviewKey;
	}
	public String getUserKey() {
		return UserKey;
	}
	public void setUserKey(String userKey) {
		UserKey = userKey;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public Integer getReportReasonId() {
		return ReportReasonId;
	}
	public void setReportReasonId(Integer reportReasonId) {
		ReportReasonId = reportReasonId;
	}
}
