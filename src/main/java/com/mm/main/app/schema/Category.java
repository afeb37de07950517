/*
 * A product category that is both an ObjectBox entity and Java-serializable, and that also serves
 * as a filter option. Its sub-category and brand-merchant lists are marked @Transient, so the
 * database does not persist them, but Java serialization still carries them. getCategoryList keeps
 * only children with status 2 and writes that filtered copy back over the stored list. Equality
 * and hashing use CategoryId alone. deepClone copies the object by serializing it and reading it
 * back.
 */
package com.mm.main.app.schema;

import android.text.TextUtils;

import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.mm.core.foundation.AppContext;
import com.mm.main.app.backpress.FilterOptions;
import com.mm.main.app.checkout.FilterOption;
import com.mm.main.app.utils.StringUtils2;
import com.mm.storefront.app.R;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Category class
 */
@Entity
public final class Category implements FilterOptions, Serializable {

    /**
     * The Enum of Category STATUS
     */
    public enum CATEGORY_STATUS {
        DELETED,
        ACTIVE,
        INACTIVE,
        PENDING
    }
    /**
     * With a fixed serialVersionUID, Java serialization, as used by deepClone, checks
     * compatibility against this value instead of a value computed from the class shape.
     */
    private static final long serialVersionUID = 7526472295622780377L;
    /**
     * Database id
     */
    @Id
    long id;
    /**
     * CategoryId defaults to 0 and alone decides equals and hashCode, separate from the database
     * id above.
     */
    private Integer CategoryId = 0;
    private int isShow;
    private boolean isSelected;

    private String CategoryName;

    @Transient
    private String originCategoryName;

    @Transient
    private List<Category> CategoryList = new ArrayList<>();
    private Integer ParentCategoryId = 0;
    private String CategoryNameInvariant;
    private String CategoryImage;
    private Integer IsMerchCanSelect = 0;
    private Integer Priority = 0;
    private Integer SkuCount = 0;
    /**
     * StatusId defaults to 2, the only status getCategoryList keeps, so a child built without an
     * explicit status survives filtering.
     */
    private Integer StatusId = 2;
    /**
     * Info about Featured Image associated with current category
     */
    private String FeaturedImage;
    @Transient
    private List<BrandUnionMerchant> CategoryBrandMerchantList = new ArrayList<>();
    private Integer IsFemale = 0;
    private Integer IsMale = 0;

    private String impressionKey = "";

    /**
     * Default Constructor
     */
    public Category() {
    }

    /**
     * Constructor
     *
     * @param categoryId
     * @param categoryName
     */
    public Category(Integer categoryId, String categoryName) {
        this.CategoryId = categoryId;
        this.CategoryName = categoryName;
    }

