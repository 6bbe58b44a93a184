/*
 * Counts app launches in the "apprater" preferences and, once the count reaches
 * LAUNCHES_UNTIL_PROMPT, shows a rating dialog on every launch. Rate and Never both set
 * dontshowagain, which ends counting and prompting for good; Later changes nothing, so the next
 * launch asks again.
 */
package com.velvibex.free;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

/**
 * Counts the app's launches and, from the LAUNCHES_UNTIL_PROMPT-th on, asks for a rating until
 * the user rates or says never.
 */
public class AppRater {
    private static final int LAUNCHES_UNTIL_PROMPT = 5;

    public static void app_launched(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        if (prefs.getBoolean("dontshowagain", false)) return;
        // The stored count plus this launch: with 4 stored, this launch makes 5, which meets the
        // threshold of 5 and prompts.
        long launchCount = prefs.getLong("launch_count", 0) + 1;
        prefs.edit().putLong("launch_count", launchCount).apply();
        if (launchCount >= LAUNCHES_UNTIL_PROMPT) showRateDialog(context, prefs);
    }

    private static void showRateDialog(final Context context, final SharedPreferences prefs) {
        new AlertDialog.Builder(context)
                .setTitle("Rate Super Vpn")
                .setMessage("If you enjoy the app, please take a moment to rate it. Thanks for your support!")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean("dontshowagain", true).apply();
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + context.getPackageName())));
                    }
                })
                .setNeutralButton("Later", null)
                .setNegativeButton("Never", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean("dontshowagain", true).apply();
                    }
                })
                .show();
    }
}
