/*
 * Tags each entry of an address list as a header, address or footer row.
 */
package com.mm.main.app.checkout;

public interface AddressItem2 {
    public enum AddressItemType {
        TYPE_HEADER,
        TYPE_ADDRESS,
        TYPE_FOOTER
    }

    public AddressItemType getType();
}
