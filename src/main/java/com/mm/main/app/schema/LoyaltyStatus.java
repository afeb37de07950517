/*
 * Holds a loyalty status record (id, code, names, minimum payment total, and modified and created
 * times as strings) and maps its numeric id to the nested Status enum through getStatus(). The
 * class is Serializable.
 */
package com.mm.main.app.schema;

import java.io.Serializable;

public class LoyaltyStatus implements Serializable {
    private Integer LoyaltyStatusId;
    private String LoyaltyStatusCode;
    private String LoyaltyStatusName;
    private String LoyaltyStatusNameInvariant;
    /**
     * Boxed Double, null until set; no unit or rounding is applied here.
     */
    private Double MinimumPaymentTotal;
    private String LastModified;
    private String LastCreated;

    public Integer getLoyaltyStatusId() {
        return LoyaltyStatusId;
    }

    public void setLoyaltyStatusId(Integer loyaltyStatusId) {
        LoyaltyStatusId = loyaltyStatusId;
    }

    public String getLoyaltyStatusCode() {
        return LoyaltyStatusCode;
    }

    public void setLoyaltyStatusCode(String loyaltyStatusCode) {
        LoyaltyStatusCode = loyaltyStatusCode;
    }

    public String getLoyaltyStatusName() {
        return LoyaltyStatusName;
    }

    public void setLoyaltyStatusName(String loyaltyStatusName) {
        LoyaltyStatusName = loyaltyStatusName;
    }

    public String getLoyaltyStatusNameInvariant() {
        return LoyaltyStatusNameInvariant;
    }

    public void setLoyaltyStatusNameInvariant(String loyaltyStatusNameInvariant) {
        LoyaltyStatusNameInvariant = loyaltyStatusNameInvariant;
    }

    public Double getMinimumPaymentTotal() {
        return MinimumPaymentTotal;
    }

    public void setMinimumPaymentTotal(Double minimumPaymentTotal) {
        MinimumPaymentTotal = minimumPaymentTotal;
    }

    public String getLastModified() {
        return LastModified;
    }

    public void setLastModified(String lastModified) {
        LastModified = lastModified;
    }

    public String getLastCreated() {
        return LastCreated;
    }

    public void setLastCreated(String lastCreated) {
        LastCreated = lastCreated;
    }

    /**
     * Side effect: a null id is overwritten with 0 in the field, so getLoyaltyStatusId() returns 0
     * afterwards, not null. Ids 1 to 5 map in order to STANDARD, RUBY, SILVER, GOLD, PLATINUM; for
     * example 4 gives GOLD. Anything else, such as 0, a former null, 6 or -1, falls back to
     * STANDARD.
     */
    public Status getStatus() {
        if (LoyaltyStatusId == null) {
            LoyaltyStatusId = 0;
        }
        switch (LoyaltyStatusId) {
            case 1:
                return Status.STANDARD;
            case 2:
                return Status.RUBY;
            case 3:
                return Status.SILVER;
            case 4:
                return Status.GOLD;
            case 5:
                return Status.PLATINUM;
            default:
                return Status.STANDARD;
        }
    }

    /**
     * Constant order follows the ids used in getStatus(), but nothing reads ordinal() here, so
     * reordering changes only that correspondence by eye.
     */
    public enum Status {
        STANDARD, RUBY, SILVER, GOLD, PLATINUM
    }
}
