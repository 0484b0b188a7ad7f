package com.pelrotor.android.device;

import android.content.Context;
import android.content.pm.PackageManager;

import kotlin.jvm.internal.Intrinsics;

public final class PermissionKt {

    /**
     * Both arguments are checked before the lookup, so a null argument fails at once with its
     * parameter name.
     */
    public static final boolean hasPermission(Context $receiver, String permission) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(permission, "permission");

        return $receiver.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

}
