/*
 * A serializable cart line that copies a SKU's identity, prices, sale and availability windows,
 * inventory, and brand and merchant data, plus the chosen quantity, out of a Sku and its Style.
 * Several getters replace null numbers with defaults, and some of them store the default back into
 * the field. Status IDs are mapped to the Sku, Merchant and Brand enums by switch statements.
 * checkIsInActive and checkIsOutOfStock compute flags and cache them, and isInactive and
 * isOutOfStock return those cached values, so a check method must run first for the flag to be
 * current. updateFlashSaleSku can overwrite the sale data after construction, and getPrice chooses
 * between the sale and retail price.
 */
package com.mm.main.app.schema;

import android.text.TextUtils;

import com.mm.main.app.utils.StringUtils2;

import java.io.Serializable;
import java.util.Date;

/**
 *  A CartItem represents an item in a Cart. Please do not confuse the CartItem and the SKU. The CartItem combines the SKU with a QTY.
 *  Information from the Style and the Brand is joined into the CartItem as well.
 */

public class CartItem implements Serializable {
    /**
     * The Cart Item ID
     * <p/>
     * It is assigned to 0, meaning new Cart Item.
     */
    Integer CartItemId;
    /**
     * The Brand Unique ID
     */
    Integer BrandId;
    /**
     * The Brand Name
     */
    String BrandName;
    /**
     * The Brand Code
     */
    String BrandCode;
    /**
     * Brand Name Invariant
     */
    String BrandNameInvariant;
    /**
     * Brand Image String
     */
    String BrandImage;
    /**
     * Badge ID of the SKU
     */
    Integer BadgeId;
    /**
     * Season ID of the SKU
     */
    Integer SeasonId;
    /**
     * Size ID of the SKU
     */
    Integer SizeId;
    /**
     * Color ID of the SKU
     */
    Integer ColorId;
    /**
     * Geo Country ID of the SKU
     */
    Integer GeoCountryId;
    /**
     * The launch Year ID of the SKU
     */
    Integer LaunchYear;
    /**
     * The Retail Price of the SKU
     */
    Double PriceRetail;
    /**
     * The Sale Price of the SKU
     */
    Double PriceSale;
    /**
     * The Sale Start Date-Time
     */
    String SaleFrom;
    /**
     * The Sale End Date-Time
     */
    String SaleTo;
    /**
     * The Available Start Date-Time
     */
    String AvailableFrom;
    /**
     * The Available End date-Time
     */
    String AvailableTo;
    /**
     * The SKU Qty Safety threshold
     */
    Integer QtySafetyThreshold;
    /**
     * The weight of the SKU in KG
     */
    Integer WeightKg;
    /**
     * The height of the SKU in cm
     */
    Integer HeightCm;
    /**
     * the width of the SKU in cm
     */
    Integer WidthCm;
    /**
     * The length of the SKU in cm
     */
    Integer LengthCm;
    /**
     * The Merchant ID
     */
    Integer MerchantId;
    /**
     * The SKU ID
     */
    Integer SkuId;
    /**
     * SKU status ID
     * <p/>
     * -1 if it is unknown
     *
     */
    Integer StatusId;
    /**
     * The primary category ID of the SKU
     */
    Integer PrimaryCategoryId;
    /**
     * The size name of the SKU
     */
    String SizeName;
    /**
     * The Color Key Fragment
     * It can be NULL
     */
    String ColorKey;
    /**
     * The Merchant Supply color name
     */
    String ColorName;
    /**
     * The SKU Color
     */
    String SkuColor;
    /**
     * The SKU Name
     */
    String SkuName;
    /**
     * The amount of store location where the SKU is being sold
     */
    Integer LocationCount;
    /**
     * The Quantity available to sell
     */
    String QtyAts;
    /**
     * The inventory status ID
     * <p/>
     * It can be 0, if it is unknown
     *
     */
    Integer InventoryStatusId;
    /**
     * The product image URL
     */
    String ProductImage;
    /**
     * Check if the SKU is on sale
     */
    Integer IsSale;
    /**
     * The SKU qty to check out
     */
    Integer Qty;
    /**
     * The Style Code, from which the SKU is part of
     */
    String StyleCode;
    /**
     * The SKU Code
     */
    String SkuCode;
    /**
     * The associated barcode
     */
    String Bar;
    /**
     * Merchant status
     */
    Integer MerchantStatusId;
    /**
     * Brand status ID.
     */
    Integer BrandStatusId;

