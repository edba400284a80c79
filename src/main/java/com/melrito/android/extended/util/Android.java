/*
 * Static helpers for device and platform details. The class extends Build.VERSION_CODES, so API
 * level constants can be reached through it.
 */
package com.melrito.android.extended.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.UUID;

public class Android extends Build.VERSION_CODES {

    /**
     * The private constructor blocks instantiation, since every member is static.
     */
    private Android() {
    }

    public static boolean isMinAPI(int level) {
        return false;
    }

    /**
     * This method does not require permission. android id is used if not permission if granted
     */
    public static String getDeviceUDID(Context ctx) {

        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);

        final String tmDevice, tmSerial, androidId;

        PackageManager pm = ctx.getPackageManager();
        int hasPerm = pm.checkPermission(
                android.Manifest.permission.READ_PHONE_STATE,
                ctx.getPackageName());

        // When READ_PHONE_STATE is granted, the id uses the telephony device id and the SIM
        // serial. Otherwise it uses the literal text "android_id" and Build.SERIAL.
        if (hasPerm == PackageManager.PERMISSION_GRANTED) {
            // Concatenating with "" turns a null result into the text "null", so the hashCode
            // calls below never see null.
            tmDevice = "" + tm.getDeviceId();
            tmSerial = "" + tm.getSimSerialNumber();
        } else {
            tmDevice = "android_id";
            tmSerial = android.os.Build.SERIAL;
        }

        androidId = "" + android.provider.Settings.Secure.getString(ctx.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

        // The high 64 bits come from the Android id hash. The low 64 bits are the device hash
        // shifted up by 32 and ORed with the serial hash. The same three inputs always give the
        // same UUID.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        return deviceUuid.toString();
    }
}
