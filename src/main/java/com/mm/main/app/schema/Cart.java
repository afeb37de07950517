/*
 * Models a cart as a serializable tree. The cart carries its ids, keys and timestamps plus a
 * merchant list, and each CartMerchant groups the items from one merchant along with that
 * merchant's id, name and image. Cart has only getters, so its package-visible fields are filled
 * from inside this package. Every list starts as an empty ArrayList, so a new object can be
 * iterated without a null check.
 */
package com.mm.main.app.schema;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Cart implements Serializable {

    Integer UserId;
    Integer CartId;
    String CartKey;
    Integer CartTypeId;
    Date LastCreated;
    Date LastModified;
    List<CartMerchant> MerchantList = new ArrayList<>();
    String WishlistKey;
    String UserKey;
    List<CartItem> ItemList = new ArrayList<>();

    public static class CartMerchant implements Serializable {

        Merchant Merchant;
        Date LastModified;
        List<CartItem> ItemList = new ArrayList<>();
        Integer MerchantId;
        String MerchantNameInvariant;
        String MerchantName;
        String MerchantImage;

        /**
         * Leaves Merchant and MerchantNameInvariant null.
         */
        public CartMerchant(Integer MerchantId, String MerchantName, String MerchantImage) {
            this.MerchantId = MerchantId;
            this.MerchantName = MerchantName;
            this.MerchantImage = MerchantImage;
        }

        /**
         * With a null merchant, the id, name and image stay null; otherwise they are copied from
         * it, with the image taken from its header logo. The merchant itself is kept in both
         * cases.
         */
        public CartMerchant(Merchant merchant) {
            if (merchant != null) {
                this.MerchantId = merchant.getMerchantId();
                this.MerchantName = merchant.getMerchantName();
                this.MerchantImage = merchant.getHeaderLogoImage();
            }
            this.Merchant = merchant;
        }



        public Integer getMerchantId() {
            return MerchantId;
        }

        public String getMerchantName() {
            return MerchantName;
        }

        public String getMerchantNameInvariant() {
            return MerchantNameInvariant;
        }

        public String getMerchantImage() {
            return MerchantImage;
        }

        /**
         * Returns the live list, so adding to it changes this merchant's items.
         */
        public List<CartItem> getItemList() {
            return ItemList;
        }

        public void setItemList(List<CartItem> itemList) {
            ItemList = itemList;
        }

        public Date getLastModified() {
            return LastModified;
        }

        public void setLastModified(Date lastModified) {
            LastModified = lastModified;
        }

        public Merchant getMerchant() {
            return Merchant;
        }

        /**
         * Only replaces the reference; the id, name and image copied by the constructor are not
         * refreshed.
         */
        public void setMerchant(Merchant merchant) {
            this.Merchant = merchant;
        }
    }

    public Integer getCartId() {
        return CartId;
    }

    public String getUserKey() {
        return UserKey;
    }

    public Date getLastCreated() {
        return LastCreated;
    }

    public Date getLastModified() {
        return LastModified;
    }

    public List<CartMerchant> getMerchantList() {
        return MerchantList;
    }

    public String getCartKey() {
        return  CartKey;
    }

    public Integer getCartTypeId() {
        return CartTypeId;
    }

    public String getWishlistKey() {
        return WishlistKey;
    }

    public List<CartItem> getItemList() {
        return ItemList;
    }
}
