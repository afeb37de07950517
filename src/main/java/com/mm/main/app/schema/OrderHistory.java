/*
 * Serializable record of one event in an order's history. It holds who acted and when, a type id
 * and code, any related cancel or return details, an item list, images and comments. Apart from
 * getStatus, every accessor stores or returns a field unchanged. getStatus maps OrderHistoryTypeId
 * onto the nested OrderHistoryType enum of cancel states, and sets a null id to 0 as it does so.
 */
package com.mm.main.app.schema;

import java.io.Serializable;
import java.util.List;

public class OrderHistory implements Serializable {

    /**
     * Plain int codes kept on the class; they are separate from the OrderHistoryType ids, which
     * run from 40 to 43.
     */
    public static final int DISPUTE = 0;
    public static final int CANCEL = 2;
    public static final int RETURN = 4;

    private String Description;


    private String DisplayName;

    private String EntityId;

    private String Copy;

    private Integer EntityTypeId;

    private String LastCreated;

    private String FirstName;

    private String LastName;

    /**
     * The field shares its name with the OrderItem type, but in a type position such as
     * List<OrderItem> the name still means the class.
     */
    private List<OrderItem> OrderItem;

    private String UserKey;

    private Integer OrderHistoryTypeId;

    private String EntityTypeName;

    private String OrderHistoryTypeCode;

    private String LastModified;

    /**
     * In expressions inside this class, an unqualified OrderCancelHistory or OrderReturnHistory
     * names the field, not the type, so the setters below assign to it without this.
     */
    private OrderCancelHistory OrderCancelHistory;

    private OrderReturnHistory OrderReturnHistory;

    private String OrderKey;

    private List<String> OrderReturnImages;

    private OrderReturnHistoryItem OrderReturnHistoryItem;

    private String Comments;

    /**
     * Leaves every field null; getStatus copes with a null type id, while the other getters return
     * null as is.
     */
    public OrderHistory() {
    }

    public String getUserKey() {
        return UserKey;
    }

    public void setUserKey(String userKey) {
        this.UserKey = userKey;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        this.FirstName = firstName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        this.LastName = lastName;
    }

    public String getDisplayName() {
        return DisplayName;
    }

    public void setDisplayName(String displayName) {
        this.DisplayName = displayName;
    }

    public String getEntityTypeName() {
        return EntityTypeName;
    }

    public void setEntityTypeName(String entityTypeName) {
        this.EntityTypeName = entityTypeName;
    }

    public String getOrderHistoryTypeCode() {
        return OrderHistoryTypeCode;
    }

    public void setOrderHistoryTypeCode(String orderHistoryTypeCode) {
        this.OrderHistoryTypeCode = orderHistoryTypeCode;
    }

    public Integer getEntityTypeId() {
        return EntityTypeId;
    }

    public void setEntityTypeId(Integer entityTypeId) {
        this.EntityTypeId = entityTypeId;
    }

    public String getEntityId() {
        return EntityId;
    }

    public void setEntityId(String entityId) {
        this.EntityId = entityId;
    }

    public String getCopy() {
        return Copy;
    }

    public void setCopy(String copy) {
        Copy = copy;
    }

    public String getLastCreated() {
        return LastCreated;
    }

    public void setLastCreated(String lastCreated) {
        this.LastCreated = lastCreated;
    }

    public List<OrderItem> getOrderItem() {
        return OrderItem;
    }

    public void setOrderItem(List<OrderItem> orderItem) {
        this.OrderItem = orderItem;
    }

    public com.mm.main.app.schema.OrderCancelHistory getOrderCancelHistory() {
        return OrderCancelHistory;
    }

    public void setOrderCancelHistory(com.mm.main.app.schema.OrderCancelHistory orderCancelHistory) {
        OrderCancelHistory = orderCancelHistory;
    }

    public OrderReturnHistory getOrderReturnHistory() {
        return OrderReturnHistory;
    }

    public void setOrderReturnHistory(OrderReturnHistory orderReturnHistory) {
        OrderReturnHistory = orderReturnHistory;
    }

    public String getOrderKey() {
        return OrderKey;
    }

    public void setOrderKey(String orderKey) {
        OrderKey = orderKey;
    }

    public List<String> getOrderReturnImages() {
        return OrderReturnImages;
    }

    public void setOrderReturnImages(List<String> orderReturnImages) {
        OrderReturnImages = orderReturnImages;
    }

    public String getComments() {
        return Comments;
    }

    public void setComments(String comments) {
        Comments = comments;
    }

    public com.mm.main.app.schema.OrderReturnHistoryItem getOrderReturnHistoryItem() {
        return OrderReturnHistoryItem;
    }

    public void setOrderReturnHistoryItem(OrderReturnHistoryItem orderReturnHistoryItem) {
        OrderReturnHistoryItem = orderReturnHistoryItem;
    }

    public Integer getOrderHistoryTypeId() {
        return OrderHistoryTypeId;
    }

    public void setOrderHistoryTypeId(Integer orderHistoryTypeId) {
        OrderHistoryTypeId = orderHistoryTypeId;
    }

    /**
     * Compares the stored id with each constant's id, boxed to Integer so equals compares values.
     * An id of 42 returns ORDER_CANCEL_ACCEPTED. Any id outside 40 to 43, such as 7 or a null
     * turned into 0, falls through to ORDER_CANCEL_SUBMITTED, so the result is never null.
     */
    public OrderHistoryType getStatus() {
        // Writes 0 into the field itself, so after this call getOrderHistoryTypeId returns 0
        // instead of null.
        if (OrderHistoryTypeId == null)
            OrderHistoryTypeId = 0;

        if (OrderHistoryTypeId.equals(OrderHistoryType.ORDER_CANCEL_ACCEPTED.getId())) {
            return OrderHistoryType.ORDER_CANCEL_ACCEPTED;
        } else if (OrderHistoryTypeId.equals(OrderHistoryType.ORDER_CANCEL_REJECTED.getId())) {
            return OrderHistoryType.ORDER_CANCEL_REJECTED;
        } else if (OrderHistoryTypeId.equals(OrderHistoryType.ORDER_CANCEL_SUBMITTED.getId())) {
            return OrderHistoryType.ORDER_CANCEL_SUBMITTED;
        } else if (OrderHistoryTypeId.equals(OrderHistoryType.ORDER_CANCEL_SUBMITTED_AUTO_ACCEPT.getId())) {
            return OrderHistoryType.ORDER_CANCEL_SUBMITTED_AUTO_ACCEPT;
        } else {
            return OrderHistoryType.ORDER_CANCEL_SUBMITTED;
        }
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        this.Description = description;
    }

    public String getLastModified() {
        return LastModified;
    }

    public void setLastModified(String lastModified) {
        this.LastModified = lastModified;
    }


    /**
     * Cancel states keyed by numeric id. getStatus looks them up by id, so reordering the
     * constants does not change its results, but changing an id does.
     */
    public enum OrderHistoryType {
        ORDER_CANCEL_SUBMITTED(40),
        ORDER_CANCEL_SUBMITTED_AUTO_ACCEPT(41),
        ORDER_CANCEL_ACCEPTED(42),
        ORDER_CANCEL_REJECTED(43);

        private int id;

        private OrderHistoryType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }
}
