/*
 * Encrypts and decrypts single text fields with AES in CBC mode, carrying the ciphertext as Base64
 * text. Each call builds a fresh Cipher from the key and IV read from system properties at that
 * moment, so a property changed at runtime applies to the next call. encrypt turns a cipher setup
 * failure into an IllegalStateException, while decrypt answers null for anything it cannot
 * reverse, and encryptWithUrlEncode runs encrypt and then URL-encodes its output.
 */
package custom.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The member API's field cipher: AES/CBC/PKCS5Padding, Base64 without line breaks. Key and IV are
 * settings (system properties eyecity.cipher.key / eyecity.cipher.iv); the server reverses it.
 * null and "" pass through unchanged.
 */
public final class EyeCityCipher {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private EyeCityCipher() {
    }

    private static Cipher cipher(int mode) throws GeneralSecurityException {
        // Key and IV are the UTF-8 bytes of the property strings; AES accepts only 16, 24 or 32
        // key bytes and CBC needs a 16-byte IV, so a property of another byte length makes init
        // throw.
        byte[] key = System.getProperty("eyecity.cipher.key", "StubGlassesKey01").getBytes(StandardCharsets.UTF_8);
        byte[] iv = System.getProperty("eyecity.cipher.iv", "StubGlassesIv001").getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    public static String encrypt(String value) {
        if (value == null || value.isEmpty()) {
            return value;
        }
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(value.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns null when the value is not a ciphertext of this key.
     */
    public static String decrypt(String value) {
        if (value == null || value.isEmpty()) {
            return value;
        }
        try {
            // Malformed Base64 throws IllegalArgumentException and a wrong key or damaged text
            // fails padding with a GeneralSecurityException; both are caught below.
            byte[] in = Base64.decode(value, Base64.NO_WRAP);
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(in), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException | GeneralSecurityException e) {
            return null;
        }
    }

    public static String encryptWithUrlEncode(String value) {
        String encrypted = encrypt(value);
        // encrypt yields null only for a null input, so null maps to null, while "" comes back
        // from encrypt as "" and URL-encodes to "".
        if (encrypted == null) {
            return null;
        }
        try {
            return URLEncoder.encode(encrypted, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
