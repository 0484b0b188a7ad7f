/*
 * Reports whether the current process, or the caller of an IPC in progress, holds a given
 * permission.
 */
package com.pelrotor.android.device;

import android.content.Context;
import android.content.pm.PackageManager;

import kotlin.jvm.internal.Intrinsics;

public final class PermissionKt {

    public static final boolean hasPermission(Context context, String permission) {
        Intrinsics.checkParameterIsNotNull(context, "$receiver");
        Intrinsics.checkParameterIsNotNull(permission, "permission");

        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

}
