// Part of the stand-in for the shop's server (stubs/server): accounts, cart, wish list, addresses, coupons, orders, returns, reviews and media.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.ShopServer.ApiException;
import server.ShopServer.Req;

final class ShopRoutes {

    // Order status ids, as the app's ORDER_MERCHANT_STATUS ordinals.
    static final int INITIATED = 1;
    static final int CONFIRMED = 2;
    static final int CANCELLED = 4;
    static final int SHIPPED = 6;
    static final int RECEIVED = 7;
    /** Shipment status ids, as OrderShipment.ShipmentStatus reads them (by ordinal). */
    static final int SHIPMENT_SHIPPED = 2;
    static final int SHIPMENT_RECEIVED = 5;
    /** Wrong codes a verification takes, and failed log-ins a user name takes, before they lock. */
    static final int MAX_ATTEMPTS = 5;
    // OrderReturn status ids, as the app's OrderReturnStatus ordinals.
    static final int RETURN_CANCELLED = 1;
    static final int RETURN_REQUESTED = 3;
    /** More OrderReturn.OrderReturnStatus ordinals: the merchant's answers and the buyer's disputes. */
    static final int RETURN_AUTHORIZED = 2;
    static final int RETURN_DECLINED = 4;
    static final int RETURN_ACCEPTED = 5;
    static final int RETURN_REJECTED = 6;
    static final int RETURN_REQUEST_DISPUTED = 7;
    static final int RETURN_DISPUTED = 9;

    private final Store st;
    private final CatalogRoutes catalog;

    private ShopRoutes(Store store) {
        this.st = store;
        this.catalog = store.catalog;
    }

    static void register(Store st) {
        ShopRoutes r = new ShopRoutes(st);
        st.shop = r;
        // Accounts.
        st.on("POST", "auth/mobileverification/send", r::sendSms);
        st.on("POST", "auth/mobileverification/check", req -> {
            r.checkCode(req);
            return true;
        });
        st.on("POST", "auth/signup", r::signup);
        st.on("POST", "auth/login", r::login);
        st.on("POST", "auth/sms/login", r::smsLogin);
        st.on("POST", "auth/reset", r::resetPassword);
        // WeChat sign-in: the app's authorization code stands for the WeChat identity; an unknown one gets a
        // token to activate it with a verified mobile number, an activated one logs in to its account.
        st.on("POST", "auth/login/wechat", r::weChatLogin);
        st.on("POST", "auth/activate/wechat", r::weChatActivate);
        st.on("GET", "user/view", req -> st.userJson(req.q("userkey")));
        st.on("GET", "view/user", r::viewUser);
        st.on("GET", "view/user/cs", req -> st.userJson(req.q("userkey")));
        st.on("POST", "user/update", r::updateUser);
        st.on("POST", "user/passwordchange", r::changePassword);
        st.on("POST", "user/mobilechange", r::changeMobile);
        st.on("POST", "user/usernamechange", r::changeUserName);
        st.on("POST", "user/device/update", req -> {
            if (req.b("UserKey") != null) {
                st.devices.put(req.b("UserKey"), req.b("DeviceId"));
            }
            return true;
        });
        st.on("POST", "user/alias/save", r::saveAlias);
        st.on("GET", "user/alias/list", r::aliasList);
        st.on("POST", "user/upload/profileimage", req -> r.uploadUserImage(req, "ProfileImage"));
        st.on("POST", "user/upload/coverimage", req -> r.uploadUserImage(req, "CoverImage"));
        st.on("POST", "user/upload/profilealternateimage", req -> r.uploadUserImage(req, "ProfileAlternateImage"));
        st.on("POST", "user/upload/coveralternateimage", req -> r.uploadUserImage(req, "CoverAlternateImage"));
        st.on("GET", "user/image/list", r::userImages);
        st.on("POST", "user/image/upload", r::uploadUserPhoto);
        st.on("POST", "user/image/delete", r::deleteUserPhoto);
        st.on("GET", "user/orderstatus", req -> Json.obj("IsFlashSaleEligible", 0));
        st.on("GET", "user/list/merchant", r::merchantStaff);
        st.on("GET", "user/mmcontact/list", req -> r.staffOf(0));
        st.on("POST", "invite/code/check", r::checkInvite);
        st.on("POST", "ticket/create", req -> {
            String userKey = st.me(req);
            if (req.b("TicketSummary") == null || req.b("TicketSummary").trim().isEmpty()) {
                throw Store.missing("TicketSummary");
            }
            st.tickets.add(Json.obj("UserKey", userKey, "TicketTypeId", req.bInt("TicketTypeId"),
                    "TicketSummary", req.b("TicketSummary").trim(), "LastCreated", new Date()));
            return true;
        });
        st.on("GET", "identification/view", r::viewIdentification);
        st.on("POST", "identification/save", r::saveIdentification);
        // Cart and wish list.
        st.on("GET", "cart/view/user", req -> r.cartJson(r.cartOf(req.q("userkey"))));
        st.on("GET", "cart/view", req -> r.cartJson(r.cartByKey(req.q("cartkey"))));
        st.on("POST", "cart/item/add", r::addToCart);
        st.on("POST", "cart/item/update", r::updateCart);
        st.on("POST", "cart/item/remove", r::removeFromCart);
        st.on("POST", "cart/item/move/wishlist", r::moveToWishlist);
        st.on("GET", "wishlist/view", req -> r.wishlistJson(r.wishlistByKey(req.q("cartkey"))));
        st.on("GET", "wishlist/view/user", req -> r.wishlistJson(r.wishlistOf(req.q("userkey"))));
        st.on("POST", "wishlist/item/add", r::addToWishlist);
        st.on("POST", "wishlist/item/remove", r::removeFromWishlist);
        // Addresses.
        st.on("GET", "address/list", req -> Json.arr(r.addressesOf(st.me(req))));
        st.on("POST", "address/save", r::saveAddress);
        st.on("POST", "address/delete", r::deleteAddress);
        st.on("GET", "address/default/view", req -> r.defaultAddress(st.me(req)));
        st.on("POST", "address/default/save", r::saveDefaultAddress);
        // Coupons.
        st.on("GET", "coupon/fe/featured/list", r::featuredCoupons);
        st.on("GET", "coupon/fe/wallet/list", r::walletCoupons);
        st.on("POST", "coupon/unread/list", r::unreadCoupons);
        st.on("POST", "coupon/fe/queued/claim", r::claimCoupon);
        st.on("POST", "coupon/fe/check", r::checkCoupon);
        st.on("GET", "coupon/fe/style/list", r::styleCoupons);
        // Orders.
        st.on("POST", "order/check/stock", req -> r.makeOrder(req, false));
        st.on("POST", "order/create", req -> r.makeOrder(req, true));
        st.on("POST", "order/parent/confirm", r::confirmParentOrder);
        st.on("GET", "order/parent/view", req -> r.parentOrderJson(r.parentOrder(req.q("ParentOrderKey"), st.me(req))));
        st.on("POST", "order/parent/expire", r::expireParentOrder);
        // Alipay is a payment service that is not rebuilt: the order string carries no
        // signature, so no order is paid this way.
        st.on("POST", "alipay/payment/create", r::alipayOrderString);
        st.on("GET", "order/view", req -> r.orderJson(r.order(req.q("OrderKey"), st.me(req))));
        st.on("GET", "order/mylist", r::listOrders);
        st.on("GET", "order/fe/parentorder/list/unpaid", r::listUnpaidOrders);
        st.on("GET", "order/history/list", r::orderHistory);
        st.on("GET", "order/shipment/view", r::viewShipment);
        st.on("POST", "shipment/receive", r::receiveShipment);
        st.on("GET", "order/cancel/reason/list", req -> Json.array(st.seed, "CancelReasons"));
        st.on("POST", "order/cancel/create", r::cancelOrder);
        st.on("GET", "order/cancel/view", r::viewCancel);
        st.on("GET", "order/return/reason/list", req -> Json.array(st.seed, "ReturnReasons"));
        st.on("GET", "order/return/dispute/reason/list", req -> Json.array(st.seed, "DisputeReasons"));
        st.on("POST", "order/return/create", r::createReturn);
        st.on("POST", "order/return/update", r::updateReturn);
        st.on("POST", "order/return/requestdispute", req -> r.disputeReturn(req));
        st.on("POST", "order/return/returndispute", req -> r.disputeReturn(req));
        st.on("POST", "order/return/cancel", r::cancelReturn);
        st.on("GET", "order/return/view", r::viewReturn);
        // Reviews.
        st.on("GET", "review/sku/summary", r::reviewSummary);
        st.on("GET", "review/merchant/summary", r::merchantReviewSummary);
        st.on("GET", "review/sku/public/list", r::reviewList);
        st.on("POST", "review/create", r::createReview);
        st.on("GET", "review/report/reason/list", req -> Json.array(st.seed, "ReportReasons"));
        st.on("POST", "review/report/create", req -> {
            String key = req.b("SkuReviewKey");
            for (JsonObject review : st.reviews) {
                if (Json.str(review, "SkuReviewKey").equals(key)) {
                    return st.report(req, "SkuReviewKey", key);
                }
            }
            throw Store.notFound("Review " + key);
        });
        // Media and chat helpers.
        st.on("POST", "media/save", r::saveMedia);
        st.on("GET", "media/view", r::viewMedia);
        st.on("GET", "merch/answer/list", r::predefinedAnswers);
        // Courier tracking (Kuaidi100Manager, at mm.kuaidi100.url) for the shipments made here.
        st.on("POST", "poll/query.do", r::trackShipment);
        // Weibo's friend list: the Weibo sign-in stand-in never grants a token, so none is accepted.
        st.on("GET", "friendships/friends.json", req -> {
            throw new ApiException(400, "MSG_ERR_USER_AUTHENTICATION_FAIL", "No Weibo account is signed in with this token");
        });
        // Photo effects (EffectFilterClient, at the host): an upload token, the upload, and the
        // effect, which here gives the uploaded picture back unchanged (no renderer).
        st.on("GET", "uploadtoken", r::uploadToken);
        st.on("POST", "", r::uploadPicture);
    }

    /** The one route with a path parameter: pics/{key}/effects. */
    static Object effect(Store st, Req req) {
        String key = req.path.substring("pics/".length(), req.path.length() - "/effects".length());
        if (!st.media.containsKey(key)) {
            throw Store.notFound("Picture " + key);
        }
        return Json.obj("url", st.baseUrl + "/api/media/view?guid=" + key);
    }

    // region accounts

    private static String phoneKey(String mobileCode, String mobileNumber) {
        return (mobileCode == null ? "" : mobileCode.trim()) + " " + (mobileNumber == null ? "" : mobileNumber.trim());
    }

    private Object sendSms(Req req) {
        String number = req.b("MobileNumber");
        if (number == null || !number.trim().matches("[0-9]{5,15}")) {
            throw new ApiException(400, "MSG_ERR_MOBILE_NIL", "A mobile number is required");
        }
        String code = String.format("%06d", st.random.nextInt(1000000));
        String id = st.newKey();
        st.verifications.put(id, new String[]{phoneKey(req.b("MobileCode"), number), code});
        st.lastSmsCode.put(number.trim(), code);
        if (st.printSmsCodes) {
            System.out.println("SMS code for " + number.trim() + ": " + code);
        }
        return Json.obj("MobileVerificationId", id);
    }

