/*
 * Checks the device helpers under Robolectric. It covers the cell id and LAC read from
 * TelephonyManager, the active network type from ConnectivityManager under its permission, and a
 * WebView captured to a bitmap. setUp grants the location and phone state permissions and keeps
 * the TelephonyManager with its shadow. Each cell test loads that shadow with cell info or a cell
 * location before reading. The cell tests show the order of sources: a cell info list with entries
 * is read first, a null or empty list sends both helpers to the cell location, and -1 stands where
 * no value can be had.
 */
package com.pelrotor.android.device;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.CellIdentityCdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.CellIdentityGsmBuilder;
import org.robolectric.shadows.CellInfoGsmBuilder;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
    private Application context;
    private TelephonyManager telephony;
    private ShadowTelephonyManager shadowTelephony;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Every cell helper here is read with both permissions granted, and no test covers their
        // absence.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        shadowTelephony = shadowOf(telephony);
    }

    private void cells(CellInfo... cells) {
        // No arguments give an empty list, not null, and the second test shows that both an empty
        // list and null fall back to the cell location.
        shadowTelephony.setAllCellInfo(cells.length == 0 ? Collections.emptyList() : List.of(cells));
    }

    private static NetworkInfo network(int type, int subtype, String typeName, String subtypeName) {
        // newInstance takes no type or subtype names, so they are written into the fields that
        // getTypeName and getSubtypeName return.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(info, "mTypeName", typeName);
        ReflectionHelpers.setField(info, "mSubtypeName", subtypeName);
        return info;
    }

    @Test
    public void cellIdAndLacOfTheFirstListedCell() {
        // This is one GSM cell with CID 4711 and LAC 301, both read from its CellIdentityGsm.
        cells(CellInfoGsmBuilder.newBuilder().setCellIdentity(CellIdentityGsmBuilder.newBuilder().setCid(4711).setLac(301).build()).build());
        assertEquals(4711, CellInfoKt.getCellId(telephony));
        assertEquals(301, CellInfoKt.getLac2(telephony));

        CellInfoCdma cdma = new CellInfoCdma();
        // The arguments are network id 7, system id 8 and base station id 912, then position and
        // names. The base station id serves as the cell id, and a CDMA cell has no LAC, so the LAC
        // is -1.
        cdma.setCellIdentity(new CellIdentityCdma(7, 8, 912, 0, 0, null, null));
        cells(cdma);
        assertEquals(912, CellInfoKt.getCellId(telephony));
        assertEquals(-1, CellInfoKt.getLac2(telephony));
    }

    @Test
    public void withoutACellInfoListTheCellLocationIsRead() {
        // With a null list, the GSM location is read instead: setLacAndCid takes the LAC (55)
        // first, then the CID (1234).
        shadowTelephony.setAllCellInfo(null);
        GsmCellLocation gsm = new GsmCellLocation();
        gsm.setLacAndCid(55, 1234);
        shadowTelephony.setCellLocation(gsm);
        assertEquals(1234, CellInfoKt.getCellId(telephony));
        assertEquals(55, CellInfoKt.getLac2(telephony));

        CdmaCellLocation cdma = new CdmaCellLocation();
        // This sets base station id 77 with latitude and longitude 0, and the empty list set next
        // falls back to the location just as null did.
        cdma.setCellLocationData(77, 0, 0);
        cells();
        shadowTelephony.setCellLocation(cdma);
        assertEquals(77, CellInfoKt.getCellId(telephony));
        assertEquals(-1, CellInfoKt.getLac2(telephony));

        // Neither source has anything left, so both helpers give -1.
        shadowTelephony.setCellLocation(null);
        assertEquals(-1, CellInfoKt.getCellId(telephony));
        assertEquals(-1, CellInfoKt.getLac2(telephony));
    }

    @Test
    public void networkStatusNamesWifiOrTheMobileSubtype() {
        // Granted here because setUp grants only location and phone state.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        assertTrue(PermissionKt.hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE));
        ConnectivityManager connectivity = ConnectivityKt.getConnectivityManager(context);

        // Wi-Fi gives the type name (WIFI), while mobile gives the subtype name (LTE) rather than
        // MOBILE.
        shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, 0, "WIFI", ""));
        assertEquals("WIFI", new NetworkStatus(context).getNetworkType());
        shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, "MOBILE", "LTE"));
        assertEquals("LTE", new NetworkStatus(context).getNetworkType());
        // No active network gives an empty string, not null.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals("", new NetworkStatus(context).getNetworkType());
    }

    @Test
    public void withoutTheNetworkStatePermissionNoTypeIsRead() {
        shadowOf(context).denyPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        assertFalse(PermissionKt.hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE));
        // A connected Wi-Fi network is set, so the empty result comes from the denied permission
        // alone.
        shadowOf(ConnectivityKt.getConnectivityManager(context)).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, 0, "WIFI", ""));
        assertEquals("", new NetworkStatus(context).getNetworkType());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void captureWebViewGivesAScreenSizedPicture() {
        // NATIVE graphics mode draws bitmaps for real, and an activity is needed both for the
        // WebView and for the display metrics.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = new WebView(activity) {
            // Robolectric's WebView has no engine to take its frame: keep it as a View would
            @Override
            protected boolean setFrame(int left, int top, int right, int bottom) {
                ReflectionHelpers.setField(View.class, this, "mLeft", left);
                ReflectionHelpers.setField(View.class, this, "mTop", top);
                ReflectionHelpers.setField(View.class, this, "mRight", right);
                ReflectionHelpers.setField(View.class, this, "mBottom", bottom);
                return true;
            }
        };
        webView.loadData("<p>hello</p>", "text/html", "utf-8");
        Bitmap bitmap = WebViewKt.captureWebView(webView);
        DisplayMetrics metrics = new DisplayMetrics();
        SystemServicesKt.getWindowManager(activity).getDefaultDisplay().getMetrics(metrics);
        // The bitmap matches the default display's full width and height, even though the WebView
        // was never attached to a parent or laid out.
        assertEquals(metrics.widthPixels, bitmap.getWidth());
        assertEquals(metrics.heightPixels, bitmap.getHeight());
    }
}
