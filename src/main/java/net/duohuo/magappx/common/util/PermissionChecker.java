/*
 * Checks the camera permission. If it is missing, it asks with request code 100 and returns false,
 * and the answer arrives in onRequestPermissionsResult.
 */
package net.duohuo.magappx.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

public class PermissionChecker {
    public PermissionChecker(Activity activity) {
    }

    public boolean hasCameraPermission(Activity activity) {
        if (activity.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) return true;
        activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, 100);
        return false;
    }
}
