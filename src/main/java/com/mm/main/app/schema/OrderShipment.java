/*
 * Holds one shipment of an order, read from and written to JSON through the fields marked @Expose
 * and stored locally as an ObjectBox entity, where fields marked @Transient are left out. The
 * numeric status id is turned into a ShipmentStatus by its position in that enum, so the enum's
 * declaration order is part of the data format. Two courier checks set flags from the courier
 * fields, and once a flag is set it stays set. As a ShipListener and Sharable, a shipment can
 * travel as an instant message whose type depends on direction, and acting on it opens the parent
 * order by its key through DeepLinkRouter.
 */
package com.mm.main.app.schema;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.activity.storefront.im.types.MessageType;
import com.mm.main.app.activity.storefront.im.ShipListener;
import com.mm.main.app.manager.DeepLinkRouter;
import com.mm.main.app.manager.ImSocketManager.MsgDataType;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Entity
public final class OrderShipment implements ShipListener, Sharable, Serializable {

    /**
     * Java serialization compares this value on read, so changing it makes earlier serialized
     * instances fail to load.
     */
    private static final long serialVersionUID = 7526472295622780001L;

    /**ORM mapping **/
    @Id
    long id;
    long myOrderId;
    long myInventoryLocationId;
    @Transient
    @Expose
    final List<OrderShipmentItem> OrderShipmentItems = new ArrayList<>();
    @Transient
    @Expose
    final List<OrderItem> OrderItems = new ArrayList<>();

    @Expose
    private String OrderShipmentKey;
    @Expose
    private String CourierCode;
    @Expose
    private String CourierId;
    @Expose
    private String Comments;
    @Expose
    private String ConsignmentNumber;
    /**
     * Used as an index into ShipmentStatus.values() by getStatus; a null value is rewritten to 0
     * there.
     */
    @Expose
    private Integer OrderShipmentStatusId;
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
    private String CourierName;
    @Expose
    private String OrderShipmentStatusName;
    @Expose
    private String CourierUrl;
    @Expose
    private String LogoImage;

    @Expose
    private String OrderKey;
    @Expose
    @Transient
    private Order Order;


    @Expose
    private Integer IsReviewSubmitted;

    @Expose
    private String ConsolidationConsignmentNumber;
    @Expose
    private String ConsolidationCourierCode;
    @Expose
    private String ConsolidationCourierName;

    @Expose
    private String LocationExternalCode;
    /**
     * Neither exposed nor stored, so it holds a value only after setInventoryLocation or the copy
     * constructor sets it.
     */
    @Transient
    private InventoryLocation InventoryLocation;
    @Expose
    private String CourierMobileCode;
    @Expose
    private String CourierMobileNumber;
    @Expose
    private String ConsolidationCourierMobileCode;
    @Expose
    private String ConsolidationCourierMobileNumber;
    @Expose
    private String ConsolidationLogoImage;
    @Expose
    private Integer InventoryLocationId;

    /** For internal use only **/
    private String TrackState;
    /**
     * Set by isCourierNormal and by its setter, and never cleared by the check; see
     * isCourierNormal.
     */
    private boolean isCourierNormal;
    private boolean isCourierConsolidate;


    /**
     * No-arg constructor that leaves every field at its default, for code that builds an empty
     * shipment and fills it field by field.
     */
    public OrderShipment() {}

