/*
 * ObjectBox entity, also Java-serializable, holding one image's colour key, image key, style image
 * id, position and local flag, plus the id of its style. ObjectBox stores every field except
 * style.
 */
package com.mm.main.app.schema;

import com.google.gson.annotations.Expose;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;

import java.io.Serializable;

@Entity
public final class ImageData implements Serializable {

    /**
     * Kept fixed so that serialized instances still deserialize while the class changes
     * compatibly.
     */
    private static final long serialVersionUID = 7526473743622780020L;

    @Id
    long id;

    @Expose
    String ColorKey;
    @Expose
    String ImageKey;
    /**
     * Boxed, as is Position, so null means unset.
     */
    @Expose
    Integer StyleImageId;
    @Expose
    Integer Position;
    @Expose
    boolean isLocal;

    /**
     * A plain stored id that is 0 when unset; nothing here loads style from it.
     */
    private long styleId;

    /**
     * ObjectBox does not store this, and the class has no accessors for it.
     */
    @Transient
    private Style style;

    /**
     * Leaves every field at its default: null Strings and Integers, id and styleId 0, isLocal
     * false.
     */
    public ImageData() {

    }

    public ImageData(String colorKey, String imageKey) {
        ColorKey = colorKey;
        ImageKey = imageKey;
    }

    public String getColorKey() {
        return ColorKey;
    }

    public void setColorKey(String colorKey) {
        ColorKey = colorKey;
    }

    public String getImageKey() {
        return ImageKey;
    }

    public void setImageKey(String imageKey) {
        ImageKey = imageKey;
    }

    public Integer getStyleImageId() {
        return StyleImageId;
    }

    public void setStyleImageId(Integer styleImageId) {
        StyleImageId = styleImageId;
    }

    public Integer getPosition() {
        return Position;
    }

    public void setPosition(Integer position) {
        Position = position;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getStyleId() {
        return styleId;
    }

    public void setStyleId(long styleId) {
        this.styleId = styleId;
    }

}
