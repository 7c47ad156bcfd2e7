/*
 * Both verifySign overloads hand off to EncryptUtils.getSign, so the account API and the legacy
 * API share one MD5 scheme. decodeBlowfish reverses the encryption of the token refresh answer.
 * All methods are static and keep no state.
 */
package com.beltenor.base.utils;

import android.util.Base64;
import android.util.Log;

import com.beltenor.base.app.Constans;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Sign of the account API and the Blowfish decoding of the legacy token answer.
 */
public class SignUtil {

    /**
     * MD5 (lower-case hex) of the params sorted by key and joined as "k1=v1&k2=v2".
     */
    public static String verifySign(Map<String, Object> params) {
        return EncryptUtils.getSign(params);
    }

    /**
     * The same sign over the entries of both maps together.
     */
    public static String verifySign(Map<String, Object> params, Map<String, Object> otherParams) {
        // Merged into a new HashMap: for a key present in both maps the otherParams value wins,
        // because putAll runs second. Sorting happens later inside getSign, so input order does
        // not matter.
        Map<String, Object> all = new HashMap<>(params);
        all.putAll(otherParams);
        return EncryptUtils.getSign(all);
    }

    /**
     * Base64 text of Blowfish/ECB/PKCS5Padding bytes under Constans.BLOWFISH_KEY, back to the
     * plain text; "" when it cannot be decoded.
     */
    public static String decodeBlowfish(String text) {
        try {
            Cipher cipher = Cipher.getInstance("Blowfish/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE,
                    new SecretKeySpec(Constans.BLOWFISH_KEY.getBytes(StandardCharsets.UTF_8), "Blowfish"));
            // Invalid Base64, a null text, wrong padding or a wrong key all throw here and end in
            // the catch below.
            byte[] plain = cipher.doFinal(Base64.decode(text, Base64.DEFAULT));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Logs only the exception text, without a stack trace.
            Log.e("SignUtil", "decodeBlowfish: " + e);
            // A failed decode and an empty plain text both come back as "", so callers cannot tell
            // them apart.
            return "";
        }
    }
}
