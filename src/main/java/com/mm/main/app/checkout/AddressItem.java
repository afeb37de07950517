/*
 * Holds one address and a selected flag for an address choice list, and reports its kind as
 * AddressItemType.TYPE_ADDRESS. The address is fixed once built, and only the flag changes
 * afterwards.
 */
package com.mm.main.app.checkout;

import com.mm.main.app.schema.Address;

public class AddressItem implements AddressItem2{

    boolean selected;
    Address address;

    public AddressItem(Address address, boolean selected) {
        this.address = address;
        this.selected = selected;
    }

    public Address getAddress() {
        return address;
    }


    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public AddressItemType getType() {
        return AddressItemType.TYPE_ADDRESS;
    }
}
