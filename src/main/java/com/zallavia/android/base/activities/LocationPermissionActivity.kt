/*
 * Obtains location permission and reports success through `deepLinkResultEvent`. On API 29 and up,
 * approval means background location; below 29 it means fine location. The first launch shows the
 * system dialog. After any denial a stored flag switches later launches to an explanation bottom
 * sheet, and on API above 29 the sheet is always used. The sheet's action button opens app
 * settings, and the return from settings re-checks approval. Denial, dismissal and "later" all
 * finish and report a failure through the same event.
 */
package com.zallavia.android.base.activities

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.zallavia.android.base.addmed.screens.views.CustomBottomSheetDialog
import com.zallavia.android.base.dataobjects.UserSettings
import com.zallavia.android.base.helpers.Config
import com.zallavia.android.maestrolink.R
import com.zallavia.common.Mlog
import com.zallavia.common.domain.CommonLiveEvents
import com.zallavia.common.model.DeepLinkResult
import com.zallavia.common.ui.dialogs.OnDismissDialogListener
import com.zallavia.common.ui.dialogs.OnNegativeInteractionListener
import com.zallavia.common.ui.dialogs.OnPositiveInteractionListener

class LocationPermissionActivity : AppCompatActivity(), OnPositiveInteractionListener,
    OnDismissDialogListener, OnNegativeInteractionListener {

    /**
     * True only on exactly API 29.
     */
    private val isAndroid10 get() = Build.VERSION.SDK_INT == 29
    /**
     * True for every API above 29, not just 30.
     */
    private val isAndroid11 get() = Build.VERSION.SDK_INT > 29

    companion object {
        /**
         * The same code serves both the permission dialog and the settings screen; only
         * `onActivityResult` filters by it.
         */
        const val locationSettingsRequestCode = 1
        /**
         * Set to true after any denial; nothing in this class resets it.
         */
        const val goToLocationSettingsPrefKey = "goToLocationSettingsPrefKey"
        /**
         * Passed to the dialog; the callbacks receive it but do not compare it.
         */
        const val explanationTagFragment = "explanationTagFragment"

        fun isPermissionApproved(context: Context): Boolean {
            // Example: on API 29 with only fine location granted, this returns false, because the
            // fine-location check is in the else branch.
            if (Build.VERSION.SDK_INT >= 29) {
                if (PackageManager.PERMISSION_GRANTED == ContextCompat
                        .checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION
                        )) {
                    return true
                }
            } else if (PackageManager.PERMISSION_GRANTED == ContextCompat
                .checkSelfPermission(context,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                return true
            }
            return false
        }
    }

    @SuppressLint("NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isPermissionApproved(this)) {
            success()
        } else {
            // Below API 30, the sheet appears only after a stored denial; on API 30 and up it is
            // shown on every unapproved launch.
            if (Config.loadBooleanPref(goToLocationSettingsPrefKey, this) || isAndroid11) { // Don't ask again for Android 11, only for redirect to settings

                val title = getString(R.string.location_settings_explanation_title)
                val message = getString(R.string.location_settings_explanation)
                val okButton = getString(R.string.button_update)
                val insistButton = CustomBottomSheetDialog.Button(okButton)
                val laterButton = getString(R.string.handle_it_later_button)
                val cancelButton = CustomBottomSheetDialog.Button(laterButton)
                val iconDrawable = R.drawable.ic_update_settings

                CustomBottomSheetDialog
                    .show(this,
                        CustomBottomSheetDialog.Param(
                            title = title,
                            msg = message,
                            positiveButton = insistButton,
                            negativeTextButton = cancelButton,
                            imageRes = iconDrawable,
                            tag = explanationTagFragment
                        ), true)
            } else {
                // On API 29 both permissions go into one dialog; below 29 background location is
                // not a separate permission, so only fine is asked.
                ActivityCompat.requestPermissions(this,
                    if (isAndroid10)
                        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                    else
                        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
                    ,
                    locationSettingsRequestCode)
            }
        }
    }

    /**
     * Emits the event after calling `finish()`, which only schedules closing, so the emit still
     * runs.
     */
    private fun success() {
        UserSettings.uploadToServer(this)
        finish()
        CommonLiveEvents.deepLinkResultEvent.onNext(DeepLinkResult.Success())
    }

    private fun fail() {
        finish()
        CommonLiveEvents.deepLinkResultEvent.onNext(DeepLinkResult.Fail("Location permission not granted"))
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Any single denial fails the whole request. For example, on API 29 with fine granted and
        // background denied, results `[GRANTED, DENIED]` take this branch and set the flag. An
        // empty result array goes to `fail()` without setting the flag.
        if (grantResults.any { it != PackageManager.PERMISSION_GRANTED }) {
            Mlog.i("LocationPermissionActivity", "Permission not granted")
            Config.saveBooleanPref(goToLocationSettingsPrefKey, true, this)
            fail()
        } else if (grantResults.isNotEmpty()) {
            success()
        } else {
            fail()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Re-checks the live permission state rather than `resultCode`, since the settings screen
        // reports no grant result.
        if (requestCode == locationSettingsRequestCode) {
            if (isPermissionApproved(this)) {
                success()
            } else
                fail()
        }
    }

    override fun onActionButtonClick(tag: String) {
        //redirect to settings
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        // Builds a `package:<packageName>` URI so settings opens this app's own details page.
        val uri: Uri = Uri.fromParts("package", packageName, null)
        intent.data = uri
        startActivityForResult(intent, locationSettingsRequestCode)
    }

    override fun onDialogDismissed(tag: String) {
        fail()
    }

    override fun onCancelButtonClick(tag: String) {
        // The "later" button fails the same way, leaving the stored flag unchanged.
        fail()
    }
}
