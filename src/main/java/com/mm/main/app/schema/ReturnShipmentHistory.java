/*
 * Holds one shipment-tracking history entry for an order and builds its display text. toString
 * passes OrderStatusId through ORDER_MERCHANT_STATUS.getORDER_MERCHANT_STATUS to pick a layout. In
 * the partial-shipment case it also reads OrderShipmentStatusId as a position in
 * OrderShipment.ShipmentStatus to pick a sub-layout. Each layout joins label text from
 * StringUtils2.getLocalizedString with the courier, shipment number, order, product, quantity,
 * post code, contact and recipient fields that the setters filled in.
 */
package com.mm.main.app.schema;

import com.mm.main.app.utils.StringUtils2;

/**
 * Returned Object to show order history when tracking shipment.
 */
public class ReturnShipmentHistory extends ReturnHistory {

  public Integer getOrderStatusId() {
    return OrderStatusId;
  }

  public void setOrderStatusId(Integer orderStatusId) {
    OrderStatusId = orderStatusId;
  }

  public String getOrderID() {
    return OrderID;
  }

  public void setOrderID(String orderID) {
    OrderID = orderID;
  }

  public String getProductName() {
    return ProductName;
  }

  public void setProductName(String productName) {
    ProductName = productName;
  }

  public Integer getOrderQty() {
    return OrderQty;
  }

  public void setOrderQty(Integer orderQty) {
    OrderQty = orderQty;
  }

  public String getReason() {
    return Reason;
  }

  public void setReason(String reason) {
    Reason = reason;
  }

  public String getOrderStatus() {
    return OrderStatus;
  }

  public void setOrderStatus(String orderStatus) {
    OrderStatus = orderStatus;
  }

  public String getCourierName() {
    return CourierName;
  }

  public void setCourierName(String courierName) {
    CourierName = courierName;
  }

  public String getOrderShipmentNumber() {
    return OrderShipmentNumber;
  }

  public void setOrderShipmentNumber(String orderShipmentNumber) {
    OrderShipmentNumber = orderShipmentNumber;
  }

  public Integer getOrderShipmentStatusId() {
    return OrderShipmentStatusId;
  }

  public void setOrderShipmentStatusId(Integer orderShipmentStatusId) {
    OrderShipmentStatusId = orderShipmentStatusId;
  }

  public Integer getPostCode() {
    return PostCode;
  }

  public void setPostCode(Integer postCode) {
    PostCode = postCode;
  }

  public String getContact() {
    return Contact;
  }

  public void setContact(String contact) {
    Contact = contact;
  }

  public String getReceipentName() {
    return ReceipentName;
  }

  public void setReceipentName(String receipentName) {
    ReceipentName = receipentName;
  }

  /**
   * Passed to ORDER_MERCHANT_STATUS.getORDER_MERCHANT_STATUS, whose result chooses the message in
   * toString.
   */
  private Integer OrderStatusId;
  private String OrderID;
  private String ProductName;
  private Integer OrderQty;
  private String Reason;
  private String OrderStatus;
  private String CourierName;
  private String OrderShipmentNumber;
  /**
   * Read only in the partial-shipment branch of toString, where it is used as a position in
   * OrderShipment.ShipmentStatus.values().
   */
  private Integer OrderShipmentStatusId;
  /**
   * Printed as a plain number in the collection message, and a null prints as null.
   */
  private Integer PostCode;
  private String Contact;
  private String ReceipentName;

