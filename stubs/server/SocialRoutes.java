// Part of the stand-in for the shop's server (stubs/server): posts, likes, comments, follows, friends, curators, notifications and content pages.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import server.ShopServer.ApiException;
import server.ShopServer.Req;

final class SocialRoutes {

    private final Store st;

    private SocialRoutes(Store store) {
        this.st = store;
    }

    static void register(Store st) {
        SocialRoutes r = new SocialRoutes(st);
        // Posts.
        st.on("GET", "search/post", r::searchPosts);
        st.on("GET", "search/post/comment", r::postComments);
        st.on("GET", "search/post/like", r::postLikes);
        st.on("GET", "search/post/product/list", r::postsWithSku);
        st.on("GET", "search/post/activity/count/list", r::postActivity);
        st.on("POST", "post/upload/photo", r::uploadPhoto);
        st.on("POST", "post/savemulti", r::savePost);
        st.on("POST", "post/repost", r::repost);
        st.on("POST", "post/queued/like/save", r::like);
        st.on("POST", "post/queued/comment/save", r::comment);
        st.on("POST", "post/status/change", r::changePostStatus);
        st.on("POST", "post/comment/status/change", r::changeCommentStatus);
        st.on("POST", "post/like/status/change", r::changeLikeStatus);
        st.on("POST", "post/report/create", req -> st.report(req, "PostId", Json.str(r.post(req.bInt("PostId")), "PostId")));
        // Follows.
        st.on("POST", "follow/user/save", req -> r.follow(req, "user", true));
        st.on("POST", "follow/user/delete", req -> r.follow(req, "user", false));
        st.on("POST", "follow/merchant/save", req -> r.follow(req, "merchant", true));
        st.on("POST", "follow/merchant/delete", req -> r.follow(req, "merchant", false));
        st.on("POST", "follow/brand/save", req -> r.follow(req, "brand", true));
        st.on("POST", "follow/brand/delete", req -> r.follow(req, "brand", false));
        st.on("GET", "follow/user/followed", r::followedUsers);
        st.on("GET", "follow/user/following", req -> r.followersOfUser(req));
        st.on("GET", "follow/merchant/followed", req -> r.followedEntities(req, st.followedMerchants, true));
        st.on("GET", "follow/brand/followed", req -> r.followedEntities(req, st.followedBrands, false));
        st.on("GET", "follow/merchant/following", req -> r.followersOf(req, st.followedMerchants, req.qInt("MerchantId")));
        st.on("GET", "follow/brand/following", req -> r.followersOf(req, st.followedBrands, req.qInt("BrandId")));
        // Friends.
        st.on("GET", "friend/list", req -> r.users(Store.setOf(st.friends, req.q("userkey"))));
        st.on("GET", "friend/find", r::findUsers);
        st.on("POST", "friend/request", r::requestFriend);
        st.on("POST", "friend/request/accept", r::acceptFriend);
        st.on("POST", "friend/delete", r::deleteFriend);
        st.on("GET", "friend/request/receive", req -> r.users(Store.setOf(st.friendRequests, st.me(req))));
        st.on("GET", "view/relationship/user", r::userRelationship);
        st.on("GET", "view/relationship/merchant", req -> r.entityRelationship(req, st.followedMerchants, req.qInt("ToMerchantId")));
        st.on("GET", "view/relationship/brand", req -> r.entityRelationship(req, st.followedBrands, req.qInt("ToBrandId")));
        // Curators.
        st.on("GET", "user/list/curator/recommended", r::curators);
        st.on("GET", "user/list/curator/popular", r::curators);
        // Notifications.
        st.on("GET", "socialmessage/fe/list", r::notifications);
        st.on("POST", "socialmessage/fe/updateisread", r::readNotification);
        // Content pages.
        st.on("GET", "contentpagecollection/public/list", req -> r.collections(req.q("typeid")));
        st.on("GET", "contentpage/public/list", r::contentPages);
        st.on("GET", "contentpage/public/view", req -> r.contentPageJson(r.contentPage(req.q("contentpagekey"))));
        st.on("POST", "contentpage/like", r::likeContentPage);
        st.on("GET", "contentpage/liked/list", r::likedContentPages);
        st.on("GET", "contentpage/checkliked", r::checkLiked);
    }

