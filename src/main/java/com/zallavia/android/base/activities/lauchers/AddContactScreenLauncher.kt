/*
 * Reads the deep link's data URI and a room flag from the launching intent, then passes both on as
 * extras in an intent for AddContactSilentActivity.
 */
package com.zallavia.android.base.activities.lauchers

import android.content.Intent
import androidx.activity.ComponentActivity
import com.zallavia.android.base.activities.add_contact.AddContactSilentActivity

class AddContactScreenLauncher : ScreenLauncher() {

    var link: String? = null
    var isFromRoom = false

    override fun handleParameters(intent: Intent) {
        // This is null when the intent has no data URI, and the null is still passed on as the
        // link extra.
        link = intent.data?.toString()
        isFromRoom = intent.getBooleanExtra("EXTRA_IS_FROM_ROOM", false)
    }

    override fun getDestinationIntent(ctx: ComponentActivity): Intent? {
        val intent = Intent(ctx, AddContactSilentActivity::class.java)
        intent.putExtra("EXTRA_LINK", link)
        intent.putExtra("EXTRA_IS_FROM_ROOM", isFromRoom)

        return intent
    }

}
