/*
 * Describes one order return request. It holds the key, the reason, status and condition ids,
 * comments and a description. It also holds courier and consignment details, location ids, the
 * returned items and the related Order. Images are held both as a list and as three single
 * strings. Every accessor reads or writes its own field with no checks or conversion, and all
 * fields start null. Java serialization of an instance also needs the held OrderReturnItem and
 * Order objects to be serializable.
 */
package com.mm.main.app.schema.response;

import com.mm.main.app.schema.Order;
import com.mm.main.app.schema.OrderReturnItem;

import java.io.Serializable;
import java.util.List;

public class OrderReturnResponse implements Serializable {

    /**
     * Code in this package can set the package-private fields directly. Description,
     * OrderReturnImages and OrderReturnStatusCode are private and can be reached only through
     * their accessors.
     */
    String OrderReturnKey;

    Integer OrderReturnReasonId;

    /**
     * The status is carried twice, as OrderReturnStatusId and as OrderReturnStatusCode. Nothing
     * here keeps the two in step, so only the one a caller sets is filled.
     */
    Integer OrderReturnStatusId;

    String Comments;

    String LastModified;

    String LastCreated;

    Integer OrderReturnResponseId;

    /**
     * A dispute reason id sits next to the return reason id. Each has its own getter and setter,
     * and neither is derived from the other.
     */
    Integer OrderDisputeReasonId;

    Integer OrderReturnConditionId;

    String ConsignmentNumber;

    /**
     * This is an Integer rather than a Boolean, so callers test a numeric value and must allow for
     * null.
     */
    Integer IsTaxInvoiceBack;

    /**
     * Held as an Integer, so a code with leading zeros or letters cannot be stored here.
     */
    Integer LocationExternalCode;

    private String Description;

    /**
     * Images appear both as this list and as Image1 to Image3. These are separate fields, and
     * setting one form does not fill the other.
     */
    private List<String> OrderReturnImages;

    /**
     * The item list is stored by reference and starts null, so check it before iterating.
     */
    List<OrderReturnItem> OrderReturnItems;

    Order Order;

    String Image1;

    String Image2;

    String Image3;

    private String OrderReturnStatusCode;

    /**
     * These four fields have accessors like the rest. The boxed Integer ids read as null, not
     * zero, when unset.
     */
    String UserKey;

    Integer MerchantId;

    Integer CourierId;

    Integer InventoryLocationId;

    public String getOrderReturnKey() {
        return OrderReturnKey;
    }

    public void setOrderReturnKey(String orderReturnKey) {
        OrderReturnKey = orderReturnKey;
    }

    public Integer getOrderReturnReasonId() {
        return OrderReturnReasonId;
    }

    public void setOrderReturnReasonId(Integer orderReturnReasonId) {
        OrderReturnReasonId = orderReturnReasonId;
    }

    public Integer getOrderReturnStatusId() {
        return OrderReturnStatusId;
    }

    public void setOrderReturnStatusId(Integer orderReturnStatusId) {
        OrderReturnStatusId = orderReturnStatusId;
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

    public List<OrderReturnItem> getOrderReturnItems() {
        return OrderReturnItems;
    }

    public void setOrderReturnItems(List<OrderReturnItem> orderReturnItems) {
        OrderReturnItems = orderReturnItems;
    }

    public Order getOrder() {
        return Order;
    }

    public void setOrder(Order order) {
        Order = order;
    }

    public List<String> getOrderReturnImages() {
        return OrderReturnImages;
    }

    public void setOrderReturnImages(List<String> orderReturnImages) {
        OrderReturnImages = orderReturnImages;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getOrderReturnStatusCode() {
        return OrderReturnStatusCode;
    }

    public void setOrderReturnStatusCode(String orderReturnStatusCode) {
        OrderReturnStatusCode = orderReturnStatusCode;
    }

    public String getUserKey() {
        return UserKey;
    }

    public void setUserKey(String userKey) {
        UserKey = userKey;
    }

    public Integer getMerchantId() {
        return MerchantId;
    }

    public void setMerchantId(Integer merchantId) {
        MerchantId = merchantId;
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

    public Integer getCourierId() {
        return CourierId;
    }

    public void setCourierId(Integer courierId) {
        CourierId = courierId;
    }

    public Integer getInventoryLocationId() {
        return InventoryLocationId;
    }

    public void setInventoryLocationId(Integer inventoryLocationId) {
        InventoryLocationId = inventoryLocationId;
    }

    public Integer getOrderReturnResponseId() {
        return OrderReturnResponseId;
    }

    public void setOrderReturnResponseId(Integer orderReturnResponseId) {
        OrderReturnResponseId = orderReturnResponseId;
    }

    public Integer getOrderReturnConditionId() {
        return OrderReturnConditionId;
    }

    public void setOrderReturnConditionId(Integer orderReturnConditionId) {
        OrderReturnConditionId = orderReturnConditionId;
    }

    public Integer getOrderDisputeReasonId() {
        return OrderDisputeReasonId;
    }

    public void setOrderDisputeReasonId(Integer orderDisputeReasonId) {
        OrderDisputeReasonId = orderDisputeReasonId;
    }

    public String getConsignmentNumber() {
        return ConsignmentNumber;
    }

    public void setConsignmentNumber(String consignmentNumber) {
        ConsignmentNumber = consignmentNumber;
    }

    public Integer getIsTaxInvoiceBack() {
        return IsTaxInvoiceBack;
    }

    public void setIsTaxInvoiceBack(Integer isTaxInvoiceBack) {
        IsTaxInvoiceBack = isTaxInvoiceBack;
    }

    public Integer getLocationExternalCode() {
        return LocationExternalCode;
    }

    public void setLocationExternalCode(Integer locationExternalCode) {
        LocationExternalCode = locationExternalCode;
    }
}
