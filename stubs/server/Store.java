// Part of the stand-in for the shop's server (stubs/server): its in-memory state, seeded from seed.json, and the route table.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

import server.ShopServer.ApiException;
import server.ShopServer.Req;

/**
 * All state of the replacement. Every access runs under the Store's lock (ShopServer and
 * ChatServer synchronise on it). Routes are registered by CatalogRoutes, ShopRoutes and
 * SocialRoutes.
 */
public final class Store {

    interface Route {
        Object handle(Req req);
    }

    final SecureRandom random = new SecureRandom();
    volatile boolean printSmsCodes;
    private final Map<String, Route> routes = new HashMap<>();

    final JsonObject seed;
    CatalogRoutes catalog;
    ShopRoutes shop;

    // Catalogue, by id.
    final Map<Integer, JsonObject> categories = new LinkedHashMap<>();
    final Map<Integer, JsonObject> brands = new LinkedHashMap<>();
    final Map<Integer, JsonObject> merchants = new LinkedHashMap<>();
    final Map<Integer, JsonObject> colors = new LinkedHashMap<>();
    final Map<Integer, JsonObject> sizes = new LinkedHashMap<>();
    final Map<Integer, JsonObject> badges = new LinkedHashMap<>();
    /** Seed styles (with their "Skus"), by StyleCode. */
    final Map<String, JsonObject> styles = new LinkedHashMap<>();
    /** Seed SKUs by SkuId, each with "StyleCode" and "Qty" (the live stock). */
    final Map<Integer, JsonObject> skus = new LinkedHashMap<>();

    // Users.
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final Map<String, String> passwords = new HashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    /** Each user's push registration id, as the app last sent it. */
    final Map<String, String> devices = new HashMap<>();
    /** Verification id to {phone, code}; the last code per phone for smsCodeFor. */
    final Map<String, String[]> verifications = new HashMap<>();
    final Map<String, String> lastSmsCode = new HashMap<>();
    final Map<String, Integer> failedLogins = new HashMap<>();
    /** WeChat identities (the stand-in's sign-in codes) to their users, and tokens of ones not yet activated. */
    final Map<String, String> weChatUsers = new HashMap<>();
    final Map<String, String> weChatPending = new HashMap<>();
    /** Wrong codes typed per verification id. */
    final Map<String, Integer> failedChecks = new HashMap<>();
    int nextUserId = 1;

    // Shopping.
    final Map<String, JsonObject> carts = new LinkedHashMap<>();
    final Map<String, String> userCarts = new HashMap<>();
    final Map<String, JsonObject> wishlists = new LinkedHashMap<>();
    final Map<String, String> userWishlists = new HashMap<>();
    int nextCartId = 1;
    int nextCartItemId = 1;
    final Map<String, List<JsonObject>> addresses = new HashMap<>();
    final Map<String, JsonObject> parentOrders = new LinkedHashMap<>();
    final Map<String, JsonObject> orders = new LinkedHashMap<>();
    final Map<String, JsonObject> shipments = new LinkedHashMap<>();
    final Map<String, JsonObject> cancels = new LinkedHashMap<>();
    final Map<String, JsonObject> returns = new LinkedHashMap<>();
    final List<JsonObject> coupons = new ArrayList<>();
    final Map<String, Set<String>> wallets = new HashMap<>();
    final Map<String, Set<String>> usedCoupons = new HashMap<>();
    final Map<String, JsonObject> identifications = new HashMap<>();

    // Social.
    final Map<String, Set<String>> followedUsers = new HashMap<>();
    final Map<String, Set<Integer>> followedMerchants = new HashMap<>();
    final Map<String, Set<Integer>> followedBrands = new HashMap<>();
    final Map<String, Set<String>> friends = new HashMap<>();
    /** Receiver to the senders of pending friend requests. */
    final Map<String, Set<String>> friendRequests = new HashMap<>();
    final Map<Integer, JsonObject> posts = new LinkedHashMap<>();
    final Map<Integer, Map<String, Integer>> postLikes = new HashMap<>();
    final Map<Integer, List<JsonObject>> postComments = new HashMap<>();
    int nextPostId = 1;
    int nextCommentId = 1;
    int nextLikeId = 1;
    final List<JsonObject> reviews = new ArrayList<>();
    /** Reports of reviews and posts, and feedback tickets, as sent. */
    final List<JsonObject> reports = new ArrayList<>();
    final List<JsonObject> tickets = new ArrayList<>();
    final List<JsonObject> notifications = new ArrayList<>();
    int nextNotificationId = 1;
    final Map<String, Set<String>> contentLikes = new HashMap<>();
    final Map<String, Map<String, String>> aliases = new HashMap<>();
    final Map<String, byte[]> media = new HashMap<>();
    final Map<String, List<JsonObject>> userImages = new HashMap<>();
    /** Photo-effect upload tokens to the picture key they allow. */
    final Map<String, String> uploadTokens = new HashMap<>();
    /** This server's own address, for URLs it hands out. */
    String baseUrl = "";

