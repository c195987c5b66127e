/*
 * Builds a multipart upload of local files under the form field "files" with a random boundary,
 * and sends it through the user resource. When a LiveData is given, each part is wrapped so that,
 * once its bytes have gone to the network, the LiveData gets the share of all file bytes sent so
 * far as a percentage. Part bodies report no length, so the request is streamed without a declared
 * size.
 */
package com.zallavia.network

import androidx.lifecycle.MutableLiveData
import com.zallavia.network.v3.ZallaviaResources
import com.zallavia.network.v3.dt.FileStorageResponseDto
import com.zallavia.network.v3.resource.UserResource
import java.io.File
import java.util.UUID
import kotlin.LazyThreadSafetyMode
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okio.Buffer
import okio.BufferedSink

object ServerFileStorageUtils {

    private class ProgressBody
    internal constructor(
            private val delegate: RequestBody,
            private val uploadedSize: Long,
            private val totalRequestSize: Long,
            private val fileProgress: MutableLiveData<Int?>?
    ) : RequestBody() {

        override fun contentType(): MediaType? {
            return delegate.contentType()
        }

        override fun writeTo(sink: BufferedSink) {
            delegate.writeTo(sink)
            // Writes into a Buffer are size measurements, not the actual upload
            if (sink !is Buffer) {
                // Percentages are cumulative over the files in list order. For files of 100 and
                // 300 bytes, the first part posts 100*100/400 = 25 and the second posts
                // 400*100/400 = 100.
                fileProgress?.postValue((uploadedSize * 100 / totalRequestSize).toInt())
            }
        }

        override fun contentLength(): Long {
            return delegate.contentLength()
        }
    }

    /**
     * Relies on the default RequestBody contentLength of -1, so the part and the whole multipart
     * body have an unknown length.
     */
    private class StrippedLengthBody
    internal constructor(
            private val delegate: RequestBody
    ) : RequestBody() {

        override fun contentType(): MediaType? {
            return delegate.contentType()
        }

        override fun writeTo(sink: BufferedSink) {
            delegate.writeTo(sink)
        }
    }

    suspend fun uploadFiles(
            userId: Long,
            catalogue: String,
            fileList: List<File>,
            progressLiveData: MutableLiveData<Int?>? = null
    ): FileStorageResponseDto? {
        val boundary = UUID.randomUUID().toString()
        // Lazy, so file sizes are read only when progress is wanted, and then only once for all
        // parts.
        val fileSizeList by lazy(LazyThreadSafetyMode.NONE) {
            fileList.map(File::length)
        }

        val requestBody = MultipartBody.Builder(boundary).also { space ->
            fileList.forEachIndexed { index, file ->
                val body = if (progressLiveData == null) {
                    StrippedLengthBody(
                        file.asRequestBody()
                    )
                } else {
                    // The uploaded size counts this file and every file before it, and the total
                    // counts all files.
                    ProgressBody(
                            StrippedLengthBody(
                                    file.asRequestBody()
                            ),
                            fileSizeList.subList(0, index + 1).sum(),
                            fileSizeList.sum(),
                            progressLiveData
                    )
                }
                space.addFormDataPart("files", file.name, body)
            }
        }.build()

        // Posts 0 before the request starts, so observers begin from zero rather than from a
        // previous upload.
        progressLiveData?.postValue(0)

        // Suspends until the user resource's upload returns, and hands back its result, which may
        // be null.
        return ZallaviaResources.getInstance().userResource()
                .uploadFiles(userId, catalogue, requestBody)
    }

}
