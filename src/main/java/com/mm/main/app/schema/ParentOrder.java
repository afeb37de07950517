/*
 * Persists a parent order's key, status, flags and totals as an ObjectBox entity, and carries its
 * child Order objects in a list that is not stored. The list is filled through setOrders and
 * getGMV sums over it, so the GMV reflects only the orders set in memory. LastCreated is private
 * and reached through its accessors, while the other fields are package-private, so same-package
 * code such as the cursor reads them directly.
 */
package com.mm.main.app.schema;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Entity
public final class ParentOrder implements Serializable {

    private static final long serialVersionUID = 1360826667806852930L;

    /**
     * Store id, 0 until the first put; the cursor then writes the assigned id back here.
     */
    @Id
    long id;

    String ParentOrderKey = "";
    String ParentOrderStatusId = "";
    /**
     * Starts at -1, while IsUserIdentificationExists starts at 0. Both are plain ints, so neither
     * can be null.
     */
    int IsCrossBorder = -1;
    int IsUserIdentificationExists = 0;
    /**
     * DomesticTotal is a float while every other total is a double, so it keeps fewer digits of
     * precision.
     */
    float DomesticTotal;
    double NetTotal;
    double GrandTotal;
    double ShippingTotal;
    double CrossBorderTotal;
    double MMCouponAmount;
    String CouponName;

    public double getMMCouponAmount() {
        return MMCouponAmount;
    }

    public void setMMCouponAmount(double MMCouponAmount) {
        this.MMCouponAmount = MMCouponAmount;
    }

    /**
     * This getter and getUserIdentificationExists below read the same field, and the two setters
     * write it, so either pair can be used.
     */
    public int getIsUserIdentificationExists() {
        return IsUserIdentificationExists;
    }


    public void setIsUserIdentificationExists(int isUserIdentificationExists) {
        IsUserIdentificationExists = isUserIdentificationExists;
    }


    public double getCrossBorderTotal() {
        return CrossBorderTotal;
    }

    public void setCrossBorderTotal(double crossBorderTotal) {
        CrossBorderTotal = crossBorderTotal;
    }

    private String LastCreated;

    /**
     * Marked Transient, so ObjectBox neither stores nor loads it. The final list object is never
     * replaced; only its contents change.
     */
    @Transient
    final List<Order> Orders = new ArrayList<>();

    public List<Order> getOrders() {
        return Orders;
    }


    /**
     * Clears and refills the same list object, so references returned earlier by getOrders see the
     * new contents. A null argument throws after the list has already been cleared.
     */
    public void setOrders(ArrayList<Order> arrayList) {
        this.Orders.clear();
        this.Orders.addAll(arrayList);
    }

    public float getDomesticTotal() {
        return DomesticTotal;
    }


    public String getParentOrderKey() {
        return ParentOrderKey;
    }


    public String getParentOrderStatusId() {
        return ParentOrderStatusId;
    }


    public void setParentOrderKey(String parentOrderKey) {
        ParentOrderKey = parentOrderKey;
    }

    public void setParentOrderStatusId(String parentOrderStatusId) {
        ParentOrderStatusId = parentOrderStatusId;
    }

    public int getIsCrossBorder() {
        return IsCrossBorder;
    }

    public void setIsCrossBorder(int isCrossBorder) {
        IsCrossBorder = isCrossBorder;
    }

    public int getUserIdentificationExists() {
        return IsUserIdentificationExists;
    }


    public void setUserIdentificationExists(int userIdentificationExists) {
        IsUserIdentificationExists = userIdentificationExists;
    }


    public void setNetTotal(double netTotal) {
        NetTotal = netTotal;
    }

    public void setGrandTotal(double grandTotal) {
        GrandTotal = grandTotal;
    }

    public void setDomesticTotal(float domesticTotal) {
        DomesticTotal = domesticTotal;
    }

    public double getNetTotal() {
        return NetTotal;
    }

    public double getGrandTotal() {
        return GrandTotal;
    }

    public double getShippingTotal() {
        return ShippingTotal;
    }

    public void setShippingTotal(double shippingTotal) {
        ShippingTotal = shippingTotal;
    }


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getLastCreated() {
        return LastCreated;
    }

    public void setLastCreated(String lastCreated) {
        LastCreated = lastCreated;
    }


    public String getCouponName() {
        return CouponName;
    }

    public void setCouponName(String couponName) {
        CouponName = couponName;
    }

    /**
     * Adds each order's SubTotal and ShippingTotal and casts the running sum to int on every step,
     * so fractions are dropped per order. Two orders of 10.6 with no shipping give 10 after the
     * first and (int)(10.6 + 10) = 20 after the second, not 21. An empty list gives 0.
     */
    public int getGMV() {
        int totalValue = 0;
        for (Order item :
                this.getOrders()) {
            totalValue = (int) (item.getSubTotal() + item.getShippingTotal() + totalValue);
        }
        return totalValue;
    }
}
