/*
 * Answers stock and availability questions about a product style, its colours, sizes and SKUs, and
 * about cart items, and writes some results back onto Style and CartItem. Colour and size checks
 * pick the style's SKUs that match the chosen option and count how many of them fail isOutOfStock
 * or isSkuAvailable. Stock is judged from the available-to-sell quantity text and the inventory
 * status, and availability from the SKU status and a from/to date window. Style-level checks
 * combine that window with SKU, category, brand and merchant statuses. isColorPurchasable joins
 * the flags that updateStyleActive and updateOutOfStock write with the colour checks.
 */
package com.mm.main.app.backpress;

import com.mm.main.app.schema.Brand;
import com.mm.main.app.schema.CartItem;
import com.mm.main.app.schema.Category;
import com.mm.main.app.schema.CategoryPriorityList;
import com.mm.main.app.schema.Color;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.ProductColor;
import com.mm.main.app.schema.ProductSize;
import com.mm.main.app.schema.Sku;
import com.mm.main.app.schema.Style;
import com.mm.main.app.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class StyleAvailability {

    /**
     * Returns the first colour that has both the given id and a key equal to colorKey, or null.
     * colors must be non-null, and each entry with a matching id needs a non-null colour key.
     */
    public static ProductColor findColorByKey(List<ProductColor> colors, int colorId, String colorKey) {
        for (ProductColor color : collectColorsById(colors, colorId)) {
            if (color.getColorKey().equals(colorKey)) {
                return color;
            }
        }
        return null;
    }

    /**
     * Collects every colour whose id equals colorId, in list order. Unlike collectColorsById, it
     * returns an empty list for a null input.
     */
    public static List<ProductColor> getColorsById(List<ProductColor> colors, int colorId) {
        List<ProductColor> c = new ArrayList<>();
        if (colors != null) {
            for (ProductColor color : colors) {
                if (color.getColorId() == colorId) {
                    c.add(color);
                }
            }
        }
        return c;
    }


    /**
     * Looks up a colour by the id of the given Color. A null Color gives null without reading
     * colors.
     */
    public static ProductColor findColor(List<ProductColor> colors, Color color) {
        ProductColor productColor = null;
        if (color != null) {
            productColor = findColorById(colors, color.getColorId());
        }
        return productColor;
    }

    /**
     * Returns the first colour in list order with that id, or null when none matches. colors must
     * be non-null.
     */
    public static ProductColor findColorById(List<ProductColor> colors, int colorId) {
        for (ProductColor color : colors) {
            if (color.getColorId() == colorId) {
                return color;
            }
        }
        return null;
    }

    private static List<ProductColor> collectColorsById(List<ProductColor> colors, int colorId) {
        List<ProductColor> c = new ArrayList<>();
        for (ProductColor color : colors) {
            if (color.getColorId() == colorId) {
                c.add(color);
            }
        }
        return c;
    }


    /**
     * stock checks
     */
    public static boolean isColorOutOfStock(Style style, ProductColor color) {
        // A missing style, colour, SKU list or colour id all count as out of stock.
        if (style == null || color == null || style.getSkuList() == null) {
            return true;
        } else if (color.getColorId() == null) {
            return true;
        }
        // Counts the active SKUs whose skuColor and colour id both match, and how many of those
        // are out of stock; the colour is out of stock when the two counts are equal. For example,
        // 3 matching SKUs with 3 out of stock gives true, and with 2 out of stock gives false. No
        // matching active SKU gives 0 == 0, which is true.
        int matches = 0;
        int skuCount = 0;
        for (Sku sku : style.getSkuList()) {
            if (sku.getStatus() == Sku.SKU_STATUS.ACTIVE && sku.getSkuColor().equals(color.getSkuColor())
                    && sku.getColorId().intValue() == color.getColorId().intValue()) {
                skuCount++;
                if (isOutOfStock(sku.getQtyAts(), sku.getInventoryStatus())) {
                    matches++;
                }
            }
        }
        return (matches == skuCount);
    }

    /**
     * As its callers read it: true when the colour cannot be bought for stock, the same as
     * isColorOutOfStock; callers take !isColorInStock as "in stock".
     */
    public static boolean isColorInStock(Style style, ProductColor color) {
        return isColorOutOfStock(style, color);
    }

    /**
     * As its callers read it: true when the colour is offered, the same as isColorAvailable.
     */
    public static boolean isColorUnavailable(Style style, ProductColor color) {
        return isColorAvailable(style, color);
    }

    /**
     * True unless every SKU matching the colour fails isSkuAvailable. A missing style, colour, SKU
     * list or colour id returns true, and SKUs with a null colour field are skipped rather than
     * counted.
     */
    public static boolean isColorAvailable(Style style, ProductColor color) {
        if (style == null || color == null || style.getSkuList() == null) {
            return true;
        } else if (color.getColorId() == null) {
            return true;
        }
        int i = 0;
        int setSize = 0;
        for (Sku sku : style.getSkuList()) {
            if (sku != null && sku.getSkuColor() != null && sku.getColorId() != null &&
                    sku.getSkuColor().equals(color.getSkuColor())
                    && sku.getColorId().intValue() == color.getColorId().intValue()) {
                setSize++;
                if (!isSkuAvailable(sku)) {
                    i++;
                }
            }
        }
        // With 4 matching SKUs of which 4 fail, the result is false; with 3 failing it is true. No
        // matching SKU gives 0 != 0, which is false.
        return (i != setSize);
    }

    /**
     * Uses the same counting as isColorOutOfStock but matches on size id alone. Every active SKU
     * needs a non-null size id, since it is unboxed for the comparison.
     */
    public static boolean isSizeOutOfStock(Style style, ProductSize size) {
        if (style == null || size == null || style.getSkuList() == null) {
            return true;
        } else if (size.getSizeId() == null) {
            return true;
        }
        int matches = 0;
        int skuCount = 0;
        for (Sku sku : style.getSkuList()) {
            if (sku.getStatus() == Sku.SKU_STATUS.ACTIVE) {
                if (sku.getSizeId().intValue() == size.getSizeId().intValue()) {
                    skuCount++;
                    if (isOutOfStock(sku.getQtyAts(), sku.getInventoryStatus())) {
                        matches++;
                    }
                }
            }
        }
        return (matches == skuCount);
    }


    /**
     * As its callers read it: the same as isSizeOutOfStock; callers take !isSizeInStock as "in
     * stock".
     */
    public static boolean isSizeInStock(Style style, ProductSize size) {
        return isSizeOutOfStock(style, size);
    }

    /**
     * As its callers read it: the same as isSizeAvailable.
     */
    public static boolean isSizeUnavailable(Style style, ProductSize size) {
        return isSizeAvailable(style, size);
    }

    /**
     * Uses the same rule as isColorAvailable but matches on size id alone: true unless every SKU
     * with that size fails isSkuAvailable, and false when no SKU has the size.
     */
    public static boolean isSizeAvailable(Style style, ProductSize size) {
        if (style == null || size == null || style.getSkuList() == null) {
            return true;
        } else if (size.getSizeId() == null) {
            return true;
        }
        int i = 0;
        int setSize = 0;
        for (Sku sku : style.getSkuList()) {
            if (sku != null && sku.getSizeId() != null
                    && sku.getSizeId().intValue() == size.getSizeId().intValue()) {
                setSize++;
                if (!isSkuAvailable(sku)) {
                    i++;
                }
            }
        }
        return (i != setSize);
    }


    /**
     * update objects
     */


    public static void updateOutOfStock(Style style) {
        if (style == null || style.getSkuList() == null) {
            return;
        }
        // Returns at the first active SKU that still has stock and leaves the flag as it was. The
        // style is marked out of stock only when no active SKU has stock, which includes having no
        // active SKU at all. This method only ever sets the flag to true.
        for (Sku sku : style.getSkuList()) {
            if (sku.getStatus() == Sku.SKU_STATUS.ACTIVE) {
                if (!isOutOfStock(sku.getQtyAts(), sku.getInventoryStatus())) {
                    return;
                }
            }
        }
        style.setOutOfStock(true);
    }


    /**
     * Sets the item's flag from its own quantity and inventory status, using the same rule as for
     * a SKU. c must be non-null.
     */
    public static void updateCartItemOutOfStock(CartItem c) {
        c.setOutOfStock(isOutOfStock(c.getQtyAts(), c.getInventoryStatus()));
    }

    /**
     * Returns the inverse of the five checks in isStyleAvailable, read from the style itself. Any
     * single failing check makes the style unavailable. s must be non-null.
     */
    public static boolean isStyleUnavailable(Style s) {
        //available from and available to
        List<Sku> skus = s.getSkuList();
        List<CategoryPriorityList> categoryPriorityLists = s.getCategoryPriorityList();
        boolean dates = isAvailableNow(s.getAvailableFrom(), s.getAvailableTo());
        boolean statuses = false;
        if (skus != null) {
            int c = 0;
            for (Sku sku : skus) {
                if (sku.getStatus() == Sku.SKU_STATUS.ACTIVE) {
                    c++;
                }
            }
            // An empty SKU list leaves c at 0 and so fails, while a null list passes.
            statuses = c != 0;
        } else {
            statuses = true;
        }
        //category priority status
        boolean categoryStatus = false;
        if (categoryPriorityLists != null && !categoryPriorityLists.isEmpty()) {
            int c = 0;
            for (CategoryPriorityList cat : categoryPriorityLists) {
                if (cat.getCategoryStatus() == Category.CATEGORY_STATUS.ACTIVE) {
                    c++;
                }
            }
            categoryStatus = c != 0;
        } else {
            //if category null, does not invalidate style
            categoryStatus = true;
        }

        boolean brandStatus = false;
        if (s.getBrandStatus() != null && s.getBrandStatus() == Brand.BRAND_STATUS.ACTIVE) {
            brandStatus = true;
        }

        boolean merchantStatus = false;
        if (s.getMerchantStatus() != null && s.getMerchantStatus() == Merchant.MERCHANT_STATUS.ACTIVE) {
            merchantStatus = true;
        }
        boolean check = dates && statuses && categoryStatus && brandStatus && merchantStatus;
        return !check;
    }

    /**
     * Checks the window against the current device time with no offset.
     */
    public static boolean isAvailableNow(String s, String s1) {
        return isAvailableAt(s, s1, 0);
    }

    public static void updateCartItemInactive(CartItem c) {
        if (c == null) {
            return;
        }
        // Null SKU and category lists make isStyleAvailable pass both of those checks, so only the
        // brand, merchant and date window decide b. The item is inactive when its own status is
        // not ACTIVE or b is false.
        List<Sku> skus = null;
        List<CategoryPriorityList> categoryPriorityLists = null;
        boolean b = isStyleAvailable(skus, categoryPriorityLists, c.getBrandStatus(), c.getMerchantStatus(),
                c.getAvailableFrom(), c.getAvailableTo());
        boolean val = c.getStatus() != Sku.SKU_STATUS.ACTIVE;
        val |= !b;
        c.setInactive(val);
    }

    public static void updateStyleActive(Style s) {
        if (s == null) {
            return;
        }
        // Stores the combined result on the style; isColorPurchasable later reads it back through
        // isActive.
        boolean b = isStyleAvailable(s.getSkuList(), s.getCategoryPriorityList(),
                s.getBrandStatus(), s.getMerchantStatus(),
                s.getAvailableFrom(), s.getAvailableTo());

        s.setActive(b);
    }

    /**
     * Adds timeDifference in milliseconds to the current time before comparing. A start or end
     * equal to that moment fails, and a null bound is skipped, so two nulls give true. Example:
     * with start 1000 and end 2000, a moment of 1500 is true and 2000 is false.
     */
    public static boolean isAvailableAt(String s, String s1, long timeDifference) {
        Long now = System.currentTimeMillis() + timeDifference;
        Long startDate;
        Long endDate;
        boolean valid = true;
        if (s != null && s1 != null) {
            if (DateUtils.parseToMillis(s) >= now) {
                return false;
            }

            if (DateUtils.parseToMillis(s1) <= now) {
                return false;
            }
        }
        if (s != null) {
            startDate = DateUtils.parseToMillis(s);
            if (startDate >= now) {
                valid = false;
            }
        }
        if (s1 != null) {
            endDate = DateUtils.parseToMillis(s1);
            if (endDate <= now) {
                valid = false;
            }
        }
        return valid;
    }

    /**
     * Every part must pass: the date window, at least one active SKU, at least one active
     * category, and an active brand and merchant. A null SKU list or a null or empty category list
     * counts as passed, while a null brand or merchant status fails.
     */
    private static boolean isStyleAvailable(List<Sku> skus, List<CategoryPriorityList> categoryPriorityLists,
                                            Brand.BRAND_STATUS brandStatus, Merchant.MERCHANT_STATUS merchantStatus,
                                            String availableFrom, String availableTo) {
        boolean dates = isAvailableNow(availableFrom, availableTo);
        boolean statuses = false;
        if (skus != null) {
            int c = 0;
            for (Sku sku : skus) {
                if (sku.getStatus() == Sku.SKU_STATUS.ACTIVE) {
                    c++;
                }
            }
            statuses = c != 0;
        } else {
            statuses = true;
        }
        //category priority status
        boolean categoryStatus = false;
        if (categoryPriorityLists != null && !categoryPriorityLists.isEmpty()) {
            int c = 0;
            for (CategoryPriorityList cat : categoryPriorityLists) {
                if (cat.getCategoryStatus() == Category.CATEGORY_STATUS.ACTIVE) {
                    c++;
                }
            }
            categoryStatus = c != 0;
        } else {
            //if category null, does not invalidate style
            categoryStatus = true;
        }
        boolean brandStatc = false;
        if (brandStatus != null && brandStatus == Brand.BRAND_STATUS.ACTIVE) {
            brandStatc = true;
        }

        boolean merchantStatc = false;
        if (merchantStatus != null && merchantStatus == Merchant.MERCHANT_STATUS.ACTIVE) {
            merchantStatc = true;
        }
        return dates && statuses && categoryStatus && brandStatc && merchantStatc;
    }

    /**
     * A null SKU counts as available. Otherwise the SKU must be ACTIVE and inside its own from/to
     * window.
     */
    public static boolean isSkuAvailable(Sku sku) {
        if (sku == null) {
            return true;
        }
        boolean dates = isAvailableNow(sku.getAvailableFrom(), sku.getAvailableTo());
        boolean statuses = sku.getStatus() == Sku.SKU_STATUS.ACTIVE;
        return dates && statuses;
    }


    /**
     * OUTSTOCK and UNKNOW are out of stock whatever the quantity. Otherwise "Unlimited" in any
     * letter case is in stock, and any other text is parsed as an int; null or unparsable text
     * stays at -1, and 0 or less is out of stock. So "5" gives false, while "0" and "abc" give
     * true.
     */
    public static boolean isOutOfStock(String qtyAts, Sku.INVENTORY_STATUS inventoryStatus) {

        boolean match = inventoryStatus != Sku.INVENTORY_STATUS.OUTSTOCK;

        if (!match) {
            return true;
        } else {
            if (inventoryStatus == Sku.INVENTORY_STATUS.UNKNOW) {
                return true;

            } else {
                //qty ats
                if (qtyAts != null && qtyAts.equalsIgnoreCase("Unlimited")) {
                    return false;
                }

                int c = -1;
                try {
                    c = Integer.parseInt(qtyAts);
                } catch (Throwable t) {
                    //ignore
                }
                return c <= 0;
            }
        }
    }

    /**
     * Joins the style ids with commas and drops the trailing comma, so ids 12 and 34 give "12,34".
     * A null or empty list gives an empty string.
     */
    public static String joinStyleIds(List<Style> list) {
        StringBuilder sb = new StringBuilder();
        if (list == null || list.size() == 0) {
            return sb.toString();
        }
        for (Style s : list) {
            sb.append(s.getStyleId()).append(",");
        }
        StringBuilder v;
        if (sb.length() > 1) {
            v = new StringBuilder(sb.substring(0, sb.length() - 1));
        } else {
            v = sb;
        }
        return v.toString();
    }

    /**
     * Joins each cart item's SKU id the same way as joinStyleIds.
     */
    public static String joinSkuIds(List<CartItem> list) {
        StringBuilder sb = new StringBuilder();
        if (list == null || list.size() == 0) {
            return sb.toString();
        }
        for (CartItem s : list) {
            sb.append(s.getSkuId()).append(",");
        }
        StringBuilder v;
        if (sb.length() > 1) {
            v = new StringBuilder(sb.substring(0, sb.length() - 1));
        } else {
            v = sb;
        }
        return v.toString();
    }

    /**
     * A null style is never purchasable. Otherwise the style must be flagged active, not flagged
     * out of stock, and inside its date window. When a colour is given, that colour must also have
     * stock and at least one available SKU.
     */
    public static boolean isColorPurchasable(Style s, ProductColor c) {
        if (s == null) {
            return false;
        }
        boolean styleAvailable = s.isActive() && !s.isOutOfStock() && StyleAvailability.isAvailableNow(s.getAvailableFrom(), s.getAvailableTo());
        if (c != null) {
            return styleAvailable && !isColorOutOfStock(s, c) && isColorAvailable(s, c);
        }
        return styleAvailable;
    }

}
