/*
 * Reads the running app's versionName from the package manager. It returns an empty string when
 * the lookup throws NameNotFoundException.
 */
package com.melrito.android.extended.util;

import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class ApplicationUtil {

    public static String getAppVersion(ContextWrapper cw) {
        String versionName = "";
        PackageInfo packageInfo;
        try {
            packageInfo = cw.getPackageManager().getPackageInfo(cw.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return versionName;
        }
        versionName = packageInfo.versionName;
        return versionName;
    }
}
