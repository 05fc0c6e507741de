package com.vallevel.rbt.baseline.support;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL helpers for the request layer.
 */
public class UrlBuilder {

    /**
     * URL-encodes the text as UTF-8 form data, e.g. "a b&c" becomes "a+b%26c".
     */
    public static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
