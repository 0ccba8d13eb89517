package custom.util

import android.util.Base64
import java.net.URLEncoder
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The member API's field cipher: AES/CBC/PKCS5Padding, Base64 without line breaks. Key and IV are
 * settings (system properties eyecity.cipher.key / eyecity.cipher.iv); the server reverses it.
 * null and "" pass through unchanged.
 */
object EyeCityCipher {
    private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"

    private fun cipher(mode: Int): Cipher {
        val key = System.getProperty("eyecity.cipher.key", "EyeCityStubKey01")!!.toByteArray(Charsets.UTF_8)
        val iv = System.getProperty("eyecity.cipher.iv", "EyeCityStubIv001")!!.toByteArray(Charsets.UTF_8)
        return Cipher.getInstance(TRANSFORMATION).apply {
            init(mode, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
        }
    }

    fun encrypt(value: String?): String? {
        if (value.isNullOrEmpty()) return value
        val bytes = cipher(Cipher.ENCRYPT_MODE).doFinal(value.toByteArray(Charsets.UTF_8))
        return Base64.encodeToString(bytes, Base64.NO_WRAP)
    }

    /**
     * Returns null when the value is not a ciphertext of this key.
     */
    fun decrypt(value: String?): String? {
        if (value.isNullOrEmpty()) return value
        return try {
            String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(value, Base64.NO_WRAP)), Charsets.UTF_8)
        } catch (e: Exception) {
            null
        }
    }

    fun encryptWithUrlEncode(value: String): String? {
        return encrypt(value)?.let { URLEncoder.encode(it, "UTF-8") }
    }
}
