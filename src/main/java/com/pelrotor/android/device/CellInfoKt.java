/*
 * Reads the serving cell identity and location area code from a TelephonyManager. On Android O and
 * later both methods take the first entry of getAllCellInfo and read GSM (and, for the cell id,
 * CDMA) identities from it; otherwise they fall back to the older getCellLocation through two
 * private helpers. Both return -1 when neither source gives a GSM or CDMA value. Exceptions from
 * the telephony calls are not caught and reach the caller.
 */
package com.pelrotor.android.device;

import android.os.Build;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class CellInfoKt {

    public static final int getCellId(TelephonyManager telephonyManager) {
        // Throws if the TelephonyManager is null; the name is reported as "$receiver".
        Intrinsics.checkParameterIsNotNull(telephonyManager, "$receiver");

        int cid;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CellInfo info = null;
            List<CellInfo> list = telephonyManager.getAllCellInfo();
            if (list != null) {
                // firstOrNull gives null for an empty list, and a null info matches neither
                // instanceof test, so the fallback below runs.
                info = CollectionsKt.firstOrNull(list);
            }

            if (info instanceof CellInfoGsm) {
                CellIdentityGsm identity = ((CellInfoGsm) info).getCellIdentity();
                Intrinsics.checkExpressionValueIsNotNull(identity, "info.cellIdentity");
                cid = identity.getCid();
            } else if (info instanceof CellInfoCdma) {
                CellIdentityCdma identity = ((CellInfoCdma) info).getCellIdentity();
                Intrinsics.checkExpressionValueIsNotNull(identity, "info.cellIdentity");
                // For CDMA the base station id is returned in place of a cell id.
                cid = identity.getBasestationId();
            } else {
                // Other first entries, such as LTE, also fall back to the older cell location.
                cid = readCellLocationCid(telephonyManager);
            }
        } else {
            cid = readCellLocationCid(telephonyManager);
        }

        return cid;
    }

    public static final int getLac2(TelephonyManager telephonyManager) {
        Intrinsics.checkParameterIsNotNull(telephonyManager, "$receiver");

        int lac;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            List<CellInfo> list = telephonyManager.getAllCellInfo();
            // getLac2 handles only GSM here; a CDMA first entry falls through to
            // readCellLocationLac, which returns -1 for a CDMA location.
            CellInfo info = list != null ? CollectionsKt.firstOrNull(list) : null;

            if (info instanceof CellInfoGsm) {
                CellIdentityGsm identity = ((CellInfoGsm) info).getCellIdentity();
                Intrinsics.checkExpressionValueIsNotNull(identity, "info.cellIdentity");
                lac = identity.getLac();
            } else {
                lac = readCellLocationLac(telephonyManager);
            }
        } else {
            lac = readCellLocationLac(telephonyManager);
        }
        return lac;
    }

    private static final int readCellLocationCid(TelephonyManager telephonyManager) {
        int cid;
        CellLocation location = telephonyManager.getCellLocation();

        if (location instanceof GsmCellLocation) {
            cid = ((GsmCellLocation) location).getCid();
        } else if (location instanceof CdmaCellLocation) {
            cid = ((CdmaCellLocation) location).getBaseStationId();
        } else {
            // Also reached when getCellLocation returns null.
            cid = -1;
        }
        return cid;
    }

    private static final int readCellLocationLac(TelephonyManager telephonyManager) {
        int lac;
        CellLocation location = telephonyManager.getCellLocation();

        if (location instanceof GsmCellLocation) {
            lac = ((GsmCellLocation) location).getLac();
        } else {
            lac = -1;
        }
        return lac;
    }
}
