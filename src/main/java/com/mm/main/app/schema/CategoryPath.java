/*
 * Plain data object for one path level, stored by CategoryPathCursor. The Integer and String
 * fields may be null, and the cursor then leaves them out of the stored object instead of writing
 * a zero.
 */
package com.mm.main.app.schema;

import com.google.gson.annotations.Expose;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

import java.io.Serializable;

/**
 * ObjectBox entity: one level of a style's primary category path (Style.PrimaryCategoryPathList).
 * styleId holds the key of the Style it belongs to. An id of 0 marks an object not stored yet.
 */
@Entity
public final class CategoryPath implements Serializable {
    /**
     * A fixed serialVersionUID keeps Java serialization accepting earlier serialized forms after
     * compatible changes to the fields.
     */
    private static final long serialVersionUID = 7526456295622780031L;

    /**
     * Set by CategoryPathCursor.put to the id the store assigned.
     */
    @Id
    long id;
    @Expose
    private Integer CategoryId;
    @Expose
    private String CategoryName;
    @Expose
    private Integer Level;
    @Expose
    private Integer ParentCategoryId;
    @Expose
    private String CategoryNameInvariant;
    private long styleId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Integer getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(Integer categoryId) {
        CategoryId = categoryId;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    public Integer getLevel() {
        return Level;
    }

    public void setLevel(Integer level) {
        Level = level;
    }

    public Integer getParentCategoryId() {
        return ParentCategoryId;
    }

    public void setParentCategoryId(Integer parentCategoryId) {
        ParentCategoryId = parentCategoryId;
    }

    public String getCategoryNameInvariant() {
        return CategoryNameInvariant;
    }

    public void setCategoryNameInvariant(String categoryNameInvariant) {
        CategoryNameInvariant = categoryNameInvariant;
    }

    public long getStyleId() {
        return styleId;
    }

    public void setStyleId(long styleId) {
        this.styleId = styleId;
    }
}
