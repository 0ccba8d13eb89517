/*
 * Encrypts a string with AES/CBC/PKCS5Padding and keeps the Base64 result, which it returns as is
 * or with URL-unsafe characters swapped. The public cipher makes a random IV, the private overload
 * puts that IV in front of the message and encrypts with it, and encoder does the raw Cipher work.
 */
package com.lv.imanara.core.cipher;

import android.util.Base64;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 暗号化クラス
 */
public class CipheredString {
    /**
     * Holds Base64 ciphertext without line breaks, or null when the private cipher overload caught
     * a failure.
     */
    private final String mCipheredString;

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private static final String KEY_ALGORITHM = "AES";

    // キーのバイト数とブロック長
    private static final int KEY_LENGTH   = 16;
    private static final int AES_BLOCKSIZE = 16;

    private CipheredString(String cipheredString) {
        mCipheredString = cipheredString;
    }

    /**
     * Trace: 16 random bytes encode to 24 Base64 characters, and the first 16 are kept; since they
     * are ASCII, they give the 16 IV bytes one AES block needs.
     */
    public static CipheredString cipher(String message, byte[] key) throws IllegalBlockSizeException, InvalidKeyException, InvalidAlgorithmParameterException {
        // 16バイトのランダムバイトを作成し、
        byte[] ivData = new byte[AES_BLOCKSIZE];
        SecureRandom generator = new SecureRandom();
        generator.nextBytes(ivData);
        // Base64変換して、IVとする
        String iv = Base64.encodeToString(ivData, Base64.NO_WRAP).substring(0, KEY_LENGTH);

        return cipher(message, iv, key);
    }

    private static CipheredString cipher(String message, String iv, byte[] key) throws InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException {
        String encodedString = null;
        try {
            // iv + message をバイト列に変換して、キーとIVを使って暗号化して、Base64変換する。
            String seedString = iv + message;
            // The ciphertext is the IV-prefixed text padded up to the next multiple of 16. For
            // example, a 3-byte message plus the 16-character IV is 19 bytes, which pads to 32 and
            // encodes as 44 Base64 characters.
            encodedString = Base64.encodeToString(encoder(seedString.getBytes(), key, iv.getBytes()), Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | BadPaddingException e) {
            // These failures are only printed, and encodedString stays null and is wrapped as it
            // is.
            e.printStackTrace();
        }
        return new CipheredString(encodedString);
    }

    @Override
    public String toString() {
        return mCipheredString;
    }

    /**
     * For example, "ab+/c=" becomes "ab-_c.".
     */
    public String toURLSafeString() {
        return this.toString()
                .replace('+', '-')
                .replace('/', '_')
                .replace('=', '.');
    }

    private static byte[] encoder(byte[] in, byte[] key, byte[] iv)
            throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,
            InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        // Only the first 16 key bytes are used, and a key shorter than 16 bytes makes
        // SecretKeySpec throw IllegalArgumentException.
        Key keySpec = new SecretKeySpec(key, 0, KEY_LENGTH, KEY_ALGORITHM);
        AlgorithmParameterSpec params = new IvParameterSpec(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, params);
        return cipher.doFinal(in);
    }
}
