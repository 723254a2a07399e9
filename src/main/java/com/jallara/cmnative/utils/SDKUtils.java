/*
 * Fetches the application's meta-data Bundle from PackageManager on each call and answers a string
 * or a boolean from it by key. The KEY_ constants are the names looked up, and the tests also use
 * them as keys for values stored with DataUtils.
 */
package com.jallara.cmnative.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Settings from the application's meta-data in AndroidManifest.xml.
 */
public class SDKUtils {
    public static final String KEY_LINK_LAUNCHURL = "LINK_LAUNCHURL";
    public static final String KEY_OPEN_USER_AGREEMENT = "OPEN_USER_AGREEMENT";
    public static final String KEY_LINK_USER_AGREEMENT = "LINK_USER_AGREEMENT";
    public static final String KEY_OPEN_PRIVACY_POLICY = "OPEN_PRIVACY_POLICY";
    public static final String KEY_LINK_PRIVACY_POLICY = "LINK_PRIVACY_POLICY";

    private static Bundle metaData(Context context)
    {
        try {
            return context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // Returning null makes both getters fall back to their absent value: null for a
            // string, false for a boolean.
            return null;
        }
    }

    public static String getMetaString(Context context, String key)
    {
        Bundle data = metaData(context);
        // Gives null when there is no meta-data, when the key is absent, or when the entry is not
        // a string.
        return data == null ? null : data.getString(key);
    }

    public static boolean getMetaBool(Context context, String key)
    {
        Bundle data = metaData(context);
        // A manifest value of "true" is stored in the Bundle as a Boolean, so getBoolean reads it;
        // a missing key or another type gives false.
        return data != null && data.getBoolean(key, false);
    }
}
