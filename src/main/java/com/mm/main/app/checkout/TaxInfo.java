/*
 * Holds a tax type (none needed, individual or company), a name, a tax number and a saved flag.
 */
package com.mm.main.app.checkout;

public class TaxInfo {

    private TaxType taxType;

    public TaxType getTaxType() {
        return taxType;
    }

    public void setTaxType(TaxType taxType) {
        this.taxType = taxType;
    }

    /**
     * False from the constructor; only setSaved changes it.
     */
    private boolean saved;
    private String name;
    private String taxNumber;

    public boolean isSaved() {
        return saved;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTaxNumber() {
        return taxNumber;
    }

    public void setTaxNumber(String taxNumber) {
        this.taxNumber = taxNumber;
    }

    /**
     * Type goes through setTaxType, name and number are stored as given, and none is checked for
     * null.
     */
    public TaxInfo(TaxType t, String n, String tn) {
        setTaxType(t);
        name = n;
        taxNumber = tn;
    }

    public enum TaxType {
        TAX_NO_NEED,
        TAX_INDIVIDUAL,
        TAX_COMPANY
    }
}
