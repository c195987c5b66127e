/*
 * Hosts a single RoomHostFragment and sends launch and new intents to it. onCreate reads the room
 * type, screen data, key and payload from the intent. It installs the fragment only on a fresh
 * start. onNewIntent does one of two things. If the room type differs, it relaunches the activity
 * and sets a flag that onResume uses to restore the fragment's theme. Otherwise it forwards deep
 * links and invalid-link errors to the existing fragment. Back presses go to the fragment first.
 */
package com.zallavia.room.ui.screens

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.zallavia.room.R
import com.zallavia.room.di.room.RoomType
import com.zallavia.room.model.ScreenData
import com.zallavia.room.ui.screens.host.RoomHostFragment

internal class MainRoomActivity : AppCompatActivity() {

    private lateinit var roomType: RoomType
    private var shouldRestoreThemeOnResume = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val screenData = intent.getSerializableExtra(SCREEN_DATA) as? ScreenData
        val screenKey = intent.getStringExtra(SCREEN_KEY)
        val screenPayload = intent.getSerializableExtra(SCREEN_PAYLOAD) as? Map<String, Any?>
        roomType = getRoomType(intent)

        setContentView(R.layout.room_fragment_navigation_activity)

        // On recreation the fragment manager restores the existing fragment, so adding one here
        // would stack a second host over it.
        if (savedInstanceState == null) {
            createFragment(roomType, screenData, screenKey, screenPayload)
        }
    }

    private fun createFragment(
        roomType: RoomType,
        screenData: ScreenData?,
        screenKey: String?,
        screenPayload: Map<String, Any?>?
    ) {
        supportFragmentManager
            .beginTransaction()
            .replace(
                R.id.fragment_container,
                RoomHostFragment.newInstance(
                    isFromMain = false,
                    roomType = roomType,
                    screenData = screenData,
                    deepLink = screenKey,
                    screenPayload = screenPayload
                )
            )
            .commit()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val newIntentRoomType = getRoomType(intent)
        if (newIntentRoomType != roomType) {
            //different fragment, need to recreate
            intent.removeFlagsBackCompatible(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            startActivity(intent)
            // The block runs only once this instance reaches RESUMED again. The flag it sets is
            // consumed by the following onResume, not the current one.
            lifecycleScope.launchWhenResumed {
                shouldRestoreThemeOnResume = true
                //we are deferring theme restoration until our source fragment moves to current
            }
            return
        }
        //same fragment
        val deepLinkOpeningResult = (intent.getStringExtra("EXTRA_DEEP_LINK_OPENING_RESULT"))
        // An invalid link is reported to the fragment as an error and skips deep-link navigation
        // entirely.
        if (deepLinkOpeningResult == "ERROR_INVALID_LINK") {
            getHostFragment().onError(Exception("ERROR_INVALID_LINK"))
            return
        }
        val screenKey = intent.getStringExtra(SCREEN_KEY)
        val screenPayload = intent.getSerializableExtra(SCREEN_PAYLOAD)?.let {
            it as? Map<String, Any?>
        }
        // Without a screen key nothing is opened. The payload may be null when it is missing or
        // not a map.
        screenKey?.let {
            getHostFragment().openDeepLink(it, screenPayload)
        }
    }

    override fun onResume() {
        super.onResume()
        if (shouldRestoreThemeOnResume) {
            shouldRestoreThemeOnResume = false
            getHostFragment().restoreTheme()
        }
    }

    private fun getHostFragment(): RoomHostFragment {
        // This cast throws if the container is empty or holds another fragment type, so callers
        // depend on createFragment having run.
        return supportFragmentManager.findFragmentById(R.id.fragment_container) as RoomHostFragment
    }

    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
        // The activity handles back itself only when the fragment is absent or declines the press.
        // The fade transition applies only in that case.
        if (fragment !is RoomHostFragment || !fragment.handleBackPress()) {
            super.onBackPressed()
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
    }

    private fun getRoomType(intent: Intent) =
        intent.getSerializableExtra(EXTRA_ROOM_TYPE) as? RoomType ?: RoomType.PROJECT

    private fun Intent.removeFlagsBackCompatible(flags: Int) {
        // ANDing with the inverted mask clears just those bits. For example, 0b1110 with mask
        // 0b0110 leaves 0b1000.
        this.flags = this.flags and flags.inv()
    }

    companion object {
        const val EXTRA_ROOM_TYPE = "EXTRA_ROOM_TYPE"
        const val SCREEN_DATA = "SCREEN_DATA"
        const val SCREEN_KEY = "SCREEN_KEY"
        const val SCREEN_PAYLOAD = "SCREEN_PAYLOAD"
    }
}
