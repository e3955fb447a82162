/*
 * Reads one string entry from the calling app's manifest meta-data through the package manager. It
 * asks for GET_META_DATA so that the bundle is filled in.
 */
package com.branonex.call.engine.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Reads the configuration that the using app declares in its manifest.
 */
public class Utils {

    /**
     * 读取应用 meta-data 的值, 没有时返回 null
     */
    public static String getValue(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data at all.
            if (info.metaData != null) {
                // A value of another type, such as a number, also comes back null from getString.
                return info.metaData.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
