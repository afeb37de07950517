package com.mm.main.app.checkout;

import android.text.TextUtils;

import com.mm.main.app.schema.Order;

/**
 * The shipping address row of an order's details, read from the order: country, region
 * (province and city), district, street, and the receiver with the phone.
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

    /** Province and city, e.g. "Guangdong Shenzhen"; one alone when the other is empty. */
    public String getRegion() {
        String province = order.getProvince();
        String city = order.getCity();
        if (TextUtils.isEmpty(province)) {
            return city;
        }
        return TextUtils.isEmpty(city) ? province : province + " " + city;
    }

    public String getDistrict() {
        return order.getDistrict();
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
