package com.velvibex.free.Activities;

import android.content.SharedPreferences;

/**
 * State shared by HomeActivity and VpnListActivity: the reward cooldown, the paid-time connection
 * timer and the connection flags.
 */
public class Constant {
    /** The reward cooldown: one hour between free points. */
    public static final long START_TIME_IN_MILLIS = 3600000;
    public static long mTimeLeftInMillis = START_TIME_IN_MILLIS;

    public static SharedPreferences ConnectionTimerPrefs;
    public static long mConnectionStartTimeinMillis;
    public static long mConnectionTimeLeftInMillis;
    public static long mConnectionEndTime;
    public static boolean mConnectionTimerRunning;

    public static boolean isVpnConnected;
    public static boolean reportedError;
}