    /**
     * Cached result of checkIsOutOfStock, or a value set through setOutOfStock; it stays false
     * until one of them runs.
     */
    private boolean isOutOfStock;

    /**
     * Cached result of checkIsInActive, or a value set through setInactive; it stays false until
     * one of them runs.
     */
    private boolean isInactive = false;
    /**
     * For Catalog Position overriding
     */
    Integer PositionX;
    Integer PositionY;
    /**
     * The Cart ID, where it is being referenced to
     */
    Integer CartId;
    /**
     * Image Key associated with the selected color
     */
    String ImageKeyByColor;
    /**
     * Last Modified
     */
    Date LastModified;
    /**
     * User key of referrer
     */
    String UserKeyReferrer;
    /**
     * The Style of the Sku
     */
    Style Style;
    /**
     * Constructor
     */
    public CartItem() {
        // Brand and merchant status start at 2, which getBrandStatus and getMerchantStatus map to
        // ACTIVE. The sale flag starts at 0, so getPrice returns the retail price until the sale
        // flag changes.
        this.BrandStatusId = 2;
        this.MerchantStatusId = 2;
        this.IsSale = 0;
    }

    /**
     * The constructor to create a cart item from selected SKU and style
     *
     * @param sku
     * @param style
     */
    public CartItem(Sku sku, Style style) {
        this.SkuId = sku.getSkuId();
        // Both IDs start at 0, which the field documentation marks as a new cart item.
        this.CartId = 0;
        this.CartItemId = 0;
        this.Qty = sku.getSelectedQuantity();
        this.StyleCode = sku.getStyleCode();
        this.SkuCode = sku.getSkuCode();
        this.Bar = sku.getBar();
        this.BrandId = sku.getBrandId();
        this.BrandName = sku.getBrandName();
        // Brand status, merchant status and the invariant brand name come from the passed style,
        // not from the sku.
        this.BrandStatusId = style.getBrandStatusId();
        this.BrandNameInvariant = style.getBrandNameInvariant();
        this.BrandImage = sku.getBrandImage();
        this.BadgeId = sku.getBadgeId();
        this.SeasonId = sku.getSeasonId();
        this.SizeId = sku.getSizeId();
        this.ColorId = sku.getColorId();
        this.GeoCountryId = sku.getGeoCountryId();
        this.LaunchYear = sku.getLaunchYear();
        this.PriceRetail = sku.getPriceRetail();
        this.PriceSale = sku.getPriceSale();
        this.SaleFrom = sku.getSaleFrom();
        this.SaleTo = sku.getSaleTo();
        this.AvailableFrom = sku.getAvailableFrom();
        this.AvailableTo = sku.getAvailableTo();
        this.QtySafetyThreshold = sku.getQtySafetyThreshold();
        // The dimensions start at 0 so that each one still has a value if its parse in the try
        // block at the end never runs or fails.
        this.WeightKg = 0;
        this.HeightCm = 0;
        this.WidthCm = 0;
        this.LengthCm = 0;
        this.MerchantId = sku.getMerchantId();
        this.MerchantStatusId = style.getMerchantStatusId();
        this.StatusId = sku.getStatusId();
        this.PrimaryCategoryId = sku.getPrimaryCategoryId();
        this.SizeName = sku.getSizeName();
        this.ColorKey = sku.getColorKey();
        this.ColorName = sku.getColorName();
        this.SkuColor = sku.getSkuColor();
        this.SkuName = sku.getSkuName();
        this.LocationCount = sku.getLocationCount();
        this.QtyAts = sku.getQtyAts();
        this.InventoryStatusId = sku.getInventoryStatusId();
        this.ProductImage = sku.getProductImage();
        // The sku's own style takes priority, and the passed style is only the fallback. The
        // stored Style can therefore differ from the style that supplied the brand and merchant
        // status above.
        if(sku.getStyle() != null)
        {
            this.Style = sku.getStyle();
        }
        else
        {
            this.Style = style;
        }
        this.PositionX = sku.getPositionX();
        this.PositionY = sku.getPositionY();
        this.IsSale = sku.getIsSale();
        this.ImageKeyByColor = null;
        this.LastModified = null;
        // The sku's referrer key takes priority, then the style's; the result can still be null.
        this.UserKeyReferrer = sku.getUserKeyReferrer() != null ? sku.getUserKeyReferrer() : style.getUserKeyReferrer();
        // The dimensions are parsed one after another. A failure on any of them skips the rest, so
        // the failing dimension and every later one keep 0, while earlier ones keep their parsed
        // values; the exception is swallowed.
        try {
            this.WeightKg = Integer.valueOf(sku.getWeightKg());
            this.HeightCm = Integer.valueOf(sku.getHeightCm());
            this.WidthCm = Integer.valueOf(sku.getWidthCm());
            this.LengthCm = Integer.valueOf(sku.getLengthCm());
        } catch (Exception ex) {

        }
    }