    Store() {
        seed = readSeed();
        for (JsonElement e : Json.array(seed, "Categories")) {
            categories.put(Json.i(e.getAsJsonObject(), "CategoryId"), e.getAsJsonObject());
        }
        for (JsonElement e : Json.array(seed, "Brands")) {
            brands.put(Json.i(e.getAsJsonObject(), "BrandId"), e.getAsJsonObject());
        }
        for (JsonElement e : Json.array(seed, "Merchants")) {
            merchants.put(Json.i(e.getAsJsonObject(), "MerchantId"), e.getAsJsonObject());
            // The seed names each merchant once; its company (the chat list, the service queue) goes by that name.
            e.getAsJsonObject().addProperty("MerchantCompanyName", Json.str(e.getAsJsonObject(), "MerchantName"));
        }
        for (JsonElement e : Json.array(seed, "Colors")) {
            colors.put(Json.i(e.getAsJsonObject(), "ColorId"), e.getAsJsonObject());
        }
        for (JsonElement e : Json.array(seed, "Sizes")) {
            sizes.put(Json.i(e.getAsJsonObject(), "SizeId"), e.getAsJsonObject());
        }
        for (JsonElement e : Json.array(seed, "Badges")) {
            badges.put(Json.i(e.getAsJsonObject(), "BadgeId"), e.getAsJsonObject());
        }
        int styleId = 1;
        for (JsonElement e : Json.array(seed, "Styles")) {
            JsonObject style = e.getAsJsonObject();
            style.addProperty("StyleId", styleId++);
            styles.put(Json.str(style, "StyleCode"), style);
            for (JsonElement s : Json.array(style, "Skus")) {
                JsonObject sku = s.getAsJsonObject();
                sku.addProperty("StyleCode", Json.str(style, "StyleCode"));
                skus.put(Json.i(sku, "SkuId"), sku);
            }
        }
        for (JsonElement e : Json.array(seed, "Users")) {
            JsonObject user = newUser(Json.str(e.getAsJsonObject(), "UserKey"));
            for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) {
                user.add(field.getKey(), field.getValue());
            }
            JsonElement password = user.remove("Password");
            if (password != null) {
                passwords.put(Json.str(user, "UserKey"), password.getAsString());
            }
            users.put(Json.str(user, "UserKey"), user);
        }
        for (JsonElement e : Json.array(seed, "Coupons")) {
            coupons.add(e.getAsJsonObject());
        }
        for (JsonElement e : Json.array(seed, "Posts")) {
            JsonObject seedPost = e.getAsJsonObject();
            JsonObject post = Json.obj("PostId", Json.i(seedPost, "PostId"), "UserKey", Json.str(seedPost, "UserKey"),
                    "PostText", Json.str(seedPost, "PostText"), "MerchantId", 0, "StatusId", 2,
                    "PostImage", "post-" + Json.i(seedPost, "PostId"), "LastCreated", new Date(),
                    "Images", Json.arr(java.util.Collections.singletonList(Json.obj("Image", "post-" + Json.i(seedPost, "PostId")))),
                    "SkuIds", Json.array(seedPost, "SkuIds"));
            posts.put(Json.i(post, "PostId"), post);
            nextPostId = Math.max(nextPostId, Json.i(post, "PostId") + 1);
        }
        CatalogRoutes.register(this);
        ShopRoutes.register(this);
        SocialRoutes.register(this);
    }

    private static JsonObject readSeed() {
        InputStream in = Store.class.getResourceAsStream("/server/seed.json");
        if (in == null) {
            in = Store.class.getResourceAsStream("seed.json");
        }
        if (in == null) {
            throw new IllegalStateException("server/seed.json is not on the class path");
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    void on(String method, String path, Route route) {
        routes.put(method + " " + path, route);
    }

    Object route(Req req) {
        Route route = routes.get(req.method + " " + req.path);
        if (route == null && req.method.equals("POST") && req.path.startsWith("pics/") && req.path.endsWith("/effects")) {
            return ShopRoutes.effect(this, req);
        }
        if (route == null) {
            throw new ApiException(404, "MSG_ERR_NOT_FOUND", "No route " + req.method + " " + req.path);
        }
        return route.handle(req);
    }

    // region helpers

    /** Keeps a report of the entity (its key field and value) for one of the seeded report reasons. */
    JsonObject report(Req req, String field, String key) {
        String userKey = me(req);
        boolean known = false;
        for (JsonElement reason : Json.array(seed, "ReportReasons")) {
            known |= req.bInt("ReportReasonId") != null && Json.i(reason.getAsJsonObject(), "ReportReasonId") == req.bInt("ReportReasonId");
        }
        if (!known) {
            throw new ApiException(400, "MSG_ERR_REASON", "Choose a reason");
        }
        reports.add(Json.obj(field, key, "UserKey", userKey, "ReportReasonId", req.bInt("ReportReasonId"),
                "Description", req.b("Description"), "LastCreated", new Date()));
        return success(key);
    }

    static ApiException notFound(String what) {
        return new ApiException(404, "MSG_ERR_NOT_FOUND", what + " not found");
    }

    static ApiException missing(String field) {
        return new ApiException(400, "MSG_ERR_REQUIRED_FIELD_MISSING", field + " is required");
    }

    String newKey() {
        return UUID.randomUUID().toString();
    }

    /** The user of the Authorization token, or null when the request carries none. */
    String tokenUser(Req req) {
        String token = req.header("Authorization");
        if (token == null || token.trim().isEmpty()) {
            return null;
        }
        String userKey = tokens.get(token.trim());
        if (userKey == null) {
            throw new ApiException(401, "MSG_ERR_USER_UNAUTHORIZED", "The session has expired");
        }
        return userKey;
    }

    /** The signed-in user; 401 for guests. */
    String me(Req req) {
        String userKey = tokenUser(req);
        if (userKey == null) {
            throw new ApiException(401, "MSG_ERR_USER_UNAUTHORIZED", "Please log in");
        }
        return userKey;
    }

    JsonObject user(String userKey) {
        JsonObject user = userKey == null ? null : users.get(userKey);
        if (user == null) {
            throw notFound("User");
        }
        return user;
    }

    JsonObject newUser(String userKey) {
        JsonObject user = Json.obj("UserKey", userKey, "UserId", nextUserId++, "UserName", "", "DisplayName", "",
                "FirstName", "", "LastName", "", "MobileCode", "", "MobileNumber", "", "ProfileImage", "",
                "CoverImage", "", "UserDescription", "", "Gender", JsonNull.INSTANCE, "IsCurator", 0, "MerchantId", 0,
                "UserTypeId", 1, "StatusId", 2, "LastCreated", new Date());
        return user;
    }

    /** The user as the app reads it, with the counts worked out from the state. */
    JsonObject userJson(String userKey) {
        JsonObject user = Json.copy(user(userKey));
        if (!user.has("DateOfBirth")) {
            user.add("DateOfBirth", JsonNull.INSTANCE);
        }
        // The age in whole years, from the birth date as saved ("1990-4-12", or with a time after a "T").
        String born = Json.str(user, "DateOfBirth");
        if (born != null) {
            String[] ymd = born.split("T")[0].split("-");
            LocalDate birth = LocalDate.of(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]));
            user.addProperty("Age", Period.between(birth, LocalDate.now()).getYears());
        }
        int followers = 0;
        for (Set<String> followed : followedUsers.values()) {
            if (followed.contains(userKey)) {
                followers++;
            }
        }
        user.addProperty("FollowerCount", followers);
        user.addProperty("FollowingUserCount", count(followedUsers.get(userKey), false));
        user.addProperty("FollowingCuratorCount", count(followedUsers.get(userKey), true));
        user.addProperty("FollowingMerchantCount", sizeOf(followedMerchants.get(userKey)));
        user.addProperty("FollowingBrandCount", sizeOf(followedBrands.get(userKey)));
        user.addProperty("FriendCount", sizeOf(friends.get(userKey)));
        JsonObject wishlist = wishlists.get(userWishlists.get(userKey));
        user.addProperty("WishlistCount", wishlist == null ? 0 : Json.array(wishlist, "CartItems").size());
        int postCount = 0;
        for (JsonObject post : posts.values()) {
            if (userKey.equals(Json.str(post, "UserKey")) && Json.i(post, "StatusId") != 1) {
                postCount++;
            }
        }
        user.addProperty("PostCount", postCount);
        // The merchants the user has a role at (UserMerchantSecurityGroupArray: merchant id to roles).
        JsonArray merchantList = new JsonArray();
        for (Map.Entry<String, JsonElement> group : Json.get(user, "UserMerchantSecurityGroupArray") == null ? new JsonObject().entrySet()
                : user.getAsJsonObject("UserMerchantSecurityGroupArray").entrySet()) {
            merchantList.add(catalog.merchantJson(merchant(Integer.parseInt(group.getKey()))));
        }
        user.add("Merchants", merchantList);
        // Paid orders make the spending that sets the VIP tier.
        double paid = 0;
        for (JsonObject parent : parentOrders.values()) {
            if (userKey.equals(Json.str(parent, "UserKey")) && Json.i(parent, "ParentOrderStatusId") == ShopRoutes.CONFIRMED) {
                paid += Json.d(parent, "GrandTotal");
            }
        }
        user.addProperty("PaymentTotal", paid);
        for (JsonElement status : Json.array(seed, "LoyaltyStatuses")) {
            if (paid >= Json.d(status.getAsJsonObject(), "MinimumPaymentTotal")) {
                user.addProperty("LoyaltyStatusId", Json.i(status.getAsJsonObject(), "LoyaltyStatusId"));
            }
        }
        return user;
    }

    private int count(Set<String> keys, boolean curators) {
        if (keys == null) {
            return 0;
        }
        int n = 0;
        for (String key : keys) {
            JsonObject u = users.get(key);
            if (u != null && (Json.i(u, "IsCurator") == 1) == curators) {
                n++;
            }
        }
        return n;
    }

    static int sizeOf(java.util.Collection<?> c) {
        return c == null ? 0 : c.size();
    }

    static <K, V> Set<V> setOf(Map<K, Set<V>> map, K key) {
        return map.computeIfAbsent(key, k -> new LinkedHashSet<>());
    }

    JsonObject merchant(int merchantId) {
        JsonObject merchant = merchants.get(merchantId);
        if (merchant == null) {
            throw notFound("Merchant " + merchantId);
        }
        return merchant;
    }

    JsonObject sku(Integer skuId) {
        JsonObject sku = skuId == null ? null : skus.get(skuId);
        if (sku == null) {
            throw new ApiException(404, "MSG_ERR_SKU_NOT_FOUND", "SKU " + skuId + " not found");
        }
        return sku;
    }

    String smsCodeFor(String phone) {
        return lastSmsCode.get(phone);
    }

    /** Adds a social notification for a user: 1 like, 2 comment, 3 follower. */
    void notify(String toUserKey, int typeId, String fromUserKey, long entityId, String text) {
        if (toUserKey == null || toUserKey.equals(fromUserKey) || !users.containsKey(fromUserKey)) {
            return;
        }
        JsonObject from = users.get(fromUserKey);
        notifications.add(Json.obj("SocialMessageId", nextNotificationId++, "SocialMessageTypeId", typeId,
                "ToUserKey", toUserKey, "FromUserKey", fromUserKey, "FromDisplayName", Json.str(from, "DisplayName"),
                "FromProfileImage", Json.str(from, "ProfileImage"), "EntityTypeId", typeId == 3 ? 1 : 2,
                "EntityId", entityId, "EntityText", text, "IsRead", 0, "StatusId", 2, "LastCreated", new Date(),
                "CreatedMillis", System.currentTimeMillis()));
    }

    /** A page of a list in the {HitsTotal, PageTotal, PageSize, PageCurrent, PageData} form. */
    static JsonObject page(List<? extends JsonElement> all, int pageNo, int pageSize) {
        pageNo = Math.max(1, pageNo);
        pageSize = Math.max(1, pageSize);
        int from = Math.min(all.size(), (pageNo - 1) * pageSize);
        int to = Math.min(all.size(), from + pageSize);
        return Json.obj("HitsTotal", all.size(), "Hits", to - from,
                "PageTotal", (all.size() + pageSize - 1) / pageSize, "PageSize", pageSize,
                "PageCurrent", pageNo, "PageData", Json.arr(all.subList(from, to)));
    }

    /** A start/limit slice, as a bare array. */
    static JsonArray slice(List<? extends JsonElement> all, Integer start, Integer limit) {
        int from = Math.min(all.size(), Math.max(0, start == null ? 0 : start));
        int to = limit == null || limit <= 0 ? all.size() : Math.min(all.size(), from + limit);
        return Json.arr(all.subList(from, to));
    }

    /** True when the text starts a word of the haystack, in any case: "sneak" finds "Sneaker", "men" not "Women". */
    static boolean containsText(String haystack, String needle) {
        return haystack != null && Pattern.compile("(?<![\\p{L}\\p{N}])" + Pattern.quote(needle),
                Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(haystack).find();
    }

    static List<Integer> ids(String csv) {
        List<Integer> ids = new ArrayList<>();
        if (csv == null) {
            return ids;
        }
        for (String part : csv.split(",")) {
            if (!part.trim().isEmpty()) {
                try {
                    ids.add(Integer.valueOf(part.trim()));
                } catch (NumberFormatException e) {
                    throw new ApiException(400, "MSG_ERR_REQUIRED_FIELD_MISSING", "Not an id: " + part);
                }
            }
        }
        return ids;
    }

    static List<String> strings(String csv) {
        List<String> values = new ArrayList<>();
        if (csv != null) {
            for (String part : csv.split(",")) {
                if (!part.trim().isEmpty()) {
                    values.add(part.trim());
                }
            }
        }
        return values;
    }

    static JsonObject success(String entityId) {
        return Json.obj("Success", true, "EntityId", entityId, "Message", "OK");
    }

    // endregion
}
