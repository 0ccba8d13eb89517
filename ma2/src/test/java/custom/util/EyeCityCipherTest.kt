package custom.util

import java.net.URLDecoder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test

class EyeCityCipherTest {

    @Test
    fun memberFieldsRoundTripAndTheServerReadsThem() {
        val sent = EyeCityCipher.encrypt("1234567890123")
        assertNotEquals("1234567890123", sent)
        assertEquals("1234567890123", EyeCityCipher.decrypt(sent))
        // the stand-in member server reverses the app's cipher, and the app reads the server's
        assertEquals("1234567890123", stub.server.Cipher.decrypt(sent))
        assertEquals("山田 太郎", EyeCityCipher.decrypt(stub.server.Cipher.encrypt("山田 太郎")))
        // the URL-encoded form (put into web forms) decodes to the same ciphertext
        assertEquals(sent, URLDecoder.decode(EyeCityCipher.encryptWithUrlEncode("1234567890123"), "UTF-8"))
    }

    @Test
    fun emptyValuesPassThroughAndForeignTextIsRefused() {
        assertNull(EyeCityCipher.encrypt(null))
        assertEquals("", EyeCityCipher.encrypt(""))
        assertNull(EyeCityCipher.decrypt(null))
        assertNull(EyeCityCipher.decrypt("not a ciphertext"))
    }
}
