/*
 * Encrypts a UTF-8 string with AES and returns the result as Base64. The one-argument form uses
 * DEFAULT_KEY, and the two-argument form takes any key string. Null data is treated as an empty
 * string, and any failure becomes an unchecked IllegalStateException.
 */
package com.selvador.equilibrium.base.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加密（AES/ECB/PKCS5Padding，结果为 Base64）
 */
public final class AESEncrypt {

    /** 默认密钥，与登录接口相同 */
    public static final String DEFAULT_KEY = "AES_KEY_16_BYTES";

    public static String encrypt(String data) {
        return encrypt(data, DEFAULT_KEY);
    }

    public static String encrypt(String data, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key's UTF-8 bytes are the raw AES key, so they must be 16, 24 or 32 bytes long.
            // Any other length fails in init and is rethrown as IllegalStateException.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            // PKCS5 padding always adds at least one byte and rounds up to whole 16-byte blocks. A
            // 5-byte input and an empty input both give 16 bytes, which is 24 Base64 characters.
            byte[] encrypted = cipher.doFinal((data == null ? "" : data).getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the output on one line with no newline characters.
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("AES 加密失败", e);
        }
    }
}
