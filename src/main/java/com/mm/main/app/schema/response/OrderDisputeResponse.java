/*
 * Describes one order dispute: its key, reason and status ids, free-text comments, timestamps, the
 * disputed items, the related Order and image strings. Every accessor is a direct read or write of
 * its field. Because the class is Serializable, Java serialization of an instance also needs the
 * held OrderDisputeItem and Order objects to be serializable.
 */
package com.mm.main.app.schema.response;

import com.mm.main.app.schema.Order;
import com.mm.main.app.schema.OrderDisputeItem;

import java.io.Serializable;
import java.util.List;

public class OrderDisputeResponse implements Serializable {


    String OrderDisputeKey;

    Integer OrderDisputeReasonId;

    Integer OrderDisputeStatusId;

    String Comments;

    /**
     * Both timestamps are kept as raw strings, and nothing here parses them or checks their
     * format.
     */
    String LastModified;

    String LastCreated;

    /**
     * The lists are stored by reference and start null, so callers must check for null before
     * iterating. Changes made through a returned list affect the list this object holds.
     */
    List<OrderDisputeItem> OrderDisputeItems;

    /**
     * The field shares its type's name, and Java tells them apart by context.
     */
    Order Order;

    List<String> OrderDisputeImages;

    public String getOrderDisputeKey() {
        return OrderDisputeKey;
    }

    public void setOrderDisputeKey(String orderDisputeKey) {
        OrderDisputeKey = orderDisputeKey;
    }

    public Integer getOrderDisputeReasonId() {
        return OrderDisputeReasonId;
    }

    public void setOrderDisputeReasonId(Integer orderDisputeReasonId) {
        OrderDisputeReasonId = orderDisputeReasonId;
    }

    public Integer getOrderDisputeStatusId() {
        return OrderDisputeStatusId;
    }

    public void setOrderDisputeStatusId(Integer orderDisputeStatusId) {
        OrderDisputeStatusId = orderDisputeStatusId;
    }

    public String getComments() {
        return Comments;
    }

    public void setComments(String comments) {
        Comments = comments;
    }

    public String getLastModified() {
        return LastModified;
    }

    public void setLastModified(String lastModified) {
        LastModified = lastModified;
    }

    public String getLastCreated() {
        return LastCreated;
    }

    public void setLastCreated(String lastCreated) {
        LastCreated = lastCreated;
    }

    public List<OrderDisputeItem> getOrderDisputeItems() {
        return OrderDisputeItems;
    }

    public void setOrderDisputeItems(List<OrderDisputeItem> orderDisputeItems) {
        OrderDisputeItems = orderDisputeItems;
    }

    public Order getOrder() {
        return Order;
    }

    public void setOrder(Order order) {
        Order = order;
    }

    public List<String> getOrderDisputeImages() {
        return OrderDisputeImages;
    }

    public void setOrderDisputeImages(List<String> orderDisputeImages) {
        OrderDisputeImages = orderDisputeImages;
    }
}
