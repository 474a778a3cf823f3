/*
 * Splits the text after the first '?' on '&' and stops at a '#'; a url with no '?' gives an empty
 * map.
 */
package com.ralbenex.videopro.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A URL's query parameters as a map, in their order, their values still URL-encoded (as the
 * interceptor takes a form's encoded values, so the server decodes both alike).
 */
public class UrlParams {

    public static Map<String, String> parse(String url) {
        Map<String, String> params = new LinkedHashMap<>();
        int start = url.indexOf('?');
        if (start < 0) {
            return params;
        }
        String query = url.substring(start + 1);
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        // Skips the empty pieces that "&&" or a trailing "&" leave; "x=1&y&z=a=b" gives x=1, an
        // empty y and z=a=b, since each piece is split only at its first '='.
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            // A repeated key keeps its first position in the map but takes the last value seen.
            params.put(key, value);
        }
        return params;
    }
}
