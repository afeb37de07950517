/*
 * Carries one size option, with its group, code, localized and invariant names and culture, and
 * plugs it into the filter and search code. As a filter option it is never the catch-all entry,
 * adds itself only to the size list it is given, and reports its localized name. For search, its
 * identifier is the size id as text.
 */
package com.mm.main.app.schema;

import com.mm.main.app.backpress.FilterOptions;
import com.mm.main.app.checkout.FilterOption;
import com.mm.main.app.service.SearchRequests;

import java.io.Serializable;
import java.util.List;

public class Size implements FilterOptions, SearchRequests.Identifiable, Serializable {
    private String SizeGroupName;
    private String SizeGroup;
    private String SizeGroupNameInvariant;
    private Integer SizeGroupId;
    /**
     * Boxed, so it can be null, in which case getIdentifier yields the text "null".
     */
    private Integer SizeId;
    private String SizeCode;
    private String SizeNameInvariant;
    private Integer SizeCultureId;
    private String CultureCode;
    private String SizeName;

    public String getSizeGroupName() {
        return SizeGroupName;
    }

    public void setSizeGroupName(String sizeGroupName) {
        SizeGroupName = sizeGroupName;
    }

    public String getSizeGroupNameInvariant() {
        return SizeGroupNameInvariant;
    }

    public void setSizeGroupNameInvariant(String sizeGroupNameInvariant) {
        SizeGroupNameInvariant = sizeGroupNameInvariant;
    }

    public Integer getSizeGroupId() {
        return SizeGroupId;
    }

    public void setSizeGroupId(Integer sizeGroupId) {
        SizeGroupId = sizeGroupId;
    }

    public Integer getSizeId() {
        return SizeId;
    }

    public void setSizeId(Integer sizeId) {
        SizeId = sizeId;
    }

    public String getSizeCode() {
        return SizeCode;
    }

    public void setSizeCode(String sizeCode) {
        SizeCode = sizeCode;
    }

    public String getSizeNameInvariant() {
        return SizeNameInvariant;
    }

    public void setSizeNameInvariant(String sizeNameInvariant) {
        SizeNameInvariant = sizeNameInvariant;
    }

    public String getSizeGroup() {
        return SizeGroup;
    }

    public void setSizeGroup(String sizeGroup) {
        SizeGroup = sizeGroup;
    }

    public Integer getSizeCultureId() {
        return SizeCultureId;
    }

    public void setSizeCultureId(Integer sizeCultureId) {
        SizeCultureId = sizeCultureId;
    }

    public String getCultureCode() {
        return CultureCode;
    }

    public void setCultureCode(String cultureCode) {
        CultureCode = cultureCode;
    }

    public String getSizeName() {
        return SizeName;
    }

    public void setSizeName(String sizeName) {
        SizeName = sizeName;
    }

    @Override
    public boolean isAllItem() {
        // A size is always a specific choice, never the all-items entry.
        return false;
    }

    @Override
    public String getIdentifier() {
        // Concatenating with an empty string turns the id into text; for example, id 12 becomes
        // "12".
        return "" + getSizeId();
    }

    @Override
    public void add(List<Category> categories, List<Brand> brands, List<Color> colors, List<Size> sizes, List<Badge> badges, List<Merchant> merchants, List<FilterOption> filterOptions) {
        sizes.add(this);
    }

    @Override
    public String obtainPickupName() {
        // Returns the localized size name rather than the invariant one.
        return getSizeName();
    }
}
