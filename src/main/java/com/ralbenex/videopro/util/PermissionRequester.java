/*
 * Checks a fixed set of runtime permissions for one activity through EasyPermissions and reports
 * the outcome to a caller-supplied PermissionCallbacks. requiresPermission either calls onGranted
 * at once or starts a system request under code 102. A denial that reaches onPermissionsDenied is
 * passed on to onDenied, while the other library callbacks do nothing.
 */
package com.ralbenex.videopro.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import com.ralbenex.videopro.inapp.R;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class PermissionRequester implements EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {

    private String[] permissions;
    final int requestCode = 102;
    private PermissionCallbacks callbacks;
    private Activity activity;

    public PermissionRequester(Activity activity, PermissionCallbacks callbacks, String[] permissions) {
        this.callbacks = callbacks;
        this.activity = activity;
        this.permissions = permissions;
    }

    public interface PermissionCallbacks {
        void onGranted();

        void onDenied(int req, @NonNull List<String> perms);
    }

    @Override
    public void onRationaleAccepted(int requestCode) {

    }

    @AfterPermissionGranted(requestCode)
    public void requiresPermission() {
        for (String permission :
                permissions) {
            // Logs each permission's grant state for diagnostics only; the decision below is made
            // by EasyPermissions.hasPermissions, which needs every listed permission granted.
            Logger.error(permission + "==" + (activity.getPackageManager().checkPermission(permission, activity.getPackageName()) == PackageManager.PERMISSION_GRANTED));
        }
        if (EasyPermissions.hasPermissions(activity, permissions)) {
            //已经获得权限
            callbacks.onGranted();
        } else {
            // Requests all permissions together, with the R.string.message text as the rationale;
            // onGranted is not called from this branch.
            EasyPermissions.requestPermissions(activity, activity.getResources().getString(R.string.message), requestCode, permissions);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> list) {
        callbacks.onDenied(requestCode, list);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onRationaleDenied(int requestCode) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] perms, @NonNull int[] grantResults) {
    }

}