    /**
     * Copies every field one for one. The two item lists are not copied, so the new shipment
     * starts with empty OrderShipmentItems and OrderItems, while Order and InventoryLocation are
     * the same objects as in the source.
     */
    public OrderShipment(OrderShipment copy) {
        this.id = copy.id;
        this.myOrderId = copy.myOrderId;
        this.myInventoryLocationId = copy.myInventoryLocationId;
        this.OrderShipmentKey = copy.OrderShipmentKey;
        this.CourierCode = copy.CourierCode;
        this.CourierId = copy.CourierId;
        this.Comments = copy.Comments;
        this.ConsignmentNumber = copy.ConsignmentNumber;
        this.OrderShipmentStatusId = copy.OrderShipmentStatusId;
        this.IsTaxInvoiceRequested = copy.IsTaxInvoiceRequested;
        this.TaxInvoiceName = copy.TaxInvoiceName;
        this.TaxInvoiceNumber = copy.TaxInvoiceNumber;
        this.RecipientName = copy.RecipientName;
        this.PhoneCode = copy.PhoneCode;
        this.PhoneNumber = copy.PhoneNumber;
        this.GeoCountryId = copy.GeoCountryId;
        this.GeoProvinceId = copy.GeoProvinceId;
        this.GeoCityId = copy.GeoCityId;
        this.Country = copy.Country;
        this.Province = copy.Province;
        this.City = copy.City;
        this.District = copy.District;
        this.PostalCode = copy.PostalCode;
        this.Address = copy.Address;
        this.CultureCode = copy.CultureCode;
        this.LastModified = copy.LastModified;
        this.LastCreated = copy.LastCreated;
        this.CourierName = copy.CourierName;
        this.OrderShipmentStatusName = copy.OrderShipmentStatusName;
        this.CourierUrl = copy.CourierUrl;
        this.LogoImage = copy.LogoImage;
        this.OrderKey = copy.OrderKey;
        this.Order = copy.Order;
        this.IsReviewSubmitted = copy.IsReviewSubmitted;
        this.ConsolidationConsignmentNumber = copy.ConsolidationConsignmentNumber;
        this.ConsolidationCourierCode = copy.ConsolidationCourierCode;
        this.ConsolidationCourierName = copy.ConsolidationCourierName;
        this.LocationExternalCode = copy.LocationExternalCode;
        this.InventoryLocation = copy.InventoryLocation;
        this.CourierMobileCode = copy.CourierMobileCode;
        this.CourierMobileNumber = copy.CourierMobileNumber;
        this.ConsolidationCourierMobileCode = copy.ConsolidationCourierMobileCode;
        this.ConsolidationCourierMobileNumber = copy.ConsolidationCourierMobileNumber;
        this.ConsolidationLogoImage = copy.ConsolidationLogoImage;
        this.InventoryLocationId = copy.InventoryLocationId;
        this.TrackState = copy.TrackState;
        // The flags are copied as stored, not recomputed, so a copy keeps a flag a past check on
        // the source already set.
        this.isCourierNormal = copy.isCourierNormal;
        this.isCourierConsolidate = copy.isCourierConsolidate;
    }

    public String getOrderKey() {
        return OrderKey;
    }

    public void setOrderKey(String orderKey) {
        OrderKey = orderKey;
    }

    public Order getOrder() {
        return Order;
    }

    public void setOrder(Order order) {
        Order = order;
    }

    @Override
    public MessageType getMsgType(boolean isOutgoing) {
        // Direction picks the message type: true gives OUTGOING_SHIPMENT, false gives
        // INCOMING_SHIPMENT.
        return isOutgoing ? MessageType.OUTGOING_SHIPMENT : MessageType.INCOMING_SHIPMENT;
    }

    @Override
    public String getShareKey() {
        // The shipment key serves as the share key, so a shipment with no key shares a null key.
        return getOrderShipmentKey();
    }

    @Override
    public String getShareBitmapUrl() {
        // A shipment offers no image for sharing; this always returns null.
        return null;
    }

    @Override
    public MsgDataType getMessageDataType() {
        // Every shipment is sent as an OrderShipmentNotification, whatever its direction or
        // status.
        return MsgDataType.OrderShipmentNotification;
    }

    public String getOrderShipmentKey() {
        return OrderShipmentKey;
    }

    public void setOrderShipmentKey(String orderShipmentKey) {
        OrderShipmentKey = orderShipmentKey;
    }

    public String getCourierId() {
        return CourierId;
    }

    public void setCourierId(String courierId) {
        CourierId = courierId;
    }

    public String getComments() {
        return Comments;
    }

    public void setComments(String comments) {
        Comments = comments;
    }

    public String getConsignmentNumber() {
        return ConsignmentNumber;
    }

    public void setConsignmentNumber(String consignmentNumber) {
        ConsignmentNumber = consignmentNumber;
    }

    public Integer getOrderShipmentStatusId() {
        return OrderShipmentStatusId;
    }

