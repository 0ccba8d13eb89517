/*
 * Stores strings encrypted with an RSA key pair kept in the Android Keystore under the app's
 * package name, saving the Base64 ciphertext through SharedPreferencesUtil. setString encrypts
 * with the public key from the key's certificate, and getString decrypts with the private key.
 * Either call creates the key pair on first use. initialize must run first because the alias comes
 * from the saved context. Before that, the lateinit access throws inside the try blocks, so
 * setString returns false and getString returns an empty string.
 */
package custom.util

import android.app.Application
import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.nio.charset.Charset
import java.security.Key
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.security.spec.AlgorithmParameterSpec
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream

object SecureData {
    private lateinit var application: Application
    private lateinit var applicationContext: Context

    /**
     * Must agree with the PKCS1 encryption padding set on the generated key, or the Keystore
     * private key cannot be used to decrypt.
     */
    private const val CIPHER_ALGORITHM = "RSA/ECB/PKCS1Padding"

    /**
     * 初期化
     */
    fun initialize(application: Application) {
        this.application = application
        this.applicationContext = application.applicationContext
    }

    /**
     * 文字列を暗号化して保存する
     * @param key 保存キー
     * @param value 値
     * @return 保存に成功した場合true
     */
    fun setString(key: String?, value: String?): Boolean {
        try {
            val keyStore = KeyStore.getInstance("AndroidKeyStore")
            keyStore.load(null)

            val alias = getAlias()
            // The generator itself stores the pair in the Keystore under the alias. Only its
            // success is checked here, and the certificate is read back below.
            if (!keyStore.containsAlias(alias)) {
                // キーペア作成
                val pair = createKeyPair()
                if (pair == null) {
                    return false
                }
            }

            val entry = keyStore.getCertificate(alias)
            val publicKey = entry.publicKey

            val string = encrypt(publicKey, value)
            if (string != null) {
                // Only the ciphertext is saved under key. A value that fails to encrypt, null
                // included, leaves the stored entry unchanged and returns false.
                SharedPreferencesUtil.setString(key, string)
                return true
            }
        } catch (e: Exception) {
            Blog.e("setString:" + e.message)
        }
        return false
    }

    /**
     * 暗号化された文字列を復号して返す
     * @param key 保存キー
     * @return 値
     */
    fun getString(key: String?): String {
        try {
            val value = SharedPreferencesUtil.getString(key, null)

            val keyStore = KeyStore.getInstance("AndroidKeyStore")
            keyStore.load(null)

            val alias = getAlias()
            if (!keyStore.containsAlias(alias)) {
                // キーペア作成
                val pair = createKeyPair()
                if (pair == null) {
                    return ""
                }
            }

            val entry = keyStore.getKey(alias, null)
            val privateKey = entry as PrivateKey

            // A missing stored value makes the non-null assertion throw, which is caught. An
            // absent key and any failure therefore both return an empty string.
            val string = decrypt(privateKey, value!!)
            if (string != null) {
                return string
            }
        } catch (e: Exception) {
            Blog.e("getString:" + e.message)
        }
        return ""
    }

    /**
     * エイリアス名を取得する
     */
    private fun getAlias(): String {
        return applicationContext.packageName
    }

    /**
     * キーペアを作成する
     */
    private fun createKeyPair(): KeyPair? {
        try {
            val keyPairGenerator = KeyPairGenerator.getInstance(
                KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore"
            )
            val spec = buildAlgorithmParameterSpec()
            keyPairGenerator.initialize(spec)

            return keyPairGenerator.generateKeyPair()
        } catch (e: Exception) {
            Blog.e("createKeyPair:" + e.message)
        }
        return null
    }

    /**
     * AlgorithmParameterSpecを作成する
     */
    private fun buildAlgorithmParameterSpec(): AlgorithmParameterSpec {
        // Only the decrypt purpose is requested, because encryption uses the exported public key
        // rather than a Keystore operation.
        val builder = KeyGenParameterSpec.Builder(getAlias(), KeyProperties.PURPOSE_DECRYPT)
        val spec = builder.setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                .build()
        return spec
    }

    /**
     * 暗号化
     */
    private fun encrypt(key: Key, value: String?): String? {
        try {
            val cipher = Cipher.getInstance(CIPHER_ALGORITHM)
            cipher.init(Cipher.ENCRYPT_MODE, key)

            val outputStream = ByteArrayOutputStream()
            val cipherOutputStream = CipherOutputStream(outputStream, cipher)
            // Closing the stream finishes the cipher and writes the final block, so the output
            // bytes are read only after close.
            cipherOutputStream.write(value?.toByteArray(Charset.forName("UTF-8")))
            cipherOutputStream.close()

            return Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT)
        } catch (e: Exception) {
            Blog.e("encrypt:" + e.message)
        }
        return null
    }

    /**
     * 復号
     */
    private fun decrypt(key: Key, value: String?): String? {
        try {
            val cipher = Cipher.getInstance(CIPHER_ALGORITHM)
            cipher.init(Cipher.DECRYPT_MODE, key)

            // Base64.DEFAULT on both sides lets decode accept the line breaks that encodeToString
            // inserts.
            val inputStream = ByteArrayInputStream(Base64.decode(value, Base64.DEFAULT))
            val cipherInputStream = CipherInputStream(inputStream, cipher)

            val outputStream = ByteArrayOutputStream()
            // Reads one decrypted byte at a time until the stream reports its end, collecting the
            // whole plaintext before decoding it as UTF-8.
            while (true) {
                val c = cipherInputStream.read()
                if (c == -1) break
                outputStream.write(c)
            }
            outputStream.close()

            return outputStream.toString("UTF-8")
        } catch (e: Exception) {
            Blog.e("decrypt:" + e.message)
        }
        return null
    }
}
