/*
 * Reads and writes single values in the app's private "digivents" preferences file; writes use
 * apply, so they are visible in memory at once and reach disk later.
 */
package com.raltalix.digivents.application;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefHelper {
    public final SharedPreferences prefs;

    public PrefHelper(Context ctx) {
        prefs = ctx.getSharedPreferences("digivents", Context.MODE_PRIVATE);
    }

    /**
     * Empty string when no cookie has been saved.
     */
    public String authCookie() { return prefs.getString("authCookie", ""); }

    public void authCookie(String value) { prefs.edit().putString("authCookie", value).apply(); }

    public String pushClientDeviceId() { return prefs.getString("pushClientDeviceId", ""); }

    public void pushClientDeviceId(String value) { prefs.edit().putString("pushClientDeviceId", value).apply(); }
}
