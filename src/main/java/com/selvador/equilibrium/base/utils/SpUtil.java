/*
 * Wraps the default MMKV store. It saves plain values by type and encrypts secrets with an AES/GCM
 * key kept in the Android Keystore. put and the getters read and write plain values. putSecret
 * stores a Base64 "iv:ciphertext" string through put, and getSecret splits and decrypts it with
 * the same Keystore key. secretKey creates that key on first use and loads it afterwards.
 */
package com.selvador.equilibrium.base.utils;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.RequiresApi;

import com.tencent.mmkv.MMKV;

import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * 本地缓存工具类（MMKV）
 */
public final class SpUtil {

    private static final SpUtil INSTANCE = new SpUtil();

    /** 加密口令用的密钥在 Android Keystore 里的别名，密钥本身不出 Keystore */
    private static final String SECRET_KEY_ALIAS = "equilibrium_secret";

    public static SpUtil getInstance() {
        return INSTANCE;
    }

    /** 按值的类型保存，null 与其他类型保存为字符串 */
    public void put(String key, Object value) {
        MMKV mmkv = MMKV.defaultMMKV();
        if (value instanceof Boolean) {
            mmkv.encode(key, (Boolean) value);
        } else if (value instanceof Integer) {
            mmkv.encode(key, (Integer) value);
        } else {
            // Types other than Boolean and Integer, such as Long or Float, are saved as their
            // String.valueOf text and must be read back with getString.
            mmkv.encode(key, value == null ? "" : String.valueOf(value));
        }
    }

    public String getString(String key, String defaultValue) {
        return MMKV.defaultMMKV().decodeString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return MMKV.defaultMMKV().decodeBool(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return MMKV.defaultMMKV().decodeInt(key, defaultValue);
    }

    /**
     * 保存口令：用 Keystore 里的 AES 密钥加密（AES/GCM），只存 IV 与密文，不存明文。
     * 空值即清除；Android 6.0 以下没有 Keystore 的 AES 密钥，不保存。
     */
    public void putSecret(String key, String value) {
        if (TextUtils.isEmpty(value) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            put(key, "");
            return;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // No IV is passed, so the cipher creates a fresh random IV for each encryption. getIV
            // returns it below so it can be stored beside the ciphertext.
            cipher.init(Cipher.ENCRYPT_MODE, secretKey());
            byte[] sealed = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            // The ciphertext includes the GCM tag. Base64 output never contains ':', so the first
            // colon always separates IV from ciphertext.
            put(key, Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP) + ":" + Base64.encodeToString(sealed, Base64.NO_WRAP));
        } catch (Exception e) {
            // Any encryption failure saves an empty string, so a failed save reads back as "".
            put(key, "");
        }
    }

    /** putSecret 保存的口令；没有或无法解密时为空串 */
    public String getSecret(String key) {
        String stored = getString(key, "");
        int split = stored.indexOf(':');
        // A value without ':' cannot be a stored secret; an empty or cleared value lands here.
        if (split < 0 || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey(),
                    new GCMParameterSpec(128, Base64.decode(stored.substring(0, split), Base64.NO_WRAP)));
            return new String(cipher.doFinal(Base64.decode(stored.substring(split + 1), Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private static SecretKey secretKey() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // An AndroidKeyStore instance must be loaded before use; null means no input stream or
        // password.
        keyStore.load(null);
        // The key is created only once under this alias and reused later, since secrets saved
        // earlier can only be decrypted with the same key.
        if (keyStore.containsAlias(SECRET_KEY_ALIAS)) {
            return (SecretKey) keyStore.getKey(SECRET_KEY_ALIAS, null);
        }
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        // The key is limited to GCM with no padding, matching the "AES/GCM/NoPadding" cipher used
        // above.
        generator.init(new KeyGenParameterSpec.Builder(SECRET_KEY_ALIAS, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build());
        return generator.generateKey();
    }
}
