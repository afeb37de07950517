package com.mm.main.app.schema;

import com.mm.main.app.activity.storefront.im.types.MessageType;
import com.mm.main.app.manager.ImSocketManager;

import java.io.Serializable;

/**
 * A user as Weibo's friendships/friends.json lists them (Weibo's snake_case names). A friend
 * referral is shared to one; it is never sent as a chat message, so it has no message types.
 */
public class WeiboUser implements Sharable, Serializable {

    private String idstr;
    private String screen_name;
    private String profile_image_url;

    public String getScreen_name() {
        return screen_name;
    }

    public String getProfile_image_url() {
        return profile_image_url;
    }

    @Override
    public String getShareKey() {
        return idstr;
    }

    @Override
    public MessageType getMsgType(boolean hasCover) {
        return null;
    }

    @Override
    public ImSocketManager.MsgDataType getMessageDataType() {
        return null;
    }

    @Override
    public String getShareBitmapUrl() {
        return profile_image_url;
    }
}
