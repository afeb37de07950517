/*
 * Builds image URLs for the resizer on the host from UrlConfig. A relative key becomes a resizer
 * query that carries a width from ImageSize and the ImageType's value string as b. Absolute URLs
 * pass through unchanged, and empty input gives null.
 */
package com.mm.main.app.utils;

import android.text.TextUtils;

import com.mm.main.app.config.UrlConfig;

public final class ImageUrlUtil {

    public static String buildResizedImageUrl(String relativeImageUrl, ImageSize imageSize,
            ImageType imageType) {
        if (!TextUtils.isEmpty(relativeImageUrl)) {
            // This matches both http and https URLs, which are returned unchanged without any
            // resize parameters.
            if ( relativeImageUrl.startsWith("http") ){
                return relativeImageUrl;
            }

            // For key abc with Small and Product this yields the host URL followed by
            // resizer/view?key=abc&w=200&b=productimages; both enums must be non-null here.
            return UrlConfig.getHostUrl() + "resizer/view?key=" + relativeImageUrl
                    + "&w=" + imageSize.value + "&b=" + imageType.value;
        }

        // Null or empty input yields null rather than a URL.
        return null;
    }

    public static String buildUrlWithoutSize(String relativeImageUrl, ImageType imageType) {
        if (!TextUtils.isEmpty(relativeImageUrl)) {
            if ( relativeImageUrl.startsWith("http") ){
                return relativeImageUrl;
            }

            return UrlConfig.getHostUrl() + "resizer/view?key=" + relativeImageUrl
                    + "&s=0" + "&b=" + imageType.value;
        }

        return null;
    }

    public enum ImageType {
        Brand("brandimages"),
        User("userimages"),
        Post("postimages"),
        Product("productimages"),
        Category("categoryimages"),
        Merchant("merchantimages"),
        Color("colorimages"),
        ContentPage("contentpageimages"),
        OrderReturn("orderreturnimages"),
        OrderDispute("orderdisputeimages"),
        Banner("bannerimages"),
        Courier("courierimages"),
        ContentPageCollection("contentpagecollectionimages"),
        Review("reviewimages"),
        Featured("featuredimage"),
        Badge("badgeimages");

        private String value;

        ImageType(String storeType) {
            this.value = storeType;
        }
    }

    public enum ImageSize {
        Tiny(100),
        Small(200),
        Medium(500),
        Large(1000);

        private int value;

        ImageSize(int sizeValue) {
            this.value = sizeValue;
        }
    }
}
