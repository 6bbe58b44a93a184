/*
 * One shared SessionManager stores the VPN's connected, in-progress and random flags and a start
 * time in the private SessionPrefs file. Setters write with apply, and the boolean getters default
 * to false when a key was never written.
 */
package com.velvibex.free.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The VPN session flags, kept in SharedPreferences.
 */
public class SessionManager {
    private static final String PREFS_NAME = "com.velvibex.free.SessionPrefs";
    private static final String KEY_CONNECTED = "vpnIsConnected";
    private static final String KEY_PROGRESS = "vpnIsProgress";
    private static final String KEY_RANDOM = "vpnIsRandom";
    private static final String KEY_START_TIME = "startTime";
    private static SessionManager instance;
    private final SharedPreferences prefs;

    private SessionManager(Context context) {
        // The application context is kept instead of the caller's, so the static instance does not
        // keep an activity alive.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads calling at first use cannot create two instances; the context
     * passed on later calls is ignored.
     */
    public static synchronized SessionManager getInstance(Context context) {
        if (instance == null) instance = new SessionManager(context);
        return instance;
    }

    public void setVPNIsConnected(boolean connected) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getter called right after sees the new value.
        prefs.edit().putBoolean(KEY_CONNECTED, connected).apply();
    }

    public void setVPNIsProgress(boolean progress) {
        prefs.edit().putBoolean(KEY_PROGRESS, progress).apply();
    }

    public boolean isVPNProgress() {
        return prefs.getBoolean(KEY_PROGRESS, false);
    }

    public void setVPNIsRandom(boolean random) {
        prefs.edit().putBoolean(KEY_RANDOM, random).apply();
    }

    public boolean isVPNRandom() {
        return prefs.getBoolean(KEY_RANDOM, false);
    }

    public void setStartTime(long startTime) {
        prefs.edit().putLong(KEY_START_TIME, startTime).apply();
    }
}
