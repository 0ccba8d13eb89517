package jp.co.caltavio.common;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 会員APIの項目暗号化.
 * AES/CBC/PKCS5Padding, key and IV are the UTF-8 bytes of the settings eyecity.cipher.key and
 * eyecity.cipher.iv, the cipher text is Base64 without line breaks. null and "" pass unchanged.
 */
public class EyecityCipher {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String DEFAULT_KEY = "StubGlassesKey01";
    private static final String DEFAULT_IV = "StubGlassesIv001";

    private EyecityCipher() {
    }

    private static Cipher getCipher(int mode) throws GeneralSecurityException {
        byte[] key = System.getProperty("eyecity.cipher.key", DEFAULT_KEY).getBytes(StandardCharsets.UTF_8);
        byte[] iv = System.getProperty("eyecity.cipher.iv", DEFAULT_IV).getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    /**
     * 暗号化する.
     */
    public static String encrypt(String plain) {
        if (TextUtils.isEmpty(plain)) {
            return plain;
        }
        try {
            byte[] encrypted = getCipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 復号する. Text that is not a cipher text of this key is returned as is.
     */
    public static String decrypt(String encrypted) {
        if (TextUtils.isEmpty(encrypted)) {
            return encrypted;
        }
        try {
            byte[] decrypted = getCipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(encrypted, Base64.NO_WRAP));
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException | GeneralSecurityException e) {
            return encrypted;
        }
    }

    /**
     * 暗号化してURLエンコードする (POST body of the member web pages).
     */
    public static String encryptWithUrlEncode(String plain) {
        String encrypted = encrypt(plain);
        if (TextUtils.isEmpty(encrypted)) {
            return encrypted;
        }
        try {
            return URLEncoder.encode(encrypted, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
