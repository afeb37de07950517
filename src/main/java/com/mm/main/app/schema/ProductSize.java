/*
 * ObjectBox entity holding one size option of a style: its store id, size id, name and group name.
 * Expose marks the fields Gson includes when exposure filtering is on.
 */
package com.mm.main.app.schema;

import com.google.gson.annotations.Expose;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;

import java.io.Serializable;

@Entity
public final class ProductSize implements Serializable {
    private static final long serialVersionUID = 7465372295622780020L;

    /**
     * Starts at 0, which ObjectBox treats as not yet stored. put writes the assigned id back here.
     */
    @Id
    long id;

    /**
     * Not persisted; only styleId links a stored size back to its style.
     */
    @Transient
    private Style style;

    private long styleId;

    @Expose
    private Integer SizeId;
    @Expose
    private String SizeName;
    @Expose
    private String SizeGroupName;

    public Integer getSizeId() {
        return SizeId;
    }

    public void setSizeId(Integer sizeId) {
        SizeId = sizeId;
    }

    public String getSizeName() {
        return SizeName;
    }

    public void setSizeName(String sizeName) {
        SizeName = sizeName;
    }

    public String getSizeGroupName() {
        return SizeGroupName;
    }

    public void setSizeGroupName(String sizeGroupName) {
        SizeGroupName = sizeGroupName;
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

    /**
     * True only when SizeId is exactly 1. The null check stops a null SizeId from throwing during
     * unboxing.
     */
    public boolean isNoSize() {
        return SizeId != null && SizeId == 1;
    }
}
