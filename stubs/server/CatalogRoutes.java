// Part of the stand-in for the shop's server (stubs/server): catalogue search, images, geo and home/content routes.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import server.ShopServer.Req;

final class CatalogRoutes {

    private final Store st;

    private CatalogRoutes(Store store) {
        this.st = store;
    }

    static void register(Store st) {
        CatalogRoutes r = new CatalogRoutes(st);
        st.catalog = r;
        st.on("GET", "resizer/view", req -> st.media.containsKey(req.q("key")) ? st.media.get(req.q("key"))
                : placeholderPng(req.q("b") == null ? req.q("key") : req.q("b")));
        st.on("GET", "search/style", r::searchStyles);
        st.on("GET", "search/style/related", r::relatedStyles);
        st.on("GET", "search/style/activity/count/list", r::styleActivity);
        st.on("GET", "search/category", r::categories);
        st.on("GET", "search/brand", r::brands);
        st.on("GET", "search/brandV2", r::brands);
        st.on("GET", "search/brand/combined", r::brandsAndMerchants);
        st.on("GET", "search/merchant", r::merchants);
        st.on("GET", "search/merchant/brand", r::merchantBrands);
        st.on("GET", "search/color", req -> r.colorList());
        st.on("GET", "search/size", req -> r.sizeList());
        st.on("GET", "search/badge", req -> Json.arr(st.badges.values()));
        st.on("GET", "search/complete", r::complete);
        st.on("GET", "search/timestamp", req -> Json.obj("Timestamp", System.currentTimeMillis() / 1000));
        st.on("GET", "geo/country/storefront", req -> Json.array(st.seed, "Countries"));
        st.on("GET", "geo/province", req -> r.geos("Provinces", "CountryId", req.q("q")));
        st.on("GET", "geo/city", req -> r.geos("Cities", "ProvinceId", req.q("q")));
        st.on("GET", "channel/list", req -> r.channels());
        st.on("GET", "page/publicview", r::channelPage);
        st.on("GET", "component/getdata", r::component);
        st.on("GET", "component/getdataarray", req -> {
            JsonArray all = new JsonArray();
            all.add(r.component(req));
            return all;
        });
        st.on("GET", "x/selections", req -> r.selections(req));
        st.on("GET", "x/selections/anonymous", req -> r.selections(req));
        st.on("GET", "banner/public/list", r::banners);
        st.on("GET", "campaign/public/list", req -> Json.array(st.seed, "Campaigns"));
        st.on("GET", "tag/fe/featured/list", r::tags);
        st.on("GET", "loyalty/status/list", req -> Json.array(st.seed, "LoyaltyStatuses"));
        st.on("GET", "resource/get", r::resources);
        // The VIP page's file: the privileges, and each tier's title, privileges and footer links.
        st.on("GET", "marketing/vip/vip.json", req -> st.seed.get("Vip"));
        st.on("GET", "inventory/location/public/view", req -> {
            int merchantId = req.qInt("merchantid", 0);
            st.merchant(merchantId);
            return Json.obj("InventoryLocationId", merchantId, "MerchantId", merchantId,
                    "LocationExternalCode", req.q("locationexternalcode"),
                    "LocationName", Json.str(st.merchant(merchantId), "MerchantName") + " warehouse", "StatusId", "2");
        });
    }

    // region styles

