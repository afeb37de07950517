/*
 * Return history record carrying an address and details, with toString building readable text from
 * whichever of them is set.
 */
package com.mm.main.app.schema;

public class ReturnMerchantHistory extends ReturnHistory {
    private String Address;
    private String Details;

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getDetails() {
        return Details;
    }

    public void setDetails(String details) {
        Details = details;
    }

    /**
     * Null fields are skipped. With both set, the text is "Address: A", a blank line, then
     * "Details: D"; with neither set, it is empty.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (Address != null) {
            sb.append("Address: ");
            sb.append(Address);
            sb.append("\n\n");
        }
        if (Details != null) {
            sb.append("Details: ");
            sb.append(Details);
        }
        return sb.toString();
    }
}