    /**
     * Acts only when sku is non-null and its flash-sale indicator is positive. In that case it
     * sets IsSale to 1 and replaces the sale price and sale window with the flash-sale values.
     * PriceRetail is untouched, so getPrice returns the flash price whenever that price is
     * nonzero.
     */
    public void updateFlashSaleSku(Sku sku) {
        if (sku != null) {
            if (sku.getIsFlashSaleExists() > 0) {
                IsSale = 1;
                PriceSale = sku.getPriceFlashSale();
                SaleFrom = sku.getFlashSaleFrom();
                SaleTo = sku.getFlashSaleTo();
            }
        }
    }

    public Integer getPositionX() {
        return PositionX;
    }

    public void setPositionX(Integer positionX) {
        PositionX = positionX;
    }

    public Integer getPositionY() {
        return PositionY;
    }

    public void setPositionY(Integer positionY) {
        PositionY = positionY;
    }

    public Integer getCartId() {
        return CartId;
    }

    public void setCartId(Integer cartId) {
        CartId = cartId;
    }

    public Integer getSkuId() {
        return SkuId;
    }

    public void setSkuId(Integer skuId) {
        SkuId = skuId;
    }

    public Integer getCartItemId() {
        return CartItemId;
    }

    public void setCartItemId(Integer cartItemId) {
        CartItemId = cartItemId;
    }

    public Integer getQty() {
        // A null quantity reads as 0, but the field itself is left null.
        return this.Qty != null ? this.Qty : 0;
    }

    public void setQty(Integer qty) {
        Qty = qty;
    }

    public String getStyleCode() {
        return StyleCode;
    }

    public void setStyleCode(String styleCode) {
        StyleCode = styleCode;
    }

    public String getSkuCode() {
        return SkuCode;
    }

    public void setSkuCode(String skuCode) {
        SkuCode = skuCode;
    }

    public String getBar() {
        return Bar;
    }

    public void setBar(String bar) {
        Bar = bar;
    }

    public Integer getBrandId() {
        return BrandId;
    }

    public void setBrandId(Integer brandId) {
        BrandId = brandId;
    }

    public String getBrandName() {
        return BrandName;
    }

    public void setBrandName(String brandName) {
        BrandName = brandName;
    }

    public String getBrandCode() {
        return BrandCode;
    }

    public void setBrandCode(String brandCode) {
        BrandCode = brandCode;
    }

    public String getBrandNameInvariant() {
        return BrandNameInvariant;
    }

    public void setBrandNameInvariant(String brandNameInvariant) {
        BrandNameInvariant = brandNameInvariant;
    }

    public String getBrandImage() {
        return BrandImage;
    }

    public void setBrandImage(String brandImage) {
        BrandImage = brandImage;
    }

    public Integer getBadgeId() {
        return BadgeId;
    }

    public void setBadgeId(Integer badgeId) {
        BadgeId = badgeId;
    }

    public Integer getSeasonId() {
        return SeasonId;
    }

    public void setSeasonId(Integer seasonId) {
        SeasonId = seasonId;
    }

    public Integer getSizeId() {
        return SizeId;
    }

    public void setSizeId(Integer sizeId) {
        SizeId = sizeId;
    }

