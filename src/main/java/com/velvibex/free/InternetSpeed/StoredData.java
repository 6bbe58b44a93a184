package com.velvibex.free.InternetSpeed;

/**
 * The last traffic speeds DataService measured, in bytes per second.
 */
public class StoredData {
    public static Long downloadSpeed = 0L;
    public static Long uploadSpeed = 0L;
    public static boolean isSetData;
}
