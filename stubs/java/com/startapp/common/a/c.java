/*
 * Stand-in for the StartApp SDK's permission helper that PermissionKt hands on to: it asks the
 * context whether the permission is granted.
 */
package com.startapp.common.a;

import android.content.Context;
import android.content.pm.PackageManager;

public final class c {
    public static boolean a(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
