package com.alvizo.easyscan.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Asks for a runtime permission and calls back once it is known. Activities hand their
 * onRequestPermissionsResult on to {@link #handleRequestPermissionsResult}.
 */
public class RuntimePermissions {

    public interface Callback {
        void onPermissionResult(boolean granted);
    }

    private static RuntimePermissions instance;

    private final SparseArray<Callback> pending = new SparseArray<>();
    /** Kept within the 16 bits that FragmentActivity allows for request codes. */
    private int nextRequestCode = 0x3500;

    public static synchronized RuntimePermissions instance() {
        if (instance == null) {
            instance = new RuntimePermissions();
        }
        return instance;
    }

    /**
     * Calls back at once when the permission is already granted.
     */
    public void runWithPermission(@NonNull Activity activity, @NonNull String permission, @NonNull Callback callback) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            callback.onPermissionResult(true);
            return;
        }
        final int requestCode = nextRequestCode++;
        pending.put(requestCode, callback);
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    /**
     * Request codes this class did not issue are ignored.
     */
    public void handleRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        final Callback callback = pending.get(requestCode);
        if (callback == null) {
            return;
        }
        pending.remove(requestCode);
        callback.onPermissionResult(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
    }
}
