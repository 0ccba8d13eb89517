/*
 * Validates user-entered form fields for login, member registration, member lookup, mail, short
 * registration and password setting. Each check method tests its fields in a fixed order and
 * returns the message of the first rule that fails, or null when all pass. Callers therefore show
 * at most one message, and the order of the checks decides which one. Length limits come from
 * integer resources read through the passed Context, while checkZip uses a literal length and
 * returns a Boolean instead.
 */
package custom.util

import android.content.Context
import android.text.TextUtils
import com.seldedex.ma2.R

object EyeCityValidateCheckManager {
    /**
     * Anchored at both ends with one-or-more, so containsMatchIn accepts only strings made wholly
     * of ASCII digits and rejects an empty string: "0123" passes and "12-3" fails.
     */
    private val DIGIT_REX = "^[0-9]+$".toRegex()
    /**
     * Same anchoring as DIGIT_REX but ASCII letters are also allowed, so "abc123" passes and
     * "abc_123" fails.
     */
    private val AL_NUM_REX = "^[0-9a-zA-Z]+$".toRegex()

    /**
     * The card number is checked first. The password is examined only once the card number is
     * non-null, has exactly the configured length and is all digits, so a bad card number always
     * wins over a bad password.
     */
    fun loginCheck(context: Context, cardNumber: String?, password: String): String? {
        if (cardNumber != null
            && cardNumber.length == context.resources.getInteger(R.integer.eyecity_login_card_number)
            && DIGIT_REX.containsMatchIn(cardNumber)
        ) {
            if (password.length == 0 || !AL_NUM_REX.containsMatchIn(password)) {
                return context.getString(R.string.eyecity_invalid_message_password)
            }
        } else {
            return context.getString(R.string.eyecity_invalid_message_card_number)
        }
        return null
    }

    fun checkZip(zip1: String, zip2: String): Boolean {
        // Both parts must be non-empty with a combined length of exactly 7, so "123" and "4567"
        // pass while "12" and "4567" fail; the characters themselves are not checked.
        return !TextUtils.isEmpty(zip1) && !TextUtils.isEmpty(zip2) && (zip1 + zip2).length == 7
    }

    fun checkMemberRegister(
        context: Context, password: String?, passwordConfirm: String?,
        name1: String?, name2: String?,
        nameKana1: String?, nameKana2: String?,
        birthDate: String?,
        zipCode1: String?, zipCode2: String?,
        prefecture: String?, city: String?,
        address: String?,
        phone1: String?, phone2: String?, phone3: String?,
        isLensExpCheck: Boolean
    ): String? {
        // Checks run in this order: name, kana, birth date, zip, prefecture, city, address, phone,
        // password, confirmation, then the isLensExpCheck flag. Reordering them changes which
        // message the user sees first.
        if (TextUtils.isEmpty(name1) || TextUtils.isEmpty(name2)) {
            return context.getString(R.string.invalid_message_name)
        }
        if (TextUtils.isEmpty(nameKana1) || TextUtils.isEmpty(nameKana2)) {
            return context.getString(R.string.invalid_message_name_kana)
        }
        // The explicit null test lets Kotlin smart-cast birthDate for length. The birth date must
        // match the configured length exactly, but its characters are not checked here.
        if (TextUtils.isEmpty(birthDate) || birthDate == null
            || birthDate.length != context.resources.getInteger(R.integer.eyecity_register_birth_max_length)
        ) {
            return context.getString(R.string.invalid_message_birth)
        }
        if (TextUtils.isEmpty(zipCode1) || TextUtils.isEmpty(zipCode2)) {
            return context.getString(R.string.invalid_message_zip_code_empty)
        }
        // Both parts are non-empty after the check above, so the concatenation never contains
        // "null". The combined length must equal the configured value exactly.
        if ((zipCode1 + zipCode2).length != context.resources.getInteger(R.integer.eyecity_register_zip_max_length)) {
            return context.getString(R.string.invalid_message_zip_code_count)
        }
        // Only the placeholder text of the selection is rejected; any other value, null included,
        // passes.
        if (context.getString(R.string.register_select_required) == prefecture) {
            return context.getString(R.string.invalid_message_prefecture)
        }
        if (TextUtils.isEmpty(city)) {
            return context.getString(R.string.invalid_message_city)
        }
        if (TextUtils.isEmpty(address)) {
            return context.getString(R.string.invalid_message_address)
        }
        if (TextUtils.isEmpty(phone1) || TextUtils.isEmpty(phone2) || TextUtils.isEmpty(phone3)) {
            return context.getString(R.string.invalid_message_phone_empty)
        }
        // Only an upper bound applies to the joined phone number, so short numbers pass and
        // characters are not checked.
        if ((phone1 + phone2 + phone3).length > context.resources.getInteger(R.integer.eyecity_register_phone_max_length)) {
            return context.getString(R.string.invalid_message_phone_count)
        }
        if (TextUtils.isEmpty(password)) {
            return context.getString(R.string.invalid_message_password)
        }
        if (TextUtils.isEmpty(passwordConfirm)) {
            return context.getString(R.string.invalid_message_password_confirm)
        }
        if (password != passwordConfirm) {
            return context.getString(R.string.invalid_message_password_match)
        }
        // A false flag fails registration even when every field is valid.
        if (!isLensExpCheck) {
            return context.getString(R.string.invalid_message_lens_exp)
        }
        return null
    }

