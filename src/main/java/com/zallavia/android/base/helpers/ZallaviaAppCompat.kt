package com.zallavia.android.base.helpers

import android.net.Uri

/**
 * A compatibility layer between the partner room deeplinks and the generic Zallavia room deeplinks
 */
object ZallaviaAppCompat {

    @JvmStatic
    fun cosentyxRoomLinkCompat(uri: Uri): Uri {
        val tempUrl = uri.toString()
        // Rewrites every occurrence anywhere in the URI string, so "cosentyx_room" becomes the
        // path "room/cosentyx"; a link without it comes back equal to the input.
        return Uri.parse(tempUrl.replace("cosentyx_room", "room/cosentyx"))
    }

}
