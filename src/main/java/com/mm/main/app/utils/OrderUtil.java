/*
 * Derives per-event views of an order and checks shipment progress. applyCancel, applyShipment and
 * applyReturn each match an event's items to the order's items by SKU. Each builds a copy of the
 * order holding only the matched items, with quantities set to the event's amounts, a subtotal of
 * quantity times unit price, and only that event in its own list; each returns null when no SKU
 * matches. The first two also lower qtyOrdered on the input order's matched items, so calling them
 * twice for one event deducts twice. The all* checks compare shipment statuses, and trackShipments
 * stores a localized tracking description on each shipment.
 */
package com.mm.main.app.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.mm.main.app.application.MyApplication;
import com.mm.main.app.kuaidi100.Kuaidi100Manager;
import com.mm.main.app.kuaidi100.Kuaidi100Response;
import com.mm.main.app.schema.ORDER_MERCHANT_STATUS;
import com.mm.main.app.schema.Order;
import com.mm.main.app.schema.OrderCancel;
import com.mm.main.app.schema.OrderCancelItem;
import com.mm.main.app.schema.OrderItem;
import com.mm.main.app.schema.OrderReturn;
import com.mm.main.app.schema.OrderReturnItem;
import com.mm.main.app.schema.OrderShipment;
import com.mm.main.app.schema.OrderShipmentItem;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public final class OrderUtil {

    /**
     * Callers unbox this into a double, so an item with a null unit price throws
     * NullPointerException there.
     */
    public static Double unitPriceOf(OrderItem item) {
        return item.getUnitPrice();
    }

    public static Order applyCancel(Order order, OrderCancel orderCancel)
            throws CloneNotSupportedException {
        List<OrderItem> orderItems = new ArrayList<>();
        List<OrderCancel> orderCancels = new ArrayList<>();
        orderCancels.add(orderCancel);
        double subTotal = 0.0;
        // Every order item with the same SKU matches, so an SKU listed twice in the order is
        // cancelled and counted in the subtotal twice.
        for (OrderCancelItem orderCancelItem : orderCancel.getOrderCancelItems()) {
            for (OrderItem orderItem : order.getOrderItems()) {
                if (orderCancelItem.getSkuId().equals(orderItem.getSkuId())) {
                    int qtyOrdered = orderItem.getQtyOrdered();
                    // This lowers qtyOrdered on the caller's own order item, for example from 5 to
                    // 3 when 2 are cancelled, before the copy is made.
                    qtyOrdered -= orderCancelItem.getQtyCancelled();
                    orderItem.setQtyOrdered(qtyOrdered);
                    OrderItem orderItemCancel = new OrderItem(orderItem);
                    // The copy then holds only the cancelled amount, 2 ordered and 2 cancelled,
                    // which adds 2 × 10.0 = 20.0 to the subtotal for a unit price of 10.0.
                    orderItemCancel.setQtyOrdered(orderCancelItem.getQtyCancelled());
                    orderItemCancel.setQtyCancelled(orderCancelItem.getQtyCancelled());
                    orderItems.add(orderItemCancel);
                    int updatedQtyOrdered = orderItemCancel.getQtyOrdered();
                    double unitPrice = unitPriceOf(orderItemCancel);
                    subTotal += updatedQtyOrdered * unitPrice;
                }
            }
        }
        // Any match at all yields a copy, and the cancelled status replaces whatever status the
        // order had.
        if (orderItems.size() > 0) {
            Order orderCancelled = new Order(order);
            // The status id is the enum constant's ordinal, so reordering ORDER_MERCHANT_STATUS
            // changes the stored value.
            orderCancelled.setOrderStatusId(ORDER_MERCHANT_STATUS.SHIPMENT_CANCELLED.ordinal());
            orderCancelled.setSubTotal(subTotal);
            orderCancelled.setOrderItems(orderItems);
            // Returns, shipments and disputes are emptied so the copy describes this cancellation
            // alone.
            orderCancelled.setOrderReturns(new ArrayList<>());
            orderCancelled.setOrderShipments(new ArrayList<>());
            orderCancelled.setOrderDisputes(new ArrayList<>());
            orderCancelled.setOrderCancels(orderCancels);
            return orderCancelled;
        }

        // No cancel item matched any order item by SKU.
        return null;
    }

    public static Order applyShipment(Order order, OrderShipment orderShipment)
            throws CloneNotSupportedException {
        List<OrderItem> orderItems = new ArrayList<>();
        List<OrderShipment> orderShipments = new ArrayList<>();
        orderShipments.add(orderShipment);

        Order orderShipped = new Order(order);
        double subTotal = 0.0;

        // This uses the same matching as applyCancel, but the order's status is left as copied and
        // the shipped quantity is used.
        for (OrderShipmentItem orderShipmentItem : orderShipment.getOrderShipmentItems()) {
            for (OrderItem orderItem : order.getOrderItems()) {
                if (orderShipmentItem.getSkuId().equals(orderItem.getSkuId())) {
                    int qtyOrdered = orderItem.getQtyOrdered();
                    qtyOrdered -= orderShipmentItem.getQtyShipped();
                    // The caller's item keeps only the unshipped remainder: 5 ordered and 3
                    // shipped leaves 2, while the copy holds 3 and adds 3 × unit price to the
                    // subtotal.
                    orderItem.setQtyOrdered(qtyOrdered);
                    OrderItem orderItemClone = new OrderItem(orderItem);
                    orderItemClone.setQtyOrdered(orderShipmentItem.getQtyShipped());
                    orderItemClone.setQtyShipped(orderShipmentItem.getQtyShipped());
                    orderItems.add(orderItemClone);
                    double unitPrice = unitPriceOf(orderItemClone);
                    subTotal += unitPrice * orderShipmentItem.getQtyShipped();
                }
            }
        }

        if (orderItems.size() > 0) {
            orderShipped.setOrderItems(orderItems);
            orderShipped.setOrderShipments(orderShipments);
            orderShipped.setSubTotal(subTotal);
            orderShipped.setOrderReturns(new ArrayList<>());
            orderShipped.setOrderCancels(new ArrayList<>());
            orderShipped.setOrderDisputes(new ArrayList<>());
            return orderShipped;
        }

        return null;
    }

    public static Order applyReturn(Order order, OrderReturn orderReturn)
            throws CloneNotSupportedException {
        // A cancelled return produces no view at all; the status is compared by ordinal.
        if (orderReturn.getOrderReturnStatusId()
                == OrderReturn.OrderReturnStatus.CANCELLED.ordinal()) {
            return null;
        }
        List<OrderReturn> orderReturns = new ArrayList<>();
        List<OrderItem> orderItems = new ArrayList<>();
        List<OrderShipment> orderShipments = new ArrayList<>();
        // shipmentsCopied holds the original shipments, so contains compares against those rather
        // than against the clones.
        List<OrderShipment> shipmentsCopied = new ArrayList<>();

        Order orderReturned = new Order(order);
        orderReturns.add(orderReturn);
        double subTotal = 0.0;

        for (OrderReturnItem orderReturnItem : orderReturn.getOrderReturnItems()) {
            for (OrderItem orderItem : order.getOrderItems()) {
                // Unlike cancel and shipment, the caller's items are not changed here; only the
                // copy carries the returned quantity.
                if (orderReturnItem.getSkuId().equals(orderItem.getSkuId())) {
                    OrderItem orderItemClone = new OrderItem(orderItem);
                    orderItemClone.setQtyOrdered(orderReturnItem.getQtyReturned());
                    orderItemClone.setQtyReturned(orderReturnItem.getQtyReturned());
                    orderItems.add(orderItemClone);
                    double unitPrice = unitPriceOf(orderItemClone);
                    // The subtotal uses the copy's quantity, which was just set to the returned
                    // amount: 1 returned at 10.0 adds 10.0.
                    subTotal += orderItemClone.getQtyOrdered() * unitPrice;
                }
            }

            // Shipments are copied only when they carry a returned SKU, and each original is
            // copied at most once, so returning SKUs A and B from one shipment yields one copy.
            for (OrderShipment orderShipment : order.getOrderShipments()) {
                for (OrderShipmentItem orderShipmentItem : orderShipment.getOrderShipmentItems()) {
                    if (orderReturnItem.getSkuId().equals(orderShipmentItem.getSkuId())
                            && !shipmentsCopied.contains(orderShipment)) {
                        shipmentsCopied.add(orderShipment);
                        OrderShipment orderShipmentClone = new OrderShipment(orderShipment);
                        orderShipments.add(orderShipmentClone);
                    }
                }
            }
        }

        // Shipment copies are kept only when some item matched; otherwise null is returned even if
        // shipments were found.
        if (orderItems.size() > 0) {
            orderReturned.setOrderShipments(orderShipments);
            orderReturned.setOrderCancels(new ArrayList<>());
            orderReturned.setOrderDisputes(new ArrayList<>());
            orderReturned.setOrderItems(orderItems);
            orderReturned.setOrderReturns(orderReturns);
            orderReturned.setSubTotal(subTotal);
            return orderReturned;
        }

        return null;
    }

    /**
     * Returns true when every shipment that is not cancelled or rejected has been shipped to the
     * consolidation centre. For example, 2 shipped plus 1 cancelled out of 3 gives 2 == 3 - 1. A
     * non-empty list of only cancelled or rejected shipments also gives true, and a null or empty
     * list gives false.
     */
    public static boolean allShippedToConsolidation(Order order){
        boolean res = false;

        if( order.getOrderShipments() != null ){
            if(order.getOrderShipments().size() == 0){
                return false;
            }

            int count = 0, rejectedCancelledCount = 0;
            for (OrderShipment shipment : order.getOrderShipments()) {
                if( shipment.getStatus() == OrderShipment.ShipmentStatus.SHIPPED_TO_CONSOLIDATION_CENTRE ){
                    count++;
                }

                if( shipment.getStatus() == OrderShipment.ShipmentStatus.CANCELLED ||
                        shipment.getStatus() == OrderShipment.ShipmentStatus.REJECTED){
                    rejectedCancelledCount++;
                }
            }

            if( count ==  order.getOrderShipments().size() - rejectedCancelledCount){
                res = true;
            }
        }

        return res;
    }

    /**
     * Same counting as allShippedToConsolidation, with received at the consolidation centre as the
     * target status.
     */
    public static boolean allReceivedToConsolidation(Order order){
        boolean res = false;

        if( order.getOrderShipments() != null ){
            if(order.getOrderShipments().size() == 0){
                return false;
            }

            int count = 0, rejectedCancelledCount = 0;
            for ( OrderShipment shipment : order.getOrderShipments()) {
                if( shipment.getStatus() == OrderShipment.ShipmentStatus.RECEIVED_TO_CONSOLIDATION_CENTRE ){
                    count++;
                }

                if( shipment.getStatus() == OrderShipment.ShipmentStatus.CANCELLED ||
                        shipment.getStatus() == OrderShipment.ShipmentStatus.REJECTED){
                    rejectedCancelledCount++;
                }
            }

            if( count ==  order.getOrderShipments().size() - rejectedCancelledCount){
                res = true;
            }
        }

        return res;
    }

    /**
     * Same counting rule, targeting shipments pending collection.
     */
    public static boolean allPendingCollection(Order order){
        boolean res = false;

        if( order.getOrderShipments() != null ){
            if(order.getOrderShipments().size() == 0){
                return false;
            }

            int count = 0, rejectedCancelledCount = 0;
            for ( OrderShipment shipment : order.getOrderShipments()) {
                if( shipment.getStatus() == OrderShipment.ShipmentStatus.PENDING_COLLECTION){
                    count++;
                }

                if( shipment.getStatus() == OrderShipment.ShipmentStatus.CANCELLED ||
                        shipment.getStatus() == OrderShipment.ShipmentStatus.REJECTED){
                    rejectedCancelledCount++;
                }
            }

            if( count ==  order.getOrderShipments().size() - rejectedCancelledCount){
                res = true;
            }
        }

        return res;
    }

    /**
     * Same counting rule, targeting shipments still to be shipped to the consolidation centre.
     */
    public static boolean allToShipToConsolidation(Order order){
        boolean res = false;

        if( order.getOrderShipments() != null ){
            if(order.getOrderShipments().size() == 0){
                return false;
            }

            int count = 0, rejectedCancelledCount = 0;
            for ( OrderShipment shipment : order.getOrderShipments()) {
                if( shipment.getStatus() == OrderShipment.ShipmentStatus.TO_SHIP_TO_CONSOLIDATION_CENTRE ){
                    count++;
                }

                if( shipment.getStatus() == OrderShipment.ShipmentStatus.CANCELLED ||
                        shipment.getStatus() == OrderShipment.ShipmentStatus.REJECTED){
                    rejectedCancelledCount++;
                }
            }

            if( count ==  order.getOrderShipments().size() - rejectedCancelledCount){
                res = true;
            }
        }

        return res;
    }

    /**
     * Same counting rule for collected shipments, but without the null and empty guards: a null
     * list throws NullPointerException and an empty list gives true, since 0 == 0 - 0.
     */
    public static boolean allCollected(Order order){
        int count = 0, rejectedCancelledCount = 0;
        for ( OrderShipment shipment : order.getOrderShipments()) {
            if( shipment.getStatus() == OrderShipment.ShipmentStatus.COLLECTED) {
                count++;
            }
            if( shipment.getStatus() == OrderShipment.ShipmentStatus.CANCELLED ||
                    shipment.getStatus() == OrderShipment.ShipmentStatus.REJECTED) {
                rejectedCancelledCount++;
            }
        }

        return count ==  order.getOrderShipments().size() - rejectedCancelledCount;
    }

    /**
     * Same rule as allCollected for received shipments, including true on an empty list and an
     * exception on a null one.
     */
    public static boolean allReceived(Order order){
        int count = 0, rejectedCancelledCount = 0;
        for ( OrderShipment shipment : order.getOrderShipments()) {
            if( shipment.getStatus() == OrderShipment.ShipmentStatus.RECEIVED) {
                count++;
            }

            if( shipment.getStatus() == OrderShipment.ShipmentStatus.CANCELLED ||
                    shipment.getStatus() == OrderShipment.ShipmentStatus.REJECTED) {
                rejectedCancelledCount++;
            }
        }

        return count ==  order.getOrderShipments().size() - rejectedCancelledCount;
    }


    /**
     * The no-tracking-info text is the default, returned for null, empty or any code other than
     * "0" to "6".
     */
    public static String getShipmentDescription(String status) {
        String description = StringUtils2.getLocalizedString("LB_SHIPMENT_NO_TRACKING_INFO");
        if (status != null) {
            if (TextUtils.isEmpty(status)) {
                return description;
            }
            switch (status) {
                case "0":
                    description = StringUtils2.getLocalizedString("LB_SHIPMENT_DESC_SHIPPING");
                    break;
                case "1":
                    description = StringUtils2.getLocalizedString("LB_SHIPMENT_DESC_PICKED");
                    break;
                case "2":
                    description = StringUtils2.getLocalizedString("LB_SHIPMENT_DESC_PROBLEM");
                    break;
                case "3":
                    description = StringUtils2.getLocalizedString("LB_SHIPMENT_DESC_RECEIVE_SIGNED");
                    break;
                case "4":
                    description = StringUtils2.getLocalizedString("LB_SHIPMENT_DESC_RETURN_SIGNED");
                    break;
                case "5":
                    description = StringUtils2.getLocalizedString("LB_SHIPMENT_DESC_DISPATCHING");
                    break;
                case "6":
                    description = StringUtils2.getLocalizedString("LB_SHIPMENT_DESC_RETURNING");
                    break;
            }
        }

        return description;
    }

    /**
     * Asks the courier for each shipment's state and keeps it as the shipment's track state; each
     * reply then runs shown. Statuses not listed below leave the courier code and number as empty
     * strings, which are still passed to check.
     */
    public static void trackShipments(Kuaidi100Manager kuaidi100Manager, List<OrderShipment> shipments, Runnable shown) {
        // One request goes out per shipment without waiting for replies, and the loop variable is
        // final so each callback updates its own shipment.
        for (final OrderShipment orderShipment : shipments) {
            String courierCode = "";
            String consignmentNo = "";
            // SHIPPED, RECEIVED and COLLECTED use the shipment's own courier code and consignment
            // number; the three consolidation-centre statuses use the consolidation ones.
            switch (orderShipment.getStatus()) {
                case SHIPPED:
                case RECEIVED:
                case COLLECTED:
                    courierCode = orderShipment.getCourierCode();
                    consignmentNo = orderShipment.getConsignmentNumber();
                    break;
                case SHIPPED_TO_CONSOLIDATION_CENTRE:
                case RECEIVED_TO_CONSOLIDATION_CENTRE:
                case TO_SHIP_TO_CONSOLIDATION_CENTRE:
                    courierCode = orderShipment.getConsolidationCourierCode();
                    consignmentNo = orderShipment.getConsolidationConsignmentNumber();
                    break;
            }

            // The application context is used so the tracking callback does not hold
            // the screen's activity. A reply updates only that shipment's track
            // state, and failures are ignored.
            kuaidi100Manager.check(courierCode, consignmentNo, new ApiCallback<Kuaidi100Response>(MyApplication.appContext) {
                @Override
                public void onSuccess(Response<Kuaidi100Response> response) {
                    Kuaidi100Response kuaidiResponse = response.body();
                    // A reply with no body leaves the shipment's previous track state as it was.
                    if (kuaidiResponse != null) {
                        String shipmentDesc = OrderUtil.getShipmentDescription(kuaidiResponse.getState());
                        orderShipment.setTrackState(shipmentDesc);
                    }
                    // shown runs after every successful reply, even one with no body, so it runs
                    // once per answered shipment rather than once overall.
                    shown.run();
                }

                @Override
                public void onThrowable(@NonNull Throwable t) {

                }
            });

        }
    }
}
