/*
 * ObjectBox entity for one product color: a long key, the color's id, key, names, image, culture
 * and code strings, and the key of its style. Only the @Expose fields are handled by a Gson
 * instance set to honor that annotation; id, styleId and style are not among them. isNoColor tests
 * for color id 1 paired with a no-color key or code.
 */
package com.mm.main.app.schema;

import com.google.gson.annotations.Expose;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;

import java.io.Serializable;

@Entity
public final class ProductColor implements Serializable {
    private static final long serialVersionUID = 7526473375622780020L;
    /**
     * ObjectBox key, 0 until the first put, when ProductColorCursor writes the assigned value
     * back.
     */
    @Id
    long id;
    @Expose
    private Integer ColorId;
    @Expose
    private String ColorKey;
    @Expose
    private String ColorName;
    @Expose
    private String SkuColor;
    @Expose
    private String ColorImage;
    @Expose
    private String CultureCode;
    @Expose
    private String ColorNameInvariant;
    @Expose
    private String ColorCode;
    @Expose
    private String ColorCultureId;
    private long styleId;
    @Transient
    Style style;

    public Integer getColorId() {
        return ColorId;
    }

    public void setColorId(Integer ColorId) {
        this.ColorId = ColorId;
    }

    public String getColorKey() {
        return ColorKey;
    }

    public void setColorKey(String ColorKey) {
        this.ColorKey = ColorKey;
    }

    public String getColorName() {
        return ColorName;
    }

    public void setColorName(String ColorName) {
        this.ColorName = ColorName;
    }

    public String getSkuColor() {
        return SkuColor;
    }

    public void setSkuColor(String SkuColor) {
        this.SkuColor = SkuColor;
    }

    public String getColorNameInvariant() {
        return ColorNameInvariant;
    }

    public void setColorNameInvariant(String ColorNameInvariant) {
        this.ColorNameInvariant = ColorNameInvariant;
    }

    public String getColorCultureId() {
        return ColorCultureId;
    }

    public void setColorCultureId(String ColorCultureId) {
        this.ColorCultureId = ColorCultureId;
    }

    public String getCultureCode() {
        return CultureCode;
    }

    public void setCultureCode(String CultureCode) {
        this.CultureCode = CultureCode;
    }

    public String getColorCode() {
        return ColorCode;
    }

    public void setColorCode(String ColorCode) {
        this.ColorCode = ColorCode;
    }

    public String getColorImage() {
        return ColorImage;
    }

    public void setColorImage(String ColorImage) {
        this.ColorImage = ColorImage;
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
     * True only when ColorId is 1 and either the key is "NOCOLOR" or the code is "NoColor"; the
     * null check comes first because comparing a null Integer with 1 would throw. ColorId 1, key
     * "NOCOLOR", code null gives true, and ColorId 2 with the same key gives false. The match is
     * case sensitive, so "nocolor" fails.
     */
    public boolean isNoColor() {
        return (this.ColorId != null && this.ColorId == 1)
                && ("NOCOLOR".equals(this.ColorKey) || "NoColor".equals(this.ColorCode));
    }
}
