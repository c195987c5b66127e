/*
 * Shows a prompt that sends the user to this app's system settings page to grant background
 * location. If that page cannot be opened, it falls back to the general settings list.
 * `shouldShow` decides whether the prompt is needed at all. It also decides when the screen
 * closes: after the user returns from settings, `onActivityResult` closes the screen only if the
 * permission is now granted, and otherwise leaves it open for another try.
 */
package com.zallavia.android.base.activities

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import android.provider.Settings.ACTION_SETTINGS
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.zallavia.android.maestrolink.R
import com.zallavia.android.maestrolink.databinding.ActivityAskBackgroundLocationPermissionBinding
import com.zallavia.common.Mlog
import com.zallavia.common.ui.Screen

class AskBackgroundLocationPermissionActivity: DefaultAppCompatActivity() {

    companion object {
        private val TAG: String? = AskBackgroundLocationPermissionActivity::class.simpleName
        private const val PERMISSION_REQUEST_CODE = 1
        fun shouldShow(context: Context): Boolean {
            // Requires API above Q, so API 30 and up. On API 29 or lower this returns false even
            // when background location is not granted.
            return Build.VERSION.SDK_INT > Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED
        }
    }

    private lateinit var binding: ActivityAskBackgroundLocationPermissionBinding

    override fun finish() {
        super.finish()
        // Setting the transition after `super.finish()` gives every close the same slide-down
        // animation, including the decline button and the automatic close after settings.
        overridePendingTransition(R.anim.do_not_move, R.anim.slide_out_down)
    }

    /** Called when the activity is first created. */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_ask_background_location_permission)

        setStatusBarColor(ContextCompat.getColor(this, R.color.popup_statusbar))

        binding.buttonPositive.setTextColor(ContextCompat.getColor(this, com.zallavia.lib.R.color.Primary))

        binding.buttonPositive.setOnClickListener {
            try {
                // The request code is never checked in `onActivityResult`, so any returning result
                // triggers the permission re-check.
                startActivityForResult(
                    Intent(ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:$packageName")),
                    PERMISSION_REQUEST_CODE
                )
            } catch (e: ActivityNotFoundException) {
                // The exception is logged before the fallback, so the fallback's own failure would
                // not be caught here.
                Mlog.e(TAG, "Application details settings activity not found", e)

                // To show list of settings
                startActivityForResult(
                    Intent(ACTION_SETTINGS),
                    PERMISSION_REQUEST_CODE
                )
            }
        }

        binding.buttonNegative.setOnClickListener { finish() }
    }

    override fun getScreenName(): Screen = Screen.ASK_BACKGROUND_LOCATION_PERMISSION_SCREEN

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Ignores `requestCode` and `resultCode`: only the live permission state decides whether
        // the screen closes.
        if (!shouldShow(this)) {
            finish()
        }
    }

    override fun isEventShouldSend(): Boolean = true
}
