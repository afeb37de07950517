/*
 * Plain holder tying a String style id to a status, a list of Coupon objects and a score, with a
 * getter and setter for each field.
 */
package com.mm.main.app.schema;

import java.util.List;

public class StyleCoupon {
    String StyleId;
    int StatusId;
    /**
     * Stays null until setCouponList is called. The setter keeps the caller's list rather than a
     * copy, so later changes to that list show up here.
     */
    List<Coupon> CouponList;
    double ElasticScore;

    public String getStyleId() {
        return this.StyleId;
    }

    public void setStyleId(String styleId) {
        this.StyleId = styleId;
    }

    public int getStatusId() {
        return this.StatusId;
    }

    public void setStatusId(int statusId) {
        this.StatusId = statusId;
    }

    public List<Coupon> getCouponList() {
        return this.CouponList;
    }

    public void setCouponList(List<Coupon> couponList) {
        this.CouponList = couponList;
    }

    public double getElasticScore() { return this.ElasticScore; }

    public void setElasticScore(double elasticScore) {this.ElasticScore = elasticScore;}
}
