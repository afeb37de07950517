/*
 * Holds one order as a data record with three roles: Gson reads and writes its @Expose fields,
 * ObjectBox stores it as an entity keyed by id, and Java serialization can write the whole object.
 * Most members are plain accessors. The logic lies in getOrderStatusId, which derives and caches a
 * numeric status from OrderStatusCode, and in getStatus, which turns that number into an
 * ORDER_MERCHANT_STATUS constant. As a ShipListener it reports the order-detail message types and,
 * when shipped, opens the order by its OrderKey through DeepLinkRouter. The copy constructor
 * builds a shallow copy that shares the source's child lists.
 */
package com.mm.main.app.schema;

import com.google.gson.annotations.Expose;
import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.activity.storefront.im.ShipListener;
import com.mm.main.app.activity.storefront.im.types.MessageType;
import com.mm.main.app.manager.DeepLinkRouter;
import com.mm.main.app.manager.ImSocketManager;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Entity
public final class Order implements ShipListener, Sharable, Serializable {


    /**
     * Changing this value makes previously serialized Order objects fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 7526472295622780004L;

    /**
     * The direction flag chooses between the outgoing and incoming order-detail message types;
     * OrderCancel returns its own cancel types the same way.
     */
    @Override
    public MessageType getMsgType(boolean outgoing) {
        if (outgoing) {
            return MessageType.OUTGOING_ORDER_DETAIL_UPDATED;
        } else {
            return MessageType.INCOMING_ORDER_DETAIL_UPDATED;
        }
    }

    @Override
    public ImSocketManager.MsgDataType getMessageDataType() {
        return ImSocketManager.MsgDataType.Order;
    }

    @Id long id;
    @Expose
    private String ParentOrderKey;
    @Expose
    private String OrderKey;
    @Expose
    @Transient
    List<OrderItem> OrderItems = new ArrayList<>();
    @Expose
    @Transient
    List<OrderShipment> OrderShipments = new ArrayList<>();
    /**
     * These defaults are field initializers: IsCOD false, IsAliPay true, ShippingTotal and
     * CouponAmount 0.0, entityTypeId -1. They hold for new Order(), and for Gson, which calls the
     * no-argument constructor, whenever the JSON omits the key.
     */
    @Expose
    private Boolean IsCOD = false;
    @Expose
    private Boolean IsAliPay = true;
    @Expose
    @Transient
    List<OrderReturn> OrderReturns = new ArrayList<>();
    @Expose
    @Transient
    List<OrderCancel> OrderCancels = new ArrayList<>();
    @Expose
    private Double ShippingTotal = 0.0;
    @Expose
    @Transient
    List<OrderDispute> OrderDisputes = new ArrayList<>();
    @Expose
    private int entityTypeId = -1;
    @Expose
    private Double CouponAmount = 0.0;

    /**
     * Shallow copy: every field is assigned, so OrderItems, OrderShipments, OrderReturns,
     * OrderCancels, OrderDisputes and parentOrder are the same objects in both orders, and
     * changing one order's list changes the other's. OrderTransactions is not assigned here, so
     * the copy keeps its own empty list. A null argument throws NullPointerException at the first
     * field read.
     */
    public Order(Order order) {
        id = order.id;
        ParentOrderKey = order.ParentOrderKey;
        OrderKey = order.OrderKey;
        MerchantId = order.MerchantId;
        OrderStatusId = order.OrderStatusId;
        OrderStatusCode = order.OrderStatusCode;
        SubTotal = order.SubTotal;
        GrandTotal = order.GrandTotal;
        IsTaxInvoiceRequested = order.IsTaxInvoiceRequested;
        TaxInvoiceName = order.TaxInvoiceName;
        TaxInvoiceNumber = order.TaxInvoiceNumber;
        RecipientName = order.RecipientName;
        PhoneCode = order.PhoneCode;
        PhoneNumber = order.PhoneNumber;
        GeoCountryId = order.GeoCountryId;
        GeoProvinceId = order.GeoProvinceId;
        GeoCityId = order.GeoCityId;
        Country = order.Country;
        Province = order.Province;
        City = order.City;
        District = order.District;
        PostalCode = order.PostalCode;
        Address = order.Address;
        CultureCode = order.CultureCode;
        LastModified = order.LastModified;
        LastCreated = order.LastCreated;
        SmallLogoImage = order.SmallLogoImage;
        LargeLogoImage = order.LargeLogoImage;
        HeaderLogoImage = order.HeaderLogoImage;
        MerchantName = order.MerchantName;
        UserKey = order.UserKey;
        IsUserIdentificationExists = order.IsUserIdentificationExists;
        OrderItems = order.OrderItems;
        OrderShipments = order.OrderShipments;
        IsCOD = order.IsCOD;
        IsAliPay = order.IsAliPay;
        OrderReturns = order.OrderReturns;
        OrderCancels = order.OrderCancels;
        isRequestSubmitted = order.isRequestSubmitted;
        ShippingTotal = order.ShippingTotal;
        Comments = order.Comments;
        OrderDisputes = order.OrderDisputes;
        entityTypeId = order.entityTypeId;
        numberofReturnSubmit = order.numberofReturnSubmit;
        numberOfDisputeSubmit = order.numberOfDisputeSubmit;
        IsCrossBorder = order.IsCrossBorder;
        LastConfirmed = order.LastConfirmed;
        LastShipped = order.LastShipped;
        LastReceived = order.LastReceived;
        OrderDiscount = order.OrderDiscount;
        CouponAmount = order.CouponAmount;
        AdditionalCharge = order.AdditionalCharge;
        MMCouponAmount = order.MMCouponAmount;
        parentOrder = order.parentOrder;
        CouponName = order.CouponName;
        parentPosition = order.parentPosition;
    }

