// Stand-in for PRDownloader 0.6 (com.downloader), not served by any registry: only the members the app calls.
// A real HTTP download (HttpURLConnection) on a background thread into dirPath/fileName; progress,
// completion and errors are delivered on the main thread.
package com.downloader

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

object PRDownloader {
    // nothing to configure: every request opens its own connection
    @JvmStatic
    fun initialize(context: Context) {}

    @JvmStatic
    fun download(url: String, dirPath: String?, fileName: String) = DownloadRequestBuilder(url, dirPath, fileName)
}

class DownloadRequestBuilder(private val url: String, private val dirPath: String?, private val fileName: String) {
    fun build() = DownloadRequest(url, dirPath, fileName)
}

fun interface OnStartOrResumeListener { fun onStartOrResume() }
fun interface OnPauseListener { fun onPause() }
fun interface OnCancelListener { fun onCancel() }
fun interface OnProgressListener { fun onProgress(progress: Progress) }

interface OnDownloadListener {
    fun onDownloadComplete()
    fun onError(error: Error?)
}

class Progress(val currentBytes: Long, val totalBytes: Long)

class Error {
    var serverErrorMessage: String? = null
    var connectionException: Exception? = null
}

class DownloadRequest(private val url: String, private val dirPath: String?, private val fileName: String) {
    private val main = Handler(Looper.getMainLooper())
    private var onStart: OnStartOrResumeListener? = null
    private var onProgress: OnProgressListener? = null

    fun setOnStartOrResumeListener(l: OnStartOrResumeListener) = apply { onStart = l }
    // the app never pauses or cancels a request, so these listeners are never called
    fun setOnPauseListener(l: OnPauseListener) = this
    fun setOnCancelListener(l: OnCancelListener) = this
    fun setOnProgressListener(l: OnProgressListener) = apply { onProgress = l }

    /**
     * PRDownloader's start returns the download id that pause, resume and cancel take; this one
     * returns nothing, and once its thread runs the download cannot be stopped.
     */
    fun start(listener: OnDownloadListener) {
        main.post { onStart?.onStartOrResume() }
        Thread {
            val error = Error()
            try {
                val conn = URL(url).openConnection() as HttpURLConnection
                try {
                    if (conn.responseCode >= 400) {
                        error.serverErrorMessage = conn.errorStream?.bufferedReader()?.use { it.readText() } ?: conn.responseMessage
                        main.post { listener.onError(error) }
                        return@Thread
                    }
                    val total = conn.contentLengthLong
                    File(dirPath).mkdirs()
                    val buf = ByteArray(8192)
                    var done = 0L
                    conn.inputStream.use { input ->
                        File(dirPath, fileName).outputStream().use { out ->
                            while (true) {
                                val n = input.read(buf)
                                if (n < 0) break
                                out.write(buf, 0, n)
                                done += n
                                val p = Progress(done, total)
                                main.post { onProgress?.onProgress(p) }
                            }
                        }
                    }
                    main.post { listener.onDownloadComplete() }
                } finally {
                    conn.disconnect()
                }
            } catch (e: IOException) {
                error.connectionException = e
                main.post { listener.onError(error) }
            }
        }.start()
    }
}