    public Integer getColorId() {
        return ColorId;
    }

    public void setColorId(Integer colorId) {
        ColorId = colorId;
    }

    public Integer getGeoCountryId() {
        return GeoCountryId;
    }

    public void setGeoCountryId(Integer geoCountryId) {
        GeoCountryId = geoCountryId;
    }

    public Integer getLaunchYear() {
        return LaunchYear;
    }

    public void setLaunchYear(Integer launchYear) {
        LaunchYear = launchYear;
    }

    public Double getPriceRetail() {
        // A null retail price is replaced by 0.0 and stored back, so this getter changes the
        // object.
        if (this.PriceRetail == null)
            this.PriceRetail = 0.0;
        return PriceRetail;
    }

    public void setPriceRetail(Double priceRetail) {
        PriceRetail = priceRetail;
    }

    public Double getPriceSale() {
        // A null sale price is replaced by 0.0 and stored back, the same way as the retail price.
        if (this.PriceSale == null)
            this.PriceSale = 0.0;
        return PriceSale;
    }

    public void setPriceSale(Double priceSale) {
        PriceSale = priceSale;
    }

    public String getSaleFrom() {
        return SaleFrom;
    }

    public void setSaleFrom(String saleFrom) {
        SaleFrom = saleFrom;
    }

    public String getSaleTo() {
        return SaleTo;
    }

    public void setSaleTo(String saleTo) {
        SaleTo = saleTo;
    }

    public String getAvailableFrom() {
        return AvailableFrom;
    }

    public void setAvailableFrom(String availableFrom) {
        AvailableFrom = availableFrom;
    }

    public String getAvailableTo() {
        return AvailableTo;
    }

    public void setAvailableTo(String availableTo) {
        AvailableTo = availableTo;
    }

    public Integer getQtySafetyThreshold() {
        return QtySafetyThreshold;
    }

    public void setQtySafetyThreshold(Integer qtySafetyThreshold) {
        QtySafetyThreshold = qtySafetyThreshold;
    }

    public Integer getWeightKg() {
        return WeightKg;
    }

    public void setWeightKg(Integer weightKg) {
        WeightKg = weightKg;
    }

    public Integer getHeightCm() {
        return HeightCm;
    }

    public void setHeightCm(Integer heightCm) {
        HeightCm = heightCm;
    }

    public Integer getWidthCm() {
        return WidthCm;
    }

    public void setWidthCm(Integer widthCm) {
        WidthCm = widthCm;
    }

    public Integer getLengthCm() {
        return LengthCm;
    }

    public void setLengthCm(Integer lengthCm) {
        LengthCm = lengthCm;
    }

    public Integer getMerchantId() {
        return MerchantId;
    }

    public void setMerchantId(Integer merchantId) {
        MerchantId = merchantId;
    }

    public Integer getStatusId() {
        // A null status reads as -1 without being stored. getStatus instead writes 0 into
        // StatusId, so after a getStatus call this getter returns 0.
        return this.StatusId != null ? this.StatusId : -1;
    }

    public void setStatusId(Integer statusId) {
        StatusId = statusId;
    }

    public Integer getPrimaryCategoryId() {
        return PrimaryCategoryId;
    }

    public void setPrimaryCategoryId(Integer primaryCategoryId) {
        PrimaryCategoryId = primaryCategoryId;
    }

    public String getSizeName() {
        return SizeName;
    }

    public void setSizeName(String sizeName) {
        SizeName = sizeName;
    }

    public String getColorKey() {
        return ColorKey;
    }

    public void setColorKey(String colorKey) {
        ColorKey = colorKey;
    }

    public String getColorName() {
        return ColorName;
    }

    public void setColorName(String colorName) {
        ColorName = colorName;
    }

    public String getSkuColor() {
        return SkuColor;
    }

    public void setSkuColor(String skuColor) {
        SkuColor = skuColor;
    }

    public String getSkuName() {
        return SkuName;
    }

    public void setSkuName(String skuName) {
        SkuName = skuName;
    }

    public Integer getLocationCount() {
        return LocationCount;
    }

    public void setLocationCount(Integer locationCount) {
        LocationCount = locationCount;
    }

