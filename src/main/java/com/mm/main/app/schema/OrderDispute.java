/*
 * Models an order dispute both as an ObjectBox entity and as a Gson payload. The fields without
 * @Transient are persisted through OrderDisputeCursor, while the item list, the image list and the
 * linked Order are exposed to Gson but are not stored.
 */
package com.mm.main.app.schema;

import com.google.gson.annotations.Expose;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Entity
public final class OrderDispute extends ReturnHistory implements Serializable{
    /**
     * Fixes the Java serialization version so that serialized instances stay compatible.
     */
    private static final long serialVersionUID = 7626472295622680004L;

    @Id
    long id;
    private long OrderId;

    @Expose
    String OrderDisputeKey;

    @Expose
    Integer OrderDisputeReasonId;

    @Expose
    Integer OrderDisputeStatusId;

    @Expose
    String Comments;

    @Expose
    String LastModified;

    @Expose
    String LastCreated;

    /**
     * The list is final, so every caller of getOrderDisputeItems sees the same instance, which the
     * setter refills in place.
     */
    @Expose
    @Transient
    final List<OrderDisputeItem> OrderDisputeItems = new ArrayList<>();

    @Expose
    @Transient
    List<String> OrderDisputeImages;

    @Transient
    @Expose
    Order Order;

    public OrderDispute() {
    }

    public String getOrderDisputeKey() {
        return OrderDisputeKey;
    }

    public void setOrderDisputeKey(String OrderDisputeKey) {
        this.OrderDisputeKey = OrderDisputeKey;
    }

    public Integer getOrderDisputeReasonId() {
        return OrderDisputeReasonId;
    }

    public void setOrderDisputeReasonId(Integer OrderDisputeReasonId) {
        this.OrderDisputeReasonId = OrderDisputeReasonId;
    }

    public String getComments() {
        return Comments;
    }

    public void setComments(String Comments) {
        this.Comments = Comments;
    }

    public String getLastModified() {
        return LastModified;
    }

    public void setLastModified(String LastModified) {
        this.LastModified = LastModified;
    }

    public String getLastCreated() {
        return LastCreated;
    }

    public void setLastCreated(String LastCreated) {
        this.LastCreated = LastCreated;
    }

    public List<OrderDisputeItem> getOrderDisputeItems() {
        return OrderDisputeItems;
    }

    /**
     * Clears the list and then copies the argument into it. A null argument throws from addAll,
     * and passing this object's own list leaves it empty, because clear runs first.
     */
    public void setOrderDisputeItems(List<OrderDisputeItem> OrderDisputeItems) {

        this.OrderDisputeItems.clear();
        this.OrderDisputeItems.addAll(OrderDisputeItems);

    }

    public Integer getOrderDisputeStatusId() {
        return OrderDisputeStatusId;
    }

    public void setOrderDisputeStatusId(Integer OrderDisputeStatusId) {
        this.OrderDisputeStatusId = OrderDisputeStatusId;
    }

    /**
     * A null field yields a new empty list that is not stored, so items added to that list are not
     * kept on the object.
     */
    public List<String> getOrderDisputeImages() {

        if (this.OrderDisputeImages == null) {
            return new ArrayList<>();
        }

        return this.OrderDisputeImages;
    }

    public void setOrderDisputeImages(List<String> image) {
        this.OrderDisputeImages = image;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getOrderId() {
        return OrderId;
    }

    public void setOrderId(long orderId) {
        OrderId = orderId;
    }

    /**
     * Seven status constants, declared from DEFAULT through REJECTED.
     */
    public enum OrderDisputeStatus {
        DEFAULT,
        CANCELED,
        INPROGRESS,
        OPEN,
        NOT_HANDLE,
        ACCEPTED,
        REJECTED;
    }
}
