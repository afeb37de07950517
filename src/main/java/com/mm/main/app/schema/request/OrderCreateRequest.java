/*
 * Gathers everything needed to place an order: the user and delivery address keys, the language
 * code, the SKUs being bought, one OrderDesc per merchant, and optional coupon, cart, flash-sale
 * and CPS data. Both constructors fill CultureCode from LocaleManager when the object is built, so
 * a later locale change is not picked up unless setCultureCode is called. The static factories
 * build OrderDesc entries, and setIsFlashSale returns the request so it can be chained.
 */
package com.mm.main.app.schema.request;

import com.mm.main.app.manager.LocaleManager;
import com.mm.main.app.schema.SimpleCartItem;

import java.io.Serializable;
import java.util.List;

public class OrderCreateRequest implements Serializable {
    String UserKey;
    String UserAddressKey;
    String CultureCode;
    /**
     * The constructor and setter keep the caller's list reference, so later changes to that list
     * show up here.
     */
    List<SimpleCartItem> Skus;
    /**
     * Holds per-merchant details such as tax invoice name, comments and coupon, built with
     * createOrderDesc or createOrderDescWithCouponReference.
     */
    List<OrderDesc> Orders;
    String MMCouponReference;
    /**
     * Plain int flag left at 0 unless setIsCart is called; no value range is checked here.
     */
    int IsCart;
    int IsFlashSale;
    CPS CPS;

    /**
     * Only CultureCode is set; every other field stays null or 0 until a setter runs.
     */
    public OrderCreateRequest() {
        this.CultureCode = LocaleManager.getInstance().getLanguageCode();
    }

    public OrderCreateRequest(String userKey, String userAddressKey, List<SimpleCartItem> skus, List<OrderDesc> orders) {
        this.CultureCode = LocaleManager.getInstance().getLanguageCode();
        this.UserKey = userKey;
        this.UserAddressKey = userAddressKey;
        this.Skus = skus;
        this.Orders = orders;
    }

    /**
     * Without a coupon, the OrderDesc keeps its field default of an empty CouponReference rather
     * than null.
     */
    public static OrderDesc createOrderDesc(Integer merchantId, String taxInvoiceName, String comments) {
        return new OrderCreateRequest.OrderDesc(merchantId, taxInvoiceName, comments);
    }

    public static OrderDesc createOrderDescWithCouponReference(Integer merchantId, String taxInvoiceName, String comments, String couponReference) {
        return new OrderCreateRequest.OrderDesc(merchantId, taxInvoiceName, comments, couponReference);
    }

    public String getUserKey() {
        return UserKey;
    }

    public void setUserKey(String userKey) {
        this.UserKey = userKey;
    }

    public String getUserAddressKey() {
        return UserAddressKey;
    }

    public void setUserAddressKey(String userAddressKey) {
        this.UserAddressKey = userAddressKey;
    }

    public String getCultureCode() {
        return CultureCode;
    }

    public void setCultureCode(String cultureCode) {
        this.CultureCode = cultureCode;
    }

    public List<SimpleCartItem> getSkus() {
        return Skus;
    }

    public void setSkus(List<SimpleCartItem> skus) {
        this.Skus = skus;
    }

    public List<OrderDesc> getOrders() {
        return Orders;
    }

    public void setOrders(List<OrderDesc> orders) {
        this.Orders = orders;
    }

    public String getMMCouponReference() {
        return MMCouponReference;
    }

    public void setMMCouponReference(String mmCouponReference) {
        this.MMCouponReference = mmCouponReference;
    }

    public int getIsCart() { return IsCart; }
    public void setIsCart(int isCart) {IsCart = isCart;}

    public int getIsFlashSale() {
        return IsFlashSale;
    }

    /**
     * Unlike the other setters this returns this, allowing new
     * OrderCreateRequest().setIsFlashSale(1) in one expression.
     */
    public OrderCreateRequest setIsFlashSale(int isFlashSale) {
        IsFlashSale = isFlashSale;
        return this;
    }

    public CPS getCPS() {
        return CPS;
    }

    public void setCPS(CPS CPS) {
        this.CPS = CPS;
    }

    /**
     * One merchant's part of the order. TaxInvoiceName, Comments and CouponReference default to
     * empty strings, but both constructors overwrite the first two with whatever is passed,
     * including null.
     */
    public static class OrderDesc implements Serializable {
        Integer MerchantId;
        String TaxInvoiceName = "";
        String Comments = "";
        String CouponReference = "";

        public OrderDesc(Integer merchantId, String taxInvoiceName, String comments) {
            this.MerchantId = merchantId;
            this.TaxInvoiceName = taxInvoiceName;
            this.Comments = comments;
        }

        public OrderDesc(Integer merchantId, String taxInvoiceName, String comments, String couponReference) {
            this.MerchantId = merchantId;
            this.TaxInvoiceName = taxInvoiceName;
            this.Comments = comments;
            this.CouponReference = couponReference;
        }

        public Integer getMerchantId() {
            return MerchantId;
        }

        public void setMerchantId(Integer merchantId) {
            this.MerchantId = merchantId;
        }

        public String getTaxInvoiceName() {
            return TaxInvoiceName;
        }

        public void setTaxInvoiceName(String taxInvoiceName) {
            this.TaxInvoiceName = taxInvoiceName;
        }

        public String getComments() {
            return Comments;
        }

        public void setComments(String comments) {
            this.Comments = comments;
        }

        public String getCouponReference() {
            return CouponReference;
        }

        public void setCouponReference(String couponReference) {
            CouponReference = couponReference;
        }
    }

    /**
     * Pairs a code with a name; the name starts as a preset default and only the code is taken by
     * the constructor.
     */
    public static class CPS implements Serializable {
        private String Name = "Smzdm";
        private String Code;

        public CPS(String code) {
            this.Code = code;
        }

        public String getName() {
            return this.Name;
        }

        public void setName(String name) {
            this.Name = name;
        }

        public String getCode() {
            return this.Code;
        }

        public void setCode(String code) {
            this.Code = code;
        }
    }
}
