package com.velvibex.free.Activities;

/**
 * Holds the flag that OpenApp reads: true while this full-screen ad shows.
 */
public class FullAd {
    public static boolean isIntShow;
}
