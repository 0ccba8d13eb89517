// Stands in for the member server's side of the field cipher that both apps' cipher classes
// (custom.util.EyeCityCipher, jp.co.caltavio.common.EyecityCipher) implement: AES/CBC/PKCS5Padding,
// key and IV from system properties, Base64 without line breaks; null or "" passes through.
package stub.server;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class Cipher {

    private Cipher() {
    }

    private static javax.crypto.Cipher init(int mode) throws GeneralSecurityException {
        byte[] key = System.getProperty("eyecity.cipher.key", "StubGlassesKey01").getBytes(StandardCharsets.UTF_8);
        byte[] iv = System.getProperty("eyecity.cipher.iv", "StubGlassesIv001").getBytes(StandardCharsets.UTF_8);
        javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return c;
    }

    public static String encrypt(String plain) {
        if (plain == null || plain.isEmpty()) return plain;
        try {
            byte[] out = init(javax.crypto.Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(out);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Returns null when the text is not a ciphertext of this key. */
    public static String decrypt(String text) {
        if (text == null || text.isEmpty()) return text;
        try {
            byte[] in = Base64.getDecoder().decode(text.trim());
            return new String(init(javax.crypto.Cipher.DECRYPT_MODE).doFinal(in), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException | GeneralSecurityException e) {
            return null;
        }
    }
}
