/*
 * Holds one transaction linked to an order, as stored by ObjectBox: the id, the orderId link and
 * the wrapper fields are persisted, while the Order reference is not. OrderTransactionCursor reads
 * each value through these getters when writing, and OrderTransaction_ reads id directly, so
 * renaming fields or accessors affects both.
 */
package com.mm.main.app.schema;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;

import java.io.Serializable;

/**
 * Marks the class for storage, with one property per non-transient field below.
 */
@Entity
public final class OrderTransaction implements Serializable {
    /**
     * Fixed version number for Java serialization, so serialized instances still load after
     * compatible changes to the class.
     */
    private static final long serialVersionUID = 7526472266622780004L;

    /**
     * Store id: 0 for an object not yet saved, and put writes the assigned id back here.
     * Package-private because the id reader and the cursor use the field directly.
     */
    @Id
    long id;

    /**
     * Not persisted, so after loading this is null until code sets it; only orderId keeps the link
     * in the store.
     */
    @Transient
    Order order;
    /**
     * A primitive long, so a missing order is held as 0, never null, and the cursor always writes
     * it.
     */
    private long orderId;

    private String OrderTransactionKey;
    /**
     * Wrapper types such as this Integer may be null; the cursor then leaves the value out of the
     * write instead of storing a number.
     */
    private Integer MerchantId;
    private Integer IsCrossBorder;
    /**
     * Held as a Double, so amounts are binary floating point values, not exact decimals.
     */
    private Double Amount;
    /**
     * Timestamps are plain strings; nothing here parses or checks their format.
     */
    private String LastCreated;
    private String LastModified;
    private Integer TransactionTypeId;
    private Integer TransactionProviderId;
    private Integer TransactionStatusId;
    private Integer IsManual;
    private String Comments;
    private String Description;
    private String ReferenceNo;
    private String LastCompleted;

    public String getOrderTransactionKey() {
        return OrderTransactionKey;
    }

    public void setOrderTransactionKey(String orderTransactionKey) {
        OrderTransactionKey = orderTransactionKey;
    }

    public Integer getMerchantId() {
        return MerchantId;
    }

    public void setMerchantId(Integer merchantId) {
        MerchantId = merchantId;
    }

    public Integer getIsCrossBorder() {
        return IsCrossBorder;
    }

    public void setIsCrossBorder(Integer isCrossBorder) {
        IsCrossBorder = isCrossBorder;
    }

    public Double getAmount() {
        return Amount;
    }

    public void setAmount(Double amount) {
        Amount = amount;
    }

    public String getLastCreated() {
        return LastCreated;
    }

    public void setLastCreated(String lastCreated) {
        LastCreated = lastCreated;
    }

    public String getLastModified() {
        return LastModified;
    }

    public void setLastModified(String lastModified) {
        LastModified = lastModified;
    }

    public Integer getTransactionTypeId() {
        return TransactionTypeId;
    }

    public void setTransactionTypeId(Integer transactionTypeId) {
        TransactionTypeId = transactionTypeId;
    }

    public Integer getTransactionProviderId() {
        return TransactionProviderId;
    }

    public void setTransactionProviderId(Integer transactionProviderId) {
        TransactionProviderId = transactionProviderId;
    }

    public Integer getTransactionStatusId() {
        return TransactionStatusId;
    }

    public void setTransactionStatusId(Integer transactionStatusId) {
        TransactionStatusId = transactionStatusId;
    }

    public Integer getIsManual() {
        return IsManual;
    }

    public void setIsManual(Integer isManual) {
        IsManual = isManual;
    }

    public String getComments() {
        return Comments;
    }

    public void setComments(String comments) {
        Comments = comments;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getReferenceNo() {
        return ReferenceNo;
    }

    public void setReferenceNo(String referenceNo) {
        ReferenceNo = referenceNo;
    }

    public String getLastCompleted() {
        return LastCompleted;
    }

    public void setLastCompleted(String lastCompleted) {
        LastCompleted = lastCompleted;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }
}
