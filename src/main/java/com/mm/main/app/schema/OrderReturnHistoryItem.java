/*
 * Holds one history entry as an ObjectBox record. OrderReturnHistoryItem_ describes its columns
 * and OrderReturnHistoryItemCursor writes them. The Integer fields may hold null, and put then
 * skips them instead of storing 0, so null stays distinct from zero. The item refers to an order
 * return only through the stored long orderReturnId; the orderReturn object field is marked
 * @Transient and is not persisted.
 */
package com.mm.main.app.schema;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;

import java.io.Serializable;

@Entity
public final class OrderReturnHistoryItem implements Serializable {

    /**
     * Kept fixed so Java serialization of saved instances keeps working across compatible class
     * changes.
     */
    private static final long serialVersionUID = 7526472296322780002L;

    /**
     * Package-private because the id getter in OrderReturnHistoryItem_ reads it and
     * OrderReturnHistoryItemCursor.put writes the assigned id back into it. It starts at the Java
     * default of 0.
     */
    @Id
    long     id;

    /**
     * These Integer ids may be null; put then sends property id 0 for the field and never unboxes
     * it.
     */
    private Integer OrderReturnReasonId;
    /**
     * Stored as text, unlike the three Integer ids beside it, so the cursor sends it in a string
     * slot.
     */
    private String  OrderReturnConditionId;
    private Integer OrderReturnStatusId;
    private Integer OrderDisputeReasonId;
    private String  Description;
    private String  Comments;
    private String  Image1;
    private String  Image2;
    private String  Image3;
    private String  LastCreated;
    private String  LastModified;
    private String  OrderReturnStatusCode;

    /**
     * A primitive long, so it is never null and defaults to 0; put sends it on every call.
     */
    private long orderReturnId;
    @Transient
    OrderReturn orderReturn;

    public Integer getOrderReturnReasonId() {
        return OrderReturnReasonId;
    }

    public void setOrderReturnReasonId(Integer orderReturnReasonId) {
        OrderReturnReasonId = orderReturnReasonId;
    }

    public String getOrderReturnConditionId() {
        return OrderReturnConditionId;
    }

    public void setOrderReturnConditionId(String orderReturnConditionId) {
        OrderReturnConditionId = orderReturnConditionId;
    }

    public Integer getOrderReturnStatusId() {
        return OrderReturnStatusId;
    }

    public void setOrderReturnStatusId(Integer orderReturnStatusId) {
        OrderReturnStatusId = orderReturnStatusId;
    }

    public Integer getOrderDisputeReasonId() {
        return OrderDisputeReasonId;
    }

    public void setOrderDisputeReasonId(Integer orderDisputeReasonId) {
        OrderDisputeReasonId = orderDisputeReasonId;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getComments() {
        return Comments;
    }

    public void setComments(String comments) {
        Comments = comments;
    }

    public String getImage1() {
        return Image1;
    }

    public void setImage1(String image1) {
        Image1 = image1;
    }

    public String getImage2() {
        return Image2;
    }

    public void setImage2(String image2) {
        Image2 = image2;
    }

    public String getImage3() {
        return Image3;
    }

    public void setImage3(String image3) {
        Image3 = image3;
    }

    public String getLastCreated() {
        return LastCreated;
    }

    public void setLastCreated(String lastCreated) {
        LastCreated = lastCreated;
    }

    public String getLastModified() {
        return LastModified;
    }

    public void setLastModified(String lastModified) {
        LastModified = lastModified;
    }

    public String getOrderReturnStatusCode() {
        return OrderReturnStatusCode;
    }

    public void setOrderReturnStatusCode(String orderReturnStatusCode) {
        OrderReturnStatusCode = orderReturnStatusCode;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getOrderReturnId() {
        return orderReturnId;
    }

    public void setOrderReturnId(long orderReturnId) {
        this.orderReturnId = orderReturnId;
    }
}
