package com.zallavia.common.helpers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * Builds an application/x-www-form-urlencoded query from name and value pairs.
 */
public class URLEncodeUtils {

    /**
     * Joins the pairs as "name=value&name=value", both encoded in the given charset; a null value
     * gives "name=". For example [("a","x y"),("b","1")] gives "a=x+y&b=1".
     */
    public static String format(List<? extends NameValuePair> parameters, String encoding) {
        StringBuilder result = new StringBuilder();
        for (NameValuePair parameter : parameters) {
            if (result.length() > 0) {
                result.append('&');
            }
            result.append(encode(parameter.getName(), encoding));
            result.append('=');
            if (parameter.getValue() != null) {
                result.append(encode(parameter.getValue(), encoding));
            }
        }
        return result.toString();
    }

    private static String encode(String content, String encoding) {
        try {
            return URLEncoder.encode(content, encoding != null ? encoding : "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
