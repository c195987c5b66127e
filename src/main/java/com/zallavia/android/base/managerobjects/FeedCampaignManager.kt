/*
 * Recognises feed campaign URLs and makes sure the card they point to is available. handleCampaign
 * looks the card up among the stored feed cards. If the card is absent and the device is online,
 * it fetches the card, reloads the feed and reports the fetch result through Callback, invoking it
 * once on each path.
 */
package com.zallavia.android.base.managerobjects

import android.content.Context
import android.net.Uri
import com.zallavia.android.base.client.net.response.handlers.BaseRequestListener
import com.zallavia.android.base.core.Core
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.network.NetworkRequestManager
import com.zallavia.network.NetworkUtils

class FeedCampaignManager {

    companion object {
        const val TAG = "FeedCampaignManager"
    }

    private val feedDao = MyApplication.sInstance.appComponent.feedDao

    interface Callback {
        fun result(cardFound: Boolean)
    }

    /**
     * A URL counts only if it contains "feed/" and its path has exactly four segments.
     */
    fun isFeedCampaign(url: String): Boolean {
        if (!url.contains("feed/")) return false
        val data = Uri.parse(url)
        val segments = data.getPathSegments()
        if (segments != null && segments.size == 4) {
            return true
        }
        return false
    }

    private fun extractCardId(uri: Uri): String {
        // The third path segment is the card id. This throws for paths with fewer than three
        // segments, so URLs should first pass isFeedCampaign.
        return uri.getPathSegments()[2]
    }

    fun handleCampaign(ctx: Context, url: String, callback: Callback) {
        val uri = Uri.parse(url)
        var cardId = extractCardId(uri)
        var feedCards = feedDao.allFeedCards
        feedCards?.forEach {
            if (cardId.equals(it.uniqueId)) {
                callback.result(true)
                return
            }
        }
        //fetch the card by id from the server
        if (NetworkUtils.isOnline(ctx)) {
            val response = NetworkRequestManager
                .FeedNro
                .createGetFeedByIdRequest(ctx, (ctx.applicationContext as MyApplication).defaultUser, cardId, BaseRequestListener())
                .dispatch()

            //Reload the feed cards
            Core.getFeedController().reloadCards(3)
            callback.result(response.isSuccessful())
        }
        else {
            callback.result(false)
        }
    }

    private fun isLocalCard(id: String?): Boolean {
        if (id == "local_pradaxa_card") return true
        return false
    }
}
