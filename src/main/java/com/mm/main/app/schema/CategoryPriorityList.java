/*
 * Holds one category row with its priority, level, parent and display data, persisted as an
 * ObjectBox entity and filled from JSON by Gson through the @Expose fields. Plain getters and
 * setters carry the values, while the generated cursor reads several package-private fields
 * directly. getCategoryStatus turns the numeric StatusId into a Category.CATEGORY_STATUS value.
 */
package com.mm.main.app.schema;

import com.google.gson.annotations.Expose;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;

import java.io.Serializable;

@Entity
public final class CategoryPriorityList implements Serializable {
    private static final long serialVersionUID = 7526456295622780020L;
    @Id
    long id;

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
    /**
     * Package-private so the cursor can read it without a getter, as it also does for the
     * following fields down to SizeGridImage.
     */
    @Expose
    String CategoryCode;
    @Expose
    Integer IsMerchCanSelect;
    @Expose
    String CategoryImage;
    @Expose
    Integer SkuCount;
    @Expose
    Integer StatusId;
    @Expose
    String SizeGridImage;

    public String getCategoryCode() {
        return CategoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        CategoryCode = categoryCode;
    }

    public Integer getIsMerchCanSelect() {
        return IsMerchCanSelect;
    }

    public void setIsMerchCanSelect(Integer isMerchCanSelect) {
        IsMerchCanSelect = isMerchCanSelect;
    }

    public String getCategoryImage() {
        return CategoryImage;
    }

    public void setCategoryImage(String categoryImage) {
        CategoryImage = categoryImage;
    }

    public Integer getSkuCount() {
        return SkuCount;
    }

    public void setSkuCount(Integer skuCount) {
        SkuCount = skuCount;
    }

    public Integer getStatusId() {
        return StatusId;
    }

    public void setStatusId(Integer statusId) {
        StatusId = statusId;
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

    public String getSizeGridImage() {
        return SizeGridImage;
    }

    public void setSizeGridImage(String sizeGridImage) {
        SizeGridImage = sizeGridImage;
    }

    /**
     * Maps StatusId 1 to DELETED, 2 to ACTIVE, 4 to PENDING, and every other value, 3 included, to
     * INACTIVE through the default label. A null StatusId is first overwritten with 0, so this
     * getter changes the field: null becomes 0 and then yields INACTIVE.
     */
    public Category.CATEGORY_STATUS getCategoryStatus() {
        if (StatusId == null) {
            StatusId = 0;
        }
        switch (StatusId) {
            default:
            case 3:
                return Category.CATEGORY_STATUS.INACTIVE;
            case 1:
                return Category.CATEGORY_STATUS.DELETED;
            case 2:
                return Category.CATEGORY_STATUS.ACTIVE;
            case 4:
                return Category.CATEGORY_STATUS.PENDING;
        }
    }

    private long styleId;

    public CategoryPriorityList() {
    }

    @Transient
    private Style style;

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
