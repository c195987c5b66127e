/*
 * Helpers for OkHttp requests: they add a bearer token header, build a local response in place of
 * a real call, and read or patch the user id a request carries. A user id of 0 in the path is
 * treated as a placeholder. insertUserIdIntoRequest replaces the first /user/0/ segment, and a
 * top-level userId field in a JSON body, with the given id. Failures while rewriting are logged,
 * and the original request is kept.
 */
package com.zallavia.network.v3

import android.text.TextUtils
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ObjectNode
import com.zallavia.common.Mlog
import com.zallavia.network.v3.interceptor.JwtToken
import java.util.regex.Matcher
import java.util.regex.Pattern
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer

object OkHttpHelper {

    private const val TAG = "OkHttpHelper"
    private val objectMapper = ObjectMapper()

    /**
     * Uses addHeader, so any Authorization header already on the request stays alongside the new
     * one.
     */
    fun authorizeRequest(request: Request, accessToken: JwtToken): Request {
        return request
                .newBuilder()
                .addHeader("Authorization", "Bearer " + accessToken.token)
                .build()
    }

    /**
     * The response never reaches the network. Its message is "Logged out" only for status 401 and
     * "Error" otherwise, and the body text is always the same.
     */
    fun generateFakeResponse(request: Request, status: Int): Response {
        return Response.Builder()
                .request(request)
                .code(status)
                .body("Error authorizing user".toResponseBody("text/plain".toMediaType()))
                .message(if (status == 401) "Logged out" else "Error")
                .protocol(Protocol.HTTP_1_1)
                .build()
    }

    fun getUserIdFromRequest(request: Request): Long? {
        var userId: Long? = null
        // Matches the first /user/ segment anywhere in the full URL; for example, .../user/42/meds
        // gives 42.
        val pattern = Pattern.compile("/user/([0-9]*)")
        val matcher: Matcher = pattern.matcher(request.url.toString())
        if (matcher.find()) {
            userId = matcher.group(1).toLongOrNull()
        }
        return userId
    }

    fun requestHasUserIdZero(request: Request): Boolean {
        val userId = getUserIdFromRequest(request)
        // True only for an explicit /user/0; a URL without a /user/ segment gives false.
        return userId != null && userId == 0L
    }

    fun insertUserIdIntoRequest(request: Request, userId: Long): Request {
        var newRequest: Request = request

        try {
            val url = request.url.toString()
            val bodyAsString = requestBodyToString(request.body)

            // Keeps the HTTP method. A missing or empty body is kept as it is, and any non-empty
            // body is sent again as UTF-8 JSON, whatever its original type.
            newRequest = request.newBuilder()
                    .url(insertUserIdIntoUrl(url, userId))
                    .method(request.method,
                            if (bodyAsString != null && !TextUtils.isEmpty(bodyAsString))
                                insertUserIdIntoBody(bodyAsString, userId).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                            else request.body)
                    .build()
        } catch (e: Exception) {
            Mlog.e(TAG,"unable to insert userId into request" ,e)
        }

        return newRequest
    }

    private fun insertUserIdIntoUrl(url: String, userId: Long): String {
        // Replaces only the first /user/0/ that has a trailing slash; for example, /user/0/meds
        // becomes /user/42/meds, while a URL ending in /user/0 is left unchanged.
        return url.replaceFirst("/user/0/".toRegex(), "/user/$userId/")
    }

    private fun insertUserIdIntoBody(body: String, userId: Long): String {
        try {
            if (!TextUtils.isEmpty(body)) {
                // The cast means only a JSON object is patched; an array or any other value
                // throws, is logged, and the body comes back unchanged.
                val jsonBody = objectMapper.readTree(body) as ObjectNode
                // Only an existing top-level userId is overwritten, and it is written as a number;
                // the field is never added.
                if (jsonBody.has("userId")) {
                    jsonBody.set<JsonNode>("userId", objectMapper.getNodeFactory().numberNode(userId))
                }
                return objectMapper.writeValueAsString(jsonBody)
            }
        } catch (e: Exception) {
            Mlog.e(TAG,"unable to insert userId into body" ,e)
        }

        return body
    }

    private fun requestBodyToString(requestBody: RequestBody?): String? {
        if (requestBody == null) {
            return null
        }

        // Writes the whole body into an in-memory buffer, then decodes it as UTF-8.
        val buffer = Buffer()
        requestBody.writeTo(buffer)
        return buffer.readUtf8()
    }
}
