/*
 * Stores string values in SharedPreferences as Base64-encoded AES/CBC ciphertext, with the key and
 * IV both derived from the current user's CID. setString encrypts a value and writes it under the
 * given preference key, and getString reads it back and decrypts it. Both methods, like
 * isAvailable, require a CID of at least 32 characters. Because the cipher material comes from the
 * CID, a value written under one CID cannot be expected to read back under another.
 */
package com.lv.imanara.core.base.util;

import android.util.Base64;

import com.lv.imanara.core.model.actor.User;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SecureKVSUtil {

    private static final String KEY_HASH_ALGORITHM = "MD5";
    private static final String CIPHER_TRANSFORMATION = "AES/CBC/PKCS7Padding";
    private static final String CIPHER_ALGORITHM = "AES";

    // Check Availability
    public static boolean isAvailable() {
        // Any exception from User or getCID is swallowed and reported as unavailable.
        boolean ret = false;
        try {
            String cid = User.getInstance().getCID();
            if (cid != null && cid.length() >= 32) {
                ret = true;
            } else {
               LogUtil.e("SecureKVSUtil#isAvailable:CID取得失敗: " + cid);
            }
        } catch (Exception e) {
        }
        return ret;
    }

    // Write String
    public static boolean setString(String key, String value) {
        boolean ret = false;

        try {
            String cid = User.getInstance().getCID();
            if (cid != null && cid.length() >= 32) {
                MessageDigest messageDigest = MessageDigest.getInstance(KEY_HASH_ALGORITHM);
                // An MD5 digest is always 16 bytes, so the first 32 characters of the CID become
                // an AES-128 key.
                byte[] key32	= messageDigest.digest(cid.substring(0, 32).getBytes());	// 128bit
                // The IV is the first 16 characters in the default charset, which is 16 bytes when
                // they are single-byte characters. It is the same on every call for a given CID.
                byte[] iv	= cid.substring(0, 16).getBytes();	// 128bit

                if (key != null && key.length() > 0) {
                    String plain  = value;
                    String secure = encrypt(key32, iv, plain);
                    // encrypt returns null on any failure, including a null value, so nothing is
                    // written and false is returned.
                    if (secure != null) {
                        SharedPreferencesUtil.setString(key, secure);
                        ret = true;
                    }
                } else {
                   LogUtil.e("SecureKVSUtil#setString:SPキー不備");
                }
            } else {
               LogUtil.e("SecureKVSUtil#setString:CID取得失敗: " + cid);
            }
        } catch (Exception e) {
           LogUtil.e("SecureKVSUtil#setString:" + e.toString());
        }

        return ret;
    }

    // Read String
    public static String getString(String key) {
        String ret = null;

        try {
            String cid = User.getInstance().getCID();
            if (cid != null && cid.length() >= 32) {
                MessageDigest messageDigest = MessageDigest.getInstance(KEY_HASH_ALGORITHM);
                byte[] key32	= messageDigest.digest(cid.substring(0, 32).getBytes());	// 128bit
                byte[] iv	= cid.substring(0, 16).getBytes();	// 128bit

                if (key != null && key.length() > 0) {
                    String secure = SharedPreferencesUtil.getString(key);
                    // A stored value that cannot be decoded or decrypted makes decrypt log the
                    // error and return null instead of throwing.
                    String plain  = decrypt(key32, iv, secure);
                    ret = plain;
                } else {
                   LogUtil.e("SecureKVSUtil#getString:SPキー不備");
                }
            } else {
               LogUtil.e("SecureKVSUtil#getString:CID取得失敗");
            }
        } catch (Exception e) {
           LogUtil.e("SecureKVSUtil#getString:" + e.toString());
        }

        return ret;
    }

    // Encrypt
    private static String encrypt(byte[] key ,byte[] IV, String str) {
        String ret;

        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, CIPHER_ALGORITHM);
            IvParameterSpec ivParameterSpec = new IvParameterSpec(IV);
            Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);
            byte[] encodedByteArray = cipher.doFinal(str.getBytes());
            // Base64.DEFAULT inserts line breaks in long output; decrypt decodes with the same
            // flag, which accepts them.
            ret = Base64.encodeToString(encodedByteArray, Base64.DEFAULT);
        } catch (Exception e) {
           LogUtil.e("SecureKVSUtil#encrypt:" + e.toString());
            ret = null;
        }

        return ret;
    }

    // Decrypt
    private static String decrypt(byte[] KEY, byte[] IV, String encryptedString) {
        String ret;

        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(KEY, CIPHER_ALGORITHM);
            IvParameterSpec ivParameterSpec = new IvParameterSpec(IV);
            Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
            byte[] decodedByteArray = cipher.doFinal(Base64.decode(encryptedString, Base64.DEFAULT));
            // Decoding uses UTF-8, which matches the default charset that encrypt relies on under
            // Android.
            ret = new String(decodedByteArray, "UTF-8");
        } catch (Exception e) {
           LogUtil.e("SecureKVSUtil#decrypt:" + e.toString());
            ret = null;
        }

        return ret;
    }

    /**
     * The private constructor keeps this a static-only utility.
     */
    private SecureKVSUtil() {
    }

}
