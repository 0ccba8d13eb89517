package custom.util

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's key-value store: the application's default preferences file, the same one the earlier
 * app wrote (so its INSTALL_ID, FIRST_BOOT and timer keys are read on migration). initialize must
 * run before any other call.
 */
object SharedPreferencesUtil {
    private lateinit var preferences: SharedPreferences

    fun initialize(context: Context) {
        preferences = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
    }

    fun setString(key: String?, value: String?) = preferences.edit().putString(key, value).apply()

    @JvmOverloads
    fun getString(key: String?, defaultValue: String? = null): String? = preferences.getString(key, defaultValue)

    fun setBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    @JvmOverloads
    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean = preferences.getBoolean(key, defaultValue)

    /**
     * True when the key has never been written.
     */
    fun getBooleanNonKeyTrue(key: String): Boolean = preferences.getBoolean(key, true)

    fun setInt(key: String, value: Int) = preferences.edit().putInt(key, value).apply()

    fun getInt(key: String, defaultValue: Int): Int = preferences.getInt(key, defaultValue)

    fun remove(key: String) = preferences.edit().remove(key).apply()
}