    public Order() {
    }

    public Integer getMerchantId() {
        return MerchantId;
    }

    public void setMerchantId(Integer merchantId) {
        MerchantId = merchantId;
    }

    /**
     * Returns the stored id if one is set. Otherwise it derives the id from OrderStatusCode and
     * caches it in OrderStatusId, so a later setOrderStatusCode no longer changes the result.
     * Returns null when both fields are null. Example: code "PARTIAL_SHIPPED" with no id gives 5,
     * and 5 is stored.
     */
    public Integer getOrderStatusId() {
        if (OrderStatusId == null && OrderStatusCode != null) {
            // Starts at 1, so a code that is not listed falls back to the INITIATED number.
            // Matching is exact and case-sensitive, so "shipped" also falls back to 1.
            Integer statusId =1;
            switch(OrderStatusCode){
                case "INITIATED": statusId = 1;break;
                case "CONFIRMED": statusId = 2;break;
                case "CREATED": statusId = 3;break;
                case "CANCELLED": statusId = 4;break;
                case "PARTIAL_SHIPPED": statusId = 5;break;
                case "SHIPPED": statusId = 6;break;
                case "RECEIVED": statusId = 7;break;
                case "CLOSED": statusId = 8;break;
            }
            // The fallback is cached too, so the 1 stays until setOrderStatusId replaces it.
            OrderStatusId = statusId;
        }
        return OrderStatusId;
    }

    public void setOrderStatusId(Integer orderStatusId) {
        OrderStatusId = orderStatusId;
    }

    public Double getSubTotal() {
        return SubTotal;
    }

    public void setSubTotal(Double subTotal) {
        SubTotal = subTotal;
    }

    public Double getGrandTotal() {
        return GrandTotal;
    }

    public void setGrandTotal(Double grandTotal) {
        GrandTotal = grandTotal;
    }

    public Integer getIsTaxInvoiceRequested() {
        return IsTaxInvoiceRequested;
    }

    public void setIsTaxInvoiceRequested(Integer isTaxInvoiceRequested) {
        IsTaxInvoiceRequested = isTaxInvoiceRequested;
    }

    public String getTaxInvoiceName() {
        return TaxInvoiceName;
    }

    public void setTaxInvoiceName(String taxInvoiceName) {
        TaxInvoiceName = taxInvoiceName;
    }

    public String getTaxInvoiceNumber() {
        return TaxInvoiceNumber;
    }

    public void setTaxInvoiceNumber(String taxInvoiceNumber) {
        TaxInvoiceNumber = taxInvoiceNumber;
    }

    public String getRecipientName() {
        return RecipientName;
    }

    public void setRecipientName(String recipientName) {
        RecipientName = recipientName;
    }

    public String getPhoneCode() {
        return PhoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        PhoneCode = phoneCode;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }

    public Integer getGeoCountryId() {
        return GeoCountryId;
    }

    public void setGeoCountryId(Integer geoCountryId) {
        GeoCountryId = geoCountryId;
    }

    public Integer getGeoProvinceId() {
        return GeoProvinceId;
    }

    public void setGeoProvinceId(Integer geoProvinceId) {
        GeoProvinceId = geoProvinceId;
    }

