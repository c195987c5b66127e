/*
 * Runs one request through RequestDispatcher on an AsyncTask background thread and delivers the
 * response to the listener on the main thread. Callers call execute with at least one Request.
 */
package com.zallavia.android.base.addmed.utils

import android.annotation.SuppressLint
import android.content.Context
import android.os.AsyncTask

import com.zallavia.android.maestrolink.requestdispatcher.Request
import com.zallavia.android.maestrolink.requestdispatcher.RequestDispatcher
import com.zallavia.android.maestrolink.requestdispatcher.RequestResponse

@SuppressLint("StaticFieldLeak")
class AsyncRequestDispatcher(
    private val mContext: Context,
    private val mListener: OnRequestResponse
) : AsyncTask<Request, Void, RequestResponse>() {

    override fun doInBackground(vararg requests: Request): RequestResponse {
        // Only the first request is dispatched, and an empty vararg throws
        // IndexOutOfBoundsException.
        return RequestDispatcher.dispatch(mContext, requests[0])
    }

    override fun onPostExecute(requestResponse: RequestResponse) {
        mListener.onRequestResponse(requestResponse)
    }

    interface OnRequestResponse {
        fun onRequestResponse(response: RequestResponse)
    }
}
