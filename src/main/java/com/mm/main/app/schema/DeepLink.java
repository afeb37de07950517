/*
 * Parses a link string into a page type, a path value and decoded query parameters, and builds a
 * link string back from them. The String constructor picks the type: text not starting with "http"
 * becomes HASH_TAG, and http links to hosts outside UrlConfig.domains become GENERIC. Links on
 * those hosts are matched against the Type keys in a fixed order, with UNDEFINED as the fallback.
 * toString rebuilds a link from the type key, the value and the re-encoded parameters.
 * recognizedType checks one path segment against the same keys without building an object.
 */
package com.mm.main.app.schema;

import android.text.TextUtils;

import com.mm.main.app.config.UrlConfig;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DeepLink implements Serializable {

    /**
     * Each constant pairs a path key with a login flag. The String constructor and recognizedType
     * match the key, and toString writes it. GENERIC and UNDEFINED have empty keys and are never
     * matched from a path; they are only chosen as fallbacks.
     */
    public enum Type {
        CONV("/c/", true),
        SKU("/s/", false),
        USER("/u/", true),
        MERCHANT("/m/", false),
        BRAND("/b/", false),
        POST("/f/", true),
        ORDER_STATUS("/o/", true),
        /**
         * PLP's key has no trailing slash: parsing types a link PLP only when its first path part
         * is "l", and toString writes this key with the query alone (the list reads only that).
         */
        PLP("/l", false),
        RETURN_STATUS("/r/",true),
        MAGAZINE("/p/",false),
        INVITATION("/i/",true),
        /**
         * Unlike the other keys, this one is a whole fixed path rather than a prefix.
         */
        CAMPAIGN_INVITATION("/campaign/iPhone7-BT2",true),
        CAMPAIGN("/cp/", true),
        FRIEND_REQUEST("/fr/",true),
        GENERIC("", false),
        UNDEFINED("", false),
        VIP("/vu/", true),
        NEWBIE_COUPON("/nc/",true),
        REFERRER_COUPON("/rr/",true),
        REFEREE_COUPON("/re/",true),
        REFEREE_NEWBIE_COUPON("/rn/",true),
        MANUAL_COUPON("/rm/", true),
        DISCOVER_CATEGORIES("/discover-category", false),
        ALL_CURATORS("/curator-list", false),
        DISCOVER_BRAND("/discover-brand", false),
        ALL_BRANDS_LIST("/brand-list", false),
        ALL_MERCHANT_LIST("/merchant-list", false),
        COUPON_MASTER_PAGE("/coupon-masterclaim", true),
        HASH_TAG("/dk/tag/", false),
        SOCIAL_LIKE("/dk/pl/", true),
        SOCIAL_COMMENT("/dk/pc/", true),
        SOCIAL_FOLLOWER("/dk/fl/", true),
        /**
         * This key has no trailing slash, and recognizedType matches it by prefix, so the bare
         * segment "dk" is recognised through this constant.
         */
        POSTING("/dk/posting", true)
        ;

        private String key;
        private boolean isRequiredLogin;

        Type(String key, boolean isRequiredLogin) {
            this.key = key;
            this.isRequiredLogin = isRequiredLogin;
        }

        public String getKey() {
            return key;
        }

        public boolean isRequiredLogin() {
            return isRequiredLogin;
        }

        /**
         * Enum constants are shared singletons, so this changes the flag for every DeepLink of
         * this type for the rest of the process.
         */
        public void setRequiredLogin(boolean requiredLogin) {
            isRequiredLogin = requiredLogin;
        }

    }

    /**
     * Stays null when the String constructor gets a null or empty link; toString then returns "".
     */
    private Type type;
    /**
     * Only setName fills this; no parsing step sets it.
     */
    private String name;
    private String value;
    /**
     * The exact string given to the String constructor; the other constructors leave it null.
     */
    private String link;
    /**
     * The (type, value, map) constructor replaces this map with whatever it is given, null
     * included, and getParmMap later swaps a null for a HashMap.
     */
    private Map<String, String> parmMap = new ConcurrentHashMap<>();
    /**
     * Starts true and is cleared only by the String constructor when the link contains "/dk/",
     * whatever type is then chosen.
     */
    private boolean isSupportUndefinedType = true;

    /**
     * Checks one bare path segment, e.g. "s" becomes "/s/" and matches SKU, and "l" matches PLP.
     * The discover and "-list" pages, CAMPAIGN_INVITATION and COUPON_MASTER_PAGE are never
     * recognised here.
     */
    public static boolean recognizedType(String seg) {
        // seg may itself hold slashes: "dk/tag" becomes "/dk/tag/" and matches HASH_TAG, while a
        // null seg becomes "/null/" and matches nothing.
        seg = "/"+seg+"/";
        // Every check is an exact comparison except the last: "dk" gives "/dk/", a prefix of
        // "/dk/posting", so it returns true though no key equals it.
        return (
                seg.equals(Type.CONV.getKey()) ||
                        seg.equals(Type.SKU.getKey()) ||
                        //User
                        seg.equals(Type.USER.getKey()) ||
                        //Merchant
                        seg.equals(Type.MERCHANT.getKey()) ||
                        //Brand
                        seg.equals(Type.BRAND.getKey()) ||
                        seg.equals(Type.POST.getKey()) ||
                        seg.equals(Type.ORDER_STATUS.getKey()) ||
                        seg.equals(Type.PLP.getKey() + "/") ||
                        seg.equals(Type.RETURN_STATUS.getKey()) ||
                        seg.equals(Type.MAGAZINE.getKey()) ||
                        seg.equals(Type.INVITATION.getKey()) ||
                        seg.equals(Type.CAMPAIGN.getKey()) ||
                        seg.equals(Type.FRIEND_REQUEST.getKey()) ||
                        seg.equals(Type.VIP.getKey()) ||
                        seg.equals(Type.NEWBIE_COUPON.getKey()) ||
                        seg.equals(Type.REFERRER_COUPON.getKey()) ||
                        seg.equals(Type.REFEREE_COUPON.getKey()) ||
                        seg.equals(Type.MANUAL_COUPON.getKey()) ||
                        seg.equals(Type.REFEREE_NEWBIE_COUPON.getKey()) ||
                        seg.equals(Type.HASH_TAG.getKey()) ||
                        seg.equals(Type.SOCIAL_LIKE.getKey()) ||
                        seg.equals(Type.SOCIAL_COMMENT.getKey()) ||
                        seg.equals(Type.SOCIAL_FOLLOWER.getKey()) ||
                        Type.POSTING.getKey().startsWith(seg)
        );
    }

    /**
     * Leaves type null, so toString returns "" until setType is called.
     */
    public DeepLink() {
    }

    /**
     * Stores the given map itself, so later changes to that map show up in toString.
     */
    public DeepLink(Type type, String value, Map<String, String> parmMap) {
        this.type = type;
        this.value = value;
        this.parmMap = parmMap;
    }

    public DeepLink(String link) {
        this.link = link;
        if (!TextUtils.isEmpty(link)) {
            // Only strings starting with "http" take this branch; any other text, e.g. "summer",
            // becomes a HASH_TAG whose value is the whole string.
            if (link.startsWith("http")) {
                // The scheme is removed so that url begins at the host, which the domain prefix
                // test and the PLP pattern below both rely on.
                String url = link.replaceAll("http://", "").replaceAll("https://", "");
                // String.split drops trailing empty parts, so "host/u/abc/" still ends in "abc".
                String[] urlSegments = url.split("/");
                type = Type.GENERIC;
                boolean isMM = false;
                for (String host : UrlConfig.domains) {
                    if (url.startsWith(host)) {
                        isMM = true;
                        break;
                    }
                }
                if (isMM) {
                    // Only the last path segment becomes the value, so "host/dk/tag/summer" gives
                    // "summer". The query is read from this segment alone.
                    value = urlSegments[urlSegments.length - 1];
                    try {
                        //We need parse value in nested pattern
                        if (value.contains("?")) {
                            // Text after a second '?' forms a third part, which is ignored.
                            String[] nestSegments = value.split("\\?");
                            //Path value
                            if (nestSegments.length > 0) {
                                value = nestSegments[0];
                            }
                            //Parameters
                            if (nestSegments.length > 1) {
                                String[] queryParms = nestSegments[1].split("&");
                                for (String parm : queryParms) {
                                    // Pairs without a value are skipped, since "a" and "a=" both
                                    // split to one part. For "a=b=c", only "b" is kept as the
                                    // value.
                                    String[] queryParmKVSParms = parm.split("=");

                                    if (queryParmKVSParms.length > 1) {
                                        try {
                                            // URLDecoder turns '+' into a space and %XX escapes
                                            // into UTF-8 text; a repeated key keeps its last
                                            // value.
                                            parmMap.put(URLDecoder.decode(queryParmKVSParms[0], "UTF-8"), URLDecoder.decode(queryParmKVSParms[1], "UTF-8"));
                                        } catch (IllegalArgumentException e) {
                                            // A pair with a malformed escape is dropped.
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }

                    } catch (UnsupportedEncodingException e) {
                        // UTF-8 is a charset every Java platform must support, so this catch is
                        // not reached in practice.
                        e.printStackTrace();
                    }
                    //Links under /dk/ don't fall back to the undefined type
                    if (url.contains("/dk/")) {
                        isSupportUndefinedType = false;
                    }
                    // Keys are searched with contains over the whole scheme-less link, host and
                    // query included, and the first match in this order wins. For example,
                    // "host/dk/tag/x?u=/u/1" becomes USER, not HASH_TAG.
                    if (url.contains(Type.CONV.key)) {
                        type = Type.CONV;
                    } else if (url.contains(Type.SKU.key) || url.contains("/sku/")) {
                        type = Type.SKU;
                    } else if (url.contains(Type.USER.key)) {
                        type = Type.USER;
                    } else if (url.contains(Type.MERCHANT.key)) {
                        type = Type.MERCHANT;
                    } else if (url.contains(Type.BRAND.key)) {
                        type = Type.BRAND;
                    } else if (url.contains(Type.POST.key)) {
                        type = Type.POST;
                    } else if (url.contains(Type.ORDER_STATUS.key)) {
                        type = Type.ORDER_STATUS;
                    } else if (url.matches("[^/]*/l([?/].*)?")) {
                        type = Type.PLP;
                    } else if (url.contains(Type.RETURN_STATUS.key)) {
                        type = Type.RETURN_STATUS;
                    } else if (url.contains(Type.MAGAZINE.key)) {
                        type = Type.MAGAZINE;
                    } else if (url.contains(Type.INVITATION.key)) {
                        type = Type.INVITATION;
                    } else if (url.contains(Type.CAMPAIGN_INVITATION.key)) {
                        type = Type.CAMPAIGN_INVITATION;
                    } else if (url.contains(Type.CAMPAIGN.key)) {
                        type = Type.CAMPAIGN;
                    } else if (url.contains(Type.FRIEND_REQUEST.key)) {
                        type = Type.FRIEND_REQUEST;
                    } else if (url.contains(Type.VIP.key)) {
                        type = Type.VIP;
                    } else if (url.contains(Type.NEWBIE_COUPON.key)) {
                        type = Type.NEWBIE_COUPON;
                    } else if (url.contains(Type.REFERRER_COUPON.key)) {
                        type = Type.REFERRER_COUPON;
                    } else if (url.contains(Type.REFEREE_COUPON.key)) {
                        type = Type.REFEREE_COUPON;
                    } else if (url.contains(Type.REFEREE_NEWBIE_COUPON.key)) {
                        type = Type.REFEREE_NEWBIE_COUPON;
                    } else if (url.contains(Type.MANUAL_COUPON.key)) {
                        type = Type.MANUAL_COUPON;
                    } else if (url.contains(Type.DISCOVER_BRAND.key)) {
                        type = Type.DISCOVER_BRAND;
                    } else if (url.contains(Type.DISCOVER_CATEGORIES.key)) {
                        type = Type.DISCOVER_CATEGORIES;
                    } else if (url.contains(Type.ALL_CURATORS.key)) {
                        type = Type.ALL_CURATORS;
                    } else if (url.contains(Type.ALL_BRANDS_LIST.key)) {
                        type = Type.ALL_BRANDS_LIST;
                    } else if (url.contains(Type.ALL_MERCHANT_LIST.key)) {
                        type = Type.ALL_MERCHANT_LIST;
                    } else if (url.contains(Type.COUPON_MASTER_PAGE.key)) {
                        type = Type.COUPON_MASTER_PAGE;
                    } else if (url.contains(Type.HASH_TAG.key)) {
                        type = Type.HASH_TAG;
                    } else if (url.contains(Type.SOCIAL_LIKE.key)) {
                        type = Type.SOCIAL_LIKE;
                    } else if (url.contains(Type.SOCIAL_COMMENT.key)) {
                        type = Type.SOCIAL_COMMENT;
                    } else if (url.contains(Type.SOCIAL_FOLLOWER.key)) {
                        type = Type.SOCIAL_FOLLOWER;
                    } else if (url.contains(Type.POSTING.key)) {
                        type = Type.POSTING;
                    } else {
                        // A listed host with no known key keeps the full original link as the
                        // value, not the last segment.
                        type = Type.UNDEFINED;
                        value = link;
                    }
                } else {
                    // Hosts outside UrlConfig.domains also keep the full original link, and no
                    // query is parsed, so parmMap stays empty.
                    type = Type.GENERIC;
                    value = link;
                }
            } else {
                type = Type.HASH_TAG;
                value = link;
            }
        }
    }

    /**
     * Passes a null map, so parmMap stays null until getParmMap creates one, and toString adds no
     * query.
     */
    public DeepLink(Type type, String value) {
        this(type, value, null);
    }

    public String getLink() {
        return link;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Map<String, String> getParmMap() {
        // The field can only be null after the (type, value, map) constructor received null. The
        // returned map is the live field, so edits to it change toString's output.
        if (parmMap == null) {
            parmMap = new HashMap<>();
        }
        return parmMap;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSupportUndefinedType() {
        return isSupportUndefinedType;
    }

    /**
     * Reads the "ca" parameter and returns the part after a single ':'. "x:abc" gives "abc", while
     * "abc", "a:b:c", a missing key or a null map all give null.
     */
    public String getReferrerUserKey() {
        String ref = null;
        if (parmMap != null) {
            if (parmMap.containsKey("ca")) {
                String[] refParm =  parmMap.get("ca").split(":");
                if (refParm.length == 2) {
                   ref = refParm[1];
                }
            }
        }
        return ref;
    }

    @Override
    public String toString() {
        if (type == null) {
            return "";
        }
        switch (type) {
            case GENERIC:
            case UNDEFINED:
                // These types hold the whole original link as their value, so it is returned as
                // is, without a query rebuilt from parmMap.
                return value;
            default:
                String link = String.format("https://%s%s%s", "shop.example", type.key, type == Type.PLP ? "" : value);
                if (parmMap != null && !parmMap.isEmpty()) {
                    StringBuilder parmBuilder = new StringBuilder("?");
                    // Parameters follow the map's iteration order, which neither map type fixes,
                    // so they can come out in a different order than in the parsed link.
                    for (String key : parmMap.keySet()) {
                        try {
                            parmBuilder.append(URLEncoder.encode(key, "UTF-8"));
                            parmBuilder.append("=");
                            // URLEncoder writes a space as '+', which URLDecoder in the String
                            // constructor reads back as a space.
                            parmBuilder.append(URLEncoder.encode(parmMap.get(key), "UTF-8"));
                            parmBuilder.append("&");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    // Cuts the trailing '&': {a=1, b=2} gives "?a=1&b=2".
                    link = link + parmBuilder.substring(0, parmBuilder.lastIndexOf("&"));
                }
                return link;
        }
    }
}