    public void setOrderShipmentStatusId(Integer orderShipmentStatusId) {
        OrderShipmentStatusId = orderShipmentStatusId;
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

    public String getCourierName() {
        return CourierName;
    }

    public void setCourierName(String courierName) {
        CourierName = courierName;
    }

    public String getOrderShipmentStatusName() {
        return OrderShipmentStatusName;
    }

    public void setOrderShipmentStatusName(String orderShipmentStatusName) {
        OrderShipmentStatusName = orderShipmentStatusName;
    }

    public List<OrderShipmentItem> getOrderShipmentItems() {
        return OrderShipmentItems;
    }

    public void setOrderShipmentItems(List<OrderShipmentItem> orderShipmentItems) {
        // Clears then copies, so the list the getter handed out sees the change. A null argument
        // makes addAll throw after the clear, leaving the list empty; passing this same list
        // empties it, since it is cleared before its items are read.
        OrderShipmentItems.clear();
        OrderShipmentItems.addAll(orderShipmentItems);
    }

    public String getCourierUrl() {
        return CourierUrl;
    }

    public void setCourierUrl(String courierUrl) {
        CourierUrl = courierUrl;
    }

    public String getLogoImage() {
        return LogoImage;
    }

    public void setLogoImage(String logoImage) {
        LogoImage = logoImage;
    }

    public String getConsolidationConsignmentNumber() {
        return ConsolidationConsignmentNumber;
    }

    public void setConsolidationConsignmentNumber(String consolidationConsignmentNumber) {
        ConsolidationConsignmentNumber = consolidationConsignmentNumber;
    }

    public String getConsolidationCourierCode() {
        return ConsolidationCourierCode;
    }

    public void setConsolidationCourierCode(String consolidationCourierCode) {
        ConsolidationCourierCode = consolidationCourierCode;
    }

    public String getConsolidationCourierName() {
        return ConsolidationCourierName;
    }

    public void setConsolidationCourierName(String consolidationCourierName) {
        ConsolidationCourierName = consolidationCourierName;
    }

    /**
     * Has a side effect: a null status id is stored back as 0, so after this call
     * getOrderShipmentStatusId returns 0 rather than null.
     */
    public ShipmentStatus getStatus() {
        if (OrderShipmentStatusId == null) {
            OrderShipmentStatusId = 0;
        }

        // The id is read as an enum position: 0 gives DEFAULT, 2 gives SHIPPED, 10 gives
        // RECEIVED_TO_CONSOLIDATION_CENTRE. Any id below 0 or above 10 throws
        // ArrayIndexOutOfBoundsException here before the switch is reached.
        switch (ShipmentStatus.values()[OrderShipmentStatusId]) {
            case CANCELLED:
                return ShipmentStatus.CANCELLED;
            case SHIPPED:
                return ShipmentStatus.SHIPPED;
            case PENDING_SHIPMENT:
                return ShipmentStatus.PENDING_SHIPMENT;
            case PENDING_COLLECTION:
                return ShipmentStatus.PENDING_COLLECTION;
            case RECEIVED:
                return ShipmentStatus.RECEIVED;
            case COLLECTED:
                return ShipmentStatus.COLLECTED;
            case REJECTED:
                return ShipmentStatus.REJECTED;
            case TO_SHIP_TO_CONSOLIDATION_CENTRE:
                return ShipmentStatus.TO_SHIP_TO_CONSOLIDATION_CENTRE;
            case SHIPPED_TO_CONSOLIDATION_CENTRE:
                return ShipmentStatus.SHIPPED_TO_CONSOLIDATION_CENTRE;
            case RECEIVED_TO_CONSOLIDATION_CENTRE:
                return ShipmentStatus.RECEIVED_TO_CONSOLIDATION_CENTRE;
            case DEFAULT:
                return ShipmentStatus.DEFAULT;
            default:
                return ShipmentStatus.DEFAULT;
        }
    }

    public List<OrderItem> getOrderItems() {
        return OrderItems;
    }

    public void setOrderItems(List<OrderItem> orderItems) {
        // Same clear-then-copy rule as setOrderShipmentItems: the list object is kept, a null
        // argument throws after the clear, and passing this same list empties it.
        OrderItems.clear();
        OrderItems.addAll(orderItems);
    }

    public Integer getIsReviewSubmitted() {
        return IsReviewSubmitted;
    }

    public void setIsReviewSubmitted(Integer isReviewSubmitted) {
        IsReviewSubmitted = isReviewSubmitted;
    }

    public String getCourierCode() {
        return CourierCode;
    }

    public void setCourierCode(String courierCode) {
        CourierCode = courierCode;
    }

    public String getLocationExternalCode() {
        return LocationExternalCode;
    }

    public void setLocationExternalCode(String locationExternalCode) {
        LocationExternalCode = locationExternalCode;
    }

    public InventoryLocation getInventoryLocation() {
        return InventoryLocation;
    }

    public void setInventoryLocation(InventoryLocation inventoryLocation) {
        InventoryLocation = inventoryLocation;
    }

    public String getCourierMobileCode() {
        return CourierMobileCode;
    }

    public void setCourierMobileCode(String courierMobileCode) {
        CourierMobileCode = courierMobileCode;
    }

    public String getCourierMobileNumber() {
        return CourierMobileNumber;
    }

    public void setCourierMobileNumber(String courierMobileNumber) {
        CourierMobileNumber = courierMobileNumber;
    }

    public String getConsolidationCourierMobileCode() {
        return ConsolidationCourierMobileCode;
    }

    public void setConsolidationCourierMobileCode(String consolidationCourierMobileCode) {
        ConsolidationCourierMobileCode = consolidationCourierMobileCode;
    }

    public String getConsolidationCourierMobileNumber() {
        return ConsolidationCourierMobileNumber;
    }

    public void setConsolidationCourierMobileNumber(String consolidationCourierMobileNumber) {
        ConsolidationCourierMobileNumber = consolidationCourierMobileNumber;
    }

    public String getConsolidationLogoImage() {
        return ConsolidationLogoImage;
    }

    public void setConsolidationLogoImage(String consolidationLogoImage) {
        ConsolidationLogoImage = consolidationLogoImage;
    }

    public Integer getInventoryLocationId() {
        return InventoryLocationId;
    }

    public void setInventoryLocationId(Integer inventoryLocationId) {
        InventoryLocationId = inventoryLocationId;
    }

    public String getTrackState() {
        return TrackState;
    }

    public void setTrackState(String trackState) {
        TrackState = trackState;
    }

    public boolean isCourierNormal() {
        // Sets the flag only when code, name and consignment number are all non-empty by
        // TextUtils.isEmpty, which treats null and "" alike. For example, with code and name set
        // and a null consignment number the stored flag is returned as is, false unless set
        // earlier. Once true it is never reset here, even if those fields are later cleared.
        if (!TextUtils.isEmpty(CourierCode) && !TextUtils.isEmpty(CourierName) && !TextUtils.isEmpty(ConsignmentNumber)) {
            isCourierNormal = true;
        }
        return isCourierNormal;
    }

    public boolean isCourierConsolidate() {
        // Same rule on the consolidation courier's code, name and consignment number: all three
        // must be non-empty to set the flag, and a set flag stays true.
        if (!TextUtils.isEmpty(ConsolidationCourierCode) && !TextUtils.isEmpty(ConsolidationCourierName) && !TextUtils.isEmpty(ConsolidationConsignmentNumber)) {
            isCourierConsolidate = true;
        }
        return isCourierConsolidate;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Returns the stored flag without the check in isCourierNormal, so it can read false while
     * isCourierNormal() would return true, until that method has run once.
     */
    public boolean getIsCourierNormal() {
        return isCourierNormal;
    }

    /**
     * Setting true here makes isCourierNormal return true whatever the courier fields hold, since
     * that check can only set the flag, never clear it.
     */
    public void setIsCourierNormal(boolean isCourierNormal) {
        this.isCourierNormal = isCourierNormal;
    }

    /**
     * Like getIsCourierNormal, reads the stored flag without running the check in
     * isCourierConsolidate.
     */
    public boolean getIsCourierConsolidate() {
        return isCourierConsolidate;
    }

    public void setIsCourierConsolidate(boolean isCourierConsolidate) {
        this.isCourierConsolidate = isCourierConsolidate;
    }

    @Override
    public void ship(StorefrontActivity activity) {
        // Opens the parent order, not the shipment, using the order key and the given activity
        // through the router's single instance.
        DeepLinkRouter.getInstance().openOrder(getOrderKey(), activity);
    }

    /**
     * Positions are the numeric status ids getStatus reads, so inserting, removing or reordering a
     * constant changes which status every stored id means. The 11 constants cover ids 0 to 10.
     */
    public enum ShipmentStatus {
        DEFAULT,
        CANCELLED,
        SHIPPED,
        PENDING_SHIPMENT,
        PENDING_COLLECTION,
        RECEIVED,
        COLLECTED,
        REJECTED,
        TO_SHIP_TO_CONSOLIDATION_CENTRE,
        SHIPPED_TO_CONSOLIDATION_CENTRE,
        RECEIVED_TO_CONSOLIDATION_CENTRE
    }

}
