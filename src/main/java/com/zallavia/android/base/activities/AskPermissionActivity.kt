/*
 * Requests the runtime permissions passed in `EXTRA_PERMISSIONS_ARRAY`, then reports the outcome
 * through `CommonLiveEvents.deepLinkResultEvent`. `onCreate` checks first and skips the system
 * dialog when everything is already granted; otherwise the answer arrives in
 * `onRequestPermissionsResult`. Every path emits one `Success` or `Fail` and then finishes.
 */
package com.zallavia.android.base.activities

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.zallavia.common.domain.CommonLiveEvents
import com.zallavia.common.model.DeepLinkResult

/**
 * Intent key for the String array of permission names this activity should manage.
 */
const val EXTRA_PERMISSIONS_ARRAY = "EXTRA_PERMISSIONS_ARRAY"

class AskPermissionActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val permissionsToManage: Array<String>? = intent.getStringArrayExtra(EXTRA_PERMISSIONS_ARRAY)

        if (hasPermissions(permissionsToManage)) {
            onPermissionGranted()
        } else {
            // The `!!` cannot throw here, because `hasPermissions(null)` returns true and sends a
            // null extra to the granted branch.
            ActivityCompat.requestPermissions(this, permissionsToManage!!, 1)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // An empty `grantResults` means the request was interrupted, so it counts as denied.
        val isGranted = grantResults.isNotEmpty() &&
            grantResults.all { r -> r == PackageManager.PERMISSION_GRANTED }

        if (isGranted) {
            onPermissionGranted()
        } else {
            onPermissionDenied()
        }
    }

    /**
     * Returns true for a null or empty array. Otherwise it returns false at the first permission
     * not granted; for example, `[CAMERA granted, CONTACTS denied]` gives false.
     */
    private fun hasPermissions(permissionsRequired: Array<String>?): Boolean {
        if (permissionsRequired != null) {
            for (permission in permissionsRequired) {
                if (ContextCompat.checkSelfPermission(this, permission)
                    != PackageManager.PERMISSION_GRANTED
                ) {
                    return false
                }
            }
        }
        return true
    }

    private fun onPermissionGranted() {
        CommonLiveEvents.deepLinkResultEvent.onNext(DeepLinkResult.Success())
        finish()
    }

    private fun onPermissionDenied() {
        CommonLiveEvents.deepLinkResultEvent.onNext(DeepLinkResult.Fail("Permission(s) not granted"))
        finish()
    }
}
