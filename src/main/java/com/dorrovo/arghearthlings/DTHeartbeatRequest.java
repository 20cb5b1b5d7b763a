/*
 * Formats heartbeat parameters into a URL query string and a request body, joining both the same
 * key=value& way.
 */
package com.dorrovo.arghearthlings;

import java.util.Iterator;
import java.util.Map;

public class DTHeartbeatRequest {

    Map<String, String> params;
    Map<String, String> bodyParams;
    String url;


    public DTHeartbeatRequest(String url, Map<String, String> params, Map<String, String> bodyParams) {
        this.params = params;
        this.bodyParams = bodyParams;
        this.url = url;
    }

    String formatBody() {
        return joinDictionaryToList(bodyParams);
    }

    String formatUrl() {
        String componentQueryString = joinDictionaryToList(params);
        return formatUrl(url, componentQueryString);
    }

    String formatUrl(String baseUrlString, String componentQueryString) {

        String cat;

        // A "?" is added only when there is a query and the base has none: base "/ping" plus
        // "a=1&" gives "/ping?a=1&", and an empty query leaves the base unchanged.
        if (!componentQueryString.isEmpty() && !baseUrlString.contains("?")) {
            cat = "?";
        } else {
            cat = "";
        }

        return baseUrlString + cat + componentQueryString;
    }

    public String joinDictionaryToList(Map<String, String> map) {

        StringBuilder result = new StringBuilder();

        Iterator<String> it = map.keySet().iterator();
        while (it.hasNext()) {
            String k = it.next();
            String v = map.get(k);
            // Each pair ends with "&", so {a=1, b=2} gives "a=1&b=2&" in the map's iteration
            // order.
            result.append(k + "=" + v + "&");
        }

        return result.toString();
    }

}