    /** The typed code comes as MobileVerificationToken; it must be the one sent for this id and phone. */
    private void checkCode(Req req) {
        String id = req.b("MobileVerificationId") == null ? "" : req.b("MobileVerificationId");
        String[] sent = st.verifications.get(id);
        String typed = req.b("MobileVerificationToken");
        if (sent == null || !sent[0].equals(phoneKey(req.b("MobileCode"), req.b("MobileNumber")))
                || typed == null || !sent[1].equals(typed.trim())) {
            if (sent != null && st.failedChecks.merge(id, 1, Integer::sum) >= MAX_ATTEMPTS) {
                st.verifications.remove(id);
                throw new ApiException(400, "MSG_ERR_MOBILE_VERIFICATION_ATTEMPT_COUNT_EXCEED",
                        "Too many wrong codes; ask for a new one");
            }
            throw new ApiException(400, "MSG_ERR_MOBILE_VERIFICATION", "The verification code is wrong");
        }
    }

    private String userByPhone(String mobileCode, String number) {
        for (JsonObject user : st.users.values()) {
            if (phoneKey(mobileCode, number).equals(phoneKey(Json.str(user, "MobileCode"), Json.str(user, "MobileNumber")))) {
                return Json.str(user, "UserKey");
            }
        }
        return null;
    }

    private String userByName(String name) {
        for (JsonObject user : st.users.values()) {
            if (name.equalsIgnoreCase(Json.str(user, "UserName")) || name.equals(Json.str(user, "MobileNumber"))
                    || name.equalsIgnoreCase(Json.str(user, "Email"))) {
                return Json.str(user, "UserKey");
            }
        }
        return null;
    }

    private JsonObject session(String userKey, boolean signUp) {
        String token = st.newKey().replace("-", "");
        st.tokens.put(token, userKey);
        return Json.obj("Token", token, "UserId", Json.i(st.user(userKey), "UserId"), "UserKey", userKey,
                "IsSignUp", signUp, "IsSignup", signUp, "IsActivated", true);
    }

    private String createUser(String mobileCode, String number, String userName, String displayName, String password) {
        String userKey = st.newKey();
        JsonObject user = st.newUser(userKey);
        user.addProperty("MobileCode", mobileCode == null ? "" : mobileCode.trim());
        user.addProperty("MobileNumber", number.trim());
        user.addProperty("UserName", userName == null || userName.trim().isEmpty() ? number.trim() : userName.trim());
        user.addProperty("DisplayName", displayName == null || displayName.trim().isEmpty()
                ? Json.str(user, "UserName") : displayName.trim());
        st.users.put(userKey, user);
        if (password != null && !password.isEmpty()) {
            st.passwords.put(userKey, password);
        }
        return userKey;
    }

    private Object signup(Req req) {
        checkCode(req);
        String number = req.b("MobileNumber");
        if (userByPhone(req.b("MobileCode"), number) != null) {
            throw new ApiException(400, "MSG_ERR_MOBILE_REGISTERED", "This mobile number is already registered");
        }
        String userName = req.b("UserName");
        if (userName != null && !userName.trim().isEmpty() && userByName(userName.trim()) != null) {
            throw new ApiException(400, "MSG_ERR_CA_USERNAME_PATTERN", "This user name is taken");
        }
        String password = req.b("Password");
        if (password == null || password.isEmpty()) {
            throw new ApiException(400, "MSG_ERR_CA_PW_NIL", "A password is required");
        }
        st.verifications.remove(req.b("MobileVerificationId"));
        String userKey = createUser(req.b("MobileCode"), number, userName, req.b("DisplayName"), password);
        return session(userKey, true);
    }

    private Object login(Req req) {
        String name = req.b("Username");
        String password = req.b("Password");
        if (name == null || name.trim().isEmpty()) {
            throw new ApiException(400, "MSG_ERR_CA_USERNAME_NIL", "A user name is required");
        }
        String userKey = userByName(name.trim());
        String key = name.trim().toLowerCase();
        if (st.failedLogins.getOrDefault(key, 0) >= MAX_ATTEMPTS) {
            throw new ApiException(400, "MSG_ERR_LOGIN_ATTEMPT_COUNT_EXCEED", "Too many failed log-ins; reset the password")
                    .with(Json.obj("LoginAttempts", st.failedLogins.get(key), "Username", name.trim()));
        }
        if (userKey != null && !st.passwords.containsKey(userKey) && name.trim().equals(Json.str(st.user(userKey), "MobileNumber"))) {
            // An account made by SMS log-in has no password: it logs in by mobile code.
            throw new ApiException(400, "MSG_ERR_CA_INVALID_CREDENTIALS", "Log in with a mobile code")
                    .with(Json.obj("IsMobile", true, "Username", name.trim()));
        }
        if (userKey == null || password == null || !password.equals(st.passwords.get(userKey))) {
            int attempts = st.failedLogins.merge(key, 1, Integer::sum);
            throw new ApiException(400, "MSG_ERR_USER_AUTHENTICATION_FAIL", "Wrong user name or password")
                    .with(Json.obj("LoginAttempts", attempts, "Username", name.trim()));
        }
        st.failedLogins.remove(key);
        return session(userKey, false);
    }

    /**
     * A plain stand-in for WeChat sign-in: the code the app sends is taken as the WeChat identity.
     * A known one logs its user in; an unknown one gets a token that only activation accepts.
     */
    private Object weChatLogin(Req req) {
        String weChatId = req.b("AuthorizationCode");
        if (weChatId == null || weChatId.trim().isEmpty()) {
            throw Store.missing("AuthorizationCode");
        }
        String userKey = st.weChatUsers.get(weChatId.trim());
        if (userKey != null) {
            return session(userKey, false);
        }
        String token = st.newKey().replace("-", "");
        st.weChatPending.put(token, weChatId.trim());
        return Json.obj("Token", token, "IsSignUp", false, "IsSignup", false, "IsActivated", false);
    }

    /** Activates a WeChat identity with a verified mobile number: its account, or a new one. */
    private Object weChatActivate(Req req) {
        String weChatId = st.weChatPending.get(req.b("AccessToken") == null ? "" : req.b("AccessToken"));
        if (weChatId == null) {
            throw new ApiException(401, "MSG_ERR_USER_UNAUTHORIZED", "Sign in with WeChat again");
        }
        checkCode(req);
        st.verifications.remove(req.b("MobileVerificationId"));
        st.weChatPending.remove(req.b("AccessToken"));
        String userKey = userByPhone(req.b("MobileCode"), req.b("MobileNumber"));
        boolean created = userKey == null;
        if (created) {
            userKey = createUser(req.b("MobileCode"), req.b("MobileNumber"), null, null, null);
        }
        st.weChatUsers.put(weChatId, userKey);
        return session(userKey, created);
    }

    private Object smsLogin(Req req) {
        checkCode(req);
        st.verifications.remove(req.b("MobileVerificationId"));
        String userKey = userByPhone(req.b("MobileCode"), req.b("MobileNumber"));
        boolean created = userKey == null;
        if (created) {
            userKey = createUser(req.b("MobileCode"), req.b("MobileNumber"), null, null, null);
        }
        return session(userKey, created);
    }

    private Object resetPassword(Req req) {
        checkCode(req);
        String userKey = userByPhone(req.b("MobileCode"), req.b("MobileNumber"));
        if (userKey == null) {
            throw Store.notFound("User");
        }
        if (req.b("Password") == null || req.b("Password").isEmpty()) {
            throw new ApiException(400, "MSG_ERR_CA_PW_NIL", "A password is required");
        }
        st.verifications.remove(req.b("MobileVerificationId"));
        st.passwords.put(userKey, req.b("Password"));
        JsonObject user = st.user(userKey);
        for (String name : new String[]{Json.str(user, "UserName"), Json.str(user, "MobileNumber")}) {
            if (name != null) {
                st.failedLogins.remove(name.toLowerCase());
            }
        }
        return true;
    }

    private Object viewUser(Req req) {
        String userName = req.q("UserName");
        if (userName != null && req.q("userkey") == null) {
            String userKey = userByName(userName);
            if (userKey == null) {
                throw Store.notFound("User");
            }
            return st.userJson(userKey);
        }
        return st.userJson(req.q("userkey"));
    }

    private Object updateUser(Req req) {
        JsonObject user = st.user(st.me(req));
        for (String field : new String[]{"UserDescription", "DateOfBirth", "DisplayName", "FirstName", "LastName",
                "Gender", "GeoCountryId", "GeoProvinceId", "GeoCityId"}) {
            JsonElement value = Json.get(req.body, field);
            if (value != null && !value.isJsonNull()) {
                user.add(field, value);
            }
        }
        return st.userJson(Json.str(user, "UserKey"));
    }

    private Object changePassword(Req req) {
        String userKey = st.me(req);
        String current = req.b("CurrentPassword");
        if (current == null || !current.equals(st.passwords.get(userKey))) {
            throw new ApiException(400, "MSG_ERR_CA_INVALID_CREDENTIALS", "The current password is wrong");
        }
        if (req.b("Password") == null || req.b("Password").isEmpty()) {
            throw new ApiException(400, "MSG_ERR_CA_NEW_PW_NIL", "A new password is required");
        }
        st.passwords.put(userKey, req.b("Password"));
        return Json.obj("AffectedRows", 1);
    }

    private Object changeMobile(Req req) {
        String userKey = st.me(req);
        checkCode(req);
        String other = userByPhone(req.b("MobileCode"), req.b("MobileNumber"));
        if (other != null && !other.equals(userKey)) {
            throw new ApiException(400, "MSG_ERR_MOBILE_REGISTERED", "This mobile number is already registered");
        }
        st.verifications.remove(req.b("MobileVerificationId"));
        JsonObject user = st.user(userKey);
        user.addProperty("MobileCode", req.b("MobileCode"));
        user.addProperty("MobileNumber", req.b("MobileNumber"));
        return true;
    }

    private Object changeUserName(Req req) {
        String userKey = st.me(req);
        String password = req.b("Password");
        if (password == null || !password.equals(st.passwords.get(userKey))) {
            throw new ApiException(400, "MSG_ERR_CA_INVALID_CREDENTIALS", "The password is wrong");
        }
        String name = req.b("UserName");
        if (name == null || name.trim().isEmpty()) {
            throw new ApiException(400, "MSG_ERR_CA_USERNAME_NIL", "A user name is required");
        }
        String other = userByName(name.trim());
        if (other != null && !other.equals(userKey)) {
            throw new ApiException(400, "MSG_ERR_CA_USERNAME_PATTERN", "This user name is taken");
        }
        st.user(userKey).addProperty("UserName", name.trim());
        return true;
    }

    private Object saveAlias(Req req) {
        String userKey = st.me(req);
        Map<String, String> mine = st.aliases.computeIfAbsent(userKey, k -> new LinkedHashMap<>());
        if (req.b("UserKey") != null) {
            mine.put(req.b("UserKey"), req.b("Alias") == null ? "" : req.b("Alias"));
        }
        return Json.obj("Success", true, "EntityId", 0, "Message", "OK");
    }

    private Object aliasList(Req req) {
        JsonArray out = new JsonArray();
        Map<String, String> mine = st.aliases.get(req.q("userkey"));
        if (mine != null) {
            for (Map.Entry<String, String> entry : mine.entrySet()) {
                out.add(Json.obj("userkey", entry.getKey(), "Alias", entry.getValue()));
            }
        }
        return out;
    }

