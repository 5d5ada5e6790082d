/*
 * Both string entry points decode Base64 and then share the byte decryption; they differ only in
 * the Base64 alphabet they accept. The key and IV are the raw UTF-8 bytes of the given strings. A
 * 16, 24 or 32 byte key selects AES-128, 192 or 256, and any other key length, or an IV that is
 * not 16 bytes, makes init throw.
 */
package platform.sdk.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding decryption of Base64 text with a UTF-8 key and IV.
 */
public class AesHelper {

    public static String decrypt(String body, String key, String iv) throws Exception {
        return decrypt(Base64.decode(body, Base64.DEFAULT), key, iv);
    }

    public static String decryptUrlSafe(String body, String key, String iv) throws Exception {
        return decrypt(Base64.decode(body, Base64.URL_SAFE), key, iv);
    }

    public static String decrypt(byte[] data, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        // doFinal throws when the padding does not check out, which is the usual result of a wrong
        // key or IV. Every failure propagates to the caller.
        return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
    }
}