    /** A style as the app's Style reads it, with its SKUs' live stock. */
    JsonObject styleJson(JsonObject style) {
        JsonObject brand = st.brands.get(Json.i(style, "BrandId"));
        JsonObject merchant = st.merchants.get(Json.i(style, "MerchantId"));
        JsonObject category = st.categories.get(Json.i(style, "PrimaryCategoryId"));
        String code = Json.str(style, "StyleCode");
        JsonArray skuList = new JsonArray();
        JsonArray colorList = new JsonArray();
        JsonArray sizeList = new JsonArray();
        JsonArray colorImages = new JsonArray();
        Set<Integer> seenColors = new LinkedHashSet<>();
        Set<Integer> seenSizes = new LinkedHashSet<>();
        double lowestSale = Double.MAX_VALUE;
        double retailOfLowest = 0;
        boolean first = true;
        Integer primarySkuId = null;
        for (JsonElement e : Json.array(style, "Skus")) {
            JsonObject sku = skuJson(e.getAsJsonObject());
            sku.addProperty("IsDefault", first ? 1 : 0);
            if (first) {
                primarySkuId = Json.i(sku, "SkuId");
            }
            first = false;
            skuList.add(sku);
            if (Json.d(sku, "PriceSale") < lowestSale) {
                lowestSale = Json.d(sku, "PriceSale");
                retailOfLowest = Json.d(sku, "PriceRetail");
            }
            if (seenColors.add(Json.i(sku, "ColorId"))) {
                colorList.add(Json.obj("ColorId", Json.i(sku, "ColorId"), "ColorKey", Json.str(sku, "ColorKey"),
                        "ColorName", Json.str(sku, "ColorName"), "SkuColor", Json.str(sku, "ColorName"),
                        "ColorCode", Json.str(sku, "ColorCode"), "ColorImage", Json.str(sku, "ColorImage")));
                // Each colour has two photos, its front and its back.
                for (String side : new String[]{"", "-back"}) {
                    colorImages.add(Json.obj("ColorKey", Json.str(sku, "ColorKey"), "ImageKey", Json.str(sku, "ProductImage") + side,
                            "Position", colorImages.size() + 1));
                }
            }
            if (seenSizes.add(Json.i(sku, "SizeId"))) {
                sizeList.add(Json.obj("SizeId", Json.i(sku, "SizeId"), "SizeName", Json.str(sku, "SizeName"),
                        "SizeGroupName", Json.str(st.sizes.get(Json.i(sku, "SizeId")), "SizeGroupName")));
            }
        }
        JsonObject badge = st.badges.get(Json.i(style, "BadgeId"));
        return Json.obj("StyleId", Json.str(style, "StyleId"), "StyleCode", code, "PrimarySkuId", primarySkuId,
                "SkuName", Json.str(style, "SkuName"), "SkuDesc", Json.str(style, "SkuDesc"),
                "SkuSizeComment", Json.str(style, "SkuSizeComment"),
                "BrandId", Json.i(style, "BrandId"), "BrandName", Json.str(brand, "BrandName"),
                "BrandCode", Json.str(brand, "BrandCode"), "BrandImage", "brand-" + Json.i(style, "BrandId"),
                "BrandStatusId", 2, "MerchantId", Json.i(style, "MerchantId"),
                "MerchantName", Json.str(merchant, "MerchantName"), "MerchantStatusId", 2,
                "ShippingFee", Json.d(merchant, "ShippingFee"), "IsCrossBorder", Json.i(style, "IsCrossBorder"),
                "PrimaryCategoryId", Json.i(style, "PrimaryCategoryId"),
                "PrimaryCategoryPathList", categoryPath(Json.i(style, "PrimaryCategoryId")),
                "CategoryPriorityList", categoryPath(Json.i(style, "PrimaryCategoryId")),
                "PriceRetail", retailOfLowest, "PriceSale", lowestSale == Double.MAX_VALUE ? 0 : lowestSale,
                "IsSale", lowestSale < retailOfLowest ? 1 : 0, "IsNew", Json.i(style, "IsNew"),
                "BadgeId", badge == null ? null : Json.i(badge, "BadgeId"), "BadgeName", Json.str(badge, "BadgeName"),
                "BadgeCode", Json.str(badge, "BadgeCode"), "StatusId", 2, "StatusName", "Active",
                "ImageDefault", "style-" + code, "LastCreated", Json.str(style, "LastCreated"),
                "FeaturedImageList", Json.arr(java.util.Collections.singletonList(
                        Json.obj("ImageKey", "style-" + code, "Position", 1))),
                "DescriptionImageList", new JsonArray(), "ColorImageList", colorImages,
                "SkuList", skuList, "ColorList", colorList, "SizeList", sizeList,
                "Category", category == null ? null : Json.str(category, "CategoryName"));
    }

    private JsonArray categoryPath(int categoryId) {
        List<JsonObject> path = new ArrayList<>();
        JsonObject category = st.categories.get(categoryId);
        while (category != null) {
            path.add(0, category);
            category = st.categories.get(Json.i(category, "ParentCategoryId"));
        }
        JsonArray out = new JsonArray();
        int level = 1;
        for (JsonObject c : path) {
            out.add(Json.obj("CategoryId", Json.i(c, "CategoryId"), "CategoryName", Json.str(c, "CategoryName"),
                    "ParentCategoryId", Json.i(c, "ParentCategoryId"), "Level", level++, "Priority", 0,
                    "SizeGridImage", Json.str(c, "SizeGridImage"), "StatusId", 2));
        }
        return out;
    }

    JsonObject skuJson(JsonObject sku) {
        JsonObject style = st.styles.get(Json.str(sku, "StyleCode"));
        JsonObject color = st.colors.get(Json.i(sku, "ColorId"));
        JsonObject size = st.sizes.get(Json.i(sku, "SizeId"));
        JsonObject brand = st.brands.get(Json.i(style, "BrandId"));
        int qty = Json.i(sku, "Qty");
        double retail = Json.d(sku, "PriceRetail");
        double sale = Json.d(sku, "PriceSale");
        return Json.obj("SkuId", Json.i(sku, "SkuId"), "StyleCode", Json.str(sku, "StyleCode"),
                "SkuCode", Json.str(sku, "StyleCode") + "-" + Json.i(sku, "SkuId"),
                "SkuName", Json.str(style, "SkuName"), "SkuDesc", Json.str(style, "SkuDesc"),
                "BrandId", Json.i(style, "BrandId"), "BrandName", Json.str(brand, "BrandName"),
                "BrandImage", "brand-" + Json.i(style, "BrandId"), "MerchantId", Json.i(style, "MerchantId"),
                "PrimaryCategoryId", Json.i(style, "PrimaryCategoryId"),
                "ColorId", Json.i(sku, "ColorId"), "ColorKey", Json.str(color, "ColorCode"),
                "ColorCode", Json.str(color, "ColorCode"), "ColorName", Json.str(color, "ColorName"),
                "SkuColor", Json.str(color, "ColorName"), "ColorImage", "color-" + Json.i(sku, "ColorId"),
                "SizeId", Json.i(sku, "SizeId"), "SizeName", Json.str(size, "SizeName"),
                "PriceRetail", retail, "PriceSale", sale, "IsSale", sale < retail ? 1 : 0,
                "IsNew", Json.i(style, "IsNew"), "QtyAts", String.valueOf(qty), "LocationCount", qty > 0 ? 1 : 0,
                "InventoryStatusId", qty > 0 ? 1 : 3, "StatusId", 2, "StatusName", "Active",
                "ProductImage", "style-" + Json.str(sku, "StyleCode") + "-" + Json.str(color, "ColorCode"));
    }

