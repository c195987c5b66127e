/*
 * Sends link parameters to the server. Impl gets the project resource from the ZallaviaResources
 * singleton. It builds a queued request from the user server id, the code and the tags joined into
 * one string, then executes it and returns the raw Retrofit response.
 */
package com.zallavia.android.base.addmed.templates.linkcode

import com.zallavia.network.v3.ZallaviaResources
import com.zallavia.network.v3.queue.QueueCall
import retrofit2.Response

interface LinkCodeNetworkCaller {
    suspend fun sendLinkParams(tags: List<String>?, code: String, userServerId: Long): Response<Map<String, Any>>

    class Impl : LinkCodeNetworkCaller {
        override suspend fun sendLinkParams(tags: List<String>?, code: String, userServerId: Long): Response<Map<String, Any>> {
            val projectResource = ZallaviaResources.getInstance().projectResource()
            val call: QueueCall<Map<String, Any>> = projectResource.requestLinkParam(userServerId, code, convertToString(tags))
            return call.execute()
        }

        // Joins the tags with "|"; null when there are no tags.
        private fun convertToString(tags: List<String>?): String? {
            // Null and empty lists both give null, so the request never carries an empty tag
            // string.
            if (tags == null || tags.isEmpty()) return null
            var index = 0
            val lastIndex = tags.lastIndex
            val result = StringBuilder()
            for (tag in tags) {
                result.append(tag)
                // The separator is left off after the last tag, so ["a","b"] becomes "a|b" with no
                // trailing bar.
                if (index < lastIndex) {
                    result.append("|")
                }
                index = index.plus(1)
            }
            return result.toString()
        }
    }
}
