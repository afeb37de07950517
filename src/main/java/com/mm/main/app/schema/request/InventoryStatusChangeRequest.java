/*
 * Pairs an inventory location id with a status, both held as strings, to change that location's
 * status.
 */
package com.mm.main.app.schema.request;

public class InventoryStatusChangeRequest {
	String InventoryLocationId;
	String Status;
	/**
	 * The no-arg form leaves both fields null until the setters fill them.
	 */
	public InventoryStatusChangeRequest() {}
	public InventoryStatusChangeRequest(String inventoryLocationId, String status) {
		super();
		InventoryLocationId = inventoryLocationId;
		Status = status;
	}
	public String getInventoryLocationId() {
		return InventoryLocationId;
	}
	public void setInventoryLocationId(String inventoryLocationId) {
		InventoryLocationId = inventoryLocationId;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
}
