/*
 * Builds a MyPlacesActivity intent and adds a location extra only when mode names a known place.
 */
package com.zallavia.android.base.activities.lauchers

import android.content.Intent
import androidx.activity.ComponentActivity
import com.zallavia.android.base.activities.MyPlacesActivity

class MyPlacesScreenLauncher(val mode: String?) : ScreenLauncher() {
    override fun getDestinationIntent(ctx: ComponentActivity): Intent {
        val intent = Intent(ctx, MyPlacesActivity::class.java)

        if (mode != null) {
            // Address location ids understood by MyPlacesActivity
            val addressLocationType = when (mode) {
                "home" -> 999991
                "work" -> 999992
                else -> null
            }

            // For example, mode "work" puts 999992 under extra_address_location, while a null or
            // any other mode leaves the intent without that extra.
            if (addressLocationType != null) {
                intent.putExtra("extra_address_location", addressLocationType)
            }
        }

        return intent
    }
}
