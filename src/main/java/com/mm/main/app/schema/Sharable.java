/*
 * Declares what a shareable object supplies: a share key, message types and a bitmap URL.
 */
package com.mm.main.app.schema;

import com.mm.main.app.activity.storefront.im.types.MessageType;
import com.mm.main.app.manager.ImSocketManager;

public interface Sharable {
    String getShareKey();

    MessageType getMsgType(boolean hasCover);

    ImSocketManager.MsgDataType getMessageDataType();

    String getShareBitmapUrl();
}
