package com.mm.core.foundation;

import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * URL helpers for the router, the tracking and the web views. A URL here is
 * scheme://host/path?query#fragment, where the fragment may hold a route with a query of its own
 * ("https://m.shop.example/#/merchant/12?__s=..").
 */
public final class StringUtils2 {

    private static final Pattern PARAM_NAME = Pattern.compile("\\{([^/{}]*)\\}");

    private StringUtils2() {
    }

    /**
     * The route key of a URL: lower-case host, path and fragment route, without scheme, queries
     * or trailing slashes; a "{name}" segment becomes "{_}". "https://M.Shop.example/#/merchant/12?a=1"
     * gives "m.shop.example#/merchant/12", "https://m.shop.example/#/merchant/{id}" gives
     * "m.shop.example#/merchant/{_}". Null gives null.
     */
    public static String normalizeUrl(String url) {
        if (url == null) {
            return null;
        }
        Parts p = new Parts(url.trim());
        String main = trimSlashes(p.host.toLowerCase(Locale.US) + p.path);
        String route = trimSlashes(p.fragmentPath);
        String key = route.length() > 0 ? main + "#" + route : main;
        return PARAM_NAME.matcher(key).replaceAll("{_}");
    }

    /**
     * Names of the "{name}" segments, in order; none gives an empty array.
     */
    public static String[] urlParamNames(String url) {
        List<String> names = new ArrayList<>();
        if (url != null) {
            Matcher m = PARAM_NAME.matcher(url);
            while (m.find()) {
                names.add(m.group(1));
            }
        }
        return names.toArray(new String[0]);
    }

    /**
     * Parameters of the query before the fragment. A repeated name gives an ArrayList of its
     * values, others a String. Never null.
     */
    public static HashMap<String, Object> parseQueryParams(String url) {
        return url == null ? new HashMap<String, Object>() : parseQuery(new Parts(url).query);
    }

    /**
     * Parameters of the query inside the fragment route, as parseQueryParams.
     */
    public static HashMap<String, Object> parseFragmentParams(String url) {
        return url == null ? new HashMap<String, Object>() : parseQuery(new Parts(url).fragmentQuery);
    }

    /**
     * Query and fragment parameters of a link that opened the app, the fragment's winning.
     */
    public static HashMap<String, Object> getSessionSource(Uri uri) {
        HashMap<String, Object> params = new HashMap<>();
        if (uri != null) {
            String url = uri.toString();
            params.putAll(parseQueryParams(url));
            params.putAll(parseFragmentParams(url));
        }
        return params;
    }

    /**
     * What a "__s" signature covers: the URL without its "__s" parameter.
     */
    public static String getSignContent(String url) {
        return url == null ? null : removeParams(url, "__s", false);
    }

    /**
     * The URL without the router's own "__" parameters (such as the "__s" signature).
     */
    public static String cleanUrl(String url) {
        return url == null ? null : removeParams(url, "__", true);
    }

    /**
     * The URL without its queries, each "{name}" replaced by the value params hold for it.
     */
    public static String formatUrl(String url, HashMap<String, Object> params) {
        if (url == null) {
            return null;
        }
        Parts p = new Parts(url);
        String formatted = p.head() + (p.hasFragment ? "#" + p.fragmentPath : "");
        Matcher m = PARAM_NAME.matcher(formatted);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            Object value = params != null ? params.get(m.group(1)) : null;
            m.appendReplacement(sb, Matcher.quoteReplacement(value != null ? value.toString() : m.group()));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * Rebuilds the URL. A null scheme, host or fragment keeps the URL's own. params become the
     * query, after the URL's own query when appendQuery is set, in its place otherwise;
     * dropFragment leaves the fragment out, rawValues puts the values in unencoded.
     */
    public static String buildUrl(String url, String scheme, String host, boolean appendQuery, boolean dropFragment,
                                  boolean rawValues, Map<String, Object> params, String fragment) {
        if (url == null) {
            return null;
        }
        Parts p = new Parts(url);
        StringBuilder sb = new StringBuilder();
        String s = scheme != null ? scheme : p.scheme;
        if (s.length() > 0) {
            sb.append(s).append("://");
        }
        sb.append(host != null ? host : p.host).append(p.path);
        StringBuilder query = new StringBuilder(appendQuery ? p.query : "");
        if (params != null) {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                if (e.getValue() instanceof List) {
                    for (Object v : (List<?>) e.getValue()) {
                        appendParam(query, e.getKey(), v, rawValues);
                    }
                } else {
                    appendParam(query, e.getKey(), e.getValue(), rawValues);
                }
            }
        }
        if (query.length() > 0) {
            sb.append('?').append(query);
        }
        String f = fragment != null ? fragment : (p.hasFragment ? p.fragment() : null);
        if (!dropFragment && f != null) {
            sb.append('#').append(f);
        }
        return sb.toString();
    }

    /**
     * The scheme with its colon ("https:"), for completing "//host/.." links; null when the URL
     * has none.
     */
    public static String extractScheme(String url) {
        if (url == null) {
            return null;
        }
        String scheme = new Parts(url).scheme;
        return scheme.length() > 0 ? scheme + ":" : null;
    }

