/*
 * ObjectBox entity linking a user key to a merchant ID. Gson writes only UserKey and MerchantId
 * when it is set to honour @Expose. The @Transient user, merchant and conv references are not
 * stored, while their long ID counterparts are written by UserRoleCursor.
 */
package com.mm.main.app.schema;

import com.google.gson.annotations.Expose;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;

import java.io.Serializable;

@Entity
public final class UserRole implements Serializable{

    private static final long serialVersionUID = 7526472295622780010L;

    @Expose
    public String UserKey;
    @Expose
    public Integer MerchantId;

    @Id
    long id;

    private long userObjectId;
    @Transient
    public User userObject;

    private long merchantObjectId;
    @Transient
    public Merchant merchantObject;

    /**
     * Stored link to a Conv by ID; the conv object itself is transient and has to be filled in
     * separately.
     */
    long convId;

    @Transient
    public Conv conv;

    public UserRole(String userKey, Integer merchantId){
        UserKey = userKey;
        MerchantId = merchantId;
    }

    public UserRole(){
    }

    public Integer getMerchantId() {
        return MerchantId;
    }

    public String getUserKey() {
        return UserKey;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    long getUserObjectId() {
        return userObjectId;
    }

    public void setUserObjectId(long userObjectId) {
        this.userObjectId = userObjectId;
    }

    long getMerchantObjectId() {
        return merchantObjectId;
    }

    public void setMerchantObjectId(long merchantObjectId) {
        this.merchantObjectId = merchantObjectId;
    }
}