    public Category(String categoryName) {
        this.CategoryName = categoryName;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public Integer getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(Integer categoryId) {
        CategoryId = categoryId;
    }

    /**
     * Get the list of active sub-categories
     *
     * @return the list of category
     */
    public List<Category> getCategoryList() {
        // Filters the children through a Guava filtered view, copies the view into a new ArrayList
        // and writes it back to CategoryList. Each call therefore drops children with a status
        // other than 2 for good, and the list it returns is the field itself. Null entries are
        // treated as status 4 and removed.
        Collection<Category> result = Collections2.filter(CategoryList, (Predicate<Category>) input -> {
            int statusId = input != null ? input.getStatusId() : 4;
            return statusId == 2;
        });
        CategoryList = new ArrayList<Category>(result);
        return CategoryList;
    }

    public void setCategoryList(List<Category> categoryList) {
        this.CategoryList = categoryList;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public String getDisplayCategoryName() {
        // When only IsMale is 1, the localized LB_CA_CAT_M label and a space go before the name;
        // when only IsFemale is 1, LB_CA_CAT_F is used. When both or neither are 1, the plain name
        // is returned. For example, IsMale 1, IsFemale 0 and the name "Shoes" give the male label
        // followed by " Shoes".
        if (IsFemale != 1 && IsMale == 1) {
            return new StringBuilder()
                    .append(AppContext.getResources().getString(R.string.LB_CA_CAT_M))
                    .append(' ').append(CategoryName).toString();
        } else if (IsFemale == 1 && IsMale != 1) {
            return new StringBuilder()
                    .append(AppContext.getResources().getString(R.string.LB_CA_CAT_F))
                    .append(' ').append(CategoryName).toString();
        }
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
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

    public String getCategoryImage() {
        return CategoryImage;
    }

    public void setCategoryImage(String categoryImage) {
        CategoryImage = categoryImage;
    }

    public Integer getIsMerchCanSelect() {
        return IsMerchCanSelect;
    }

    public void setIsMerchCanSelect(Integer isMerchCanSelect) {
        IsMerchCanSelect = isMerchCanSelect;
    }

    public Integer getPriority() {
        return Priority;
    }

    public void setPriority(Integer priority) {
        Priority = priority;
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

    public List<BrandUnionMerchant> getCategoryBrandMerchantList() {
        return CategoryBrandMerchantList;
    }

    public void setCategoryBrandMerchantList(List<BrandUnionMerchant> categoryBrandMerchantList) {
        CategoryBrandMerchantList = categoryBrandMerchantList;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public String getFeaturedImage() {
        return FeaturedImage;
    }

    public void setFeaturedImage(String featuredImage) {
        FeaturedImage = featuredImage;
    }

    public Integer getIsFemale() {
        return IsFemale;
    }

    public void setIsFemale(Integer isFemale) {
        IsFemale = isFemale;
    }

    public Integer getIsMale() {
        return IsMale;
    }

    public void setIsMale(Integer isMale) {
        IsMale = isMale;
    }

    public String getImpressionKey() {
        return impressionKey;
    }

    public void setImpressionKey(String impressionKey) {
        this.impressionKey = impressionKey;
    }

    public String getOriginCategoryName() {
        // Falls back to CategoryName when no origin name is set or the origin name is empty.
        if (TextUtils.isEmpty(originCategoryName))
            return CategoryName;

        return originCategoryName;
    }

    public void setOriginCategoryName(String originCategoryName) {
        this.originCategoryName = originCategoryName;
    }

    @Override
    public String obtainPickupName() {
        // The picked-up name is the raw CategoryName, not the gender-prefixed display name.
        return this.getCategoryName();
    }

    @Override
    public boolean isAllItem() {
        // An "all" entry needs both the id -200 and a name equal to the localized LB_CA_ALL
        // string; a category with id -200 and any other name does not match.
        return getCategoryId().intValue() == -200 && StringUtils2.getLocalizedString("LB_CA_ALL").equals(getCategoryName());
    }

    public Category deepClone() {
        // Writes this object to a byte array with Java serialization and reads it back, so the
        // copy gets its own sub-category and brand-merchant lists. If any exception occurs, the
        // stack trace is printed and null is returned, so callers must handle a null clone.
        Category result = null;
        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(byteOut);
            out.writeObject(this);

            ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
            ObjectInputStream in = new ObjectInputStream(byteIn);
            result = (Category) in.readObject();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // Two categories with the same CategoryId are equal even when their names or statuses
        // differ, which matches hashCode.
        if (obj instanceof Category) {
            return ((Category) obj).getCategoryId().equals(getCategoryId());
        }
        return false;

    }

    @Override
    public int hashCode() {
        // A null CategoryId hashes to 0.
        return CategoryId != null ? CategoryId.hashCode() : 0;
    }

    @Override
    public void add(List<Category> categories, List<Brand> brands, List<Color> colors, List<Size> sizes, List<Badge> badges, List<Merchant> merchants, List<FilterOption> filterOptions) {
        // As a filter option, a Category adds only itself to the categories list and leaves the
        // other lists untouched.
        categories.add(this);
    }
}
