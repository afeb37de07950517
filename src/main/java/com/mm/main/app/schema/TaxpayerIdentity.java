package com.mm.main.app.schema;

import java.io.Serializable;

/**
 * The tax invoice details chosen at checkout: no invoice, or one to a person or a company, with
 * the name and identity (tax) number it is made out to.
 */
public class TaxpayerIdentity implements Serializable {

    public enum TaxpayerType {
        NO_NEED,
        INDIVIDUAL,
        COMPANY
    }

    private TaxpayerType TaxpayerType;
    private String Name;
    private String IdentityNumber;

    public TaxpayerType getTaxpayerType() {
        return TaxpayerType;
    }

    public void setTaxpayerType(TaxpayerType taxpayerType) {
        TaxpayerType = taxpayerType;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getIdentityNumber() {
        return IdentityNumber;
    }

    public void setIdentityNumber(String identityNumber) {
        IdentityNumber = identityNumber;
    }
}
