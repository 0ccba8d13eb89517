/*
 * Turns strings into lowercase hex MD5 digests, and wraps CipheredString to encrypt a message with
 * a key given as ints. Both public methods report failure by returning null instead of throwing.
 */
package com.lv.imanara.core.cipher;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.IllegalBlockSizeException;

/**
 * MD5 ダイジェスト・暗号化文字列作成クラス
 */
public class CreateMd5 {


    /**
     * 文字列をMD5ダイジェストにして返す
     * @param digest 文字列
     * @return MD5ダイジェスト文字列
     */
    public static String createDigest(final String digest){

        String md5;

        // Null or empty input returns null rather than the digest of an empty string.
        if(digest == null || digest.length() == 0){
            return null;
        }

        try {

            MessageDigest messageDigest = MessageDigest.getInstance("MD5");

            // getBytes uses the platform default charset, so the digest of non-ASCII text depends
            // on that charset.
            messageDigest.update(digest.getBytes());

            byte[] md5hash = messageDigest.digest();
            md5 = hashByte2MD5(md5hash);

        } catch (NoSuchAlgorithmException e){
            return null;
        }

        return md5;
    }

    /**
     * byte型配列の数値をMD5に変換
     * @param md5hash byte型配列
     * @return 16進文字列
     */
    private static String hashByte2MD5(final byte[] md5hash){

        StringBuilder hexString = new StringBuilder();

        for(byte md5val : md5hash){
            // Values below 0x10 are padded so that each byte gives two characters: 0x0a becomes
            // "0a", and the 0xFF mask turns byte -1 into 255, "ff". The 16-byte digest thus
            // becomes 32 characters.
            if((md5val & 0xff) < 0x10){
                hexString.append("0" + Integer.toHexString(0xFF & md5val));
            } else {
                hexString.append(Integer.toHexString(0xFF & md5val));
            }
        }

        return hexString.toString();
    }

    /**
     * 対象文字列を暗号化し、URLセーフな文字列で返す
     *
     * @param message 対象文字列
     * @param key 暗号化キー
     * @return 暗号化文字列。失敗時は null
     */
    public static String createImanaraIdCipher(final String message, final int[] key){

        byte[] bytes = new byte[key.length];

        for(int i = 0; i < key.length; i++){
            // The cast keeps only the low 8 bits of each int, so 200 becomes -56 and 256 becomes
            // 0.
            bytes[i] = (byte) key[i];
        }

        String res;
        try {
            res = CipheredString.cipher(message, bytes).toURLSafeString();
        } catch (InvalidKeyException | IllegalBlockSizeException | InvalidAlgorithmParameterException e) {
            e.printStackTrace();
            res = null;
        }
        return res;
    }

}