    private Object uploadUserImage(Req req, String field) {
        String userKey = st.me(req);
        JsonObject user = st.user(userKey);
        byte[] file = req.files.isEmpty() ? null : req.files.values().iterator().next();
        String key = "";
        if (file != null) {
            key = st.newKey();
            st.media.put(key, file);
        }
        user.addProperty(field, key);
        return Json.obj("Success", true, "EntityId", userKey, "Message", "OK", field, key);
    }

    private List<JsonObject> imagesOf(String userKey) {
        return st.userImages.computeIfAbsent(userKey, k -> new ArrayList<>());
    }

    private Object userImages(Req req) {
        return Json.arr(imagesOf(req.q("userkey")));
    }

    private Object uploadUserPhoto(Req req) {
        String userKey = st.me(req);
        if (req.files.isEmpty()) {
            throw new ApiException(400, "MSG_ERR_UPLOAD_IMG_FAIL", "No file");
        }
        String key = st.newKey();
        st.media.put(key, req.files.values().iterator().next());
        imagesOf(userKey).add(Json.obj("UserImageKey", st.newKey(), "Image", key,
                "Priority", imagesOf(userKey).size() + 1, "LastModified", new Date()));
        return Json.obj("Success", true, "EntityId", key, "Message", "OK", "PostImage", key);
    }

    private Object deleteUserPhoto(Req req) {
        String userKey = st.me(req);
        String key = req.b("UserImageKey");
        boolean removed = imagesOf(userKey).removeIf(image -> Json.str(image, "UserImageKey").equals(key));
        if (!removed) {
            throw Store.notFound("Image " + key);
        }
        return Json.obj("Success", true);
    }

    private JsonArray staffOf(int merchantId) {
        JsonArray out = new JsonArray();
        for (JsonObject user : st.users.values()) {
            if (Json.i(user, "MerchantId") == merchantId && Json.i(user, "UserTypeId") == 2) {
                out.add(st.userJson(Json.str(user, "UserKey")));
            }
        }
        return out;
    }

    private Object merchantStaff(Req req) {
        int merchantId = req.qInt("merchantid", 0);
        st.merchant(merchantId);
        return staffOf(merchantId);
    }

    private Object checkInvite(Req req) {
        String code = req.b("InviteCode");
        for (JsonObject user : st.users.values()) {
            if (code != null && code.equalsIgnoreCase(Json.str(user, "UserName"))) {
                return true;
            }
        }
        throw new ApiException(400, "MSG_ERR_CS_INVITE_CODE_INVALID", "Unknown invite code");
    }

    private Object viewIdentification(Req req) {
        JsonObject id = st.identifications.get(st.me(req));
        if (id == null) {
            throw new ApiException(404, "MSG_ERR_USER_IDENTIFICATION_EMPTY", "No identification saved");
        }
        return id;
    }

    private Object saveIdentification(Req req) {
        String userKey = st.me(req);
        String number = req.b("IdentificationNumber");
        if (number == null || number.trim().isEmpty()) {
            throw new ApiException(400, "MSG_ERR_CA_IDINFO_IDNUM_NIL", "An identification number is required");
        }
        JsonObject id = Json.obj("IdentificationNumber", number.trim(), "FirstName", req.b("FirstName"),
                "LastName", req.b("LastName"));
        st.identifications.put(userKey, id);
        return id;
    }

    // endregion

    // region cart and wish list

    private JsonObject newCart(Map<String, JsonObject> all, Map<String, String> byUser, String userKey) {
        String key = st.newKey();
        JsonObject cart = Json.obj("CartKey", key, "CartId", st.nextCartId++, "CartTypeId", all == st.carts ? 1 : 2,
                "UserKey", userKey, "LastCreated", new Date(), "LastModified", new Date(), "Items", new JsonArray());
        all.put(key, cart);
        if (userKey != null) {
            byUser.put(userKey, key);
        }
        return cart;
    }

    JsonObject cartOf(String userKey) {
        JsonObject cart = st.carts.get(st.userCarts.get(userKey));
        if (cart == null) {
            throw new ApiException(404, "MSG_ERR_CART_NOT_FOUND", "No cart");
        }
        return cart;
    }

    private JsonObject cartByKey(String cartKey) {
        JsonObject cart = cartKey == null ? null : st.carts.get(cartKey);
        if (cart == null) {
            throw new ApiException(404, "MSG_ERR_CART_NOT_FOUND", "No cart");
        }
        return cart;
    }

    /**
     * The cart a write goes to. A signed-in user writes to their own cart; when they have none
     * yet, a guest cart named by CartKey becomes theirs. A guest writes to the cart named by
     * CartKey, or to a new guest cart.
     */
    private JsonObject cartFor(Req req) {
        return ownCart(req, req.b("CartKey"), st.carts, st.userCarts);
    }

    private JsonObject ownCart(Req req, String key, Map<String, JsonObject> all, Map<String, String> byUser) {
        boolean named = key != null && !key.isEmpty();
        if (named && !all.containsKey(key)) {
            throw new ApiException(404, all == st.carts ? "MSG_ERR_CART_NOT_FOUND" : "MSG_ERR_WISHLIST_NOT_FOUND", "No cart " + key);
        }
        String userKey = st.tokenUser(req);
        if (userKey == null) {
            return named ? all.get(key) : newCart(all, byUser, null);
        }
        JsonObject mine = all.get(byUser.get(userKey));
        if (mine == null && named && Json.str(all.get(key), "UserKey") == null) {
            mine = all.get(key);
            mine.addProperty("UserKey", userKey);
            byUser.put(userKey, key);
        }
        return mine != null ? mine : newCart(all, byUser, userKey);
    }

