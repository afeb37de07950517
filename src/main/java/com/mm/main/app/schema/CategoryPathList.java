/*
 * Plain data object for a path level under a CategoryList entry, stored by CategoryPathListCursor
 * and described by CategoryPathList_. The Integer and String fields may be null, and the cursor
 * then leaves them out instead of storing a default.
 */
package com.mm.main.app.schema;

import com.google.gson.annotations.Expose;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

import java.io.Serializable;

/**
 * ObjectBox entity: one level of the category path under a CategoryList entry. categoryListId
 * holds the key of that CategoryList. An id of 0 marks an object not stored yet.
 */
@Entity
public final class CategoryPathList implements Serializable {
    /**
     * Fixed so Java serialization still matches after compatible field changes.
     */
    private static final long serialVersionUID = 7526456295622780033L;

    /**
     * Package-private because CategoryPathList_'s id getter reads it directly; put sets it to the
     * stored id.
     */
    @Id
    long id;
    private long categoryListId;
    @Expose
    private Integer CategoryId;
    @Expose
    private String CategoryName;
    @Expose
    private String CategoryNameInvariant;
    @Expose
    private Integer Level;
    @Expose
    private Integer ParentCategoryId;
    @Expose
    private Integer Priority;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCategoryListId() {
        return categoryListId;
    }

    public void setCategoryListId(long categoryListId) {
        this.categoryListId = categoryListId;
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

    public String getCategoryNameInvariant() {
        return CategoryNameInvariant;
    }

    public void setCategoryNameInvariant(String categoryNameInvariant) {
        CategoryNameInvariant = categoryNameInvariant;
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

    public Integer getPriority() {
        return Priority;
    }

    public void setPriority(Integer priority) {
        Priority = priority;
    }
}
