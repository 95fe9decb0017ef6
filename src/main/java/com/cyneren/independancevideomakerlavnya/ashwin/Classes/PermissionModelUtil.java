/*
 * Tells whether either of the two storage permissions in PERMISSIONS still needs to be asked for.
 * MenuPage_MDA requests this same array when the answer is yes.
 */
package com.cyneren.independancevideomakerlavnya.ashwin.Classes;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * The storage permissions the app needs, on devices that grant them at run time.
 */
public class PermissionModelUtil {

    public static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final Context context;

    public PermissionModelUtil(Context context) {
        this.context = context;
    }

    public boolean needPermissionCheck() {
        // Below Android 6.0 (API 23), permissions are granted at install, so there is nothing to
        // ask.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        for (String permission : PERMISSIONS) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                // A single missing permission is enough to ask again for both.
                return true;
            }
        }
        return false;
    }
}
