/*
 * Shared-preferences access; every reader here uses the private file named by WAIO.
 */
package uz.usoft.waiodictionary.utils

import android.content.Context
import android.content.SharedPreferences

const val WAIO = "waio"
private const val TOKEN = "token"

fun getPrefInstance(context: Context): SharedPreferences =
    context.getSharedPreferences(
        WAIO,
        Context.MODE_PRIVATE
    )


/**
 * The stored token, or an empty string when none is saved.
 */
fun Context.getToken() =
    getPrefInstance(this).getString(TOKEN, "")!!
