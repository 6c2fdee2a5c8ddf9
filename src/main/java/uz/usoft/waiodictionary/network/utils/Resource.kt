/*
 * Result type for network calls. Success carries data of a non-null type, Loading is a single
 * shared object, and Error and GenericError carry an exception or an ErrorResponse.
 */
package uz.usoft.waiodictionary.network.utils

import okhttp3.ResponseBody
import uz.usoft.waiodictionary.network.pojo.ErrorResponse
import java.io.IOException

sealed class Resource<out T> {
    data class Success<out T : Any>(val data: T) : Resource<T>()
    object Loading:Resource<Nothing>()
    data class Error(val exception: Exception) : Resource<Nothing>()
    data class GenericError(val errorResponse: ErrorResponse) : Resource<Nothing>()
}

/**
 * Reads and consumes the body to use as the exception message; a null body gives a null message.
 */
fun ResponseBody?.toException() = IOException(this?.string())
