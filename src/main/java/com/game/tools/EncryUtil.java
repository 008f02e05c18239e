/*
 * The two public calls share one helper that builds a new Cipher on every call, so no cipher state
 * is shared between calls or threads. Encrypting and then decrypting with the same key and IV
 * gives back the original text.
 */
package com.game.tools;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES in CBC mode with PKCS5 padding; key and IV are the UTF-8 bytes of the given texts (16, 24 or
 * 32 bytes of key, 16 of IV), the cipher text is Base64 text.
 */
public class EncryUtil {

    public static String encryptAES(String data, String key, String iv) throws Exception {
        // Base64 without line breaks; decryptAES decodes with the same flag.
        byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(data.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    public static String decryptAES(String data, String key, String iv) throws Exception {
        // A wrong key or IV, or changed data, usually fails with a padding exception, which is
        // thrown to the caller.
        byte[] decrypted = cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(Base64.decode(data, Base64.NO_WRAP));
        return new String(decrypted, StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // A key whose UTF-8 length is not 16, 24 or 32 bytes, or an IV that is not 16, makes init
        // throw. Multi-byte characters count as more than one byte.
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }
}
