/*
 * Wraps the SharedPreferences file named by Constants.PREFS_NAME with typed getters and setters,
 * plus JSON storage of objects, lists and arrays through an optional Gson. Each write opens its
 * own editor and ends with apply(), so the value is visible in memory at once and reaches disk
 * asynchronously. Doubles use the float slot and composite values use the string slot, so a key
 * must be read back with the matching getter.
 */
package uz.usoft.waiodictionary.utils

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

/**
 * Only the object, list and array methods use Gson; when it is null, those reads return null or
 * throw at the non-null assertion.
 */
class AppPreference(context: Context, private var gson: Gson? = null) {
    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE)

    fun putString(key: String, value: String) {
        sharedPreferences.edit().putString(key, value).apply()
    }

    fun getString(key: String, defaultValue: String? = "") = sharedPreferences.getString(key, defaultValue)

    fun setDbDownloaded(isDownloaded: Boolean) {
        sharedPreferences.edit().putBoolean("db_downloaded", isDownloaded).apply()
    }

    fun getDbDownloaded(isDownloaded: Boolean): Boolean {
        return sharedPreferences.getBoolean("db_downloaded", false)
    }

    fun setDownloadIndex(index: Int) {
        sharedPreferences.edit().putInt("download_index", index).apply()
    }

    fun getDownloadIndex(index: Int): Int {
        return sharedPreferences.getInt("download_index", 0)
    }

    fun putInt(key: String, value: Int) {
        sharedPreferences.edit().putInt(key, value).apply()
    }

    fun getInt(key: String, defaultValue: Int = 0) = sharedPreferences.getInt(key, defaultValue)

    fun putFloat(key: String, value: Float) {
        sharedPreferences.edit().putFloat(key, value).apply()
    }

    fun getFloat(key: String, defaultValue: Float) = sharedPreferences.getFloat(key, defaultValue)

    fun putLong(key: String, value: Long) {
        sharedPreferences.edit().putLong(key, value).apply()
    }

    fun getLong(key: String, defaultValue: Long) = sharedPreferences.getLong(key, defaultValue)

    /**
     * The value is stored as a Float, so it keeps only float precision, and getFloat on the same
     * key also reads it.
     */
    fun putDouble(key: String, value: Double) {
        putFloat(key, value.toFloat())
    }

    fun getDouble(key: String, doubleValue: Double) =
        sharedPreferences.getFloat(key, doubleValue.toFloat()).toDouble()

    fun putBoolean(key: String, value: Boolean) {
        sharedPreferences.edit().putBoolean(key, value).apply()
    }

    fun getBoolean(key: String, defaultValue: Boolean) =
        sharedPreferences.getBoolean(key, defaultValue)

    fun <T> putObject(key: String, value: T) {
        sharedPreferences.edit().putString(key, gson?.toJson(value)).apply()
    }

    /**
     * A missing key passes null to Gson, which returns null for it, so a missing key or a missing
     * Gson ends in a NullPointerException here.
     */
    fun <T> getObject(key: String, clazz: Class<T>): T {
        return gson?.fromJson(
            getString(key, null),
            clazz
        )!!
    }

    fun <T> putList(key: String, list: List<T>) {
        sharedPreferences.edit().putString(key, gson?.toJson(list)).apply()
    }

    /**
     * The parameterized type gives Gson the element class, so elements come back as clazz
     * instances; a missing key or no Gson yields null.
     */
    fun <T> getList(key: String, clazz: Class<T>): List<T>? {
        val listType: Type = TypeToken.getParameterized(
            MutableList::class.java,
            clazz
        ).type
        return gson?.fromJson(getString(key, null), listType)
    }

    fun <T> putArray(key: String, arrays: Array<T>) {
        sharedPreferences.edit().putString(key, gson?.toJson(arrays)).apply()
    }

    /**
     * clazz must be the array class itself, for example Array<String>::class.java, because Gson
     * reads the JSON array directly into it.
     */
    fun <T> getArray(key: String, clazz: Class<Array<T>>): Array<T> {
        return gson?.fromJson(
            getString(key, null),
            clazz
        )!!
    }

    fun removeKey(key: String) {
        val editor: SharedPreferences.Editor? = sharedPreferences.edit()
        if (editor != null) {
            editor.remove(key)
            editor.apply()
        }
    }

    fun clear() {
        sharedPreferences.edit().clear().apply()
    }
}
