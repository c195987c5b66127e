/*
 * Downloads URLs into files or byte arrays, writes strings to files, reads files from the cache
 * directory and reads asset text as lines, using an injected NetworkConnectivityProvider and
 * Context. The cache variants resolve a relative path against the app cache directory and delegate
 * to download or write. Suspend methods switch their I/O to the IO dispatcher, while
 * downloadAsByteArray and loadListFromAssets block the calling thread. After an IOException, the
 * download methods ask the connectivity provider and throw a NoNetworkException built from the
 * original error when no connection is reported; otherwise they rethrow the original.
 */
package com.zallavia.common.helpers

import android.content.Context
import com.zallavia.common.Mlog
import com.zallavia.common.domain.NetworkConnectivityProvider
import com.zallavia.common.exceptions.NoNetworkException
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStreamWriter
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

interface FileHelper {
    @Throws(IOException::class, NoNetworkException::class)
    suspend fun downloadToCache(link: String, path: String): File?
    @Throws(IOException::class, NoNetworkException::class)
    suspend fun download(link: String, file: File): File?
    @Throws(IOException::class, NoNetworkException::class)
    fun downloadAsByteArray(link: String): ByteArray

    @Throws(IOException::class)
    suspend fun writeToCache(content: String, path: String): File?
    @Throws(IOException::class)
    suspend fun write(content: String, file: File): File?
    @Throws(IOException::class)
    fun loadListFromAssets(fileName: String): List<String>
    @Throws(IOException::class)
    fun getFromCache(path: String): File?

    class Impl(
        private val connectivityProvider: NetworkConnectivityProvider,
        private val context: Context
    ) : FileHelper {
        companion object {
            val TAG = FileHelper::class.simpleName
        }

        // Returns null instead of a missing File, so callers can tell a cached entry from an
        // absent one; a directory with that name also counts as present.
        override fun getFromCache(path: String) = File(context.cacheDir, path).takeIf { it.exists() }

        @Throws(IOException::class)
        override suspend fun downloadToCache(link: String, path: String): File? =
            download(link, File(context.cacheDir, path))

        @Throws(IOException::class)
        override fun downloadAsByteArray(link: String): ByteArray = try {
            // The body is read through a single stream opened from the URL.
            val connection = URL(link)
            connection.openStream().use { inputStream: InputStream ->
                ByteArrayOutputStream().use { buffer ->
                    inputStream.copyTo(buffer)
                    // The whole response body is held in memory, so its size is limited only by
                    // the available heap.
                    buffer.toByteArray()
                }
            }
        } catch (e: IOException) {
            // Connectivity is checked only after the failure, so a read that broke because the
            // connection dropped is reported as NoNetworkException.
            if (!connectivityProvider.hasNetworkConnection())
                throw NoNetworkException(e)
            else
                throw e
        }
        @Throws(IOException::class, NoNetworkException::class)
        override suspend fun download(link: String, file: File): File? = withContext(Dispatchers.IO) {
            try {
                URL(link).also {
                        // The mkdirs result is ignored; if the directories cannot be created,
                        // opening the output stream fails with an IOException instead.
                        file.parentFile?.mkdirs()
                        // The URL stream opens before the file is opened and truncated, so a
                        // connection failure leaves any existing file at this path untouched; only
                        // a failed copy deletes it.
                        it.openStream().use { inputStream: InputStream ->
                            file.outputStream().use { outputStream: FileOutputStream ->
                                try {
                                    inputStream.copyTo(outputStream)
                                } catch (e: IOException) {
                                    file.delete()
                                    throw e
                                }
                            }
                        }
                    }
                // The file is returned after the streams close; a failed copy deletes the partial
                // file.
                file
            } catch (e: IOException) {
                // Every download failure is logged, including those that are then converted to
                // NoNetworkException.
                Mlog.e(TAG, "Download error", e)
                if (!connectivityProvider.hasNetworkConnection())
                    throw NoNetworkException(e)
                else
                    throw e
            }
        }

        @Throws(IOException::class)
        override suspend fun writeToCache(content: String, path: String): File? =
            write(content, File(context.cacheDir, path))

        @Throws(IOException::class)
        override suspend fun write(content: String, file: File): File? = withContext(Dispatchers.IO) {
            file.parentFile?.mkdirs()
            // Opening the stream replaces any existing content, and with no charset given the
            // writer uses the platform default, which is UTF-8 on Android.
            OutputStreamWriter(file.outputStream()).use {
                it.write(content)
            }

            // The declared return type is nullable, but this path always returns the same File it
            // was given.
            file
        }

        // Kotlin's bufferedReader decodes as UTF-8, and readLines strips line terminators; an
        // empty asset yields an empty list, and a missing asset makes open throw.
        @Throws(IOException::class)
        override fun loadListFromAssets(fileName: String) = context.assets.open(fileName).bufferedReader().use { it.readLines() }
    }
}