    private static JsonObject item(JsonObject cart, Integer cartItemId) {
        for (JsonElement e : Json.array(cart, "Items")) {
            if (cartItemId != null && Json.i(e.getAsJsonObject(), "CartItemId") == cartItemId) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiException(404, "MSG_ERR_CART_ITEM_NOT_FOUND", "No cart item " + cartItemId);
    }

    private void checkStock(int skuId, int qty) {
        if (qty < 1) {
            throw new ApiException(400, "MSG_ERR_REQUIRED_FIELD_MISSING", "The quantity must be at least 1");
        }
        if (Json.i(st.sku(skuId), "Qty") < qty) {
            throw new ApiException(400, "MSG_ERR_INVENTORY_NOT_AVAILABLE", "Only " + Json.i(st.sku(skuId), "Qty") + " left");
        }
    }

    private Object addToCart(Req req) {
        Integer skuId = req.bInt("SkuId");
        st.sku(skuId);
        int qty = req.bInt("Qty") == null ? 1 : req.bInt("Qty");
        JsonObject cart = cartFor(req);
        JsonObject existing = null;
        for (JsonElement e : Json.array(cart, "Items")) {
            if (Json.i(e.getAsJsonObject(), "SkuId") == skuId) {
                existing = e.getAsJsonObject();
            }
        }
        int total = qty + (existing == null ? 0 : Json.i(existing, "Qty"));
        checkStock(skuId, total);
        if (existing == null) {
            cart.getAsJsonArray("Items").add(Json.obj("CartItemId", st.nextCartItemId++, "SkuId", skuId, "Qty", total,
                    "UserKeyReferrer", req.b("UserKeyReferrer"), "LastModified", new Date()));
        } else {
            existing.addProperty("Qty", total);
            existing.addProperty("LastModified", Json.date(new Date()));
        }
        cart.addProperty("LastModified", Json.date(new Date()));
        return cartJson(cart);
    }

    private Object updateCart(Req req) {
        JsonObject cart = cartFor(req);
        JsonObject item = item(cart, req.bInt("CartItemId"));
        Integer skuId = req.bInt("SkuId") == null ? Json.i(item, "SkuId") : req.bInt("SkuId");
        int qty = req.bInt("Qty") == null ? Json.i(item, "Qty") : req.bInt("Qty");
        checkStock(skuId, qty);
        item.addProperty("SkuId", skuId);
        item.addProperty("Qty", qty);
        item.addProperty("LastModified", Json.date(new Date()));
        return cartJson(cart);
    }

    private Object removeFromCart(Req req) {
        JsonObject cart = cartFor(req);
        cart.getAsJsonArray("Items").remove(item(cart, req.bInt("CartItemId")));
        return cartJson(cart);
    }

    private Object moveToWishlist(Req req) {
        JsonObject cart = cartFor(req);
        JsonObject item = item(cart, req.bInt("CartItemId"));
        cart.getAsJsonArray("Items").remove(item);
        JsonObject wishlist = wishlistFor(req);
        addWishItem(wishlist, Json.i(item, "SkuId"));
        return cartJson(cart);
    }

    JsonObject cartItemJson(JsonObject item, int cartId) {
        JsonObject sku = catalog.skuJson(st.sku(Json.i(item, "SkuId")));
        JsonObject out = Json.copy(sku);
        out.addProperty("CartItemId", Json.i(item, "CartItemId"));
        out.addProperty("CartId", cartId);
        out.addProperty("Qty", Json.i(item, "Qty"));
        out.addProperty("MerchantStatusId", 2);
        out.addProperty("BrandStatusId", 2);
        out.addProperty("ImageKeyByColor", Json.str(sku, "ProductImage"));
        Json.put(out, "UserKeyReferrer", Json.str(item, "UserKeyReferrer"));
        Json.put(out, "LastModified", Json.str(item, "LastModified"));
        return out;
    }

    JsonObject cartJson(JsonObject cart) {
        JsonArray items = new JsonArray();
        Map<Integer, JsonObject> byMerchant = new LinkedHashMap<>();
        for (JsonElement e : Json.array(cart, "Items")) {
            JsonObject item = cartItemJson(e.getAsJsonObject(), Json.i(cart, "CartId"));
            items.add(item);
            int merchantId = Json.i(item, "MerchantId");
            JsonObject merchant = st.merchants.get(merchantId);
            byMerchant.computeIfAbsent(merchantId, id -> Json.obj("MerchantId", id,
                    "MerchantName", Json.str(merchant, "MerchantName"),
                    "MerchantNameInvariant", Json.str(merchant, "MerchantName"),
                    "MerchantImage", "merchant-" + id, "ItemList", new JsonArray()))
                    .getAsJsonArray("ItemList").add(item);
        }
        String userKey = Json.str(cart, "UserKey");
        JsonObject out = Json.obj("CartKey", Json.str(cart, "CartKey"), "CartId", Json.i(cart, "CartId"),
                "CartTypeId", 1, "UserKey", userKey,
                "UserId", userKey == null || !st.users.containsKey(userKey) ? null : Json.i(st.users.get(userKey), "UserId"),
                "LastCreated", Json.str(cart, "LastCreated"), "LastModified", Json.str(cart, "LastModified"),
                "WishlistKey", userKey == null ? null : st.userWishlists.get(userKey),
                "ItemList", items, "MerchantList", Json.arr(byMerchant.values()));
        return out;
    }

    private JsonObject wishlistOf(String userKey) {
        JsonObject wishlist = st.wishlists.get(st.userWishlists.get(userKey));
        if (wishlist == null) {
            throw new ApiException(404, "MSG_ERR_WISHLIST_NOT_FOUND", "No wish list");
        }
        return wishlist;
    }

    private JsonObject wishlistByKey(String key) {
        JsonObject wishlist = key == null ? null : st.wishlists.get(key);
        if (wishlist == null) {
            throw new ApiException(404, "MSG_ERR_WISHLIST_NOT_FOUND", "No wish list");
        }
        return wishlist;
    }

    private JsonObject wishlistFor(Req req) {
        return ownCart(req, req.b("WishlistKey"), st.wishlists, st.userWishlists);
    }

    private void addWishItem(JsonObject wishlist, int skuId) {
        for (JsonElement e : Json.array(wishlist, "Items")) {
            if (Json.i(e.getAsJsonObject(), "SkuId") == skuId) {
                return;
            }
        }
        wishlist.getAsJsonArray("Items").add(Json.obj("CartItemId", st.nextCartItemId++, "SkuId", skuId, "Qty", 1,
                "LastModified", new Date()));
    }

    private Object addToWishlist(Req req) {
        Integer skuId = req.bInt("SkuId");
        if (skuId == null || skuId == 0) {
            // A whole style (optionally one colour): its first SKU of that colour stands for it.
            JsonObject style = st.styles.get(req.b("StyleCode"));
            if (style == null) {
                throw Store.notFound("Style " + req.b("StyleCode"));
            }
            String colorKey = req.b("ColorKey");
            for (JsonElement e : Json.array(style, "Skus")) {
                JsonObject sku = e.getAsJsonObject();
                if (skuId == null || skuId == 0) {
                    if (colorKey == null || colorKey.isEmpty()
                            || colorKey.equals(Json.str(st.colors.get(Json.i(sku, "ColorId")), "ColorCode"))) {
                        skuId = Json.i(sku, "SkuId");
                    }
                }
            }
        }
        st.sku(skuId);
        JsonObject wishlist = wishlistFor(req);
        addWishItem(wishlist, skuId);
        return wishlistJson(wishlist);
    }

    private Object removeFromWishlist(Req req) {
        String key = req.b("CartKey");
        JsonObject wishlist = ownCart(req, key != null && st.wishlists.containsKey(key) ? key : req.b("WishlistKey"),
                st.wishlists, st.userWishlists);
        wishlist.getAsJsonArray("Items").remove(item(wishlist, req.bInt("CartItemId")));
        return wishlistJson(wishlist);
    }

    private JsonObject wishlistJson(JsonObject wishlist) {
        JsonArray items = new JsonArray();
        for (JsonElement e : Json.array(wishlist, "Items")) {
            items.add(cartItemJson(e.getAsJsonObject(), Json.i(wishlist, "CartId")));
        }
        return Json.obj("CartKey", Json.str(wishlist, "CartKey"), "UserKey", Json.str(wishlist, "UserKey"),
                "CartItems", items);
    }

    // endregion

    // region addresses

    private List<JsonObject> addressesOf(String userKey) {
        return st.addresses.computeIfAbsent(userKey, k -> new ArrayList<>());
    }

    private JsonObject address(String userKey, String addressKey) {
        for (JsonObject address : addressesOf(userKey)) {
            if (address.get("UserAddressKey").getAsString().equals(addressKey)) {
                return address;
            }
        }
        throw new ApiException(404, "MSG_ERR_USER_ADDRESS_EMPTY", "No address " + addressKey);
    }

    private String geoName(String list, String id) {
        for (JsonElement e : Json.array(st.seed, list)) {
            JsonObject geo = e.getAsJsonObject();
            if (id != null && id.equals(Json.str(geo, list.equals("Countries") ? "GeoCountryId" : "GeoId"))) {
                return Json.str(geo, list.equals("Countries") ? "GeoCountryName" : "GeoName");
            }
        }
        return null;
    }

    private void setDefault(String userKey, String addressKey) {
        for (JsonObject address : addressesOf(userKey)) {
            address.addProperty("IsDefault", address.get("UserAddressKey").getAsString().equals(addressKey) ? 1 : 0);
        }
    }

    private Object saveAddress(Req req) {
        String userKey = st.me(req);
        String recipient = req.b("RecipientName");
        if (recipient == null || recipient.trim().isEmpty()) {
            throw new ApiException(400, "MSG_ERR_CA_RECEIVER_NIL", "A recipient is required");
        }
        if (req.b("Address") == null || req.b("Address").trim().isEmpty()) {
            throw new ApiException(400, "MSG_ERR_CA_DETAIL_SHIP_ADDR_NIL", "An address is required");
        }
        String country = geoName("Countries", req.b("GeoCountryId"));
        String province = geoName("Provinces", req.b("GeoProvinceId"));
        String city = geoName("Cities", req.b("GeoCityId"));
        if (country == null || province == null || city == null) {
            throw new ApiException(400, "MSG_ERR_CA_SHIP_ADDR_PROV_CITY_NIL", "Choose a country, province and city");
        }
        String key = req.b("UserAddressKey");
        JsonObject address;
        if (key != null && !key.isEmpty()) {
            address = address(userKey, key);
        } else {
            key = st.newKey();
            address = Json.obj("UserAddressKey", key, "LastCreated", new Date(), "IsDefault", 0);
            addressesOf(userKey).add(address);
        }
        Json.put(address, "RecipientName", recipient.trim());
        Json.put(address, "PhoneCode", req.b("PhoneCode"));
        Json.put(address, "PhoneNumber", req.b("PhoneNumber"));
        Json.put(address, "GeoCountryId", req.bInt("GeoCountryId"));
        Json.put(address, "GeoProvinceId", req.bInt("GeoProvinceId"));
        Json.put(address, "GeoCityId", req.bInt("GeoCityId"));
        Json.put(address, "Country", country);
        Json.put(address, "Province", province);
        Json.put(address, "City", city);
        Json.put(address, "Address", req.b("Address").trim());
        Json.put(address, "PostalCode", req.b("PostalCode"));
        Json.put(address, "LastModified", new Date());
        if ("true".equalsIgnoreCase(req.b("IsDefault")) || "1".equals(req.b("IsDefault")) || addressesOf(userKey).size() == 1) {
            setDefault(userKey, key);
        }
        return address;
    }

    private Object deleteAddress(Req req) {
        String userKey = st.me(req);
        JsonObject address = address(userKey, req.b("UserAddressKey"));
        addressesOf(userKey).remove(address);
        if (Json.i(address, "IsDefault") == 1 && !addressesOf(userKey).isEmpty()) {
            setDefault(userKey, addressesOf(userKey).get(0).get("UserAddressKey").getAsString());
        }
        return true;
    }

    private Object defaultAddress(String userKey) {
        for (JsonObject address : addressesOf(userKey)) {
            if (Json.i(address, "IsDefault") == 1) {
                return address;
            }
        }
        throw new ApiException(404, "MSG_ERR_USER_ADDRESS_EMPTY", "No default address");
    }

    private Object saveDefaultAddress(Req req) {
        String userKey = st.me(req);
        String key = req.b("UserAddressKey");
        address(userKey, key);
        setDefault(userKey, key);
        return new JsonPrimitive(key);
    }

    // endregion

    // region coupons

    private JsonObject coupon(String reference) {
        for (JsonObject coupon : st.coupons) {
            if (Json.str(coupon, "CouponReference").equalsIgnoreCase(reference == null ? "" : reference.trim())) {
                return coupon;
            }
        }
        return null;
    }

    private JsonObject couponJson(JsonObject coupon, String userKey) {
        JsonObject out = Json.copy(coupon);
        String ref = Json.str(coupon, "CouponReference");
        boolean claimed = userKey != null && Store.setOf(st.wallets, userKey).contains(ref);
        boolean used = userKey != null && Store.setOf(st.usedCoupons, userKey).contains(ref);
        out.addProperty("StatusId", 2);
        out.addProperty("IsValid", !used);
        out.addProperty("isClaimed", claimed);
        out.addProperty("MaximumUserRedemptionsCount", 1);
        out.addProperty("CurrentUserRedemptionsCount", used ? 1 : 0);
        out.addProperty("AvailableFrom", "2026-01-01T00:00:00");
        out.addProperty("AvailableTo", "2027-12-31T23:59:59");
        return out;
    }

    private Object featuredCoupons(Req req) {
        Integer merchantId = req.qInt("merchantid");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject coupon : st.coupons) {
            // -1 asks for every shop's coupons, which leaves out the platform's (MerchantId 0).
            if (merchantId == null || merchantId == -1 && Json.i(coupon, "MerchantId") != 0 || merchantId == Json.i(coupon, "MerchantId")) {
                out.add(couponJson(coupon, null));
            }
        }
        return Store.page(out, 1, Math.max(1, out.size()));
    }

    private Object walletCoupons(Req req) {
        String userKey = st.me(req);
        Integer merchantId = req.qInt("merchantid");
        List<JsonObject> out = new ArrayList<>();
        for (String ref : Store.setOf(st.wallets, userKey)) {
            JsonObject coupon = coupon(ref);
            if (coupon != null && (merchantId == null || merchantId == Json.i(coupon, "MerchantId"))
                    && !Store.setOf(st.usedCoupons, userKey).contains(ref)) {
                out.add(couponJson(coupon, userKey));
            }
        }
        return Store.page(out, 1, Math.max(1, out.size()));
    }

