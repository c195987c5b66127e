/*
 * Item action that turns the action string into a URI set as the intent's data, attaches the
 * payload as an extra if present, then passes the intent to DeepLinkLauncher.
 */
package com.zallavia.android.base.main.timeline.models

import android.content.Intent
import android.net.Uri
import com.zallavia.android.base.activities.lauchers.DeepLinkLauncher
import com.zallavia.android.base.main.MainActivity

/**
 * Used for launching a Deep link
 *
 */
class DeepLinkAction(private val action: String, private val payload: String?) : TLItemAction {

    override fun run(activity: MainActivity, tlItemModel: TLItemModel) {
        val intent = Intent()
        intent.setData(Uri.parse(action))
        // A null payload leaves the extra out rather than storing null.
        payload?.let {
            intent.putExtra("EXTRA_ACTION_PAYLOAD", it)
        }

        DeepLinkLauncher(activity).launch(intent)
    }
}
