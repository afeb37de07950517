/*
 * Checkout row for one cart merchant, holding its product entries, a remark and taxpayer details.
 * The tax flag and the summary text are derived from the taxpayer identity each time
 * setTaxpayerIdentity runs. A new merchant therefore starts with a NO_NEED identity, which means
 * not required and an empty summary.
 */
package com.mm.main.app.checkout;

import com.mm.main.app.schema.Cart;
import com.mm.main.app.schema.TaxpayerIdentity;

import java.util.List;

public class CheckoutMerchant implements CheckoutEntry {

    /**
     * Null until setItems is called; the constructor creates no list.
     */
    private List<ProductEntry> items;
    private int index;
    private TaxpayerIdentity taxpayerIdentity;
    private String taxpayerSummary = "";
    private String remark = "";
    private boolean taxRequired = false;
    private Cart.CartMerchant merchant;

    public CheckoutMerchant(Cart.CartMerchant merchant) {
        this.merchant = merchant;
        // Goes through the setter instead of assigning the field, so taxRequired and
        // taxpayerSummary are derived the same way as for identities set later.
        TaxpayerIdentity taxpayerIdentity = new TaxpayerIdentity();
        taxpayerIdentity.setTaxpayerType(TaxpayerIdentity.TaxpayerType.NO_NEED);
        setTaxpayerIdentity(taxpayerIdentity);
    }

    public Cart.CartMerchant getMerchant() {
        return merchant;
    }

    @Override
    public EntryType getType() {
        return EntryType.TYPE_MERCHANT;
    }

    public List<ProductEntry> getItems() {
        return items;
    }

    public void setItems(List<ProductEntry> items) {
        this.items = items;
    }

    public String getTaxpayerSummary() {
        return taxpayerSummary;
    }

    public void setTaxpayerSummary(String taxpayerSummary) {
        this.taxpayerSummary = taxpayerSummary;
    }

    public TaxpayerIdentity getTaxpayerIdentity() {
        return taxpayerIdentity;
    }

    /**
     * Overwrites taxRequired and taxpayerSummary from the identity's type, discarding values set
     * directly before. A null identity, or one whose type is null, makes this throw
     * NullPointerException because the enum switch dereferences it.
     */
    public void setTaxpayerIdentity(TaxpayerIdentity taxpayerIdentity) {
        this.taxpayerIdentity = taxpayerIdentity;
        switch (taxpayerIdentity.getTaxpayerType()) {
            case NO_NEED:
                setTaxRequired(false);
                setTaxpayerSummary("");
                break;
            case INDIVIDUAL:
                setTaxRequired(true);
                setTaxpayerSummary("个人");
                break;
            case COMPANY:
                setTaxRequired(true);
                // Joins name and identity number with a semicolon, e.g. name "X" and number "42"
                // give "X;42"; a null part is printed as "null".
                setTaxpayerSummary(String.format("%s;%s", taxpayerIdentity.getName(), taxpayerIdentity.getIdentityNumber()));
                break;
        }
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isTaxRequired() {
        return taxRequired;
    }

    public void setTaxRequired(boolean taxRequired) {
        this.taxRequired = taxRequired;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