    private boolean matches(JsonObject style, Req req) {
        String text = req.q("s");
        if (text != null && !text.trim().isEmpty()) {
            JsonObject brand = st.brands.get(Json.i(style, "BrandId"));
            JsonObject merchant = st.merchants.get(Json.i(style, "MerchantId"));
            StringBuilder all = new StringBuilder();
            all.append(Json.str(style, "SkuName")).append(' ').append(Json.str(style, "SkuDesc")).append(' ')
                    .append(Json.str(style, "StyleCode")).append(' ').append(Json.str(brand, "BrandName")).append(' ')
                    .append(Json.str(merchant, "MerchantName"));
            for (JsonElement c : categoryPath(Json.i(style, "PrimaryCategoryId"))) {
                all.append(' ').append(Json.str(c.getAsJsonObject(), "CategoryName"));
            }
            for (String word : text.trim().split("\\s+")) {
                if (!Store.containsText(all.toString(), word)) {
                    return false;
                }
            }
        }
        if (!inZone(st.merchants.get(Json.i(style, "MerchantId")), req.q("zone"))) {
            return false;
        }
        if (!idIn(req.q("brandid"), Json.i(style, "BrandId")) || !idIn(req.q("merchantid"), Json.i(style, "MerchantId"))
                || !idIn(req.q("badgeid"), Json.i(style, "BadgeId"))) {
            return false;
        }
        List<Integer> categoryIds = Store.ids(req.q("categoryid"));
        if (!categoryIds.isEmpty()) {
            boolean found = false;
            for (JsonElement c : categoryPath(Json.i(style, "PrimaryCategoryId"))) {
                found |= categoryIds.contains(Json.i(c.getAsJsonObject(), "CategoryId"));
            }
            if (!found) {
                return false;
            }
        }
        List<String> codes = Store.strings(req.q("stylecode"));
        if (!codes.isEmpty() && !codes.contains(Json.str(style, "StyleCode"))) {
            return false;
        }
        List<Integer> skuIds = Store.ids(req.q("skuid"));
        List<Integer> colorIds = Store.ids(req.q("colorid"));
        List<Integer> sizeIds = Store.ids(req.q("sizeid"));
        boolean anySku = false;
        boolean inStock = false;
        double lowest = Double.MAX_VALUE;
        double retail = 0;
        for (JsonElement e : Json.array(style, "Skus")) {
            JsonObject sku = e.getAsJsonObject();
            if ((skuIds.isEmpty() || skuIds.contains(Json.i(sku, "SkuId")))
                    && (colorIds.isEmpty() || colorIds.contains(Json.i(sku, "ColorId")))
                    && (sizeIds.isEmpty() || sizeIds.contains(Json.i(sku, "SizeId")))) {
                anySku = true;
                inStock |= Json.i(sku, "Qty") > 0;
                if (Json.d(sku, "PriceSale") < lowest) {
                    lowest = Json.d(sku, "PriceSale");
                    retail = Json.d(sku, "PriceRetail");
                }
            }
        }
        if (!anySku) {
            return false;
        }
        if ("1".equals(req.q("notsoldout")) && skuIds.isEmpty() && !inStock) {
            return false;
        }
        if ("1".equals(req.q("issale")) && !(lowest < retail)) {
            return false;
        }
        if ("1".equals(req.q("isnew")) && Json.i(style, "IsNew") != 1) {
            return false;
        }
        if ("1".equals(req.q("iscrossborder")) && Json.i(style, "IsCrossBorder") != 1) {
            return false;
        }
        Integer from = req.qInt("pricefrom");
        Integer to = req.qInt("priceto");
        return (from == null || lowest >= from) && (to == null || to <= 0 || lowest <= to);
    }

    /** zone=red or black keeps the merchants of that zone; none (the default) and extra keep all. */
    static boolean inZone(JsonObject merchant, String zone) {
        if ("red".equalsIgnoreCase(zone)) {
            return Json.i(merchant, "IsRed") == 1;
        }
        if ("black".equalsIgnoreCase(zone)) {
            return Json.i(merchant, "IsBlack") == 1;
        }
        return true;
    }

