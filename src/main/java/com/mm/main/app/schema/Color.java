/*
 * A color filter option that is also stored by ObjectBox and can be Java-serialized. As a filter
 * option it adds itself to the colors list, returns ColorName from obtainPickupName and reports
 * its ColorId as the identifier for search requests. ColorCursor and Color_ handle its storage.
 */
package com.mm.main.app.schema;

import com.mm.main.app.backpress.FilterOptions;
import com.mm.main.app.checkout.FilterOption;
import com.mm.main.app.service.SearchRequests;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

import java.io.Serializable;
import java.util.List;

@Entity
public final class Color implements FilterOptions, SearchRequests.Identifiable, Serializable {
    private static final long serialVersionUID = 7553957205622780377L;

    /**
     * The ObjectBox key, separate from ColorId. A value of 0 marks an object not yet stored, and
     * put writes the assigned key back here.
     */
    @Id
    long id;

    /**
     * Boxed and starting at 0; if it is null, the cursor stores no ColorId value.
     */
    private Integer ColorId = 0;
    private String ColorNameInvariant;
    private String ColorCode;
    private String HexCode;
    private Integer ColorCultureId = 0;
    private String CultureCode;
    private String ColorName;
    private String ColorImage;

    public Integer getColorId() {
        return ColorId;
    }

    public void setColorId(Integer colorId) {
        ColorId = colorId;
    }

    public String getColorNameInvariant() {
        return ColorNameInvariant;
    }

    public void setColorNameInvariant(String colorNameInvariant) {
        ColorNameInvariant = colorNameInvariant;
    }

    public String getColorCode() {
        return ColorCode;
    }

    public void setColorCode(String colorCode) {
        ColorCode = colorCode;
    }

    public String getHexCode() {
        return HexCode;
    }

    public void setHexCode(String hexCode) {
        HexCode = hexCode;
    }

    public Integer getColorCultureId() {
        return ColorCultureId;
    }

    public void setColorCultureId(Integer colorCultureId) {
        ColorCultureId = colorCultureId;
    }

    public String getCultureCode() {
        return CultureCode;
    }

    public void setCultureCode(String cultureCode) {
        CultureCode = cultureCode;
    }

    public String getColorName() {
        return ColorName;
    }

    public void setColorName(String colorName) {
        ColorName = colorName;
    }

    public String getColorImage() {
        return ColorImage;
    }

    public void setColorImage(String colorImage) {
        ColorImage = colorImage;
    }

    @Override
    public boolean isAllItem() {
        return false;
    }

    /**
     * Built by string concatenation, so ColorId 12 gives "12" and a null ColorId gives "null".
     */
    @Override
    public String getIdentifier() {
        return "" + getColorId();
    }

    /**
     * Each filter option type picks its own list. A color appends itself to colors only, leaves
     * the other lists untouched and does not check for duplicates.
     */
    @Override
    public void add(List<com.mm.main.app.schema.Category> categories, List<com.mm.main.app.schema.Brand> brands, List<com.mm.main.app.schema.Color> colors, List<com.mm.main.app.schema.Size> sizes, List<com.mm.main.app.schema.Badge> badges, List<com.mm.main.app.schema.Merchant> sellers, List<FilterOption> filterOptions) {
            colors.add(this);
    }

    @Override
    public String obtainPickupName() {
        return getColorName();
    }
}
