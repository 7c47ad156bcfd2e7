/*
 * Signs legacy API requests. getSign sorts the params by key, joins them as plain key=value pairs
 * and returns the MD5 of that text. getNonce supplies the random value that callers put in
 * alongside. WithoutPinUtil adds the nonce and timestamp before signing, then stores the sign in
 * the same map.
 */
package com.beltenor.base.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

/**
 * Nonce and sign of the legacy API.
 */
public class EncryptUtils {

    public static int getNonce() {
        // Gives a value from 0 to Integer.MAX_VALUE - 1, never negative; callers turn it into
        // text.
        return new Random().nextInt(Integer.MAX_VALUE);
    }

    /**
     * MD5 (lower-case hex) of the params sorted by key and joined as "k1=v1&k2=v2".
     */
    public static String getSign(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            // Values are appended as they are, without URL encoding, and a null value becomes
            // "null". Example: {nonce=7, cmd=x} gives "cmd=x&nonce=7".
            sb.append(entry.getKey()).append("=").append(entry.getValue());
        }
        return md5(sb.toString());
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes two unsigned hex digits, so the MD5 sign is always 32
                // characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
