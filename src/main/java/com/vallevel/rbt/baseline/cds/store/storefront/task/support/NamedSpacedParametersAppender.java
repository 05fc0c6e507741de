/*
 * Builds namespaced query options by URL-encoding each key with UrlBuilder.encode and prefixing it
 * with a pretext and a dot, for example "pay." followed by the encoded key, while the value is
 * copied unchanged. The single-option overload skips a null list or a null option and returns the
 * list as given. The map overload adds every entry in the map's iteration order.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task.support;

import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.support.UrlBuilder;

import java.util.List;
import java.util.Map;

public class NamedSpacedParametersAppender {
    public static final String AppenderPreTextForCredentials = "cred";
    public static final String AppenderPreTextForPayment = "pay";
    public static List<QueryOptions> append (List<QueryOptions> list, QueryOptions options, String appenderPreText) {
        if (list != null && options!= null) list.add(new QueryOptions(createAppender(appenderPreText, UrlBuilder.encode(options.getKey())), options.getValue()));
        return list;
    }

    public static List<QueryOptions> append (List<QueryOptions> list, Map<String,String> map, String appenderPreText) {
        for (Map.Entry<String, String> pair : map.entrySet()) {
            list.add(new QueryOptions(createAppender(appenderPreText, UrlBuilder.encode(pair.getKey())), pair.getValue()));
        }
        return list;
    }

    private static String createAppender (String appenderPreText, String key) {
        // Only the key is encoded; the prefix and the dot are joined to it as they are.
        return new StringBuilder(appenderPreText).append(".").append(key).toString();
    }
}
