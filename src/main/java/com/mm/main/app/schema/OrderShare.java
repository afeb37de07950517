/*
 * Builds and stores a shareable summary of an order. The constructor that takes an Order and a Msg
 * copies the order number, reference and type from the message, then fills the item list and price
 * according to the share type. A non-empty shipment key in the message takes priority and narrows
 * the summary to that one shipment. It does this through two private helpers that find the
 * shipment the same way, so their items and price always describe the same shipment. Otherwise,
 * returns count returned units and their value, shipments keep only SKUs that some shipment lists,
 * and plain orders keep every item at the grand total. The object is an ObjectBox entity whose
 * cursor persists the scalar fields, while the Order and the item list stay transient.
 */
package com.mm.main.app.schema;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.mm.main.app.schema.converter.OrderTypeConverter;

import io.objectbox.annotation.Convert;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Entity
public final class OrderShare implements Serializable, Cloneable {
    private static final long serialVersionUID = 7526472295622787006L;

    public OrderShare() {

    }
    
    @Transient
    private Order order;
    public  Order getOrder() {
        return order;
    }
    public void setOrder(Order order) {
        this.order = order;
    }

    @Expose
    private String OrderNumber;

    public String getOrderNumber() {
        return OrderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        OrderNumber = orderNumber;
    }

    /**
     * Starts as an empty string rather than null, so the cursor writes it unless a caller sets
     * null.
     */
    @Expose
    private String OrderReferenceNumber = "";

    public String getOrderReferenceNumber() {
        return OrderReferenceNumber;

    }

    public void setOrderReferenceNumber(String orderReferenceNumber) {
        OrderReferenceNumber = orderReferenceNumber;
    }

    /**
     * Defaults to 0.0; the Order/Msg constructor replaces it with the grand total, the shipment
     * total or the return total.
     */
    @Expose
    private Double Price = 0.0;

    public Double getPrice() {
        return Price;
    }

    public void setPrice(Double price) {
        Price = price;
    }

    /**
     * Stored as an integer column through OrderTypeConverter; the cursor leaves it out when the
     * type is null.
     */
    @Convert(converter = OrderTypeConverter.class, dbType = Integer.class)
    @Expose
    private OrderShareType OrderType;
    private String orderShipmentKey;

    public OrderShareType getOrderType() {
        return OrderType;
    }

    public void setOrderType(OrderShareType orderType) {
        OrderType = orderType;
    }
    
    @Expose
    @Transient
    private List<OrderShareItem> Items = new ArrayList<>();

    public List<OrderShareItem> getItems() {
        return Items;
    }

    public void setItems(List<OrderShareItem> items) {
        Items = items;
    }

    /**
     * Zero until the first put, when the cursor writes the assigned id back into this field.
     */
    @Id
    long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Needs a non-null Order and Msg, and non-null item, return and shipment lists for the branch
     * taken, because each is iterated. setOrderType runs first because the item loop below
     * branches on the OrderType field.
     */
    public OrderShare(Order o, Msg msg) {
        this();
        this.order=o;
        this.setOrderType(msg.getOrderType());
        this.setOrderNumber(msg.getData());
        this.setOrderReferenceNumber(msg.getOrderReferenceNumber());
        this.setPrice(o.getGrandTotal());

        // Sum of unit price times returned quantity; used only for the return type.
        double returnPriceTotal=0;

        List<OrderShareItem> tempItems = new ArrayList<>();

        // With a shipment key present, the message's type has no effect on items or price, and the
        // constructor returns before the loop below.
        if(!TextUtils.isEmpty(msg.getOrderShipmentKey())){
            //we have to get only those items that have been shipped!
            this.setItems(getOrderShipmentItems(o, msg));
            this.setPrice(getPriceForShipmentItems(o, msg));
            return;

        }

        for (OrderItem orderItem : o.getOrderItems()) {
            OrderShareItem oSi = new OrderShareItem();
            oSi.setProductImage(orderItem.getProductImage());
            oSi.setSkuName(orderItem.getSkuName());
            oSi.setPrice(orderItem.getUnitPrice());
            oSi.setColorName(orderItem.getColorName());
            oSi.setSizeName(orderItem.getSizeName());
            oSi.setColorId(orderItem.getColorId());
            oSi.setSizeId(orderItem.getSizeId());
            // Return quantity sums matching return items across all returns. Example: unit price
            // 20, with the SKU listed at 1 in one return and 2 in another, gives quantity 3 and
            // adds 60 to the return total.
            if (OrderType == OrderShareType.OrderReturn) {
                int orderedReturnedQuantity = 0;
                for (OrderReturn orderReturn : o.getOrderReturns()) {
                    for (OrderReturnItem orderReturnItem : orderReturn.getOrderReturnItems()) {
                        // The inner break stops at the first match within one return, so a SKU
                        // listed twice in the same return counts once for that return.
                        if (orderReturnItem.getSkuId().intValue() == orderItem.getSkuId().intValue()) {
                            orderedReturnedQuantity += orderReturnItem.getQtyReturned();
                            double tmpPrice = orderItem.getUnitPrice();
                            returnPriceTotal += tmpPrice * orderReturnItem.getQtyReturned();
                            break;
                        }
                    }
                }
                oSi.setQuantity(orderedReturnedQuantity);
            }else if(OrderType == OrderShareType.OrderShipment){
                    oSi.setQuantity(orderItem.getQtyOrdered());
                    oSi.setQtyShipped(orderItem.getQtyShipped());
            } else {
                oSi.setQuantity(orderItem.getQtyOrdered());
            }
            // QtyOrdered is set for every type, whatever Quantity was set to above.
            oSi.setQtyOrdered(orderItem.getQtyOrdered());

            // The break leaves both loops, so an item whose SKU appears in two returns is
            // added once.
            if( OrderType==OrderShareType.OrderReturn) {

                returnLoop:
                for (OrderReturn orderReturn : o.getOrderReturns()) {
                    for (OrderReturnItem orderReturnItem : orderReturn.getOrderReturnItems()) {
                        if(orderReturnItem.getSkuId().equals(orderItem.getSkuId())){
                            tempItems.add(oSi);
                            break returnLoop;
                        }
                    }
                }

            }else if(OrderType==OrderShareType.OrderShipment){
                // Same rule: one add at most, however many shipments list the SKU.
                shipmentLoop:
                for (OrderShipment orderShipment:o.getOrderShipments()) {
                    for (OrderShipmentItem orderShipmentItem:orderShipment.getOrderShipmentItems()) {
                        if(orderShipmentItem.getSkuId().equals(orderItem.getSkuId())){
                            tempItems.add(oSi);
                            break shipmentLoop;
                        }
                    }
                }

            }
            else{
                // The plain order type keeps every order item.
                tempItems.add(oSi);

            }

        }

        // Only returns replace the grand total set earlier; a return share whose SKUs match no
        // return ends with price 0.
        if (OrderType == OrderShareType.OrderReturn) {
            this.setPrice(returnPriceTotal);
        }
        this.setItems(tempItems);
    }