    public String getQtyAts() {
        return QtyAts;
    }

    public void setQtyAts(String qtyAts) {
        QtyAts = qtyAts;
    }

    public Integer getInventoryStatusId() {
        return InventoryStatusId;
    }

    public void setInventoryStatusId(Integer inventoryStatusId) {
        InventoryStatusId = inventoryStatusId;
    }

    public String getProductImage() {
        return ProductImage;
    }

    public void setProductImage(String productImage) {
        ProductImage = productImage;
    }

    public double getPrice() {
        // Returns the sale price only when IsSale is 1 and PriceSale is nonzero; otherwise it
        // returns the retail price. For example, IsSale 1, PriceSale 80.0 and PriceRetail 100.0
        // give 80.0, while IsSale 1 and PriceSale 0.0 give 100.0. The fields are read directly,
        // not through the defaulting getters.
        return IsSale == 1 && PriceSale != 0 ? PriceSale : PriceRetail;
    }

    public Style getStyle() {
        return Style;
    }

    public void setStyle(Style style) {
        Style = style;
    }

    public ProductColor getSelectedColor() {
        // Looks up the color by ColorKey inside the attached style; it returns null when either
        // the key or the style is missing.
        if (ColorKey != null && Style != null) {
            return Style.findColorByColorKey(ColorKey);
        } else {
            return null;
        }
    }

    public ProductSize getSelectedSize() {
        if (Style != null) {
            // Resolves the size in two steps: first the sku with this SkuId inside the style, then
            // the size with that sku's SizeId. It returns null when there is no style or the sku
            // is not found.
            Sku selectedSku = Style.findSkuBySkuId(this.SkuId);

            return selectedSku != null ? Style.findSizeBySizeId(selectedSku.getSizeId()) : null;
        }

        return null;
    }

    public Integer getIsSale() {
        // A null sale flag is replaced by 0 and stored back.
        if (IsSale == null)
            IsSale = 0;
        return IsSale;
    }

    public String getImageKeyByColor() {
        // A null image key is returned as an empty string, never as null.
        if (ImageKeyByColor == null) {
            return "";
        }
        return ImageKeyByColor;
    }

    public void setImageKeyByColor(String imageKeyByColor) {
        ImageKeyByColor = imageKeyByColor;
    }

    public Date getLastModified() {
        return LastModified;
    }

    public String getUserKeyReferrer() {
        if (UserKeyReferrer == null) {
            return null;
        }
        // A stored key of "0" is treated like a missing referrer and returns null.
        if (UserKeyReferrer.equals("0")) {
            return null;
        }
        return UserKeyReferrer;
    }

    public void setUserKeyReferrer(String userKeyReferrer) {
        this.UserKeyReferrer = userKeyReferrer;
    }

    /**
     * Reports the referrer as expired when LastModified is null or lies more than 30 days before
     * the current time.
     */
    public boolean referrerExpired() {
        Date lastModified = this.getLastModified();
        if (lastModified == null) {
            return true;
        }
        long ageInMillis = new Date().getTime() - lastModified.getTime();
        // The long literal 30l makes the product 2,592,000,000 ms; computed in int arithmetic, it
        // would pass 2,147,483,647 and overflow.
        if (ageInMillis > 30l * 24 * 60 * 60 * 1000) { // 30 days
            return true;
        }
        return false;
    }

    public boolean isInactive() {
        return isInactive;
    }

    public boolean checkIsInActive() {
        // The assignment both caches and returns the flag. Every status other than ACTIVE counts
        // as inactive; for example, StatusId 3 gives PENDING, which gives true.
        return isInactive = getStatus() != Sku.SKU_STATUS.ACTIVE;
    }

    public boolean isOutOfStock() {
        return isOutOfStock;
    }