    // region posts

    JsonObject post(Integer postId) {
        JsonObject post = postId == null ? null : st.posts.get(postId);
        if (post == null || Json.i(post, "StatusId") == 1) {
            throw Store.notFound("Post " + postId);
        }
        return post;
    }

    private JsonObject commentJson(JsonObject comment) {
        JsonObject out = Json.copy(comment);
        JsonObject user = st.users.get(Json.str(comment, "UserKey"));
        Json.put(out, "DisplayName", Json.str(user, "DisplayName"));
        Json.put(out, "UserName", Json.str(user, "UserName"));
        Json.put(out, "ProfileImage", Json.str(user, "ProfileImage"));
        Json.put(out, "IsCurator", Json.i(user, "IsCurator"));
        return out;
    }

    private List<JsonObject> liveComments(int postId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject comment : st.postComments.getOrDefault(postId, new ArrayList<>())) {
            if (Json.i(comment, "StatusId") != 1) {
                out.add(commentJson(comment));
            }
        }
        return out;
    }

    private List<JsonObject> likers(int postId) {
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, Integer> like : st.postLikes.getOrDefault(postId, new java.util.LinkedHashMap<>()).entrySet()) {
            JsonObject user = st.users.get(like.getKey());
            if (user != null) {
                out.add(Json.obj("PostId", postId, "PostLikeId", like.getValue(), "UserKey", like.getKey(),
                        "UserName", Json.str(user, "UserName"), "DisplayName", Json.str(user, "DisplayName"),
                        "ProfileImage", Json.str(user, "ProfileImage"), "IsCurator", Json.i(user, "IsCurator"),
                        "StatusId", 2));
            }
        }
        return out;
    }

    JsonObject postJson(JsonObject post, String viewer) {
        JsonObject out = Json.copy(post);
        int postId = Json.i(post, "PostId");
        out.remove("SkuIds");
        JsonArray skuList = new JsonArray();
        for (JsonElement skuId : Json.array(post, "SkuIds")) {
            JsonObject sku = st.skus.get(skuId.getAsInt());
            if (sku != null) {
                skuList.add(st.catalog.skuJson(sku));
            }
        }
        out.add("SkuList", skuList);
        // The app reads a post's products and brands off its images: each image lists its tagged ones, at
        // their places; an image with no tags (a seeded post) lists the post's products.
        JsonArray images = new JsonArray();
        for (JsonElement element : Json.array(post, "Images")) {
            JsonObject image = Json.copy(element.getAsJsonObject());
            JsonArray skus = new JsonArray();
            JsonArray brands = new JsonArray();
            for (JsonElement tag : Json.array(image, "Tags")) {
                JsonObject t = tag.getAsJsonObject();
                JsonObject tagged = Json.i(t, "PostTag") == 1
                        ? (st.skus.containsKey(Json.i(t, "Id")) ? st.catalog.skuJson(st.skus.get(Json.i(t, "Id"))) : null)
                        : (st.brands.containsKey(Json.i(t, "Id")) ? st.catalog.brandJson(st.brands.get(Json.i(t, "Id"))) : null);
                if (tagged != null) {
                    for (String place : new String[]{"Place", "PositionX", "PositionY"}) {
                        tagged.add(place, t.get(place));
                    }
                    (Json.i(t, "PostTag") == 1 ? skus : brands).add(tagged);
                }
            }
            image.add("SkuList", Json.array(image, "Tags").size() == 0 && images.size() == 0 ? skuList : skus);
            image.add("BrandList", brands);
            images.add(image);
        }
        out.add("Images", images);
        String author = Json.str(post, "UserKey");
        if (st.users.containsKey(author)) {
            out.add("User", st.userJson(author));
        }
        JsonArray likes = Json.arr(likers(postId));
        List<JsonObject> comments = liveComments(postId);
        out.addProperty("LikeCount", likes.size());
        out.addProperty("CommentCount", comments.size());
        out.add("LikeList", likes);
        out.add("PostCommentList", Json.arr(comments));
        boolean liked = viewer != null && st.postLikes.getOrDefault(postId, new java.util.HashMap<>()).containsKey(viewer);
        out.addProperty("IsSelfLiked", liked ? 1 : 0);
        return out;
    }

    /** The feed filters of PostCache: author, followed users, merchant, hashtag, ids, curators. */
    private Object searchPosts(Req req) {
        String viewer = st.tokenUser(req);
        String author = req.q("userkeyauthor");
        List<String> followList = Store.strings(req.q("followuserlist"));
        String target = req.q("userkeytarget");
        Integer merchantId = req.qInt("merchantid");
        String hashtag = req.q("sh");
        List<Integer> postIds = Store.ids(req.q("postids"));
        Integer postId = req.qInt("postid");
        boolean curatorsOnly = "1".equals(req.q("iscuratorpost"));
        List<JsonObject> out = new ArrayList<>();
        List<JsonObject> all = new ArrayList<>(st.posts.values());
        all.sort(Comparator.comparingInt((JsonObject p) -> Json.i(p, "PostId")).reversed());
        for (JsonObject post : all) {
            if (Json.i(post, "StatusId") == 1) {
                continue;
            }
            String postAuthor = Json.str(post, "UserKey");
            JsonObject authorUser = st.users.get(postAuthor);
            boolean keep = (author == null || author.equals(postAuthor))
                    && (followList.isEmpty() || followList.contains(postAuthor) || postAuthor.equals(target))
                    && (merchantId == null || merchantId == Json.i(post, "MerchantId"))
                    && (hashtag == null || Store.containsText(Json.str(post, "PostText"), hashtag.startsWith("#") ? hashtag : "#" + hashtag)
                        || hashtag.equals(postAuthor))
                    && (postIds.isEmpty() || postIds.contains(Json.i(post, "PostId")))
                    && (postId == null || postId == Json.i(post, "PostId"))
                    && (!curatorsOnly || Json.i(authorUser, "IsCurator") == 1);
            if (keep) {
                out.add(postJson(post, viewer));
            }
        }
        return Store.page(out, req.qInt("pageno", 1), req.qInt("pagesize", 30));
    }

    private Object postComments(Req req) {
        int postId = Json.i(post(req.qInt("postid")), "PostId");
        return Store.page(liveComments(postId), req.qInt("pageno", 1), req.qInt("pagesize", 30));
    }

    private Object postLikes(Req req) {
        Integer postId = req.qInt("postid");
        List<JsonObject> out = new ArrayList<>();
        if (postId != null) {
            out = likers(Json.i(post(postId), "PostId"));
        } else {
            String userKey = req.q("userkey");
            for (Map.Entry<Integer, Map<String, Integer>> entry : st.postLikes.entrySet()) {
                Integer likeId = entry.getValue().get(userKey);
                if (likeId != null && st.posts.containsKey(entry.getKey())) {
                    out.add(Json.obj("PostId", entry.getKey(), "PostLikeId", likeId, "StatusId", 2));
                }
            }
        }
        // PostLikeResponse reads the page's likes under LikeList.
        JsonObject page = Store.page(out, req.qInt("pageno", 1), req.qInt("pagesize", 30));
        page.add("LikeList", page.remove("PageData"));
        return page;
    }

    private Object postsWithSku(Req req) {
        List<Integer> skuIds = Store.ids(req.q("skuid"));
        String viewer = st.tokenUser(req);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject post : st.posts.values()) {
            for (JsonElement skuId : Json.array(post, "SkuIds")) {
                if (skuIds.contains(skuId.getAsInt()) && Json.i(post, "StatusId") != 1) {
                    out.add(postJson(post, viewer));
                    break;
                }
            }
        }
        return Store.page(out, req.qInt("pageno", 1), req.qInt("pagesize", 5));
    }

    private Object postActivity(Req req) {
        JsonArray out = new JsonArray();
        for (Integer postId : Store.ids(req.q("postids"))) {
            if (st.posts.containsKey(postId)) {
                JsonArray likes = Json.arr(likers(postId));
                List<JsonObject> comments = liveComments(postId);
                out.add(Json.obj("PostId", postId, "LikeCount", likes.size(), "CommentCount", comments.size(),
                        "LikeList", likes, "CommentList", Json.arr(comments)));
            }
        }
        return out;
    }

    private Object uploadPhoto(Req req) {
        st.me(req);
        if (req.files.isEmpty()) {
            throw new ApiException(400, "MSG_ERR_UPLOAD_IMG_FAIL", "No file");
        }
        String key = st.newKey();
        st.media.put(key, req.files.values().iterator().next());
        return Json.obj("Success", true, "EntityId", key, "Message", "OK", "PostImage", key);
    }

    private Object savePost(Req req) {
        String userKey = st.me(req);
        String text = req.b("PostText");
        JsonArray images = Json.array(req.body, "Images");
        if ((text == null || text.trim().isEmpty()) && images.size() == 0) {
            throw Store.missing("PostText");
        }
        JsonArray skuIds = new JsonArray();
        for (JsonElement sku : Json.array(req.body, "SkuList")) {
            skuIds.add(Json.i(sku.getAsJsonObject(), "SkuId"));
        }
        for (JsonElement image : images) {
            for (JsonElement sku : Json.array(image.getAsJsonObject(), "SkuList")) {
                skuIds.add(Json.i(sku.getAsJsonObject(), "SkuId"));
            }
            // The app tags an image's products and brands in its Tags (PostTag 1 a SKU, 0 a brand).
            for (JsonElement tag : Json.array(image.getAsJsonObject(), "Tags")) {
                if (Json.i(tag.getAsJsonObject(), "PostTag") == 1 && !skuIds.contains(tag.getAsJsonObject().get("Id"))) {
                    skuIds.add(Json.i(tag.getAsJsonObject(), "Id"));
                }
            }
        }
        int postId = st.nextPostId++;
        String firstImage = images.size() == 0 ? null : Json.str(images.get(0).getAsJsonObject(), "Image");
        JsonObject post = Json.obj("PostId", postId, "UserKey", userKey, "PostText", text,
                "MerchantId", req.bInt("MerchantId") == null ? 0 : req.bInt("MerchantId"), "StatusId", 2,
                "PostImage", firstImage, "Images", images, "CorrelationKey", req.b("CorrelationKey"),
                "LastCreated", new Date(), "SkuIds", skuIds);
        st.posts.put(postId, post);
        return Json.obj("PostId", postId);
    }

    private Object repost(Req req) {
        String userKey = st.me(req);
        JsonObject original = post(req.bInt("PostId"));
        int postId = st.nextPostId++;
        JsonObject post = Json.copy(original);
        post.addProperty("PostId", postId);
        post.addProperty("UserKey", userKey);
        post.addProperty("LastCreated", Json.date(new Date()));
        post.add("UserSource", st.userJson(Json.str(original, "UserKey")));
        st.posts.put(postId, post);
        return postJson(post, userKey);
    }

    private Object like(Req req) {
        String userKey = st.me(req);
        JsonObject post = post(req.bInt("PostId"));
        int postId = Json.i(post, "PostId");
        Map<String, Integer> likes = st.postLikes.computeIfAbsent(postId, k -> new java.util.LinkedHashMap<>());
        if (!likes.containsKey(userKey)) {
            int likeId = st.nextLikeId++;
            likes.put(userKey, likeId);
            st.notify(Json.str(post, "UserKey"), 1, userKey, postId, Json.str(post, "PostText"));
        }
        return Json.obj("Success", true, "EntityId", String.valueOf(likes.get(userKey)), "Message", "OK");
    }

    private Object comment(Req req) {
        String userKey = st.me(req);
        JsonObject post = post(req.bInt("PostId"));
        String text = req.b("PostCommentText");
        if (text == null || text.trim().isEmpty()) {
            throw Store.missing("PostCommentText");
        }
        if (text.length() > 500) {
            throw new ApiException(400, "MSG_ERR_MESSAGE_LONG", "The comment is too long");
        }
        int postId = Json.i(post, "PostId");
        int commentId = st.nextCommentId++;
        st.postComments.computeIfAbsent(postId, k -> new ArrayList<>()).add(Json.obj("PostCommentId", commentId,
                "PostId", postId, "PostCommentText", text.trim(), "UserKey", userKey, "StatusId", 2,
                "CorrelationKey", req.b("CorrelationKey"), "LastCreated", new Date(), "LastModified", new Date()));
        st.notify(Json.str(post, "UserKey"), 2, userKey, postId, text.trim());
        return Json.obj("Success", true, "EntityId", String.valueOf(commentId), "Message", "OK",
                "CorrelationKey", req.b("CorrelationKey"));
    }

    /** StatusId 1 hides (deletes) the post; only its author may. */
    private Object changePostStatus(Req req) {
        String userKey = st.me(req);
        JsonObject post = post(req.bInt("PostId"));
        if (!userKey.equals(Json.str(post, "UserKey"))) {
            throw new ApiException(403, "MSG_ERR_IM_DELETE_POST", "Only the author can change this post");
        }
        post.addProperty("StatusId", req.bInt("StatusId") == null ? 1 : req.bInt("StatusId"));
        return true;
    }

    private Object changeCommentStatus(Req req) {
        String userKey = st.me(req);
        Integer commentId = req.bInt("PostCommentId");
        for (Map.Entry<Integer, List<JsonObject>> entry : st.postComments.entrySet()) {
            for (JsonObject comment : entry.getValue()) {
                if (commentId != null && Json.i(comment, "PostCommentId") == commentId) {
                    String postAuthor = Json.str(st.posts.get(entry.getKey()), "UserKey");
                    if (!userKey.equals(Json.str(comment, "UserKey")) && !userKey.equals(postAuthor)) {
                        throw new ApiException(403, "MSG_ERR_USER_UNAUTHORIZED", "Not your comment");
                    }
                    comment.addProperty("StatusId", req.bInt("StatusId") == null ? 1 : req.bInt("StatusId"));
                    Json.put(comment, "LastModified", new Date());
                    return true;
                }
            }
        }
        throw Store.notFound("Comment " + commentId);
    }

    /** StatusId 1 takes the like back. */
    private Object changeLikeStatus(Req req) {
        String userKey = st.me(req);
        Integer likeId = req.bInt("PostLikeId");
        Integer postId = req.bInt("PostId");
        for (Map.Entry<Integer, Map<String, Integer>> entry : st.postLikes.entrySet()) {
            Integer mine = entry.getValue().get(userKey);
            if (mine != null && (mine.equals(likeId) || entry.getKey().equals(postId))) {
                if (req.bInt("StatusId") == null || req.bInt("StatusId") == 1) {
                    entry.getValue().remove(userKey);
                }
                return true;
            }
        }
        throw Store.notFound("Like " + likeId);
    }

    // endregion

    // region follows and friends

    private JsonArray users(Iterable<String> keys) {
        JsonArray out = new JsonArray();
        for (String key : keys) {
            if (st.users.containsKey(key)) {
                out.add(st.userJson(key));
            }
        }
        return out;
    }

    private Object follow(Req req, String kind, boolean on) {
        String userKey = st.me(req);
        switch (kind) {
            case "user": {
                List<String> targets = new ArrayList<>();
                if (req.b("ToUserKey") != null) {
                    targets.add(req.b("ToUserKey"));
                }
                for (JsonElement key : Json.array(req.body, "ToUserKeys")) {
                    targets.add(key.getAsString());
                }
                if (targets.isEmpty()) {
                    throw Store.missing("ToUserKey");
                }
                for (String target : targets) {
                    st.user(target);
                    if (target.equals(userKey)) {
                        throw new ApiException(400, "MSG_ERR_CS_CHAT_SELF", "You cannot follow yourself");
                    }
                    if (on) {
                        if (Store.setOf(st.followedUsers, userKey).add(target)) {
                            st.notify(target, 3, userKey, 0, null);
                        }
                    } else {
                        Store.setOf(st.followedUsers, userKey).remove(target);
                    }
                }
                return true;
            }
            case "merchant": {
                Integer id = req.bInt("ToMerchantId");
                if (id == null) {
                    throw Store.missing("ToMerchantId");
                }
                st.merchant(id);
                return on ? Store.setOf(st.followedMerchants, userKey).add(id) | true
                        : Store.setOf(st.followedMerchants, userKey).remove(id) | true;
            }
            default: {
                Integer id = req.bInt("ToBrandId");
                if (id == null || !st.brands.containsKey(id)) {
                    throw Store.notFound("Brand " + id);
                }
                return on ? Store.setOf(st.followedBrands, userKey).add(id) | true
                        : Store.setOf(st.followedBrands, userKey).remove(id) | true;
            }
        }
    }

    private Object followedUsers(Req req) {
        String userKey = req.q("UserKey");
        String curator = req.q("IsCurator");
        List<JsonObject> out = new ArrayList<>();
        for (String key : Store.setOf(st.followedUsers, userKey)) {
            JsonObject user = st.users.get(key);
            if (user != null && (curator == null || curator.equals(String.valueOf(Json.i(user, "IsCurator"))))) {
                out.add(st.userJson(key));
            }
        }
        return Store.slice(out, req.qInt("start"), req.qInt("limit"));
    }

    private Object followersOfUser(Req req) {
        String target = req.q("userkey");
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, Set<String>> entry : st.followedUsers.entrySet()) {
            if (entry.getValue().contains(target) && st.users.containsKey(entry.getKey())) {
                out.add(st.userJson(entry.getKey()));
            }
        }
        return Store.slice(out, req.qInt("start"), req.qInt("limit"));
    }

    private Object followedEntities(Req req, Map<String, Set<Integer>> follows, boolean merchants) {
        List<JsonObject> out = new ArrayList<>();
        for (Integer id : Store.setOf(follows, req.q("UserKey"))) {
            if (merchants && st.merchants.containsKey(id)) {
                out.add(st.catalog.merchantJson(st.merchants.get(id)));
            } else if (!merchants && st.brands.containsKey(id)) {
                out.add(st.catalog.brandJson(st.brands.get(id)));
            }
        }
        return Store.slice(out, req.qInt("start"), req.qInt("limit"));
    }

    private Object followersOf(Req req, Map<String, Set<Integer>> follows, Integer id) {
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, Set<Integer>> entry : follows.entrySet()) {
            if (entry.getValue().contains(id) && st.users.containsKey(entry.getKey())) {
                out.add(st.userJson(entry.getKey()));
            }
        }
        return Store.slice(out, req.qInt("start"), req.qInt("limit"));
    }

    private Object findUsers(Req req) {
        String text = req.q("s") == null ? "" : req.q("s").trim();
        String self = req.q("userkey");
        List<JsonObject> out = new ArrayList<>();
        if (!text.isEmpty()) {
            for (JsonObject user : st.users.values()) {
                String key = Json.str(user, "UserKey");
                if (!key.equals(self) && (Store.containsText(Json.str(user, "DisplayName"), text)
                        || Store.containsText(Json.str(user, "UserName"), text) || text.equals(Json.str(user, "MobileNumber")))) {
                    out.add(st.userJson(key));
                }
            }
        }
        return Store.slice(out, req.qInt("start"), req.qInt("limit"));
    }

    private String friendTarget(Req req) {
        String target = req.b("ToUserKey");
        st.user(target);
        return target;
    }

    private Object requestFriend(Req req) {
        String userKey = st.me(req);
        String target = friendTarget(req);
        if (target.equals(userKey)) {
            throw new ApiException(400, "MSG_ERR_CS_CHAT_SELF", "You cannot add yourself");
        }
        if (Store.setOf(st.friendRequests, userKey).remove(target)) {
            // They had asked already: this makes the two friends.
            Store.setOf(st.friends, userKey).add(target);
            Store.setOf(st.friends, target).add(userKey);
        } else if (!Store.setOf(st.friends, userKey).contains(target)) {
            Store.setOf(st.friendRequests, target).add(userKey);
        }
        return true;
    }

    private Object acceptFriend(Req req) {
        String userKey = st.me(req);
        String target = friendTarget(req);
        if (!Store.setOf(st.friendRequests, userKey).remove(target)) {
            throw Store.notFound("Friend request");
        }
        Store.setOf(st.friends, userKey).add(target);
        Store.setOf(st.friends, target).add(userKey);
        return true;
    }

    private Object deleteFriend(Req req) {
        String userKey = st.me(req);
        String target = friendTarget(req);
        Store.setOf(st.friends, userKey).remove(target);
        Store.setOf(st.friends, target).remove(userKey);
        Store.setOf(st.friendRequests, userKey).remove(target);
        Store.setOf(st.friendRequests, target).remove(userKey);
        return true;
    }

    private Object userRelationship(Req req) {
        String from = req.q("UserKey");
        String to = req.q("ToUserKey");
        return Json.obj("IsFriend", Store.setOf(st.friends, from).contains(to),
                "IsFriendRequested", Store.setOf(st.friendRequests, to).contains(from),
                "IsFriendRequestReceived", Store.setOf(st.friendRequests, from).contains(to),
                "IsFollowing", Store.setOf(st.followedUsers, from).contains(to),
                "IsFollower", Store.setOf(st.followedUsers, to).contains(from));
    }

    private Object entityRelationship(Req req, Map<String, Set<Integer>> follows, Integer id) {
        boolean following = Store.setOf(follows, req.q("UserKey")).contains(id);
        return Json.obj("IsFriend", false, "IsFriendRequested", false, "IsFriendRequestReceived", false,
                "IsFollowing", following, "IsFollower", false);
    }

    private Object curators(Req req) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject user : st.users.values()) {
            if (Json.i(user, "IsCurator") == 1) {
                out.add(st.userJson(Json.str(user, "UserKey")));
            }
        }
        if (req.path.endsWith("popular")) {
            out.sort(Comparator.comparingInt((JsonObject u) -> Json.i(u, "FollowerCount")).reversed());
        }
        return Store.slice(out, req.qInt("start"), req.qInt("limit"));
    }

    // endregion

    // region notifications

    /** Newest first; timestamp (seconds or ms) returns only older ones, for the next page. */
    private Object notifications(Req req) {
        String userKey = st.me(req);
        Integer type = req.qInt("socialmessagetypeid");
        String cursor = req.q("timestamp");
        long before = Long.MAX_VALUE;
        if (cursor != null && cursor.matches("[0-9]+") && Long.parseLong(cursor) > 0) {
            before = Long.parseLong(cursor) < 10_000_000_000L ? Long.parseLong(cursor) * 1000 : Long.parseLong(cursor);
        }
        List<JsonObject> out = new ArrayList<>();
        for (int i = st.notifications.size() - 1; i >= 0; i--) {
            JsonObject n = st.notifications.get(i);
            if (userKey.equals(Json.str(n, "ToUserKey")) && (type == null || type == Json.i(n, "SocialMessageTypeId"))
                    && Json.get(n, "CreatedMillis").getAsLong() < before) {
                JsonObject copy = Json.copy(n);
                copy.remove("ToUserKey");
                copy.remove("CreatedMillis");
                out.add(copy);
            }
        }
        return Store.page(out, 1, 50);
    }

    private Object readNotification(Req req) {
        String userKey = st.me(req);
        Integer id = req.bInt("SocialMessageId");
        for (JsonObject n : st.notifications) {
            if (userKey.equals(Json.str(n, "ToUserKey")) && (id == null || id == Json.i(n, "SocialMessageId"))) {
                n.addProperty("IsRead", 1);
            }
        }
        return Json.obj("Success", true, "EntityId", id == null ? null : String.valueOf(id), "Message", "OK");
    }

    // endregion

    // region content pages

    private JsonArray collections(String typeId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : Json.array(st.seed, "ContentPageCollections")) {
            JsonObject c = Json.copy(e.getAsJsonObject());
            if (typeId == null || typeId.equals(Json.str(c, "TypeId"))) {
                c.remove("TypeId");
                c.addProperty("CoverImage", "collection-" + Json.i(c, "ContentPageCollectionId"));
                out.add(c);
            }
        }
        return out;
    }

    private JsonObject contentPage(String key) {
        for (JsonElement e : Json.array(st.seed, "ContentPages")) {
            if (key != null && key.equals(Json.str(e.getAsJsonObject(), "ContentPageKey"))) {
                return e.getAsJsonObject();
            }
        }
        throw Store.notFound("Content page " + key);
    }

    private JsonObject contentPageJson(JsonObject page) {
        JsonObject out = Json.copy(page);
        String key = Json.str(page, "ContentPageKey");
        int likes = 0;
        for (Set<String> liked : st.contentLikes.values()) {
            likes += liked.contains(key) ? 1 : 0;
        }
        out.addProperty("LikeCount", likes);
        out.addProperty("CoverImage", "content-" + key);
        out.addProperty("Link", "https://m.shop.example/#/content/" + key);
        return out;
    }

    private Object contentPages(Req req) {
        String collection = req.q("collectionId");
        String typeId = req.q("typeid");
        List<JsonElement> pages = new ArrayList<>();
        for (JsonElement e : Json.array(st.seed, "ContentPages")) {
            JsonObject page = e.getAsJsonObject();
            if ((collection == null || collection.equals(Json.str(page, "ContentPageCollectionId")))
                    && (typeId == null || typeId.equals(Json.str(page, "ContentPageTypeId")))) {
                pages.add(contentPageJson(page));
            }
        }
        JsonObject page = Store.page(pages, req.qInt("page", 1), 20);
        JsonArray data = page.getAsJsonArray("PageData");
        JsonObject collectionJson = null;
        for (JsonElement c : collections(null)) {
            if (collection != null && collection.equals(Json.str(c.getAsJsonObject(), "ContentPageCollectionId"))) {
                collectionJson = c.getAsJsonObject();
            }
        }
        page.add("PageData", Json.obj("ContentPageCollection", collectionJson, "ContentPages", data));
        return page;
    }

    private Object likeContentPage(Req req) {
        String userKey = st.me(req);
        String key = req.b("ContentPageKey");
        contentPage(key);
        if ("1".equals(req.b("IsLike")) || "true".equalsIgnoreCase(req.b("IsLike"))) {
            Store.setOf(st.contentLikes, userKey).add(key);
        } else {
            Store.setOf(st.contentLikes, userKey).remove(key);
        }
        return Json.obj("Success", true, "EntityId", key, "Message", "OK");
    }

    private Object likedContentPages(Req req) {
        List<JsonObject> out = new ArrayList<>();
        for (String key : Store.setOf(st.contentLikes, req.q("UserKey"))) {
            out.add(contentPageJson(contentPage(key)));
        }
        return Store.page(out, req.qInt("pageno", 1), req.qInt("pagesize", 20));
    }

    private Object checkLiked(Req req) {
        JsonArray out = new JsonArray();
        Set<String> liked = Store.setOf(st.contentLikes, req.q("userkey"));
        for (String key : Store.strings(req.q("pagekeys"))) {
            if (liked.contains(key)) {
                out.add(key);
            }
        }
        return out;
    }

    // endregion
}
