package com.pelrotor.android.device;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class PermissionKt {

    /**
     * Both arguments are checked before the lookup, so a null argument fails at once with its
     * parameter name.
     */
    public static final boolean hasPermission(Context $receiver, String permission) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(permission, "permission");

        return com.startapp.common.a.c.a($receiver, permission);
    }

}