  public String toString(){
    StringBuilder message = new StringBuilder();
    // Any returned status without a matching case below leaves the builder empty, so an empty
    // string is returned.
    switch (ORDER_MERCHANT_STATUS.getORDER_MERCHANT_STATUS(this.OrderStatusId)){
      case SHIPMENT_CANCELLED:
        message.append(StringUtils2.getLocalizedString("LB_COURIER_NAME"));message.append(": ");
        message.append(this.CourierName);message.append(";");
        message.append("\n\n");
        message.append(StringUtils2.getLocalizedString("LB_CA_OMS_SHIPMENT_NO"));
        message.append(": ");
        message.append(this.OrderShipmentNumber);
        message.append("\n\n");
        message.append(StringUtils2.getLocalizedString("LB_SHIPMENT_CANCELLED_TEXT"));
        break;
      // For a partial shipment the text depends on the shipment's own status rather than on the
      // order status.
      case SHIPMENT_PARTIAL_SHIPPED:
        // A null OrderShipmentStatusId throws NullPointerException on unboxing, and a value
        // outside the enum's range throws ArrayIndexOutOfBoundsException. Which layout is chosen
        // depends on the declaration order of OrderShipment.ShipmentStatus.
        OrderShipment.ShipmentStatus shipmentStatus = OrderShipment.ShipmentStatus.values()[this.OrderShipmentStatusId];
        // Shipment statuses other than CANCELLED, PENDING_COLLECTION and SHIPPED add nothing,
        // which leaves the message empty.
        switch (shipmentStatus){
          // A cancelled shipment shows only the collection number, and that number is the order
          // id.
          case CANCELLED:
            message.append(StringUtils2.getLocalizedString("LB_COLLECTION_NO"));
            message.append(": ");
            message.append(this.OrderID);
            break;
          case PENDING_COLLECTION:
            message.append(StringUtils2.getLocalizedString("LB_COLLECTION_NO"));
            message.append(": ");
            message.append(this.OrderID);
            message.append("\n\n");
            message.append(StringUtils2.getLocalizedString("LB_COLLECTION_COLLECTED_TEXT"));
            break;
          // Uses LB_CA_YOUR_ORDER_3 where the fully shipped case uses LB_CA_YOUR_ORDER_2. It then
          // appends the collection address, post code, contact, recipient and collection number
          // blocks.
          case SHIPPED:
            message.append(StringUtils2.getLocalizedString("LB_CA_YOUR_ORDER_1")); // Your order
            message.append("("+StringUtils2.getLocalizedString("LB_ORDER_NO")+": ");
            message.append(this.OrderID);
            message.append(")");
            message.append(StringUtils2.getLocalizedString("LB_CA_YOUR_ORDER_3"));
            message.append("(");
            // The product-name label is a fixed literal, unlike the other labels, which are looked
            // up by key.
            message.append("产品名: "); message.append(this.ProductName);
            message.append(" ; ");
            message.append(StringUtils2.getLocalizedString("LB_CA_PI_QTY")); message.append(": "); message.append(this.OrderQty);
            message.append(")");
            message.append("\n\n");
            message.append(StringUtils2.getLocalizedString("LB_COLLECTION_ADDRESS")); message.append(": ");
            // The address text comes from this literal and not from any field of this object.
            message.append("示例市示例大街1号示例广场1层101号铺;");  // hardcoded.
            message.append("\n\n");
            message.append(StringUtils2.getLocalizedString("LB_POSTAL_OR_ZIP")); message.append(": ");
            message.append(this.PostCode);
            message.append("\n\n");
            message.append( StringUtils2.getLocalizedString("LB_CS_CONTACT")); message.append(": ");
            message.append(this.Contact);
            message.append("\n\n");
            message.append(StringUtils2.getLocalizedString("LB_RECIPIENT_NAME"));  message.append(": ");
            message.append(this.ReceipentName);
            message.append("\n\n");
            message.append(StringUtils2.getLocalizedString("LB_COLLECTION_NO"));
            message.append(": ");
            message.append(this.OrderID);
            message.append("\n\n");
            message.append(StringUtils2.getLocalizedString("LB_CA_COLLECTION_TEXT"));
            break;
        }
        break;
      // Fully shipped order: a product line, then the courier and shipment number blocks, then a
      // closing text.
      case SHIPMENT_SHIPPED:
        message.append(StringUtils2.getLocalizedString("LB_CA_YOUR_ORDER_1")); // Your order
        // Unlike the partial case, no space follows the colon after the order-number label here.
        message.append("("+StringUtils2.getLocalizedString("LB_ORDER_NO")+":");
        message.append(this.OrderID);
        message.append(")");
        message.append(StringUtils2.getLocalizedString("LB_CA_YOUR_ORDER_2"));
        message.append("(");
        message.append("产品名: "); message.append(this.ProductName);
        message.append(" ; ");
        message.append(StringUtils2.getLocalizedString("LB_CA_PI_QTY")); message.append(": ");
        message.append(this.OrderQty);
        message.append(")");
        message.append("\n\n");

        message.append(StringUtils2.getLocalizedString("LB_COURIER_NAME"));
        message.append(": ");
        message.append(this.CourierName);
        message.append(";");
        message.append("\n\n");
        message.append(StringUtils2.getLocalizedString("LB_CA_OMS_SHIPMENT_NO"));
        message.append(": ");
        message.append(this.OrderShipmentNumber);
        message.append("\n\n");
        message.append(StringUtils2.getLocalizedString("LB_CA_SHIPMENT_TEXT"));
        break;
      // Uses the same courier and shipment number blocks as the cancelled case but ends with a
      // different closing text.
      case SHIPMENT_RECEIVED:
        message.append(StringUtils2.getLocalizedString("LB_COURIER_NAME"));
        message.append(": ");
        message.append(this.CourierName);
        message.append(";");
        message.append("\n\n");
        message.append(StringUtils2.getLocalizedString("LB_CA_OMS_SHIPMENT_NO"));
        message.append(": ");
        message.append(this.OrderShipmentNumber);
        message.append("\n\n");
        message.append(StringUtils2.getLocalizedString("LB_CA_SHIPMENT_AUTORECEIVE_TEXT"));
        break;
    }
    // Null fields appended to the builder show in the text as the word null.
    return message.toString();
  }
}
