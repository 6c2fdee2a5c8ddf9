/*
 * Stores database-related flags and counters in a private preference file of its own, separate
 * from AppPreference's, through companion functions that each take a Context. Every call reopens
 * the file by name, and each getter returns false or 0 when its key has never been written, so on
 * a fresh install every flag reads false and every number reads 0. Writes use apply(), so they
 * take effect in memory at once and reach disk asynchronously.
 */
package uz.usoft.waiodictionary.utils

import android.content.Context
import android.content.SharedPreferences

class PrefManager {
    companion object {
        private const val NAME = "waio"
        private const val IS_FIRST_TIME = "is_first_time"
        private const val IS_UPDATED = "is_updated"
        private const val DB_VERSION = "db_version"
        private const val DB = "db"
        private const val INDEX = "index"

        private fun getInstance(context: Context): SharedPreferences {
            return context.getSharedPreferences(NAME, Context.MODE_PRIVATE)
        }

        fun saveDb(context: Context, dbStatus: Boolean) {
            getInstance(context).edit().putBoolean(DB, dbStatus).apply()
        }

        fun isDbSaved(context: Context): Boolean {
            return getInstance(context).getBoolean(DB, false)
        }

        fun saveDbIndex(context: Context, index: Int) {
            getInstance(context).edit().putInt(INDEX, index).apply()
        }

        fun getIndex(context: Context): Int {
            return getInstance(context).getInt(INDEX, 0)
        }

        fun saveDbVersion(context: Context, dbVersion: Int) {
            getInstance(context).edit().putInt(DB_VERSION, dbVersion).apply()
        }

        fun getDbVersion(context: Context): Int {
            return getInstance(context).getInt(DB_VERSION, 0)
        }

        fun setUpdated(context: Context, isUpdate: Boolean) {
            getInstance(context).edit().putBoolean(IS_UPDATED, isUpdate).apply()
        }

        fun getUpdate(context: Context): Boolean {
            return getInstance(context).getBoolean(IS_UPDATED, false)
        }

        /**
         * The argument is stored unchanged under the is_first_time key, and getNotFirstTime
         * returns it; it reads false until first set.
         */
        fun setNotFirstTime(context: Context, isFirstTime: Boolean) {
            getInstance(context).edit().putBoolean(IS_FIRST_TIME, isFirstTime).apply()
        }

        fun getNotFirstTime(context: Context): Boolean {
            return getInstance(context).getBoolean(IS_FIRST_TIME, false)
        }
    }
}
