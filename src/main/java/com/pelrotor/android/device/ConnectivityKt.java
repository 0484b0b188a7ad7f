/*
 * Rejects a null context, then looks up the connectivity service and casts it. When the service is
 * unavailable it throws TypeCastException instead of returning null.
 */
package com.pelrotor.android.device;

import android.content.Context;
import android.net.ConnectivityManager;

import kotlin.jvm.internal.Intrinsics;

public final class ConnectivityKt {

    /**
     * The connectivity service of the given context.
     */
    public static final ConnectivityManager getConnectivityManager(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "$receiver");

        Object service = context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (service == null) {
            throw new kotlin.TypeCastException("null cannot be cast to non-null type android.net.ConnectivityManager");
        }
        return (ConnectivityManager) service;
    }
}
