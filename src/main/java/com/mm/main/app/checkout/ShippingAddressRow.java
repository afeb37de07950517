package com.mm.main.app.checkout;

import com.mm.main.app.schema.Order;

/**
 * The shipping address row of an order's details, read from the order: country, region
 * (province), district (city), street, and the receiver with the phone.
 */
public class ShippingAddressRow implements CheckoutItem {

    private final Order order;

    public ShippingAddressRow(Order order) {
        this.order = order;
    }

    @Override
    public CheckoutItemType getType() {
        return CheckoutItemType.TYPE_SHIPPING_ADDRESS;
    }

    public String getCountry() {
        return order.getCountry();
    }

    /** The province. */
    public String getRegion() {
        return order.getProvince();
    }

    /**
     * The city: the address form picks a province and a city only, so the order's District is
     * never filled; the row reads as the order's detail does (country, province, city, street).
     */
    public String getDistrict() {
        return order.getCity();
    }

    public String getStreet() {
        return order.getAddress();
    }

    public String getReceiverName() {
        return order.getRecipientName();
    }

    public String getPhoneCode() {
        return order.getPhoneCode();
    }

    public String getPhoneNumber() {
        return order.getPhoneNumber();
    }
}