    private static boolean idIn(String csv, int id) {
        List<Integer> ids = Store.ids(csv);
        return ids.isEmpty() || ids.contains(id);
    }

    List<JsonObject> findStyles(Req req) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject style : st.styles.values()) {
            if (matches(style, req)) {
                found.add(style);
            }
        }
        String sort = req.q("sort") == null ? "" : req.q("sort").toLowerCase();
        Comparator<JsonObject> order;
        if (sort.contains("price")) {
            order = Comparator.comparingDouble(s -> Json.d(styleJson(s), "PriceSale"));
        } else if (sort.contains("created") || sort.contains("date") || sort.contains("new")) {
            order = Comparator.comparing(s -> String.valueOf(Json.str(s, "LastCreated")));
        } else {
            order = Comparator.comparingInt(s -> Json.i(s, "Ranking"));
        }
        if (!"asc".equalsIgnoreCase(req.q("order"))) {
            order = order.reversed();
        }
        found.sort(order);
        return found;
    }

    private Object searchStyles(Req req) {
        List<JsonObject> found = findStyles(req);
        List<JsonObject> out = new ArrayList<>();
        Set<Integer> cats = new LinkedHashSet<>();
        Set<Integer> brandIds = new LinkedHashSet<>();
        Set<Integer> merchantIds = new LinkedHashSet<>();
        Set<Integer> sizeIds = new LinkedHashSet<>();
        Set<Integer> colorIds = new LinkedHashSet<>();
        Set<Integer> badgeIds = new LinkedHashSet<>();
        List<Integer> selectedSkus = Store.ids(req.q("skuid"));
        for (JsonObject style : found) {
            JsonObject json = styleJson(style);
            for (JsonElement sku : Json.array(json, "SkuList")) {
                if (selectedSkus.contains(Json.i(sku.getAsJsonObject(), "SkuId"))) {
                    json.addProperty("CurrentSkuId", Json.i(sku.getAsJsonObject(), "SkuId"));
                }
                colorIds.add(Json.i(sku.getAsJsonObject(), "ColorId"));
                sizeIds.add(Json.i(sku.getAsJsonObject(), "SizeId"));
            }
            for (JsonElement c : Json.array(json, "PrimaryCategoryPathList")) {
                cats.add(Json.i(c.getAsJsonObject(), "CategoryId"));
            }
            brandIds.add(Json.i(style, "BrandId"));
            merchantIds.add(Json.i(style, "MerchantId"));
            if (Json.i(style, "BadgeId") != 0) {
                badgeIds.add(Json.i(style, "BadgeId"));
            }
            out.add(json);
        }
        JsonObject page = Store.page(out, req.qInt("pageno", 1), req.qInt("pagesize", 20));
        page.add("Aggregations", Json.obj("CategoryArray", Json.GSON.toJsonTree(cats), "BrandArray", Json.GSON.toJsonTree(brandIds),
                "MerchantArray", Json.GSON.toJsonTree(merchantIds), "SizeArray", Json.GSON.toJsonTree(sizeIds),
                "ColorArray", Json.GSON.toJsonTree(colorIds), "BadgeArray", Json.GSON.toJsonTree(badgeIds)));
        page.add("Mapper", mapper(req));
        return page;
    }

    /** How the query was read: the one colour and badge it filters on, the gender of its categories, and whether the server chose the order. */
    private JsonObject mapper(Req req) {
        List<Integer> colorIds = Store.ids(req.q("colorid"));
        List<Integer> badgeIds = Store.ids(req.q("badgeid"));
        int female = 0;
        int male = 0;
        for (int categoryId : Store.ids(req.q("categoryid"))) {
            JsonArray path = categoryPath(categoryId);
            JsonObject root = path.size() == 0 ? null : st.categories.get(Json.i(path.get(0).getAsJsonObject(), "CategoryId"));
            female |= Json.i(root, "IsFemale");
            male |= Json.i(root, "IsMale");
        }
        return Json.obj("ColorId", colorIds.size() == 1 ? colorIds.get(0) : 0, "BadgeId", badgeIds.size() == 1 ? badgeIds.get(0) : 0,
                "IsFemale", female, "IsMale", male, "AutoSort", req.q("sort") == null ? 1 : 0);
    }

    private Object relatedStyles(Req req) {
        JsonObject sku = st.sku(req.qInt("skuid"));
        JsonObject style = st.styles.get(Json.str(sku, "StyleCode"));
        int category = Json.i(style, "PrimaryCategoryId");
        int parent = Json.i(st.categories.get(category), "ParentCategoryId");
        List<JsonObject> related = new ArrayList<>();
        for (JsonObject other : st.styles.values()) {
            boolean self = other == style;
            int otherCategory = Json.i(other, "PrimaryCategoryId");
            boolean near = otherCategory == category
                    || Json.i(st.categories.get(otherCategory), "ParentCategoryId") == parent
                    || Json.i(other, "BrandId") == Json.i(style, "BrandId");
            if (near && !(self && req.qInt("excludeself", 0) == 1)) {
                related.add(styleJson(other));
            }
        }
        return Store.page(related, req.qInt("pageno", 1), req.qInt("pagesize", 20));
    }

    private Object styleActivity(Req req) {
        JsonArray out = new JsonArray();
        for (String styleId : Store.strings(req.q("styleids"))) {
            for (JsonObject style : st.styles.values()) {
                if (styleId.equals(Json.str(style, "StyleId"))) {
                    JsonArray likes = new JsonArray();
                    for (JsonObject wishlist : st.wishlists.values()) {
                        for (JsonElement item : Json.array(wishlist, "Items")) {
                            if (Json.str(style, "StyleCode").equals(Json.str(st.sku(Json.i(item.getAsJsonObject(), "SkuId")), "StyleCode"))) {
                                JsonObject user = st.users.get(Json.str(wishlist, "UserKey"));
                                likes.add(Json.obj("StyleId", styleId, "StyleCode", Json.str(style, "StyleCode"),
                                        "UserKey", Json.str(user, "UserKey"), "DisplayName", Json.str(user, "DisplayName"),
                                        "ProfileImage", Json.str(user, "ProfileImage"), "IsCurator", Json.i(user, "IsCurator")));
                                break;
                            }
                        }
                    }
                    out.add(Json.obj("StyleId", styleId, "StyleCode", Json.str(style, "StyleCode"),
                            "MerchantId", Json.i(style, "MerchantId"), "LikeCount", likes.size(), "LikeList", likes));
                }
            }
        }
        return out;
    }

    // endregion

    // region categories, brands, merchants, filters

    private int skuCount(JsonObject category) {
        int id = Json.i(category, "CategoryId");
        int n = 0;
        for (JsonObject style : st.styles.values()) {
            for (JsonElement c : categoryPath(Json.i(style, "PrimaryCategoryId"))) {
                if (Json.i(c.getAsJsonObject(), "CategoryId") == id) {
                    n++;
                }
            }
        }
        return n;
    }

    private JsonObject categoryTree(JsonObject category, boolean skipEmpty) {
        JsonObject out = Json.copy(category);
        out.addProperty("SkuCount", skuCount(category));
        out.addProperty("StatusId", 2);
        out.addProperty("CategoryImage", "category-" + Json.i(category, "CategoryId"));
        JsonArray children = new JsonArray();
        for (JsonObject child : st.categories.values()) {
            if (Json.i(child, "ParentCategoryId") == Json.i(category, "CategoryId") && (!skipEmpty || skuCount(child) > 0)) {
                children.add(categoryTree(child, skipEmpty));
            }
        }
        out.add("CategoryList", children);
        return out;
    }

    private Object categories(Req req) {
        Integer id = req.qInt("id");
        JsonArray out = new JsonArray();
        if (id != null) {
            JsonObject category = st.categories.get(id);
            if (category == null) {
                throw Store.notFound("Category " + id);
            }
            out.add(categoryTree(category, false));
            return out;
        }
        boolean skipEmpty = "1".equals(req.q("skipempty"));
        List<JsonObject> roots = new ArrayList<>();
        for (JsonObject category : st.categories.values()) {
            if (Json.i(category, "ParentCategoryId") == 0 && (!skipEmpty || skuCount(category) > 0)) {
                roots.add(categoryTree(category, skipEmpty));
            }
        }
        roots.sort(Comparator.comparingInt(c -> Json.i(c, "Priority")));
        // Paged when asked: a page past the last is empty, which ends CategoryCache's loading.
        Integer pageSize = req.qInt("pagesize");
        int from = pageSize == null ? 0 : (Math.max(1, req.qInt("pageno", 1)) - 1) * Math.max(1, pageSize);
        return Store.slice(roots, from, pageSize);
    }

    JsonObject brandJson(JsonObject brand) {
        JsonObject out = Json.copy(brand);
        int id = Json.i(brand, "BrandId");
        out.addProperty("StatusId", 2);
        out.addProperty("IsListedBrand", 1);
        out.addProperty("IsSearchableBrand", 1);
        out.addProperty("HeaderLogoImage", "brand-" + id);
        out.addProperty("SmallLogoImage", "brand-" + id);
        out.addProperty("LargeLogoImage", "brand-" + id);
        int followers = 0;
        for (Set<Integer> followed : st.followedBrands.values()) {
            followers += followed.contains(id) ? 1 : 0;
        }
        out.addProperty("FollowerCount", followers);
        return out;
    }

    JsonObject merchantJson(JsonObject merchant) {
        JsonObject out = Json.copy(merchant);
        int id = Json.i(merchant, "MerchantId");
        out.addProperty("StatusId", 2);
        out.addProperty("MerchantNameInvariant", Json.str(merchant, "MerchantName"));
        out.addProperty("IsListedMerchant", 1);
        out.addProperty("IsSearchableMerchant", 1);
        // The zones feature the merchants of their zone.
        out.addProperty("IsFeaturedRed", Json.i(merchant, "IsRed"));
        out.addProperty("IsFeaturedBlack", Json.i(merchant, "IsBlack"));
        out.addProperty("LogoImage", "merchant-" + id);
        out.addProperty("SmallLogoImage", "merchant-" + id);
        out.addProperty("HeaderLogoImage", "merchant-" + id);
        out.addProperty("LargeLogoImage", "merchant-" + id);
        int followers = 0;
        for (Set<Integer> followed : st.followedMerchants.values()) {
            followers += followed.contains(id) ? 1 : 0;
        }
        out.addProperty("FollowerCount", followers);
        return out;
    }

    private List<JsonObject> sorted(List<JsonObject> items, Req req, String nameField) {
        String sort = req.q("sort") == null ? "" : req.q("sort");
        Comparator<JsonObject> order = sort.toLowerCase().contains("name")
                ? Comparator.comparing(o -> String.valueOf(Json.str(o, nameField)).toLowerCase())
                : Comparator.comparingInt(o -> Json.i(o, sort.isEmpty() ? "Priority" : sort));
        if ("desc".equalsIgnoreCase(req.q("order")) && sort.toLowerCase().contains("name")) {
            order = order.reversed();
        }
        items.sort(order);
        return items;
    }

    private JsonArray paged(List<JsonObject> items, Req req) {
        int pageSize = req.qInt("pagesize", items.size() == 0 ? 1 : items.size());
        int pageNo = req.qInt("pageno", 1);
        return Store.slice(items, (Math.max(1, pageNo) - 1) * pageSize, pageSize);
    }

    private Object brands(Req req) {
        Integer id = req.qInt("id");
        String subdomain = req.q("brandsubdomain");
        String text = req.q("s");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject brand : st.brands.values()) {
            if ((id == null || id == Json.i(brand, "BrandId"))
                    && (subdomain == null || subdomain.equalsIgnoreCase(Json.str(brand, "BrandSubdomain")))
                    && (text == null || Store.containsText(Json.str(brand, "BrandName"), text))) {
                found.add(brandJson(brand));
            }
        }
        if (id != null && found.isEmpty()) {
            throw Store.notFound("Brand " + id);
        }
        return paged(sorted(found, req, "BrandName"), req);
    }

    private Object brandsAndMerchants(Req req) {
        String text = req.q("s");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject brand : st.brands.values()) {
            if (text == null || Store.containsText(Json.str(brand, "BrandName"), text)) {
                int id = Json.i(brand, "BrandId");
                found.add(Json.obj("EntityId", id, "Entity", "Brand", "EntityCode", Json.str(brand, "BrandCode"),
                        "Name", Json.str(brand, "BrandName"), "NameInvariant", Json.str(brand, "BrandName"),
                        "IsListed", 1, "HeaderLogoImage", "brand-" + id, "SmallLogoImage", "brand-" + id,
                        "LargeLogoImage", "brand-" + id, "Priority", Json.i(brand, "Priority")));
            }
        }
        for (JsonObject merchant : st.merchants.values()) {
            if (text == null || Store.containsText(Json.str(merchant, "MerchantName"), text)) {
                int id = Json.i(merchant, "MerchantId");
                found.add(Json.obj("EntityId", id, "Entity", "Merchant", "EntityCode", Json.str(merchant, "MerchantSubdomain"),
                        "Name", Json.str(merchant, "MerchantName"), "NameInvariant", Json.str(merchant, "MerchantName"),
                        "IsListed", 1, "HeaderLogoImage", "merchant-" + id, "SmallLogoImage", "merchant-" + id,
                        "LargeLogoImage", "merchant-" + id, "Priority", Json.i(merchant, "Priority")));
            }
        }
        return paged(sorted(found, req, "Name"), req);
    }

    private Object merchants(Req req) {
        String subdomain = req.q("merchantsubdomain");
        String text = req.q("s");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject merchant : st.merchants.values()) {
            if ((subdomain == null || subdomain.equalsIgnoreCase(Json.str(merchant, "MerchantSubdomain")))
                    && inZone(merchant, req.q("zone"))
                    && (text == null || Store.containsText(Json.str(merchant, "MerchantName"), text))) {
                found.add(merchantJson(merchant));
            }
        }
        return paged(sorted(found, req, "MerchantName"), req);
    }

    private Object merchantBrands(Req req) {
        int merchantId = req.qInt("merchantid", 0);
        st.merchant(merchantId);
        Set<Integer> brandIds = new LinkedHashSet<>();
        for (JsonObject style : st.styles.values()) {
            if (Json.i(style, "MerchantId") == merchantId) {
                brandIds.add(Json.i(style, "BrandId"));
            }
        }
        JsonArray out = new JsonArray();
        out.add(Json.obj("MerchantId", String.valueOf(merchantId), "BrandList", Json.GSON.toJsonTree(brandIds)));
        return out;
    }

    private JsonArray colorList() {
        JsonArray out = new JsonArray();
        for (JsonObject color : st.colors.values()) {
            JsonObject c = Json.copy(color);
            c.addProperty("ColorImage", "color-" + Json.i(color, "ColorId"));
            out.add(c);
        }
        return out;
    }

    private JsonArray sizeList() {
        return Json.arr(st.sizes.values());
    }

    private Object complete(Req req) {
        String text = req.q("s") == null ? "" : req.q("s").trim();
        Integer merchantId = req.qInt("merchantid");
        List<JsonObject> out = new ArrayList<>();
        // An empty text matches everything: the search screen's default list.
        for (JsonObject brand : st.brands.values()) {
            if (Store.containsText(Json.str(brand, "BrandName"), text)) {
                out.add(Json.obj("SearchTerm", Json.str(brand, "BrandName"), "Entity", "Brand",
                        "EntityId", Json.i(brand, "BrandId"), "EntityImage", "brand-" + Json.i(brand, "BrandId")));
            }
        }
        for (JsonObject category : st.categories.values()) {
            if (Store.containsText(Json.str(category, "CategoryName"), text)) {
                out.add(Json.obj("SearchTerm", Json.str(category, "CategoryName"), "Entity", "Category",
                        "EntityId", Json.i(category, "CategoryId")));
            }
        }
        for (JsonObject merchant : st.merchants.values()) {
            if (Store.containsText(Json.str(merchant, "MerchantName"), text)) {
                out.add(Json.obj("SearchTerm", Json.str(merchant, "MerchantName"), "Entity", "Merchant",
                        "EntityId", Json.i(merchant, "MerchantId"), "EntityImage", "merchant-" + Json.i(merchant, "MerchantId")));
            }
        }
        for (JsonObject style : st.styles.values()) {
            if (Store.containsText(Json.str(style, "SkuName"), text)
                    && (merchantId == null || merchantId == 0 || merchantId == Json.i(style, "MerchantId"))) {
                // A product's name is a plain search term: the app's entity types are Brand, Merchant, Category, Custom, Pinyin and Other.
                out.add(Json.obj("SearchTerm", Json.str(style, "SkuName"), "Entity", "Other",
                        "EntityId", Json.i(style, "StyleId")));
            }
        }
        Integer pageSize = req.qInt("pagesize");
        return Store.slice(out, pageSize == null ? 0 : (Math.max(1, req.qInt("pageno", 1)) - 1) * pageSize, pageSize);
    }

    private Object geos(String list, String parentField, String parentId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : Json.array(st.seed, list)) {
            JsonObject geo = e.getAsJsonObject();
            if (parentId == null || parentId.equals(Json.str(geo, parentField))) {
                out.add(Json.obj("GeoId", Json.str(geo, "GeoId"), "GeoName", Json.str(geo, "GeoName"),
                        "GeoNameInvariant", Json.str(geo, "GeoName")));
            }
        }
        return out;
    }

    // endregion

    // region home and content

    private Object channels() {
        JsonArray out = new JsonArray();
        for (JsonElement e : Json.array(st.seed, "Channels")) {
            out.add(e);
        }
        return out;
    }

    private JsonObject seedPage(Integer id, String channelId) {
        for (JsonElement e : Json.array(st.seed, "Pages")) {
            JsonObject page = e.getAsJsonObject();
            if ((id != null && id == Json.i(page, "Id")) || (id == null && channelId != null
                    && channelId.equals(Json.str(page, "ChnlId")))) {
                return page;
            }
        }
        throw Store.notFound("Page");
    }

    private JsonObject componentJson(JsonObject seedComponent) {
        JsonArray data = new JsonArray();
        if (Json.get(seedComponent, "BannerCollectionId") != null) {
            for (JsonElement e : Json.array(st.seed, "Banners")) {
                JsonObject banner = e.getAsJsonObject();
                if (Json.i(banner, "BannerCollectionId") == Json.i(seedComponent, "BannerCollectionId")) {
                    data.add(Json.obj("DType", "Banner", "DId", Json.str(banner, "BannerKey"),
                            "Title", Json.str(banner, "BannerName"), "Link", Json.str(banner, "Link"),
                            "ImageUrl", "banner-" + Json.i(banner, "BannerId"), "W", 750, "H", 300, "IsActive", true));
                }
            }
        }
        for (JsonElement code : Json.array(seedComponent, "StyleCodes")) {
            JsonObject style = st.styles.get(code.getAsString());
            if (style != null) {
                JsonObject json = styleJson(style);
                data.add(Json.obj("DType", "SKU", "DId", Json.str(style, "StyleCode"),
                        "Title", Json.str(style, "SkuName"), "ImageUrl", Json.str(json, "ImageDefault"),
                        "Price", String.valueOf(Json.d(json, "PriceSale")), "W", 300, "H", 400, "IsActive", true,
                        "Link", "https://m.shop.example/#/product/" + Json.str(style, "StyleCode"), "DObj", json));
            }
        }
        return Json.obj("ComId", Json.str(seedComponent, "ComId"), "ComType", Json.str(seedComponent, "ComType"),
                "Data", data, "IsActive", true, "PageTotal", 1, "PageCurrent", 1, "ColCount", 2);
    }

    private Object channelPage(Req req) {
        JsonObject page = seedPage(req.qInt("Id"), req.q("ChnlId"));
        JsonArray coms = new JsonArray();
        for (JsonElement c : Json.array(page, "Components")) {
            coms.add(componentJson(c.getAsJsonObject()));
        }
        return Json.obj("Id", Json.i(page, "Id"), "Key", Json.str(page, "Key"), "Status", 2, "IsActive", true,
                "IsWeb", false, "ChannelId", Json.i(page, "ChnlId"), "Coms", coms);
    }

    private JsonObject component(Req req) {
        String id = req.q("id");
        for (JsonElement p : Json.array(st.seed, "Pages")) {
            for (JsonElement c : Json.array(p.getAsJsonObject(), "Components")) {
                if (id != null && id.equals(Json.str(c.getAsJsonObject(), "ComId"))) {
                    JsonObject component = componentJson(c.getAsJsonObject());
                    List<JsonElement> data = new ArrayList<>();
                    Json.array(component, "Data").forEach(data::add);
                    int pageSize = Math.max(1, req.qInt("pagesize", Math.max(1, data.size())));
                    int pageNo = Math.max(1, req.qInt("pageno", 1));
                    component.add("Data", Store.slice(data, (pageNo - 1) * pageSize, pageSize));
                    component.addProperty("PageCurrent", pageNo);
                    component.addProperty("PageTotal", (data.size() + pageSize - 1) / pageSize);
                    return component;
                }
            }
        }
        throw Store.notFound("Component " + id);
    }

    /** Picks for a user: styles not yet in their cart or wish list, newest ranking first. */
    private Object selections(Req req) {
        List<JsonObject> all = new ArrayList<>(st.styles.values());
        all.sort(Comparator.comparingInt((JsonObject s) -> Json.i(s, "Ranking")).reversed());
        JsonArray data = new JsonArray();
        for (JsonObject style : all) {
            JsonObject json = styleJson(style);
            data.add(Json.obj("DType", "SKU", "DId", Json.str(style, "StyleCode"), "Title", Json.str(style, "SkuName"),
                    "ImageUrl", Json.str(json, "ImageDefault"), "Price", String.valueOf(Json.d(json, "PriceSale")),
                    "IsActive", true, "DObj", json));
        }
        int pageSize = req.qInt("pagesize", 20);
        int pageNo = req.qInt("pageno", 1);
        List<JsonElement> list = new ArrayList<>();
        data.forEach(list::add);
        return Json.obj("ComId", "selections", "ComType", "Product", "IsActive", true,
                "Data", Store.slice(list, (Math.max(1, pageNo) - 1) * pageSize, pageSize),
                "PageCurrent", pageNo, "PageTotal", (list.size() + pageSize - 1) / Math.max(1, pageSize));
    }

    private Object banners(Req req) {
        List<String> collections = Store.strings(req.q("bannercollectionid"));
        Integer limit = req.qInt("limit");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : Json.array(st.seed, "Banners")) {
            JsonObject banner = Json.copy(e.getAsJsonObject());
            if (collections.isEmpty() || collections.contains(Json.str(banner, "BannerCollectionId"))) {
                banner.addProperty("BannerImage", "banner-" + Json.i(banner, "BannerId"));
                out.add(banner);
            }
        }
        out.sort(Comparator.comparingInt(b -> Json.i(b, "Priority")));
        return Store.slice(out, 0, limit);
    }

    private Object tags(Req req) {
        String type = req.q("featuredtagtypecode");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : Json.array(st.seed, "Tags")) {
            JsonObject tag = e.getAsJsonObject();
            if (type == null || type.equalsIgnoreCase(Json.str(tag, "FeaturedTagTypeCode"))) {
                out.add(tag);
            }
        }
        return Store.page(out, 1, Math.max(1, out.size()));
    }

    private Object resources(Req req) {
        JsonArray out = new JsonArray();
        JsonObject resources = Json.get(st.seed, "Resources").getAsJsonObject();
        for (String key : req.qAll("keys")) {
            String value = Json.str(resources, key);
            if (value != null) {
                out.add(Json.obj("K", key, "V", value));
            }
        }
        return out;
    }

    // endregion

    // region images

    /** A small solid PNG; its colour is taken from the bucket or key so kinds of image differ. */
    static byte[] placeholderPng(String kind) {
        int hash = kind == null ? 0 : kind.hashCode();
        int r = 120 + (hash & 0x5F);
        int g = 120 + ((hash >> 8) & 0x5F);
        int b = 120 + ((hash >> 16) & 0x5F);
        int size = 16;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                raw.write(r);
                raw.write(g);
                raw.write(b);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        byte[] buffer = new byte[4096];
        int length = deflater.deflate(buffer);
        deflater.end();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(0x89);
        png.write('P');
        png.write('N');
        png.write('G');
        png.write('\r');
        png.write('\n');
        png.write(0x1A);
        png.write('\n');
        chunk(png, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", java.util.Arrays.copyOf(buffer, length));
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        writeInt(out, data.length);
        byte[] typeBytes = type.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        out.write(typeBytes, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }

    // endregion

}
