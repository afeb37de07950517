/*
 * Holds one social account type attached to a user, as an ObjectBox entity that Gson and Java
 * serialization can also handle.
 */
package com.mm.main.app.schema;

import com.google.gson.annotations.Expose;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;

import java.io.Serializable;

@Entity
public final class UserSocialAccount implements Serializable {

    private static final long serialVersionUID = 7465872295622776147L;

    @Id
    long id;


    /**
     * ObjectBox does not store this field, so after a reload the link to the user exists only as
     * the number in userId.
     */
    @Transient
    User user;
    long userId;

    /**
     * User Social Account Type Id
     */
    @Expose
    private Integer UserSocialAccountTypeId;


    /**
     * User Social Account Type Name
     */
    @Expose
    private String UserSocialAccountTypeName;


    public Integer getUserSocialAccountTypeId() {
        return UserSocialAccountTypeId;
    }

    public void setUserSocialAccountTypeId(Integer userSocialAccountTypeId) {
        UserSocialAccountTypeId = userSocialAccountTypeId;
    }

    public String getUserSocialAccountTypeName() {
        return UserSocialAccountTypeName;
    }

    public void setUserSocialAccountTypeName(String userSocialAccountTypeName) {
        UserSocialAccountTypeName = userSocialAccountTypeName;
    }
}