    /**
     * Adds the unit price times the quantity each matching shipment item shows. Example: 2 at 50
     * and 1 at 30 give 130. Returns 0 when no shipment has the key.
     */
    private double getPriceForShipmentItems(Order o, Msg msg) {

        double total=0;
        OrderShipment orderShipment=null;
        for (OrderShipment os :
						o.getOrderShipments()) {
            // The first shipment whose key equals the message key is used; later shipments with
            // the same key are ignored.
            if(os.getOrderShipmentKey().equals(msg.getOrderShipmentKey())){
                orderShipment=os;
                break;
            }
				}
        if(orderShipment!=null) {
            for (OrderShipmentItem item:orderShipment.getOrderShipmentItems()
								 ) {
                for (OrderItem orderItem :
										o.getOrderItems()) {
                    if(orderItem.getSkuId()!=null && item.getSkuId()!=null && orderItem.getSkuId().equals(item.getSkuId())){
                        // A shipped quantity of 0 falls back to the order item's quantity still to
                        // ship. Example: unit price 50, shipped 0 and 2 to ship adds 100.
                        total+=orderItem.getUnitPrice()*(item.getQtyShipped()==0?orderItem.getQtyToShip():item.getQtyShipped());



									}
								}

						}

				}
        return total;
    }

    /**
     * Builds one share item for each pair of shipment item and order item with equal non-null
     * SKUs, using the same lookup and quantity fallback as getPriceForShipmentItems; returns an
     * empty list when no shipment has the key.
     */
    private List<OrderShareItem> getOrderShipmentItems(Order o, Msg msg) {
        List<OrderShareItem> items= new ArrayList<>();
        OrderShipment orderShipment=null;
        for (OrderShipment os :
                o.getOrderShipments()) {
            if(os.getOrderShipmentKey().equals(msg.getOrderShipmentKey())){
                orderShipment=os;
                break;
            }
        }
        if(orderShipment!=null) {
            for (OrderShipmentItem item:orderShipment.getOrderShipmentItems()
                    ) {
                for (OrderItem orderItem :
                        o.getOrderItems()) {
                    if(orderItem.getSkuId()!=null && item.getSkuId()!=null && orderItem.getSkuId().equals(item.getSkuId())){
                        OrderShareItem oSi = new OrderShareItem();
                        oSi.setProductImage(orderItem.getProductImage());
                        oSi.setSkuName(orderItem.getSkuName());
                        oSi.setPrice(orderItem.getUnitPrice());
                        oSi.setColorName(orderItem.getColorName());
                        oSi.setSizeName(orderItem.getSizeName());
                        oSi.setColorId(orderItem.getColorId());
                        oSi.setSizeId(orderItem.getSizeId());
                        oSi.setQuantity(item.getQtyShipped()==0?orderItem.getQtyToShip():item.getQtyShipped());
                        // QtyShipped keeps the raw shipped count, so it can be 0 while Quantity
                        // shows the fallback amount.
                        oSi.setQtyShipped(item.getQtyShipped());
                        items.add(oSi);
                    }
                }

            }

        }

        return items;
    }



    /**
     * Each constant carries a fixed integer id: 0, 1 and 2 in declaration order.
     */
    public enum OrderShareType

    {
        Order(0),
        OrderReturn(1),
        OrderShipment(2);
        public final int id;

        private OrderShareType(int newId) {
            this.id = newId;
        }

    }

    public String getOrderShipmentKey() {
        return orderShipmentKey;
    }

    public void setOrderShipmentKey(String orderShipmentKey) {
        this.orderShipmentKey = orderShipmentKey;
    }
}
