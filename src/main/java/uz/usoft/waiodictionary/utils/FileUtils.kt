package uz.usoft.waiodictionary.utils

import android.content.Context
import java.io.File

/** The whole text of the file at [path], or null when it can't be read. */
fun readFile(context: Context, path: String): String? =
    try {
        File(path).readText()
    } catch (e: Exception) {
        null
    }

