/*
 * Holds app-wide constants: the server base addresses, the preference file name that AppPreference
 * opens, the keys stored in that file, and integer state codes. Keys are plain strings, so two
 * constants with the same value would read and write the same stored entry.
 */
package uz.usoft.waiodictionary.utils

object Constants {

    const val BASE_URL = "https://api.dictionary-service.example/api/"
    const val IMG_URL = "https://api.dictionary-service.example/"

    const val BILLING_SUCCESS = "BILLING_SUCCESS"

    const val KEY_LANG = "lang"
    const val KEY_PHONE = "phone"
    const val KEY_TEMP_PHONE = "temp_phone"
    const val KEY_TEMP_TOKEN = "temp_token"
    const val KEY_FB_TOKEN = "fbtoken"
    const val KEY_TOKEN = "token"
    const val KEY_TARIFF = "tariff"
    const val KEY_EXPIRY_DATE = "expiry_date"
    const val KEY_PROFILE_STATE = "is_subscription_active"
    const val KEY_ERROR = "error_code"
    const val KEY_BILLING = "billing"
    const val KEY_LINK = "word_link"
    const val KEY_WORD_ID = "word_id"
    const val KEY_FIRST_LAUNCH_REGISTER = "register_first_launch"
    const val KEY_SHOULD_SHOW_INTRO = "intro"
    const val FIRST_LAUNCH = "first_launch"
    const val KEY_REGISTERED = "registered_user"
    const val KEY_SELECTED_TARIFF = "selected_tariff"
    const val KEY_TIME_LINE = "timeline"
    const val KEY_RECENT_UZ = "recent_words_uz"
    const val KEY_RECENT = "recent_words"
    const val KEY_AD_COUNT = "AD_COUNT"

    const val STATE_ACTIVE = 1
    const val STATE_INACTIVE = -1
    const val STATE_NOT_REGISTERED = 0
    /**
     * AppPreference opens this file, while PrefManager uses a separate file, so an entry written
     * through one class cannot be read through the other.
     */
    const val PREFS_NAME = "WAIOAppSharedPreferences"
    const val KEY_FONT_SIZE = "font_size"
    const val KEY_MODE = "mode"
    const val KEY_ACTION = "action"
    const val KEY_WORD_COUNT = "word_count"

    const val PREF_THEME = "pref_theme"
}
