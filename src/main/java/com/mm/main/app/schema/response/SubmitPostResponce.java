/*
 * Holds an app code string and a boxed post id. No constructor sets either one, so both stay null
 * until their setters are called.
 */
package com.mm.main.app.schema.response;

public class SubmitPostResponce {

    private String AppCode;
    private Integer PostId;

    public Integer getPostId() {
        return this.PostId;
    }

    public void setPostId(Integer PostId) {
        this.PostId = PostId;
    }

    public String  getAppCode() {
        return this.AppCode;
    }

    public void setAppCode(String AppCode) {
        this.AppCode = AppCode;
    }

}