    private Object unreadCoupons(Req req) {
        String userKey = st.tokenUser(req);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject coupon : st.coupons) {
            if (userKey == null || !Store.setOf(st.wallets, userKey).contains(Json.str(coupon, "CouponReference"))) {
                out.add(couponJson(coupon, userKey));
            }
        }
        return Store.page(out, 1, Math.max(1, out.size()));
    }

    private Object claimCoupon(Req req) {
        String userKey = st.me(req);
        JsonObject coupon = coupon(req.b("CouponCode"));
        if (coupon == null) {
            throw new ApiException(400, "MSG_ERR_INVALID_COUPON", "Unknown coupon");
        }
        if (!Store.setOf(st.wallets, userKey).add(Json.str(coupon, "CouponReference"))) {
            throw new ApiException(400, "MSG_ERR_CA_COUPON_CODE_EXCEED_LIMIT", "This coupon is already claimed");
        }
        return Store.success(Json.str(coupon, "CouponReference"));
    }

    private Object checkCoupon(Req req) {
        String userKey = st.me(req);
        JsonObject coupon = coupon(req.b("CouponReference"));
        if (coupon == null) {
            throw new ApiException(400, "MSG_ERR_INVALID_COUPON", "Unknown coupon");
        }
        Integer merchantId = req.bInt("MerchantId");
        JsonObject out = couponJson(coupon, userKey);
        if (merchantId != null && merchantId != Json.i(coupon, "MerchantId")) {
            out.addProperty("IsValid", false);
        }
        return out;
    }

    private Object styleCoupons(Req req) {
        JsonArray out = new JsonArray();
        for (String styleId : Store.strings(req.q("styleid"))) {
            for (JsonObject style : st.styles.values()) {
                if (styleId.equals(Json.str(style, "StyleId"))) {
                    JsonArray list = new JsonArray();
                    for (JsonObject coupon : st.coupons) {
                        int merchantId = Json.i(coupon, "MerchantId");
                        if (merchantId == 0 || merchantId == Json.i(style, "MerchantId")) {
                            list.add(couponJson(coupon, null));
                        }
                    }
                    out.add(Json.obj("StyleId", styleId, "StatusId", 2, "CouponList", list));
                }
            }
        }
        return out;
    }

    /** The coupon's discount for a spend, 0 when it does not apply; an unknown or used code is an error. */
    private double discount(String reference, int merchantId, double spend, String userKey) {
        if (reference == null || reference.trim().isEmpty()) {
            return 0;
        }
        JsonObject coupon = coupon(reference);
        if (coupon == null || Json.i(coupon, "MerchantId") != merchantId
                || Store.setOf(st.usedCoupons, userKey).contains(Json.str(coupon, "CouponReference"))) {
            throw new ApiException(400, "MSG_ERR_INVALID_COUPON", "The coupon " + reference + " cannot be used");
        }
        if (spend < Json.d(coupon, "MinimumSpendAmount")) {
            throw new ApiException(400, "MSG_ERR_CA_COUPON_PROMO_MEET", "The order does not reach the coupon's minimum spend");
        }
        return Math.min(spend, Json.d(coupon, "CouponAmount"));
    }

    // endregion

    // region orders

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    /** Builds the parent order from the chosen SKUs and address; stores it, takes the stock and empties those cart lines when create is set. */
    private Object makeOrder(Req req, boolean create) {
        String userKey = st.me(req);
        JsonArray lines = Json.array(req.body, "Skus");
        if (lines.size() == 0) {
            throw new ApiException(400, "MSG_ERR_REQUIRED_FIELD_MISSING", "The order has no items");
        }
        JsonObject address = null;
        String addressKey = req.b("UserAddressKey");
        if (addressKey != null && !addressKey.isEmpty()) {
            address = address(userKey, addressKey);
        } else if (create) {
            throw new ApiException(400, "MSG_ERR_CA_DETAIL_SHIP_ADDR_NIL", "Choose a delivery address");
        }
        Map<Integer, Integer> qtyBySku = new LinkedHashMap<>();
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            Integer skuId = Json.get(line, "SkuId") == null ? null : Json.i(line, "SkuId");
            st.sku(skuId);
            qtyBySku.merge(skuId, Json.get(line, "Qty") == null ? 1 : Json.i(line, "Qty"), Integer::sum);
        }
        for (Map.Entry<Integer, Integer> line : qtyBySku.entrySet()) {
            checkStock(line.getKey(), line.getValue());
        }
        Map<Integer, JsonObject> orderDesc = new LinkedHashMap<>();
        for (JsonElement e : Json.array(req.body, "Orders")) {
            // The app writes a merchant's coupon, remark and invoice into its first description; a later one repeats it.
            orderDesc.putIfAbsent(Json.i(e.getAsJsonObject(), "MerchantId"), e.getAsJsonObject());
        }
        String parentKey = st.newKey();
        Map<Integer, JsonObject> byMerchant = new LinkedHashMap<>();
        for (Map.Entry<Integer, Integer> line : qtyBySku.entrySet()) {
            JsonObject sku = catalog.skuJson(st.sku(line.getKey()));
            int merchantId = Json.i(sku, "MerchantId");
            JsonObject merchant = st.merchant(merchantId);
            JsonObject order = byMerchant.computeIfAbsent(merchantId, id -> {
                JsonObject o = Json.obj("OrderKey", st.newKey(), "ParentOrderKey", parentKey, "MerchantId", id,
                        "MerchantName", Json.str(merchant, "MerchantName"), "UserKey", userKey,
                        "OrderStatusId", INITIATED, "IsCOD", false, "IsAliPay", false, "IsCrossBorder", 0,
                        "SmallLogoImage", "merchant-" + id, "HeaderLogoImage", "merchant-" + id,
                        "LargeLogoImage", "merchant-" + id, "CultureCode", req.b("CultureCode"),
                        "LastCreated", new Date(), "LastModified", new Date(), "OrderItems", new JsonArray(),
                        "OrderShipments", new JsonArray(), "OrderCancels", new JsonArray(),
                        "OrderReturns", new JsonArray(), "OrderDisputes", new JsonArray());
                JsonObject desc = orderDesc.get(id);
                if (desc != null) {
                    Json.put(o, "Comments", Json.str(desc, "Comments"));
                    Json.put(o, "TaxInvoiceName", Json.str(desc, "TaxInvoiceName"));
                    Json.put(o, "IsTaxInvoiceRequested", Json.str(desc, "TaxInvoiceName") == null ? 0 : 1);
                    Json.put(o, "CouponReference", Json.str(desc, "CouponReference"));
                }
                return o;
            });
            int qty = line.getValue();
            double unit = Json.d(sku, "PriceSale");
            if (Json.i(st.styles.get(Json.str(sku, "StyleCode")), "IsCrossBorder") == 1) {
                order.addProperty("IsCrossBorder", 1);
            }
            order.getAsJsonArray("OrderItems").add(Json.obj("MerchantId", merchantId, "SkuId", line.getKey(),
                    "SkuCode", Json.str(sku, "SkuCode"), "StyleCode", Json.str(sku, "StyleCode"),
                    "SkuName", Json.str(sku, "SkuName"), "BrandId", Json.i(sku, "BrandId"),
                    "SizeId", Json.i(sku, "SizeId"), "SizeName", Json.str(sku, "SizeName"),
                    "ColorId", Json.i(sku, "ColorId"), "ColorKey", Json.str(sku, "ColorKey"),
                    "ColorName", Json.str(sku, "ColorName"), "ProductImage", Json.str(sku, "ProductImage"),
                    "PriceRetail", Json.d(sku, "PriceRetail"), "PriceSale", unit, "UnitPrice", unit,
                    "IsSale", Json.i(sku, "IsSale"), "QtyOrdered", qty, "QtyToShip", qty, "QtyShipped", 0,
                    "QtyCancelled", 0, "QtyReturned", 0, "QtyReceived", 0,
                    "GrossTotal", round(Json.d(sku, "PriceRetail") * qty), "NetTotal", round(unit * qty),
                    "LastCreated", new Date()));
        }
        double net = 0;
        double shipping = 0;
        double grand = 0;
        double crossBorder = 0;
        for (Map.Entry<Integer, JsonObject> entry : byMerchant.entrySet()) {
            JsonObject order = entry.getValue();
            JsonObject merchant = st.merchant(entry.getKey());
            double subTotal = 0;
            for (JsonElement item : Json.array(order, "OrderItems")) {
                subTotal += Json.d(item.getAsJsonObject(), "NetTotal");
            }
            double fee = subTotal >= Json.d(merchant, "FreeShippingThreshold") ? 0 : Json.d(merchant, "ShippingFee");
            double couponAmount = discount(Json.str(order, "CouponReference"), entry.getKey(), subTotal, userKey);
            order.addProperty("SubTotal", round(subTotal));
            order.addProperty("ShippingTotal", round(fee));
            order.addProperty("CouponAmount", round(couponAmount));
            order.addProperty("OrderDiscount", round(couponAmount));
            order.addProperty("GrandTotal", round(subTotal + fee - couponAmount));
            if (address != null) {
                for (String field : new String[]{"RecipientName", "PhoneCode", "PhoneNumber", "GeoCountryId",
                        "GeoProvinceId", "GeoCityId", "Country", "Province", "City", "District", "PostalCode", "Address"}) {
                    JsonElement value = address.get(field);
                    if (value != null) {
                        order.add(field, value);
                    }
                }
            }
            net += subTotal;
            shipping += fee;
            grand += subTotal + fee - couponAmount;
            crossBorder += Json.i(order, "IsCrossBorder") == 1 ? subTotal + fee - couponAmount : 0;
        }
        String mmCoupon = req.b("MMCouponReference");
        double mmAmount = discount(mmCoupon, 0, grand, userKey);
        // The shop-wide coupon is shared out over the merchant orders by their totals; the last takes the rounding.
        double shared = 0;
        int left = byMerchant.size();
        for (JsonObject order : byMerchant.values()) {
            double share = --left == 0 ? mmAmount - shared : round(grand == 0 ? 0 : mmAmount * Json.d(order, "GrandTotal") / grand);
            order.addProperty("MMCouponAmount", round(share));
            shared += share;
        }
        JsonObject parent = Json.obj("ParentOrderKey", parentKey, "ParentOrderStatusId", String.valueOf(INITIATED),
                "UserKey", userKey, "IsCrossBorder", crossBorder > 0 ? 1 : 0, "IsUserIdentificationExists", st.identifications.containsKey(userKey) ? 1 : 0,
                "NetTotal", round(net), "ShippingTotal", round(shipping), "MMCouponAmount", round(mmAmount),
                "CouponName", mmAmount > 0 ? Json.str(coupon(mmCoupon), "CouponName") : null,
                "GrandTotal", round(grand - mmAmount), "DomesticTotal", round(grand - crossBorder - mmAmount),
                "CrossBorderTotal", round(crossBorder),
                "LastCreated", new Date(), "OrderKeys", Json.GSON.toJsonTree(keysOf(byMerchant.values())));
        if (create) {
            for (JsonObject order : byMerchant.values()) {
                st.orders.put(Json.str(order, "OrderKey"), order);
                if (Json.str(order, "CouponReference") != null) {
                    Store.setOf(st.usedCoupons, userKey).add(Json.str(coupon(Json.str(order, "CouponReference")), "CouponReference"));
                }
            }
            if (mmAmount > 0) {
                Store.setOf(st.usedCoupons, userKey).add(Json.str(coupon(mmCoupon), "CouponReference"));
            }
            st.parentOrders.put(parentKey, parent);
            for (Map.Entry<Integer, Integer> line : qtyBySku.entrySet()) {
                JsonObject sku = st.sku(line.getKey());
                sku.addProperty("Qty", Json.i(sku, "Qty") - line.getValue());
            }
            JsonObject cart = st.carts.get(st.userCarts.get(userKey));
            if (cart != null && Json.i(req.body, "IsCart") == 1) {
                JsonArray remaining = new JsonArray();
                for (JsonElement item : Json.array(cart, "Items")) {
                    if (!qtyBySku.containsKey(Json.i(item.getAsJsonObject(), "SkuId"))) {
                        remaining.add(item);
                    }
                }
                cart.add("Items", remaining);
            }
            return parentOrderJson(parent);
        }
        JsonObject preview = Json.copy(parent);
        preview.remove("OrderKeys");
        preview.add("Orders", Json.arr(byMerchant.values()));
        return preview;
    }

    private static List<String> keysOf(java.util.Collection<JsonObject> orders) {
        List<String> keys = new ArrayList<>();
        for (JsonObject order : orders) {
            keys.add(Json.str(order, "OrderKey"));
        }
        return keys;
    }

    JsonObject parentOrder(String key, String userKey) {
        JsonObject parent = key == null ? null : st.parentOrders.get(key);
        if (parent == null || !userKey.equals(Json.str(parent, "UserKey"))) {
            throw new ApiException(404, "MSG_ERR_ORDER_NOT_FOUND", "No order " + key);
        }
        return parent;
    }

    JsonObject order(String key, String userKey) {
        JsonObject order = key == null ? null : st.orders.get(key);
        if (order == null || (userKey != null && !userKey.equals(Json.str(order, "UserKey")))) {
            throw new ApiException(404, "MSG_ERR_ORDER_NOT_FOUND", "No order " + key);
        }
        return order;
    }

    JsonObject parentOrderJson(JsonObject parent) {
        JsonObject out = Json.copy(parent);
        out.remove("OrderKeys");
        JsonArray orders = new JsonArray();
        for (JsonElement key : Json.array(parent, "OrderKeys")) {
            orders.add(orderJson(st.orders.get(key.getAsString())));
        }
        out.add("Orders", orders);
        return out;
    }

    JsonObject orderJson(JsonObject order) {
        JsonObject out = Json.copy(order);
        out.remove("CouponReference");
        return out;
    }

    private Object confirmParentOrder(Req req) {
        String userKey = st.me(req);
        JsonObject parent = parentOrder(req.b("ParentOrderKey"), userKey);
        if (!String.valueOf(INITIATED).equals(Json.str(parent, "ParentOrderStatusId"))) {
            throw new ApiException(400, "MSG_ERR_ORDER_STATUS", "The order is not awaiting payment");
        }
        parent.addProperty("ParentOrderStatusId", String.valueOf(CONFIRMED));
        for (JsonElement key : Json.array(parent, "OrderKeys")) {
            JsonObject order = st.orders.get(key.getAsString());
            order.addProperty("OrderStatusId", CONFIRMED);
            order.addProperty("IsCOD", true);
            order.addProperty("LastConfirmed", Json.date(new Date()));
        }
        return true;
    }

    private Object expireParentOrder(Req req) {
        String userKey = st.me(req);
        JsonObject parent = parentOrder(req.b("ParentOrderKey"), userKey);
        if (!String.valueOf(INITIATED).equals(Json.str(parent, "ParentOrderStatusId"))) {
            throw new ApiException(400, "MSG_ERR_ORDER_STATUS", "Only an unpaid order can be cancelled this way");
        }
        parent.addProperty("ParentOrderStatusId", String.valueOf(CANCELLED));
        for (JsonElement key : Json.array(parent, "OrderKeys")) {
            JsonObject order = st.orders.get(key.getAsString());
            order.addProperty("OrderStatusId", CANCELLED);
            Json.put(order, "Comments", req.b("Reason"));
            restock(order, null);
        }
        return Store.success(Json.str(parent, "ParentOrderKey"));
    }

    /** Puts back the stock of an order's items (all, or only the given sku quantities). */
    private void restock(JsonObject order, Map<Integer, Integer> only) {
        for (JsonElement e : Json.array(order, "OrderItems")) {
            JsonObject item = e.getAsJsonObject();
            int skuId = Json.i(item, "SkuId");
            int qty = only == null ? Json.i(item, "QtyOrdered") : only.getOrDefault(skuId, 0);
            JsonObject sku = st.skus.get(skuId);
            if (sku != null) {
                sku.addProperty("Qty", Json.i(sku, "Qty") + qty);
            }
        }
    }

    private Object alipayOrderString(Req req) {
        String userKey = st.me(req);
        JsonObject parent = parentOrder(req.b("out_trade_no"), userKey);
        if (!String.valueOf(INITIATED).equals(Json.str(parent, "ParentOrderStatusId"))) {
            throw new ApiException(400, "MSG_ERR_ORDER_STATUS", "The order is not awaiting payment");
        }
        return Json.obj("paymentString", "out_trade_no=" + Json.str(parent, "ParentOrderKey")
                + "&total_fee=" + Json.d(parent, "GrandTotal") + "&subject=" + req.b("subject"));
    }

    private Object listOrders(Req req) {
        String userKey = st.me(req);
        List<Integer> statuses = Store.ids(req.q("orderstatusids") == null ? null : req.q("orderstatusids").replace(" ", ""));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject order : st.orders.values()) {
            if (userKey.equals(Json.str(order, "UserKey"))
                    && (statuses.isEmpty() || statuses.contains(Json.i(order, "OrderStatusId")))) {
                out.add(0, orderJson(order));
            }
        }
        return Store.page(out, req.qInt("page", 1), 20);
    }

    private Object listUnpaidOrders(Req req) {
        String userKey = st.me(req);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject parent : st.parentOrders.values()) {
            if (userKey.equals(Json.str(parent, "UserKey"))
                    && String.valueOf(INITIATED).equals(Json.str(parent, "ParentOrderStatusId"))) {
                out.add(0, parentOrderJson(parent));
            }
        }
        return Store.page(out, req.qInt("page", 1), 20);
    }

    private Object orderHistory(Req req) {
        JsonObject order = order(req.q("orderkey"), st.me(req));
        JsonArray history = new JsonArray();
        history.add(Json.obj("OrderStatusId", INITIATED, "LastCreated", Json.str(order, "LastCreated")));
        if (Json.str(order, "LastConfirmed") != null) {
            history.add(Json.obj("OrderStatusId", CONFIRMED, "LastCreated", Json.str(order, "LastConfirmed")));
        }
        if (Json.str(order, "LastShipped") != null) {
            history.add(Json.obj("OrderStatusId", SHIPPED, "LastCreated", Json.str(order, "LastShipped")));
        }
        if (Json.str(order, "LastReceived") != null) {
            history.add(Json.obj("OrderStatusId", RECEIVED, "LastCreated", Json.str(order, "LastReceived")));
        }
        // Each cancellation is accepted at once (OrderHistory.OrderHistoryType 41), keyed by its cancel key.
        for (JsonElement e : Json.array(order, "OrderCancels")) {
            JsonObject cancel = e.getAsJsonObject();
            history.add(Json.obj("OrderHistoryTypeId", 41, "OrderHistoryTypeCode", "ORDER_CANCEL_SUBMITTED_AUTO_ACCEPT",
                    "EntityTypeId", 2, "EntityId", Json.str(cancel, "OrderCancelKey"), "OrderKey", Json.str(order, "OrderKey"),
                    "Description", Json.str(cancel, "Description"), "Comments", Json.str(cancel, "Comments"),
                    "LastCreated", Json.str(cancel, "LastCreated"), "LastModified", Json.str(cancel, "LastModified")));
        }
        return Json.obj("Order", orderJson(order), "OrderHistory", history);
    }

    /**
     * The merchant's side, for runs and tests: ships all of a confirmed order's items as one
     * shipment and returns its key.
     */
    String ship(String orderKey, String courierName, String consignmentNumber) {
        JsonObject order = order(orderKey, null);
        if (Json.i(order, "OrderStatusId") != CONFIRMED) {
            throw new ApiException(400, "MSG_ERR_ORDER_STATUS", "Only a confirmed order can be shipped");
        }
        String key = st.newKey();
        JsonArray items = new JsonArray();
        for (JsonElement e : Json.array(order, "OrderItems")) {
            JsonObject item = e.getAsJsonObject();
            int qty = Json.i(item, "QtyToShip");
            item.addProperty("QtyShipped", Json.i(item, "QtyShipped") + qty);
            item.addProperty("QtyToShip", 0);
            items.add(Json.obj("SkuId", Json.i(item, "SkuId"), "QtyShipped", qty));
        }
        // The courier's hotline comes from the seeded couriers, by name.
        JsonObject courier = new JsonObject();
        for (JsonElement e : Json.array(st.seed, "Couriers")) {
            if (courierName.equals(Json.str(e.getAsJsonObject(), "CourierName"))) {
                courier = e.getAsJsonObject();
            }
        }
        JsonObject shipment = Json.obj("OrderShipmentKey", key, "OrderKey", orderKey, "OrderShipmentStatusId", SHIPMENT_SHIPPED,
                "CourierCode", courierName.toLowerCase(java.util.Locale.ROOT).replaceAll("[^a-z0-9]", ""), "CourierName", courierName, "ConsignmentNumber", consignmentNumber,
                "CourierMobileCode", Json.str(courier, "CourierMobileCode"), "CourierMobileNumber", Json.str(courier, "CourierMobileNumber"),
                "RecipientName", Json.str(order, "RecipientName"), "Address", Json.str(order, "Address"),
                "City", Json.str(order, "City"), "Province", Json.str(order, "Province"),
                "Country", Json.str(order, "Country"), "PhoneCode", Json.str(order, "PhoneCode"), "PhoneNumber", Json.str(order, "PhoneNumber"),
                "OrderShipmentItems", items, "OrderItems", Json.array(order, "OrderItems"),
                "UserKey", Json.str(order, "UserKey"), "IsReviewSubmitted", 0, "LastCreated", new Date());
        st.shipments.put(key, shipment);
        order.getAsJsonArray("OrderShipments").add(shipmentJson(shipment));
        order.addProperty("OrderStatusId", SHIPPED);
        order.addProperty("LastShipped", Json.date(new Date()));
        return key;
    }

    private static JsonObject shipmentJson(JsonObject shipment) {
        JsonObject out = Json.copy(shipment);
        out.remove("UserKey");
        return out;
    }

    private JsonObject shipment(String key, Req req) {
        JsonObject shipment = key == null ? null : st.shipments.get(key);
        Integer merchantId = req.qInt("merchantid");
        boolean allowed = shipment != null && (merchantId != null
                ? merchantId == Json.i(st.orders.get(Json.str(shipment, "OrderKey")), "MerchantId")
                : st.me(req).equals(Json.str(shipment, "UserKey")));
        if (!allowed) {
            throw new ApiException(404, "MSG_ERR_ORDER_NOT_FOUND", "No shipment " + key);
        }
        return shipment;
    }

    private Object viewShipment(Req req) {
        return shipmentJson(shipment(req.q("OrderShipmentKey"), req));
    }

    /** Confirms receipt: the shipment and, once all of its shipments are received, the order. */
    private Object receiveShipment(Req req) {
        String userKey = st.me(req);
        JsonObject shipment = st.shipments.get(req.b("OrderShipmentKey") == null ? "" : req.b("OrderShipmentKey"));
        if (shipment == null || !userKey.equals(Json.str(shipment, "UserKey"))) {
            throw new ApiException(404, "MSG_ERR_ORDER_NOT_FOUND", "No shipment " + req.b("OrderShipmentKey"));
        }
        shipment.addProperty("OrderShipmentStatusId", SHIPMENT_RECEIVED);
        JsonObject order = st.orders.get(Json.str(shipment, "OrderKey"));
        JsonArray shipments = new JsonArray();
        boolean allReceived = true;
        for (JsonObject s : st.shipments.values()) {
            if (Json.str(order, "OrderKey").equals(Json.str(s, "OrderKey"))) {
                shipments.add(shipmentJson(s));
                allReceived &= Json.i(s, "OrderShipmentStatusId") == SHIPMENT_RECEIVED;
            }
        }
        order.add("OrderShipments", shipments);
        for (JsonElement e : Json.array(order, "OrderItems")) {
            JsonObject item = e.getAsJsonObject();
            for (JsonElement shipped : Json.array(shipment, "OrderShipmentItems")) {
                if (Json.i(shipped.getAsJsonObject(), "SkuId") == Json.i(item, "SkuId")) {
                    item.addProperty("QtyReceived", Json.i(item, "QtyReceived") + Json.i(shipped.getAsJsonObject(), "QtyShipped"));
                }
            }
        }
        if (allReceived) {
            order.addProperty("OrderStatusId", RECEIVED);
            order.addProperty("LastReceived", Json.date(new Date()));
        }
        return Store.success(Json.str(shipment, "OrderShipmentKey"));
    }

    private Map<Integer, Integer> requestedSkus(Req req, JsonObject order, String qtyField) {
        Map<Integer, Integer> requested = new LinkedHashMap<>();
        for (JsonElement e : Json.array(req.body, "Skus")) {
            requested.merge(Json.i(e.getAsJsonObject(), "SkuId"), Json.i(e.getAsJsonObject(), "Qty"), Integer::sum);
        }
        if (requested.isEmpty() && req.bInt("SkuId") != null) {
            requested.put(req.bInt("SkuId"), req.bInt(qtyField) == null ? 1 : req.bInt(qtyField));
        }
        if (requested.isEmpty()) {
            for (JsonElement e : Json.array(order, "OrderItems")) {
                requested.put(Json.i(e.getAsJsonObject(), "SkuId"), Json.i(e.getAsJsonObject(), "QtyOrdered"));
            }
        }
        return requested;
    }

    private JsonObject orderItem(JsonObject order, int skuId) {
        for (JsonElement e : Json.array(order, "OrderItems")) {
            if (Json.i(e.getAsJsonObject(), "SkuId") == skuId) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiException(400, "MSG_ERR_SKU_NOT_FOUND", "SKU " + skuId + " is not in the order");
    }

    /** Cancels items not yet shipped; when nothing is left to ship the order is cancelled. */
    private Object cancelOrder(Req req) {
        String userKey = st.me(req);
        JsonObject order = order(req.b("OrderKey"), userKey);
        int status = Json.i(order, "OrderStatusId");
        if (status != INITIATED && status != CONFIRMED) {
            throw new ApiException(400, "MSG_ERR_ORDER_STATUS", "A shipped or closed order cannot be cancelled");
        }
        if (req.bInt("OrderCancelReasonId") == null) {
            throw new ApiException(400, "MSG_ERR_REASON", "Choose a reason");
        }
        Map<Integer, Integer> requested = requestedSkus(req, order, "Qty");
        JsonArray cancelItems = new JsonArray();
        for (Map.Entry<Integer, Integer> line : requested.entrySet()) {
            JsonObject item = orderItem(order, line.getKey());
            if (line.getValue() < 1 || line.getValue() > Json.i(item, "QtyToShip")) {
                throw new ApiException(400, "MSG_ERR_REQUIRED_FIELD_MISSING", "Cannot cancel " + line.getValue() + " of SKU " + line.getKey());
            }
        }
        boolean anyLeft = false;
        for (Map.Entry<Integer, Integer> line : requested.entrySet()) {
            JsonObject item = orderItem(order, line.getKey());
            item.addProperty("QtyCancelled", Json.i(item, "QtyCancelled") + line.getValue());
            item.addProperty("QtyToShip", Json.i(item, "QtyToShip") - line.getValue());
            cancelItems.add(Json.obj("SkuId", line.getKey(), "QtyCancelled", line.getValue()));
        }
        for (JsonElement e : Json.array(order, "OrderItems")) {
            anyLeft |= Json.i(e.getAsJsonObject(), "QtyToShip") > 0;
        }
        restock(order, requested);
        String key = st.newKey();
        JsonObject cancel = Json.obj("OrderCancelKey", key, "OrderKey", Json.str(order, "OrderKey"),
                "OrderCancelReasonId", req.bInt("OrderCancelReasonId"), "Comments", req.b("Comments"),
                "Description", req.b("Description"), "OrderCancelStatusId", 2, "OrderCancelItems", cancelItems,
                "LastCreated", new Date(), "LastModified", new Date());
        st.cancels.put(key, cancel);
        order.getAsJsonArray("OrderCancels").add(cancel);
        if (!anyLeft) {
            order.addProperty("OrderStatusId", CANCELLED);
        }
        return cancel;
    }

    private Object viewCancel(Req req) {
        JsonObject cancel = st.cancels.get(req.q("OrderCancelKey") == null ? "" : req.q("OrderCancelKey"));
        if (cancel == null) {
            throw new ApiException(404, "MSG_ERR_ORDER_NOT_FOUND", "No cancellation");
        }
        order(Json.str(cancel, "OrderKey"), st.me(req));
        return cancel;
    }

    /** A return of received items; the order keeps its status and the return starts as requested. */
    private Object createReturn(Req req) {
        String userKey = st.me(req);
        JsonObject order = order(req.b("OrderKey"), userKey);
        if (Json.i(order, "OrderStatusId") != RECEIVED && Json.i(order, "OrderStatusId") != SHIPPED) {
            throw new ApiException(400, "MSG_ERR_ORDER_STATUS", "Only delivered items can be returned");
        }
        if (req.bInt("OrderReturnReasonId") == null) {
            throw new ApiException(400, "MSG_ERR_REASON", "Choose a reason");
        }
        Map<Integer, Integer> requested = requestedSkus(req, order, "QtyReturned");
        JsonArray returnItems = new JsonArray();
        for (Map.Entry<Integer, Integer> line : requested.entrySet()) {
            JsonObject item = orderItem(order, line.getKey());
            int returnable = Json.i(item, "QtyShipped") - Json.i(item, "QtyReturnRequested") - Json.i(item, "QtyReturned");
            if (line.getValue() < 1 || line.getValue() > returnable) {
                throw new ApiException(400, "MSG_ERR_REQUIRED_FIELD_MISSING", "Cannot return " + line.getValue() + " of SKU " + line.getKey());
            }
        }
        for (Map.Entry<Integer, Integer> line : requested.entrySet()) {
            JsonObject item = orderItem(order, line.getKey());
            item.addProperty("QtyReturnRequested", Json.i(item, "QtyReturnRequested") + line.getValue());
            returnItems.add(Json.obj("SkuId", line.getKey(), "QtyReturned", line.getValue(), "LastCreated", new Date()));
        }
        JsonArray images = storedPhotos(req);
        String key = st.newKey();
        JsonObject ret = Json.obj("OrderReturnKey", key, "OrderKey", Json.str(order, "OrderKey"),
                "OrderReturnReasonId", req.bInt("OrderReturnReasonId"), "OrderReturnStatusId", RETURN_REQUESTED,
                "Description", req.b("Description"), "Comments", req.b("Comments"),
                "OrderReturnItems", returnItems, "OrderReturnImages", images, "OrderReturnHistories", new JsonArray(),
                "LastCreated", new Date(), "LastModified", new Date());
        returnStatus(ret, RETURN_REQUESTED, req.b("Description"), req.b("Comments"), images);
        st.returns.put(key, ret);
        order.getAsJsonArray("OrderReturns").add(ret);
        return Store.success(key);
    }

    /** Stores the request's photos (its file parts) and gives their media keys. */
    private JsonArray storedPhotos(Req req) {
        JsonArray images = new JsonArray();
        for (byte[] file : req.files.values()) {
            String key = st.newKey();
            st.media.put(key, file);
            images.add(key);
        }
        return images;
    }

    private JsonObject returnOf(String key, Req req) {
        JsonObject ret = key == null ? null : st.returns.get(key);
        if (ret == null) {
            throw new ApiException(404, "MSG_ERR_ORDER_NOT_FOUND", "No return " + key);
        }
        Integer merchantId = req.qInt("merchantid");
        JsonObject order = st.orders.get(Json.str(ret, "OrderKey"));
        if (merchantId != null ? merchantId != Json.i(order, "MerchantId") : !st.me(req).equals(Json.str(order, "UserKey"))) {
            throw new ApiException(404, "MSG_ERR_ORDER_NOT_FOUND", "No return " + key);
        }
        return ret;
    }

    private Object updateReturn(Req req) {
        JsonObject ret = returnOf(req.b("OrderReturnKey"), req);
        for (String field : new String[]{"Description", "Comments", "CourierId", "ConsignmentNumber"}) {
            if (req.b(field) != null) {
                ret.addProperty(field, req.b(field));
            }
        }
        ret.addProperty("LastModified", Json.date(new Date()));
        return Store.success(Json.str(ret, "OrderReturnKey"));
    }

    private Object disputeReturn(Req req) {
        JsonObject ret = returnOf(req.b("OrderReturnKey"), req);
        if (req.bInt("OrderDisputeReasonId") == null) {
            throw new ApiException(400, "MSG_ERR_REASON", "Choose a reason");
        }
        // A declined request, or a rejected returned item, can be disputed.
        boolean request = req.path.endsWith("requestdispute");
        if (Json.i(ret, "OrderReturnStatusId") != (request ? RETURN_DECLINED : RETURN_REJECTED)) {
            throw new ApiException(400, "MSG_ERR_ORDER_STATUS", "Only a declined or rejected return can be disputed");
        }
        ret.addProperty("OrderDisputeReasonId", req.bInt("OrderDisputeReasonId"));
        returnStatus(ret, request ? RETURN_REQUEST_DISPUTED : RETURN_DISPUTED, req.b("Description"), req.b("Comments"), storedPhotos(req));
        return Store.success(Json.str(ret, "OrderReturnKey"));
    }

    /** Withdraws a requested return, or an open dispute; only a requested return still holds its items. */
    private Object cancelReturn(Req req) {
        JsonObject ret = returnOf(req.b("OrderReturnKey"), req);
        int from = Json.i(ret, "OrderReturnStatusId");
        if (from != RETURN_REQUESTED && from != RETURN_REQUEST_DISPUTED && from != RETURN_DISPUTED) {
            throw new ApiException(400, "MSG_ERR_ORDER_STATUS", "The return can no longer be cancelled");
        }
        returnStatus(ret, RETURN_CANCELLED, null, null, new JsonArray());
        JsonObject order = st.orders.get(Json.str(ret, "OrderKey"));
        for (JsonElement e : Json.array(ret, "OrderReturnItems")) {
            if (from == RETURN_REQUESTED) {
                JsonObject item = orderItem(order, Json.i(e.getAsJsonObject(), "SkuId"));
                item.addProperty("QtyReturnRequested", Json.i(item, "QtyReturnRequested") - Json.i(e.getAsJsonObject(), "QtyReturned"));
            }
        }
        return Store.success(Json.str(ret, "OrderReturnKey"));
    }

    /** Moves a return to a status and records the step, with the return's reasons so far and the step's photos (Image1-Image3), in its OrderReturnHistories. */
    private static void returnStatus(JsonObject ret, int statusId, String description, String comments, JsonArray images) {
        ret.addProperty("OrderReturnStatusId", statusId);
        ret.addProperty("LastModified", Json.date(new Date()));
        JsonObject step = Json.obj("OrderReturnStatusId", statusId,
                "OrderReturnReasonId", ret.get("OrderReturnReasonId"), "OrderDisputeReasonId", ret.get("OrderDisputeReasonId"),
                "Description", description, "Comments", comments, "LastCreated", new Date(), "LastModified", new Date());
        for (int i = 0; i < Math.min(3, images.size()); i++) {
            step.add("Image" + (i + 1), images.get(i));
        }
        ret.getAsJsonArray("OrderReturnHistories").add(step);
    }

    /** The merchant's answer: a requested return is authorized or declined; an authorized one, once back, accepted or rejected. */
    void answerReturn(String returnKey, int statusId, String comments) {
        JsonObject ret = st.returns.get(returnKey);
        if (ret == null) {
            throw new ApiException(404, "MSG_ERR_ORDER_NOT_FOUND", "No return " + returnKey);
        }
        int from = Json.i(ret, "OrderReturnStatusId");
        boolean allowed = from == RETURN_REQUESTED ? statusId == RETURN_AUTHORIZED || statusId == RETURN_DECLINED
                : from == RETURN_AUTHORIZED && (statusId == RETURN_ACCEPTED || statusId == RETURN_REJECTED);
        if (!allowed) {
            throw new ApiException(400, "MSG_ERR_ORDER_STATUS", "A return in status " + from + " cannot move to " + statusId);
        }
        returnStatus(ret, statusId, null, comments, new JsonArray());
        if (statusId != RETURN_AUTHORIZED) {
            JsonObject order = st.orders.get(Json.str(ret, "OrderKey"));
            for (JsonElement e : Json.array(ret, "OrderReturnItems")) {
                JsonObject item = orderItem(order, Json.i(e.getAsJsonObject(), "SkuId"));
                int qty = Json.i(e.getAsJsonObject(), "QtyReturned");
                item.addProperty("QtyReturnRequested", Json.i(item, "QtyReturnRequested") - qty);
                if (statusId == RETURN_ACCEPTED) {
                    item.addProperty("QtyReturned", Json.i(item, "QtyReturned") + qty);
                }
            }
        }
    }

    private Object viewReturn(Req req) {
        JsonObject ret = Json.copy(returnOf(req.q("OrderReturnKey"), req));
        ret.add("Order", orderJson(st.orders.get(Json.str(ret, "OrderKey"))));
        return ret;
    }

    // endregion

    // region reviews

    private List<JsonObject> reviewsOf(Integer merchantId, String styleCode, String userKey, Integer rating, boolean withImage) {
        List<JsonObject> out = new ArrayList<>();
        for (int i = st.reviews.size() - 1; i >= 0; i--) {
            JsonObject review = st.reviews.get(i);
            if ((merchantId == null || merchantId == Json.i(review, "MerchantId"))
                    && (styleCode == null || styleCode.equals(Json.str(review, "StyleCode")))
                    && (userKey == null || userKey.equals(Json.str(review, "UserKey")))
                    && (rating == null || rating == Json.i(review, "Rating"))
                    && (!withImage || Json.str(review, "Image1") != null)) {
                out.add(review);
            }
        }
        return out;
    }

    private Object reviewSummary(Req req) {
        List<JsonObject> reviews = reviewsOf(req.qInt("merchantid"), req.q("stylecode"), null, null, false);
        double sum = 0;
        for (JsonObject review : reviews) {
            sum += Json.i(review, "Rating");
        }
        return Json.obj("ReviewCount", reviews.size(), "RatingAverage", reviews.isEmpty() ? 0 : round(sum / reviews.size()),
                "SkuReview", reviews.isEmpty() ? null : reviews.get(0));
    }

    private Object merchantReviewSummary(Req req) {
        int merchantId = req.qInt("merchantid", 0);
        int count = 0;
        double product = 0;
        double service = 0;
        double logistics = 0;
        for (JsonObject review : st.reviews) {
            if (Json.i(review, "MerchantId") == merchantId) {
                count++;
                product += Json.i(review, "ProductDescriptionRating");
                service += Json.i(review, "ServiceRating");
                logistics += Json.i(review, "LogisticsRating");
            }
        }
        return Json.obj("ReviewCount", count, "RatingProductDescriptionAverage", count == 0 ? 0 : round(product / count),
                "RatingServiceAverage", count == 0 ? 0 : round(service / count),
                "RatingLogisticsAverage", count == 0 ? 0 : round(logistics / count));
    }

    private Object reviewList(Req req) {
        List<JsonObject> reviews = reviewsOf(req.qInt("merchantid"), req.q("stylecode"), req.q("userkey"),
                req.qInt("rating"), "1".equals(req.q("isreviewwithimage")));
        if (req.q("page") == null) {
            return Json.obj("HitsTotal", reviews.size());
        }
        return Store.page(reviews, req.qInt("page", 1), 20);
    }

    /** Reviews of a received shipment's SKUs, from JSON (Skus[...]) or multipart (Skus[i][...] and Image_<skuId>). */
    private Object createReview(Req req) {
        String userKey = st.me(req);
        JsonObject shipment = st.shipments.get(req.b("OrderShipmentKey") == null ? "" : req.b("OrderShipmentKey"));
        if (shipment == null || !userKey.equals(Json.str(shipment, "UserKey"))) {
            throw new ApiException(404, "MSG_ERR_ORDER_NOT_FOUND", "No shipment " + req.b("OrderShipmentKey"));
        }
        if (Json.i(shipment, "OrderShipmentStatusId") != SHIPMENT_RECEIVED) {
            throw new ApiException(400, "MSG_ERR_ORDER_STATUS", "Confirm receipt before reviewing");
        }
        JsonArray skusReviewed = Json.array(req.body, "Skus");
        if (skusReviewed.size() == 0) {
            for (int i = 0; req.form.containsKey("Skus[" + i + "][SkuId]"); i++) {
                skusReviewed.add(Json.obj("SkuId", Integer.valueOf(req.form.get("Skus[" + i + "][SkuId]")),
                        "Description", req.form.get("Skus[" + i + "][Description]"),
                        "Rating", Integer.valueOf(req.form.getOrDefault("Skus[" + i + "][Rating]", "5"))));
            }
        }
        if (skusReviewed.size() == 0) {
            throw Store.missing("Skus");
        }
        JsonObject order = st.orders.get(Json.str(shipment, "OrderKey"));
        JsonObject user = st.user(userKey);
        // A new review is last changed when it is made.
        String created = Json.date(new Date());
        for (JsonElement e : skusReviewed) {
            JsonObject line = e.getAsJsonObject();
            JsonObject item = orderItem(order, Json.i(line, "SkuId"));
            int rating = Json.i(line, "Rating");
            if (rating < 1 || rating > 5) {
                throw new ApiException(400, "MSG_ERR_REQUIRED_FIELD_MISSING", "A rating from 1 to 5 is required");
            }
            // Each of the SKU's photos (up to three, all named Image_<skuId>) becomes Image1, Image2, Image3.
            List<String> imageKeys = new ArrayList<>();
            for (Map.Entry<String, byte[]> image : req.files.entrySet()) {
                String name = image.getKey();
                if (imageKeys.size() < 3 && (name.equals("Image_" + Json.i(line, "SkuId")) || name.startsWith("Image_" + Json.i(line, "SkuId") + "#"))) {
                    imageKeys.add(st.newKey());
                    st.media.put(imageKeys.get(imageKeys.size() - 1), image.getValue());
                }
            }
            String imageKey = imageKeys.isEmpty() ? null : imageKeys.get(0);
            st.reviews.add(Json.obj("SkuReviewKey", st.newKey(), "SkuReviewId", st.reviews.size() + 1,
                    "SkuId", Json.i(item, "SkuId"), "SkuName", Json.str(item, "SkuName"),
                    "StyleCode", Json.str(item, "StyleCode"), "MerchantId", Json.i(order, "MerchantId"),
                    "ColorName", Json.str(item, "ColorName"), "SizeName", Json.str(item, "SizeName"),
                    "ProductImage", Json.str(item, "ProductImage"), "UserKey", userKey,
                    "UserName", Json.str(user, "UserName"), "DisplayName", Json.str(user, "DisplayName"),
                    "ProfileImage", Json.str(user, "ProfileImage"), "IsCurator", Json.i(user, "IsCurator"), "Rating", rating,
                    "Description", Json.str(line, "Description"), "Image1", imageKey,
                    "Image2", imageKeys.size() > 1 ? imageKeys.get(1) : null, "Image3", imageKeys.size() > 2 ? imageKeys.get(2) : null, "StatusId", 2,
                    "ProductDescriptionRating", req.bInt("ProductDescriptionRating"),
                    "ServiceRating", req.bInt("ServiceRating"), "LogisticsRating", req.bInt("LogisticsRating"),
                    "LastCreated", created, "LastModified", created));
        }
        shipment.addProperty("IsReviewSubmitted", 1);
        shipment.addProperty("NpsRating", req.bInt("NpsRating"));
        // order/view and order/mylist answer with the order's own copies of its shipments.
        for (JsonElement copy : Json.array(order, "OrderShipments")) {
            if (Json.str(copy.getAsJsonObject(), "OrderShipmentKey").equals(Json.str(shipment, "OrderShipmentKey"))) {
                copy.getAsJsonObject().addProperty("IsReviewSubmitted", 1);
            }
        }
        return Json.obj("Success", true, "EntityId", Json.str(shipment, "OrderShipmentKey"), "Message", "OK");
    }

    // endregion

    // region media

    private Object saveMedia(Req req) {
        st.me(req);
        byte[] file = req.files.isEmpty() ? null : req.files.values().iterator().next();
        if (file == null) {
            throw new ApiException(400, "MSG_ERR_UPLOAD_IMG_FAIL", "No file");
        }
        String type = req.b("Type") == null ? "image" : req.b("Type");
        String guid = st.newKey();
        st.media.put(guid, file);
        return Json.obj("Type", type, "File", guid, "MimeType", "audio".equals(type) ? "audio/amr" : "image/jpeg",
                "Extension", "audio".equals(type) ? "amr" : "jpg");
    }

    private Object viewMedia(Req req) {
        byte[] file = st.media.get(req.q("guid") == null ? "" : req.q("guid"));
        if (file == null) {
            throw Store.notFound("Media");
        }
        return file;
    }

    private Object trackShipment(Req req) {
        JsonObject param;
        try {
            param = new com.google.gson.JsonParser().parse(req.b("param") == null ? "" : req.b("param")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw Store.missing("param");
        }
        // Kuaidi100 rejects a query whose sign does not match the param, the account key and the
        // customer. This stub only checks that customer and sign are present, so any values pass.
        if (req.b("customer") == null || req.b("sign") == null) {
            throw Store.missing("sign");
        }
        String number = Json.str(param, "num");
        for (JsonObject shipment : st.shipments.values()) {
            if (number != null && number.equals(Json.str(shipment, "ConsignmentNumber"))
                    && String.valueOf(Json.str(param, "com")).equals(Json.str(shipment, "CourierCode"))) {
                JsonArray data = new JsonArray();
                JsonObject order = st.orders.get(Json.str(shipment, "OrderKey"));
                if (Json.i(shipment, "OrderShipmentStatusId") == SHIPMENT_RECEIVED) {
                    data.add(Json.obj("ftime", courierTime(Json.str(order, "LastReceived")), "context", "Delivered to " + Json.str(shipment, "RecipientName")));
                }
                data.add(Json.obj("ftime", courierTime(Json.str(shipment, "LastCreated")), "context",
                        "Picked up by " + Json.str(shipment, "CourierName") + " from " + Json.str(order, "MerchantName")));
                return Json.obj("message", "ok", "state", data.size() > 1 ? "3" : "0", "status", "200", "data", data);
            }
        }
        return Json.obj("message", "No tracking record for " + number, "state", "0", "status", "201", "data", new JsonArray());
    }

    /** A stored time (Json.date) as the courier service writes its event times: "yyyy-MM-dd HH:mm:ss". */
    private static String courierTime(String stored) {
        return stored.substring(0, 19).replace('T', ' ');
    }

    private Object uploadToken(Req req) {
        String key = st.newKey();
        String token = st.newKey();
        st.uploadTokens.put(token, key);
        return Json.obj("uphost", st.baseUrl, "key", key, "token", token);
    }

    private Object uploadPicture(Req req) {
        String key = st.uploadTokens.remove(req.form.getOrDefault("token", ""));
        if (key == null || !key.equals(req.form.get("key")) || req.files.isEmpty()) {
            throw new ApiException(401, "MSG_ERR_UPLOAD_IMG_FAIL", "Bad upload token");
        }
        st.media.put(key, req.files.values().iterator().next());
        return Json.obj("url", st.baseUrl + "/api/media/view?guid=" + key);
    }

    private Object predefinedAnswers(Req req) {
        int merchantId = req.qInt("merchantid", 0);
        JsonArray out = new JsonArray();
        int id = 1;
        for (JsonElement e : Json.array(st.seed, "PredefinedAnswers")) {
            JsonObject answer = e.getAsJsonObject();
            if (Json.i(answer, "MerchantId") == merchantId) {
                out.add(Json.obj("MerchantAnswerId", id++, "MerchantId", merchantId,
                        "MerchantAnswerName", Json.str(answer, "Answer"), "Description", Json.str(answer, "Answer")));
            }
        }
        return out;
    }

    // endregion
}
