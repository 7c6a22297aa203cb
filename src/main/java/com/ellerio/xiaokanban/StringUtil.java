/*
 * Holds static string helpers for sizes and URL query parameters.
 */
package com.ellerio.xiaokanban;

public class StringUtil {

    public static String formatSize(long size) {
        return size > 1073741824L ? String.format("", size / 1.07374182E9F) : (size > 1048576L ? String.format("", ((float) size / 1048576.0F)) : (size > 1024L ? String.format("", ((float) size / 1024.0F)) : size + ""));
    }

    public static String getQueryParam(String url, String key) {
        String param = key + "=";
        int idx = url.indexOf(param);
        // This loop skips matches not preceded by '&' or '?'. For key "key" in "?mykey=1&key=2",
        // the first hit is passed over and "2" is returned. A match at index 0 is accepted as is.
        while (idx > 0 && url.charAt(idx - 1) != '&' && url.charAt(idx - 1) != '?')
            idx = url.indexOf(param, idx + 1);
        if (idx == -1) return "";
        int endIdx = url.indexOf('&', idx);
        if (endIdx == -1) endIdx = url.length();
        int len = key.length();
        String str = url.substring(idx, endIdx);
        if (str.length() <= len + 1) return "";
        return str.substring(len + 1);
    }

}
