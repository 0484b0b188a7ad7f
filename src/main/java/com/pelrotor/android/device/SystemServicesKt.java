/*
 * Rejects a null context, then looks up the window service and casts it. It throws
 * TypeCastException rather than returning null when no service comes back.
 */
package com.pelrotor.android.device;

import android.content.Context;
import android.view.WindowManager;

import kotlin.jvm.internal.Intrinsics;

public final class SystemServicesKt {

    /**
     * The window service of the given context.
     */
    public static final WindowManager getWindowManager(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "$receiver");

        Object service = context.getSystemService(Context.WINDOW_SERVICE);
        if (service == null) {
            throw new kotlin.TypeCastException("null cannot be cast to non-null type android.view.WindowManager");
        }
        return (WindowManager) service;
    }
}
