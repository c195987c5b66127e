/*
 * Maps a Retrofit response from a partner connection request to an outcome, keeping the response
 * body only for a verified result.
 */
package com.zallavia.android.base.addmed.dataclasses

import com.zallavia.common.Mlog
import com.zallavia.network.v3.dt.ProjectRoomDataDto
import java.io.IOException
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Response

sealed class ConnectPartnerResult(val projectDataDto: ProjectRoomDataDto?) {
    class Verified(projectDataDto: ProjectRoomDataDto?) : ConnectPartnerResult(projectDataDto)
    class Incorrect(val errorCode: String?) : ConnectPartnerResult(null)
    object Conflict : ConnectPartnerResult(null)
    object Error : ConnectPartnerResult(null)
    companion object {
        @Throws(IOException::class, JSONException::class)
        fun fromResponseCode(res: Response<ProjectRoomDataDto>): ConnectPartnerResult {
            // Only 200, 409 and 400 are told apart; every other status code becomes Error.
            return when (res.code()) {
                200 -> {
                    Verified(res.body())
                }
                409 -> {
                    Conflict
                }
                400 -> {
                    // Reading the error body can throw IOException. A body that is not JSON, or
                    // that lacks errorCode, throws JSONException, while a missing body yields
                    // Incorrect(null).
                    val body = res.errorBody()?.string()
                    val errCode = body?.let {
                        Mlog.i("pairing", "body: $body")
                        JSONObject(body).get("errorCode")
                    }

                    Mlog.i("pairing", "errorCode: $errCode")

                    Incorrect(errCode?.toString())
                }
                else -> {
                    Error
                }
            }
        }
    }
}
