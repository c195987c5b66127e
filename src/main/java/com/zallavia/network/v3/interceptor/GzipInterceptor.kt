/*
 * Compresses outgoing request bodies longer than GZIP_OVER bytes and marks them with a
 * Content-Encoding: gzip header, while small, absent or unknown-length bodies pass through
 * unchanged. A large body is first wrapped by gzip, which streams it through a GzipSink.
 * forceContentLength then runs that stream once into a buffer, so the compressed length can be
 * declared.
 */
package com.zallavia.network.v3.interceptor

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer
import okio.BufferedSink
import okio.GzipSink
import okio.buffer

/**
 * OKHttp interceptor which gzips request bodies larger than [GZIP_OVER] bytes
 */
class GzipInterceptor : Interceptor {

    companion object {
        const val GZIP_OVER = 1024 // compress iff request size is over 1k
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val body = chain.request().body

        // An unknown length reports -1 and a null body counts as 0, so both stay under the limit;
        // a 1024-byte body passes as is, while a 1025-byte one gets gzipped.
        if ((body?.contentLength() ?: 0L) <= GZIP_OVER) {
            return chain.proceed(chain.request())
        }

        val request = chain.request()
            .newBuilder()
            .header("Content-Encoding", "gzip")
            .method(chain.request().method, forceContentLength(gzip(body!!)))
            .build()
        return chain.proceed(request)
    }


    private fun forceContentLength(requestBody: RequestBody): RequestBody {
        val buffer = Buffer()
        requestBody.writeTo(buffer)
        return object : RequestBody() {
            override fun contentType(): MediaType? {
                return requestBody.contentType()
            }

            override fun contentLength(): Long {
                return buffer.size
            }

            @Throws(IOException::class)
            override fun writeTo(sink: BufferedSink) {
                // snapshot copies without consuming the buffer, so repeated writes send the same
                // bytes.
                sink.write(buffer.snapshot())
            }
        }
    }

    private fun gzip(body: RequestBody): RequestBody {
        return object : RequestBody() {
            override fun contentType(): MediaType? {
                return body.contentType()
            }

            override fun contentLength(): Long {
                return -1 // We don't know the compressed length in advance!
            }

            @Throws(IOException::class)
            override fun writeTo(sink: BufferedSink) {
                val gzipSink = GzipSink(sink).buffer()
                body.writeTo(gzipSink)
                // Closing emits the gzip trailer; without it the compressed stream is incomplete.
                gzipSink.close()
            }
        }
    }

}