    /**
     * QtyAts is text. If it is null or empty, the item is out of stock. If it is neither numeric
     * nor "Unlimited" (in any case), it is also out of stock. "Unlimited" means in stock. Any
     * other value is parsed and counts as out of stock only when it equals 0. For example, "0"
     * gives true, "5" gives false and "n/a" gives true. Each branch stores its result in
     * isOutOfStock.
     */
    public boolean checkIsOutOfStock() {
        if (TextUtils.isEmpty(this.QtyAts)) {
            return isOutOfStock = true;
        }
        if (!(StringUtils2.isNumeric(this.QtyAts) || this.QtyAts.equalsIgnoreCase("Unlimited"))) {
            return isOutOfStock = true;
        }
        if (this.QtyAts.equalsIgnoreCase("Unlimited")) {
            return isOutOfStock = false;
        }
        return isOutOfStock = (Integer.parseInt(this.QtyAts) == 0);
    }

    public void setOutOfStock(boolean outOfStock) {
        isOutOfStock = outOfStock;
    }

    public void setInactive(boolean inactive) {
        isInactive = inactive;
    }

    public Sku.SKU_STATUS getStatus() {
        // A null status is stored as 0, which falls through to the default branch and reads as
        // INACTIVE.
        if (this.StatusId == null) {
            this.StatusId = 0;
        }
        // Sku status codes run 1 DELETED, 2 ACTIVE, 3 PENDING, 4 INACTIVE; any other value, such
        // as 0 or -1, also maps to INACTIVE.
        switch (this.StatusId) {
            case 1:
                return Sku.SKU_STATUS.DELETED;
            case 2:
                return Sku.SKU_STATUS.ACTIVE;
            case 3:
                return Sku.SKU_STATUS.PENDING;
            case 4:
                return Sku.SKU_STATUS.INACTIVE;
            default:
                return Sku.SKU_STATUS.INACTIVE;
        }
    }

    public Merchant.MERCHANT_STATUS getMerchantStatus() {
        if (this.MerchantStatusId == null) {
            this.MerchantStatusId = 0;
        }
        // Merchant codes swap the order of 3 and 4 compared with the sku mapping: 3 is INACTIVE
        // and 4 is PENDING. A null is stored as 0 and reads as INACTIVE.
        switch (this.MerchantStatusId) {
            case 1:
                return Merchant.MERCHANT_STATUS.DELETED;
            case 2:
                return Merchant.MERCHANT_STATUS.ACTIVE;
            case 3:
                return Merchant.MERCHANT_STATUS.INACTIVE;
            case 4:
                return Merchant.MERCHANT_STATUS.PENDING;
            default:
                return Merchant.MERCHANT_STATUS.INACTIVE;
        }
    }

    public Brand.BRAND_STATUS getBrandStatus() {
        if (this.BrandStatusId == null) {
            this.BrandStatusId = 0;
        }
        // Brand codes use the same order as the merchant codes: 3 is INACTIVE and 4 is PENDING. A
        // null is stored as 0 and reads as INACTIVE.
        switch (this.BrandStatusId) {
            case 1:
                return Brand.BRAND_STATUS.DELETED;
            case 2:
                return Brand.BRAND_STATUS.ACTIVE;
            case 3:
                return Brand.BRAND_STATUS.INACTIVE;
            case 4:
                return Brand.BRAND_STATUS.PENDING;
            default:
                return Brand.BRAND_STATUS.INACTIVE;
        }
    }

    public Integer getBrandStatusId() {
        return BrandStatusId;
    }

    public void setBrandStatusId(Integer brandStatusId) {
        BrandStatusId = brandStatusId;
    }

    public Integer getMerchantStatusId() {
        return MerchantStatusId;
    }

    public void setMerchantStatusId(Integer merchantStatusId) {
        MerchantStatusId = merchantStatusId;
    }

    public Sku.INVENTORY_STATUS getInventoryStatus() {
        if (this.InventoryStatusId == null) {
            this.InventoryStatusId = 0;
        }
        // Codes 1 to 3 map to in stock, low stock and out of stock; 4 and any other value,
        // including a null stored as 0, map to UNKNOW.
        switch (this.InventoryStatusId) {
            case 1:
                return Sku.INVENTORY_STATUS.INSTOCK;
            case 2:
                return Sku.INVENTORY_STATUS.LOWSTOCK;
            case 3:
                return Sku.INVENTORY_STATUS.OUTSTOCK;
            case 4:
                return Sku.INVENTORY_STATUS.UNKNOW;
            default:
                return Sku.INVENTORY_STATUS.UNKNOW;
        }
    }
}
