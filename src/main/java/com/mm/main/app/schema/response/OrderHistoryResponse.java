/*
 * Pairs one Order with its list of OrderHistory entries. Both start null, and the accessors store
 * and return the references as given.
 */
package com.mm.main.app.schema.response;

import com.mm.main.app.schema.Order;
import com.mm.main.app.schema.OrderHistory;

import java.util.List;

public class OrderHistoryResponse {


    private Order Order;
    private List<OrderHistory> OrderHistory;

    public Order getOrder() {
        return Order;
    }

    public void setOrder(Order order) {
        Order = order;
    }

    public List<OrderHistory> getOrderHistory() {
        return OrderHistory;
    }

    public void setOrderHistory(List<OrderHistory> orderHistory) {
        OrderHistory = orderHistory;
    }
}
