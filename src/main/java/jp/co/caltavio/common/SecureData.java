/*
 * Stores strings encrypted with RSA under one key pair held in AndroidKeyStore. setString encrypts
 * with the pair's public key, creating the pair on first use, and writes the Base64 text to the
 * "secure_data" preferences file. getString reads that text back and decrypts it with the private
 * key. init must run first because both the preferences and the alias come from the saved context.
 * Failures while encrypting or decrypting are logged, not thrown.
 */
package jp.co.caltavio.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;

import javax.crypto.Cipher;

/**
 * 会員情報の保存. Values are encrypted with one RSA key pair in AndroidKeyStore, aliased by
 * package name, and stored as Base64 in the app's private preferences.
 * A missing value or one that cannot be read reads as "".
 */
public class SecureData {

    private static final String TAG = "SecureData";
    private static final String PREFERENCES_NAME = "secure_data";
    private static final String KEY_STORE = "AndroidKeyStore";
    private static final String CIPHER_ALGORITHM = "RSA/ECB/PKCS1Padding";

    /**
     * Null until init. getPreferences runs outside the try in getString, so reading before init
     * throws NullPointerException there, while in setString the exception is caught and logged.
     */
    private static Context applicationContext;

    private SecureData() {
    }

    /**
     * 初期化. Must run before getString and setString.
     */
    public static void init(Context context) {
        applicationContext = context.getApplicationContext();
    }

    private static SharedPreferences getPreferences() {
        return applicationContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 文字列を暗号化して保存する. null is stored as "".
     */
    public static void setString(String key, String value) {
        // RSA with PKCS#1 padding can encrypt at most the key length in bytes minus 11. For the
        // default 2048-bit key that is 245 UTF-8 bytes. A longer value makes doFinal throw, which
        // is only logged, and the earlier stored value stays in place.
        String plain = value == null ? "" : value;
        try {
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, getPublicKey(loadKeyStore()));
            String stored = Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            getPreferences().edit().putString(key, stored).apply();
        } catch (Exception e) {
            Log.e(TAG, "setString: " + e.getMessage());
        }
    }

    /**
     * 復号した文字列を返す.
     */
    public static String getString(String key) {
        String stored = getPreferences().getString(key, null);
        if (stored == null || stored.isEmpty()) {
            return "";
        }
        try {
            KeyStore keyStore = loadKeyStore();
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            // If no value was ever written, the alias has no pair yet, so this step fails, and the
            // catch turns the failure into "".
            cipher.init(Cipher.DECRYPT_MODE, (PrivateKey) keyStore.getKey(getAlias(), null));
            return new String(cipher.doFinal(Base64.decode(stored, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            Log.e(TAG, "getString: " + e.getMessage());
            return "";
        }
    }

    private static KeyStore loadKeyStore() throws Exception {
        KeyStore keyStore = KeyStore.getInstance(KEY_STORE);
        // AndroidKeyStore is opened with a null load parameter; it uses no stream or password.
        keyStore.load(null);
        return keyStore;
    }

    private static PublicKey getPublicKey(KeyStore keyStore) throws Exception {
        String alias = getAlias();
        // The pair is generated once per alias; later calls take the public key from the
        // certificate that the keystore stores with the pair.
        if (!keyStore.containsAlias(alias)) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, KEY_STORE);
            // The purpose limits the keystore's private key to decryption; encrypting with the
            // public key happens outside the keystore and is not restricted by it.
            generator.initialize(new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_DECRYPT)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                    .build());
            return generator.generateKeyPair().getPublic();
        }
        return keyStore.getCertificate(alias).getPublicKey();
    }

    private static String getAlias() {
        // The alias is the package name, so every key in this store is encrypted with the same
        // pair.
        return applicationContext.getPackageName();
    }
}
