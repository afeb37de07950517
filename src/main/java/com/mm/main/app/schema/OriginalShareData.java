/*
 * Holds the five strings that describe a shared content page and exposes them through the Sharable
 * methods used in messaging. The message type depends only on direction, the data type is always
 * Page, and the share image is the cover image. Being Serializable, an instance can be written and
 * read back as a whole.
 */
package com.mm.main.app.schema;

import com.mm.main.app.activity.storefront.im.types.MessageType;
import com.mm.main.app.manager.ImSocketManager;

import java.io.Serializable;

public class OriginalShareData implements Sharable, Serializable {

    /**
     * Fixed version id for Java serialization. Changing it makes previously serialized instances
     * fail to deserialize.
     */
    private static final long serialVersionUID = 721231242400L;

    //Share Data
    private String ContentPageKey;
    private String ContentPageName;
    private String CoverImage;
    private String Link;
    private String Description;

    //--------------------------------
    //Constructors
    //--------------------------------
    public OriginalShareData(String contentPageKey, String contentPageName, String coverImage, String link, String description) {
        ContentPageKey = contentPageKey;
        ContentPageName = contentPageName;
        CoverImage = coverImage;
        Link = link;
        Description = description;
    }

    //--------------------------------
    //Getter and Setter
    //--------------------------------

    public String getContentPageKey() {
        return ContentPageKey;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setContentPageKey(String contentPageKey) {
        ContentPageKey = contentPageKey;
    }

    public String getContentPageName() {
        return ContentPageName;
    }

    public void setContentPageName(String contentPageName) {
        ContentPageName = contentPageName;
    }

    public String getCoverImage() {
        return CoverImage;
    }

    public void setCoverImage(String coverImage) {
        CoverImage = coverImage;
    }

    public String getLink() {
        return Link;
    }

    public void setLink(String link) {
        Link = link;
    }

    /**
     * Always a text message type; only the direction flag chooses between outgoing and incoming,
     * and the share fields play no part.
     */
    @Override
    public MessageType getMsgType(boolean isOutGoing) {
        if (isOutGoing) {
            return MessageType.OUTGOING_TEXT;
        } else {
            return MessageType.INCOMING_TEXT;
        }
    }


    @Override
    public ImSocketManager.MsgDataType getMessageDataType() {
        return ImSocketManager.MsgDataType.Page;
    }

    /**
     * Returns null whatever ContentPageKey holds, so callers get no share key from this type.
     */
    @Override
    public String getShareKey() {
        return null;
    }

    /**
     * Tied to CoverImage, so setCoverImage also changes what this returns.
     */
    @Override
    public String getShareBitmapUrl() {
        return CoverImage;
    }

}