    /**
     * Unlike checkMemberRegister, this lookup requires the card number, birth and phone to be
     * digits only, and it checks kana last.
     */
    fun checkMemberInfo(
        context: Context, cardNumber: String?,
        birth: String?, phone1: String, phone2: String, phone3: String,
        nameKana1: String?, nameKana2: String?
    ): String? {
        if (cardNumber == null
            || cardNumber.length != context.resources.getInteger(R.integer.eyecity_card_confirm_card_number)
            || !DIGIT_REX.containsMatchIn(cardNumber)
        ) {
            return context.getString(R.string.eyecity_invalid_message_card_number)
        }
        if (TextUtils.isEmpty(birth) || birth == null
            || birth.length != context.resources.getInteger(R.integer.eyecity_card_confirm_birth)
            || !DIGIT_REX.containsMatchIn(birth)
        ) {
            return context.getString(R.string.invalid_message_birth)
        }
        if (TextUtils.isEmpty(phone1) || TextUtils.isEmpty(phone2) || TextUtils.isEmpty(phone3)) {
            return context.getString(R.string.invalid_message_phone_empty)
        }
        val phone = phone1 + phone2 + phone3
        // The three phone parts are joined before testing. Every part must be digits and the total
        // must be at most the configured length, so "03", "1234" and "5678" count as 10
        // characters.
        if (phone.length > context.resources.getInteger(R.integer.eyecity_card_confirm_phone_max_length)
            || !DIGIT_REX.containsMatchIn(phone)
        ) {
            return context.getString(R.string.invalid_message_phone_count)
        }
        if (TextUtils.isEmpty(nameKana1) || TextUtils.isEmpty(nameKana2)) {
            return context.getString(R.string.invalid_message_name_kana)
        }
        return null
    }

    /**
     * Only emptiness is checked; the address format is not validated.
     */
    fun checkMailRegister(context: Context, mailAddress: String): String? {
        if (TextUtils.isEmpty(mailAddress)) {
            return context.getString(R.string.invalid_message_mail_address)
        }
        return null
    }

    fun checkEasyRegisterRegister(
        context: Context,
        nameKana1: String?, nameKana2: String?,
        password: String, passwordConfirm: String
    ): String? {
        // Uses its own kana message resource, unlike the other kana checks here.
        if (TextUtils.isEmpty(nameKana1) || TextUtils.isEmpty(nameKana2)) {
            return context.getString(R.string.eyecity_easy_invalid_message_name_kana)
        }
        if (TextUtils.isEmpty(password)) {
            return context.getString(R.string.invalid_message_password)
        }
        if (TextUtils.isEmpty(passwordConfirm)) {
            return context.getString(R.string.invalid_message_password_confirm)
        }
        if (password != passwordConfirm) {
            return context.getString(R.string.invalid_message_password_match)
        }
        return null
    }

    /**
     * Applies the same three password steps that end checkEasyRegisterRegister: empty password,
     * then empty confirmation, then mismatch.
     */
    fun checkPasswordRegister(
        context: Context,
        password: String, passwordConfirm:
        String
    ): String? {
        if (TextUtils.isEmpty(password)) {
            return context.getString(R.string.invalid_message_password)
        }
        if (TextUtils.isEmpty(passwordConfirm)) {
            return context.getString(R.string.invalid_message_password_confirm)
        }
        if (password != passwordConfirm) {
            return context.getString(R.string.invalid_message_password_match)
        }
        return null
    }
}
