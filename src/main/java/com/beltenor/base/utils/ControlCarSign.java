/*
 * Builds the signature that gateway calls carry. getUrlencodeStr turns a param map into a
 * canonical query string. verifySign joins method, path, that string, the headers, the body and a
 * timestamp into one text and returns its HMAC-SHA256. Both sort by key with TreeMap so the result
 * does not depend on map order. Any side that checks the value must rebuild the same text byte for
 * byte.
 */
package com.beltenor.base.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Authorization value of the gateway calls.
 */
public class ControlCarSign {

    /**
     * The params sorted by key as "k1=v1&k2=v2", each value URL-encoded (UTF-8).
     */
    public static String getUrlencodeStr(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        try {
            // The TreeMap copy sorts keys by String order, which is case-sensitive with uppercase
            // first, and throws on a null key. Example: {b=2, a="x y"} gives "a=x+y&b=2".
            for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
                if (sb.length() > 0) {
                    sb.append("&");
                }
                // Only values are encoded, not keys. A null value becomes the text "null" through
                // String.valueOf.
                sb.append(entry.getKey()).append("=")
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not reached in practice.
            throw new RuntimeException(e);
        }
        return sb.toString();
    }

    /**
     * HMAC-SHA256 (lower-case hex), keyed with secret, of the lines
     * method, path, getUrlencodeStr(query) ("" for null), the headers sorted by name as
     * "name:value" (one line each), body ("" for null) and timestamp, joined with "\n".
     */
    public static String verifySign(Map<String, Object> headers, String body, Map<String, Object> query,
                                    String method, String path, long timestamp, String secret) {
        StringBuilder sb = new StringBuilder();
        sb.append(method).append("\n");
        sb.append(path).append("\n");
        // A null query still leaves an empty line, so every part keeps its place in the signed
        // text.
        sb.append(query == null ? "" : getUrlencodeStr(query)).append("\n");
        // headers must not be null, since the TreeMap copy would throw. Header values are appended
        // without encoding, one "name:value" line each.
        for (Map.Entry<String, Object> entry : new TreeMap<>(headers).entrySet()) {
            sb.append(entry.getKey()).append(":").append(entry.getValue()).append("\n");
        }
        sb.append(body == null ? "" : body).append("\n");
        // The timestamp comes last with no trailing newline. Example: GET, path "/p", query {a=1},
        // headers {h=v}, null body and timestamp 123 give "GET\n/p\na=1\nh:v\n\n123".
        sb.append(timestamp);
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] digest = mac.doFinal(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x writes each byte as two unsigned hex digits (0x0a gives "0a", -1 gives
                // "ff"), so the result is always 64 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any failure, including a null secret inside the try, comes out as an unchecked
            // RuntimeException.
            throw new RuntimeException(e);
        }
    }
}
