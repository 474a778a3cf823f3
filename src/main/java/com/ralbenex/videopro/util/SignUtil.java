/*
 * encode hashes the UTF-8 bytes with MD5 and returns 32 lower-case hex characters through HexUtil;
 * sign returns the same text upper-cased.
 */
package com.ralbenex.videopro.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests sent to the backend: sign (a trade signature, upper-case MD5) and encode (a password, MD5).
 */
public class SignUtil {

    public static String sign(String text) {
        return encode(text).toUpperCase();
    }

    public static String encode(String text) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            return HexUtil.bytesToHex(md5.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected; it is rethrown
            // unchecked so callers need no catch.
            throw new IllegalStateException(e);
        }
    }
}
