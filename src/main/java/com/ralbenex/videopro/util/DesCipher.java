/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding, using the key and IV held
 * in the class fields. encrypt returns the ciphertext as uppercase hex, and decrypt takes hex
 * back; both go through HexUtil. Checked crypto and encoding exceptions reach the caller.
 */
package com.ralbenex.videopro.util;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES加密、解密
 */
public class DesCipher {
    /**
     * DES算法密钥
     */
    private static String desKey = "CHANGEME";

    /**
     * DES算法向量
     */
    private static String desIv = "IVCHANGE";

    /**
     * DES解密
     */
    public static String decrypt(String str) throws Exception {
        // Null or empty input yields null, not an empty string.
        if (str == null || str.length() == 0) {
            return null;
        }
        byte[] bStr = HexUtil.hexToBytes(str);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        // DESKeySpec uses the first 8 key bytes and throws if there are fewer; cipher.init rejects
        // an IV that is not 8 bytes long.
        DESKeySpec key = new DESKeySpec(desKey.getBytes("UTF-8"));
        SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
        Key secretKey = factory.generateSecret(key);
        IvParameterSpec iv = new IvParameterSpec(desIv.getBytes("UTF-8"));
        cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
        // A wrong key or IV, or altered data, usually ends in BadPaddingException here.
        byte[] decryptData = cipher.doFinal(bStr);
        return new String(decryptData, "UTF-8");
    }

    /**
     * DES加密
     */
    public static String encrypt(String str) throws Exception {
        if (str == null || str.length() == 0) {
            return null;
        }
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        DESKeySpec key = new DESKeySpec(desKey.getBytes("UTF-8"));
        SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
        Key secretKey = factory.generateSecret(key);
        IvParameterSpec iv = new IvParameterSpec(desIv.getBytes("UTF-8"));
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
        byte[] encryptData = cipher.doFinal(str.getBytes("UTF-8"));
        // Padding rounds up to the next 8-byte block, so a 5-byte input becomes 8 bytes of
        // ciphertext, which is 16 hex characters.
        return HexUtil.bytesToHex(encryptData).toUpperCase();
    }
}
