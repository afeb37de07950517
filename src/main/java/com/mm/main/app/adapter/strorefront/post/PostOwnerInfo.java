/*
 * Holds a brand, a merchant and a user behind plain getters. Nothing in the class assigns these
 * fields, so each getter returns null unless they are set elsewhere.
 */
package com.mm.main.app.adapter.strorefront.post;

import com.mm.main.app.schema.Brand;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.User;

public class PostOwnerInfo {

    private Brand    brand;
    private Merchant merchant;

    private User     user;

    public Merchant getMerchant() {
        return merchant;
    }

    public Brand getBrand() {
        return brand;
    }

    public User getUser() {
        return user;
    }
}
