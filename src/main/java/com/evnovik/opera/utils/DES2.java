/*
 * Encrypts strings with DES in ECB mode using the class's fixed key, then Base64-encodes the
 * bytes; encrypt uses the standard alphabet, shopEncrypt the URL-safe one without padding.
 */
package com.evnovik.opera.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES/ECB/PKCS5Padding 加密, 服务器用同一个 KEY 解密 request 参数
 */
public class DES2 {

    public static final String KEY = "hOpera18";

    private static byte[] des(String data) throws Exception {
        DESKeySpec keySpec = new DESKeySpec(KEY.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        // PKCS5 padding rounds the UTF-8 input up to the next multiple of 8 bytes, so a 5-byte
        // input gives 8 cipher bytes: 12 characters with one '=' from encrypt, 11 from
        // shopEncrypt.
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(keySpec));
        return cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * 加密后标准 Base64
     */
    public static String encrypt(String data) {
        try {
            return Base64.getEncoder().encodeToString(des(data));
        } catch (Exception e) {
            // Failures become unchecked here, whereas shopEncrypt lets the checked exception reach
            // its caller.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 商城链接用: 加密后 URL 安全 Base64, 不带 '='
     */
    public static String shopEncrypt(String data) throws Exception {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(des(data));
    }
}
