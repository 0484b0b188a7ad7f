/*
 * Takes a one-time snapshot of the active network when constructed and never refreshes it. It
 * needs the network-state permission; without it every flag is false and the network type is
 * empty. The type string is the mobile subtype name for mobile links or the type name for Wi-Fi.
 */
package com.pelrotor.android.device;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import kotlin.jvm.internal.Intrinsics;

public final class NetworkStatus {

    private final Context context;

    private final String networkType;
    private final boolean isConnected;
    private final boolean isWifi;
    private final boolean isMobile;
    private final NetworkInfo networkInfo;

    public final String getNetworkType() {
        return networkType;
    }


    public NetworkStatus(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");

        this.context = context;

        // Without the permission networkInfo is null, so isConnected, isWifi and isMobile all end
        // up false and networkType stays "".
        networkInfo = PermissionKt.hasPermission(this.context, Manifest.permission.ACCESS_NETWORK_STATE) ?
                ConnectivityKt.getConnectivityManager(this.context).getActiveNetworkInfo() : null;

        isConnected = networkInfo != null ? networkInfo.isConnected() : false;

        // Requires a connected network, so a Wi-Fi network that is present but not connected
        // leaves isWifi false.
        isWifi = (networkInfo != null && isConnected &&
                networkInfo.getType() == ConnectivityManager.TYPE_WIFI);

        isMobile = (networkInfo != null && isConnected &&
                networkInfo.getType() == ConnectivityManager.TYPE_MOBILE);

        // Falls back to an empty string when no type name is available
        String type = "";
        // For a mobile link this is the subtype name, for example "LTE"; for Wi-Fi it is the type
        // name, for example "WIFI"; any other type keeps "".
        if (isMobile) {
            if (networkInfo != null && networkInfo.getSubtypeName() != null) {
                type = networkInfo.getSubtypeName();
            }
        } else if (isWifi) {
            if (networkInfo != null && networkInfo.getTypeName() != null) {
                type = networkInfo.getTypeName();
            }
        }
        networkType = type;

    }
}
