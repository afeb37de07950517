package com.mm.core.foundation;

public final class UrlUtils {

    private UrlUtils() {
    }

    /**
     * Appends a path to the URL's route: to the fragment route when the URL has one
     * ("https://h/#/channel/1" gives "https://h/#/channel/1/inner"), else to its path. The query
     * string stays at the end.
     */
    public static String appendPath(String url, String path) {
        if (url == null || path == null || path.length() == 0) {
            return url;
        }
        int hash = url.indexOf('#');
        int query = url.indexOf('?', hash < 0 ? 0 : hash);
        int end = query < 0 ? url.length() : query;
        String head = url.substring(0, end);
        if (head.endsWith("/") && path.startsWith("/")) {
            head = head.substring(0, head.length() - 1);
        } else if (!head.endsWith("/") && !path.startsWith("/")) {
            head = head + "/";
        }
        return head + path + url.substring(end);
    }
}