    /**
     * scheme://host[:port] of the URL, for completing "/path" links.
     */
    public static String extractBase(String url) {
        if (url == null) {
            return null;
        }
        Parts p = new Parts(url);
        return (p.scheme.length() > 0 ? p.scheme + "://" : "") + p.host;
    }

    public static boolean isHttpUrl(String url) {
        if (url == null) {
            return false;
        }
        String lower = url.trim().toLowerCase(Locale.US);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /**
     * Whether an http(s) link is a web page of baseUrl's: each part whose flag is set (scheme, host,
     * port, path, query) must equal baseUrl's. The fragment is never compared, so a jump within a
     * page counts.
     */
    public static boolean isWebUrl(String url, String baseUrl, boolean sameScheme, boolean sameHost, boolean samePort,
                                   boolean samePath, boolean sameQuery) {
        if (!isHttpUrl(url) || baseUrl == null) {
            return false;
        }
        Parts a = new Parts(url);
        Parts b = new Parts(baseUrl);
        String hostA = a.host.toLowerCase(Locale.US);
        hostA = hostA.substring(hostA.lastIndexOf('@') + 1);
        String hostB = b.host.toLowerCase(Locale.US);
        String portA = "";
        String portB = "";
        int colon = hostA.indexOf(':');
        if (colon >= 0) {
            portA = hostA.substring(colon + 1);
            hostA = hostA.substring(0, colon);
        }
        colon = hostB.indexOf(':');
        if (colon >= 0) {
            portB = hostB.substring(colon + 1);
            hostB = hostB.substring(0, colon);
        }
        return (!sameScheme || a.scheme.equalsIgnoreCase(b.scheme))
                && (!sameHost || hostA.equals(hostB))
                && (!samePort || portA.equals(portB))
                && (!samePath || trimSlashes(a.path).equals(trimSlashes(b.path)))
                && (!sameQuery || a.query.equals(b.query));
    }

    //------------------------------------------------------------------------------------------

    private static final class Parts {
        String scheme = "";
        String host = "";
        String path = "";
        String query = "";
        boolean hasFragment;
        String fragmentPath = "";
        String fragmentQuery = "";
        boolean hasFragmentQuery;

        Parts(String url) {
            String rest = url;
            int hash = rest.indexOf('#');
            if (hash >= 0) {
                hasFragment = true;
                String fragment = rest.substring(hash + 1);
                rest = rest.substring(0, hash);
                int q = fragment.indexOf('?');
                if (q >= 0) {
                    hasFragmentQuery = true;
                    fragmentQuery = fragment.substring(q + 1);
                    fragment = fragment.substring(0, q);
                }
                fragmentPath = fragment;
            }
            int q = rest.indexOf('?');
            if (q >= 0) {
                query = rest.substring(q + 1);
                rest = rest.substring(0, q);
            }
            int sep = rest.indexOf("://");
            if (sep > 0) {
                scheme = rest.substring(0, sep);
                rest = rest.substring(sep + 3);
                int slash = rest.indexOf('/');
                host = slash < 0 ? rest : rest.substring(0, slash);
                path = slash < 0 ? "" : rest.substring(slash);
            } else {
                path = rest;
            }
        }

        String head() {
            return (scheme.length() > 0 ? scheme + "://" : "") + host + path;
        }

        String fragment() {
            return fragmentPath + (hasFragmentQuery ? "?" + fragmentQuery : "");
        }
    }

    private static String trimSlashes(String s) {
        int end = s.length();
        while (end > 0 && s.charAt(end - 1) == '/') {
            end--;
        }
        return s.substring(0, end);
    }

    @SuppressWarnings("unchecked")
    private static HashMap<String, Object> parseQuery(String query) {
        HashMap<String, Object> params = new HashMap<>();
        if (query == null || query.length() == 0) {
            return params;
        }
        for (String pair : query.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            Object old = params.get(name);
            if (old == null) {
                params.put(name, value);
            } else if (old instanceof ArrayList) {
                ((ArrayList<String>) old).add(value);
            } else {
                ArrayList<String> values = new ArrayList<>();
                values.add((String) old);
                values.add(value);
                params.put(name, values);
            }
        }
        return params;
    }

    /**
     * Drops the parameters named name (or, with prefix set, starting with it) from both queries.
     */
    private static String removeParams(String url, String name, boolean prefix) {
        Parts p = new Parts(url);
        String query = filterQuery(p.query, name, prefix);
        StringBuilder sb = new StringBuilder(p.head());
        if (query.length() > 0) {
            sb.append('?').append(query);
        }
        if (p.hasFragment) {
            sb.append('#').append(p.fragmentPath);
            String fragmentQuery = filterQuery(p.fragmentQuery, name, prefix);
            if (fragmentQuery.length() > 0) {
                sb.append('?').append(fragmentQuery);
            }
        }
        return sb.toString();
    }

    private static String filterQuery(String query, String name, boolean prefix) {
        StringBuilder sb = new StringBuilder();
        for (String pair : query.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            if (prefix ? key.startsWith(name) : key.equals(name)) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(pair);
        }
        return sb.toString();
    }

    private static void appendParam(StringBuilder query, String name, Object value, boolean raw) {
        if (query.length() > 0) {
            query.append('&');
        }
        String v = value != null ? value.toString() : "";
        query.append(raw ? name : encode(name)).append('=').append(raw ? v : encode(v));
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }
}