    public Integer getGeoCityId() {
        return GeoCityId;
    }

    public void setGeoCityId(Integer geoCityId) {
        GeoCityId = geoCityId;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public String getProvince() {
        return Province;
    }

    public void setProvince(String province) {
        Province = province;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getDistrict() {
        return District;
    }

    public void setDistrict(String district) {
        District = district;
    }

    public String getPostalCode() {
        return PostalCode;
    }

    public void setPostalCode(String postalCode) {
        PostalCode = postalCode;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getCultureCode() {
        return CultureCode;
    }

    public void setCultureCode(String cultureCode) {
        CultureCode = cultureCode;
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

    public String getSmallLogoImage() {
        return SmallLogoImage;
    }

    public void setSmallLogoImage(String smallLogoImage) {
        SmallLogoImage = smallLogoImage;
    }

    public String getLargeLogoImage() {
        return LargeLogoImage;
    }

    public void setLargeLogoImage(String largeLogoImage) {
        LargeLogoImage = largeLogoImage;
    }

    public String getMerchantName() {
        return MerchantName;
    }

    public void setMerchantName(String merchantName) {
        MerchantName = merchantName;
    }

    public String getUserKey() {
        return UserKey;
    }

    public void setUserKey(String userKey) {
        UserKey = userKey;
    }

    public Integer getIsUserIdentificationExists() {
        return IsUserIdentificationExists;
    }

    public void setIsUserIdentificationExists(Integer isUserIdentificationExists) {
        IsUserIdentificationExists = isUserIdentificationExists;
    }

    public String getParentOrderKey() {
        return ParentOrderKey;
    }

    public void setParentOrderKey(String parentOrderKey) {
        this.ParentOrderKey = parentOrderKey;
    }

    public String getOrderKey() {
        return OrderKey;
    }

    public void setOrderKey(String orderKey) {
        OrderKey = orderKey;
    }

    public List<OrderItem> getOrderItems() {
        return OrderItems;
    }

    public void setOrderItems(List<OrderItem> orderItems) {
        OrderItems = orderItems;
    }

    public void setOrderShipments(List<OrderShipment> orderShipments) {
        OrderShipments = orderShipments;
    }

    public List<OrderShipment> getOrderShipments() {
        return OrderShipments;
    }

    public Boolean getIsCOD() {
        return IsCOD;
    }

    public void setIsCOD(Boolean isCOD) {
        IsCOD = isCOD;
    }

    public Boolean getIsAliPay() {
        return IsAliPay;
    }

    public void setIsAliPay(Boolean IsAliPay) {
        this.IsAliPay = IsAliPay;
    }

    public List<OrderReturn> getOrderReturns() {
        return OrderReturns;
    }

    public void setOrderReturns(List<OrderReturn> orderReturns) {
        OrderReturns = orderReturns;
    }

    public List<OrderCancel> getOrderCancels() {
        return OrderCancels;
    }

    public void setOrderCancels(List<OrderCancel> orderCancels) {
        OrderCancels = orderCancels;
    }

    /**
     * Within the status logic, this is read only by getOrderStatusId, and only while OrderStatusId
     * is null.
     */
    @Expose
    private String OrderStatusCode;
    @Expose
    private Integer MerchantId;
    @Expose
    private Integer OrderStatusId;
    @Expose
    private Double SubTotal;
    @Expose
    private Double GrandTotal;
    @Expose
    private Integer IsTaxInvoiceRequested;
    @Expose
    private String TaxInvoiceName;
    @Expose
    private String TaxInvoiceNumber;
    @Expose
    private String RecipientName;
    @Expose
    private String PhoneCode;
    @Expose
    private String PhoneNumber;
    @Expose
    private Integer GeoCountryId;
    @Expose
    private Integer GeoProvinceId;
    @Expose
    private Integer GeoCityId;
    @Expose
    private String Country;
    @Expose
    private String Province;
    @Expose
    private String City;
    @Expose
    private String District;
    @Expose
    private String PostalCode;
    @Expose
    private String Address;
    @Expose
    private String CultureCode;
    @Expose
    private String LastModified;
    @Expose
    private String LastCreated;
    @Expose
    private String SmallLogoImage;
    @Expose
    private String LargeLogoImage;
    @Expose
    private String HeaderLogoImage;
    @Expose
    private String MerchantName;
    @Expose
    private String UserKey;
    @Expose
    private Integer IsUserIdentificationExists;
    /**
     * isRequestSubmitted and getIsRequestSubmitted both read this field, and setRequestSubmitted
     * and setIsRequestSubmitted both write it, so each pair is interchangeable.
     */
    @Expose
    private boolean isRequestSubmitted;
    @Expose
    private String Comments;
    @Expose
    private int numberofReturnSubmit;
    @Expose
    private int numberOfDisputeSubmit;
    /**
     * An Integer flag: isCrossBorder treats only 1 as true, while getIsCrossBorder returns the raw
     * value, which may be null.
     */
    @Expose
    private Integer IsCrossBorder;
    @Expose
    private String LastConfirmed;
    @Expose
    private String LastShipped;
    @Expose
    private String LastReceived;
    @Expose
    private Double OrderDiscount;
    @Expose
    private Double AdditionalCharge;
    @Expose
    private Double MMCouponAmount;
    @Transient
    ParentOrder parentOrder;
    @Expose
    String CouponName;

    public List<OrderDispute> getOrderDisputes() {
        return OrderDisputes;
    }
    public void setOrderDisputes(List<OrderDispute> orderDisputes) {
        this.OrderDisputes = orderDisputes;
    }

    public String getComments() {
        return Comments;
    }
    public void setComments(String comments) {
        Comments = comments;
    }

    public Double getShippingTotal() {
        return ShippingTotal;
    }
    public void setShippingTotal(Double shippingTotal) {
        ShippingTotal = shippingTotal;
    }

    public boolean isRequestSubmitted() {
        return isRequestSubmitted;
    }

    public void setRequestSubmitted(boolean isRequestSubmitted) {
        this.isRequestSubmitted = isRequestSubmitted;
    }

    /**
     * Joins Country, Province, City and Address with ", " and leaves out District and PostalCode;
     * for example "A", "B", "C", "D" give "A, B, C, D". String.concat throws NullPointerException
     * if any of the four is null, so all four must be set first.
     */
    public String getFullAddress() {
        return Country.concat(", ").concat(Province).concat(", ").concat(City).concat(", ").concat(Address);
    }

    public int getEntityTypeId() {
        return entityTypeId;
    }

    public void setEntityTypeId(int entityTypeId) {
        this.entityTypeId = entityTypeId;
    }

    public int getNumberofReturnSubmit() {
        return numberofReturnSubmit;
    }
    public void setNumberofReturnSubmit(int numberofReturnSubmit) {
        this.numberofReturnSubmit = numberofReturnSubmit;
    }

    public int getNumberOfDisputeSubmit() { return numberOfDisputeSubmit; }
    public void setNumberOfDisputeSubmit(int numberOfDisputeSubmit) {
        this.numberOfDisputeSubmit = numberOfDisputeSubmit;
    }

    public String getOrderStatusCode() {
        return OrderStatusCode;
    }

    public void setOrderStatusCode(String orderStatusCode) {
        OrderStatusCode = orderStatusCode;
    }

    /**
     * IsCrossBorder is unboxed to compare with 1, so a null value throws NullPointerException; 0
     * or 2 give false.
     */
    public boolean isCrossBorder() {
        return IsCrossBorder == 1;
    }

    public void setIsCrossBorder(Integer isCrossBorder) {
        IsCrossBorder = isCrossBorder;
    }

    public String getLastConfirmed() {
        return LastConfirmed;
    }

    public void setLastConfirmed(String lastConfirmed) {
        LastConfirmed = lastConfirmed;
    }

    public String getLastShipped() {
        return LastShipped;
    }

    public void setLastShipped(String lastShipped) {
        LastShipped = lastShipped;
    }

    public String getLastReceived() {
        return LastReceived;
    }

    public void setLastReceived(String lastReceived) {
        LastReceived = lastReceived;
    }

    /**
     * Maps the numeric status to an ORDER_MERCHANT_STATUS by ordinal: the id from getOrderStatusId
     * indexes values(). Only the eight SHIPMENT_* constants listed below are passed through; any
     * other constant at that index, or an index past the end, gives NO_USE_VALUE. Either
     * OrderStatusId or OrderStatusCode must be set, because the id is unboxed in the comparison.
     * Reordering the enum's constants changes the result for every id.
     */
    public ORDER_MERCHANT_STATUS getStatus() {


        // Keeps the array index below within bounds; if values() had 10 constants, ids 10 and
        // above would return here.
        if( getOrderStatusId() >= ORDER_MERCHANT_STATUS.values().length )
            return ORDER_MERCHANT_STATUS.NO_USE_VALUE;

        ORDER_MERCHANT_STATUS status = ORDER_MERCHANT_STATUS.NO_USE_VALUE;
        // Calls getOrderStatusId a second time; the first call has already cached any derived id,
        // so both calls see the same number.
        switch (ORDER_MERCHANT_STATUS.values()[getOrderStatusId()]) {
            case SHIPMENT_INITIATED:
                status = ORDER_MERCHANT_STATUS.SHIPMENT_INITIATED;
                break;

            case SHIPMENT_CONFIRMED:
                status = ORDER_MERCHANT_STATUS.SHIPMENT_CONFIRMED;
                break;

            case SHIPMENT_PAID:
                status = ORDER_MERCHANT_STATUS.SHIPMENT_PAID;
                break;

            case SHIPMENT_CANCELLED:
                status = ORDER_MERCHANT_STATUS.SHIPMENT_CANCELLED;
                break;

            case SHIPMENT_PARTIAL_SHIPPED:
                status = ORDER_MERCHANT_STATUS.SHIPMENT_PARTIAL_SHIPPED;
                break;

            case SHIPMENT_SHIPPED:
                status = ORDER_MERCHANT_STATUS.SHIPMENT_SHIPPED;
                break;

            case SHIPMENT_RECEIVED:
                status = ORDER_MERCHANT_STATUS.SHIPMENT_RECEIVED;
                break;

            case SHIPMENT_CLOSED:
                status = ORDER_MERCHANT_STATUS.SHIPMENT_CLOSED;
                break;
        }
        return status;
    }

    public Double getOrderDiscount() {
        return OrderDiscount;
    }

    public void setOrderDiscount(Double orderDiscount) {
        OrderDiscount = orderDiscount;
    }

    public Double getCouponAmount() {
        return CouponAmount;
    }

    public void setCouponAmount(Double couponAmount) {
        CouponAmount = couponAmount;
    }

    public String getHeaderLogoImage() {
        return HeaderLogoImage;
    }

    public void setHeaderLogoImage(String headerLogoImage) {
        HeaderLogoImage = headerLogoImage;
    }

    public Double getAdditionalCharge() {
        return AdditionalCharge;
    }

    public void setAdditionalCharge(Double additionalCharge) {
        AdditionalCharge = additionalCharge;
    }

    public Double getMMCouponAmount() {
        return MMCouponAmount;
    }

    public void setMMCouponAmount(Double MMCouponAmount) {
        this.MMCouponAmount = MMCouponAmount;
    }

    /**
     * Returns the live internal list, so changes a caller makes to it show up in this order.
     */
    public List<OrderTransaction> getOrderTransactions() {
        return OrderTransactions;
    }

    /**
     * Declared final, so the list object never changes: setOrderTransactions refills it in place,
     * and references obtained from getOrderTransactions stay current.
     */
    @Expose
    @Transient
    final List<OrderTransaction> OrderTransactions = new ArrayList<>();

    /**
     * Replaces the contents, not the list: it clears the list and then copies in all elements of
     * the argument. A null argument throws NullPointerException from addAll after the list is
     * already cleared. Passing the list returned by getOrderTransactions leaves it empty, because
     * it is cleared before it is copied from itself.
     */
    public void setOrderTransactions(List<OrderTransaction> orderTransactions) {
        this.OrderTransactions.clear();
        this.OrderTransactions.addAll(orderTransactions);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean getIsRequestSubmitted() {
        return isRequestSubmitted;
    }

    public void setIsRequestSubmitted(boolean IsRequestSubmitted) {
        this.isRequestSubmitted = IsRequestSubmitted;
    }

    /**
     * Raw counterpart of isCrossBorder; may return null.
     */
    public Integer getIsCrossBorder() {
        return IsCrossBorder;
    }

    public int getParentPosition() {
        return parentPosition;
    }

    public void setParentPosition(int parentPosition) {
        this.parentPosition = parentPosition;
    }

    private int parentPosition;

    public String getCouponName() {
        return CouponName;
    }

    public void setCouponName(String couponName) {
        CouponName = couponName;
    }

    /**
     * Navigation uses OrderKey; the ObjectBox id plays no part in it.
     */
    @Override
    public void ship(StorefrontActivity activity) {
        DeepLinkRouter.getInstance().openOrder(getOrderKey(), activity);
    }

    @Override
    public String getShareBitmapUrl() {
        return null;
    }

    @Override
    public String getShareKey() {
        return null;
    }
}
