/*
 * Maps a permission key to Android permissions and decides whether a deep link opens
 * AskPermissionActivity or reports a result at once. Granted permissions, or a device below API
 * 23, emit Success. A denial that warrants a rationale saves a shown flag per permission and opens
 * the request screen. A denial whose flags are all saved emits Fail, and any other denial opens
 * the screen. handleParameters must run before getDestinationIntent, since the array starts null.
 */
package com.zallavia.android.base.activities.lauchers

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.ComponentActivity
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import com.zallavia.android.base.activities.AskPermissionActivity
import com.zallavia.android.base.helpers.Config
import com.zallavia.common.domain.CommonLiveEvents
import com.zallavia.common.model.DeepLinkResult

class AskPermissionLauncher(private val permissionKey: String) : ScreenLauncher() {
    companion object {
        const val permission_pref_key = "permission_show_exp_"
    }

    private var permissionsRequired: Array<String>? = null

    override fun handleParameters(intent: Intent) {
        // camera asks for CAMERA. gallery gives an empty array, which hasPermissions treats as
        // granted. Any other key leaves null, which is also treated as granted.
        permissionsRequired = when (permissionKey) {
            "camera" -> arrayOf(Manifest.permission.CAMERA)
            "gallery" -> arrayOf()
            else -> null
        }
    }

    override fun getDestinationIntent(ctx: ComponentActivity): Intent? {
        // The SDK check keeps shouldShowExplanation, which needs API 23, off older devices.
        if (!hasPermissions(ctx) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (shouldShowExplanation(ctx)) {
                onShouldShowExplanation(ctx)
            } else if (!explanationNotShown(ctx)) {
                CommonLiveEvents.deepLinkResultEvent.onNext(DeepLinkResult.Fail("explanation already shown"))
                return null
            }
        } else {
            onPermissionGranted()
            return null
        }

        val intent = Intent(ctx, AskPermissionActivity::class.java)
        intent.putExtra("EXTRA_PERMISSIONS_ARRAY", permissionsRequired)

        return intent
    }

    private fun hasPermissions(ctx: ComponentActivity): Boolean {
        permissionsRequired?.let { permissions ->
            permissions.forEach { permission ->
                if (ContextCompat.checkSelfPermission(ctx, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false
                }
            }
        }

        return true
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private fun shouldShowExplanation(ctx: ComponentActivity): Boolean {
        permissionsRequired?.let { permissions ->
            permissions.forEach { permission ->
                if (ctx.shouldShowRequestPermissionRationale(permission)) {
                    return true
                }
            }
        }

        return false
    }

    private fun onPermissionGranted() {
        CommonLiveEvents.deepLinkResultEvent.onNext(DeepLinkResult.Success())
    }

    private fun explanationNotShown(ctx: ComponentActivity): Boolean {
        // Returns true as soon as any permission lacks its saved flag, and also when the array is
        // null; an empty array returns false.
        permissionsRequired?.let { permissions ->
            permissions.forEach { permission ->
                if (!Config.loadBooleanPref(permission_pref_key + permission, ctx)) {
                    return true
                }
            }
            return false
        }

        return true
    }

    private fun onShouldShowExplanation(ctx: ComponentActivity) {
        permissionsRequired?.let { permissions ->
            permissions.forEach { permission ->
                Config.saveBooleanPref(permission_pref_key + permission, true, ctx)
            }
        }
    }
}
