/*
 * Holds a user key, a ticket type id and a free-text summary for filing feedback. It is built with
 * the default constructor and filled through setters.
 */
package com.mm.main.app.schema.request;

public class CreateFeedbackRequest {
	String UserKey;
	Integer TicketTypeId;
	String TicketSummary;
	
	public String getUserKey() {
		return UserKey;
	}
	public void setUserKey(String userKey) {
		UserKey = userKey;
	}
	public Integer getTicketTypeId() {
		return TicketTypeId;
	}
	public void setTicketTypeId(Integer ticketTypeId) {
		TicketTypeId = ticketTypeId;
	}
	public String getTicketSummary() {
		return TicketSummary;
	}
	public void setTicketSummary(String ticketSummary) {
		TicketSummary = ticketSummary;
	}
}
