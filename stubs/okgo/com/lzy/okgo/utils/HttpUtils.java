// Stand-in for OkGo 3's com.lzy.okgo.utils.HttpUtils: builds "url?k=v&k=v" with each value
// URL-encoded as UTF-8.
package com.lzy.okgo.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public class HttpUtils {

    public static String createUrlFromParams(String url, Map<String, List<String>> params) {
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, List<String>> entry : params.entrySet()) {
                for (String value : entry.getValue()) {
                    if (query.length() > 0) {
                        query.append('&');
                    }
                    query.append(entry.getKey()).append('=').append(URLEncoder.encode(value, "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        if (query.length() == 0) {
            return url;
        }
        // An existing query string is continued with '&'.
        int mark = url.indexOf('?');
        if (mark < 0) {
            return url + "?" + query;
        }
        // OkGo itself adds '&' to any URL that already holds '?' or '&', so "a?" becomes "a?&k=v";
        // this stub reuses a trailing one and gives "a?k=v".
        if (url.endsWith("?") || url.endsWith("&")) {
            return url + query;
        }
        return url + "&" + query;
    }
}
