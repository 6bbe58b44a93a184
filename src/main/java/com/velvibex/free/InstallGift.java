package com.velvibex.free;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * The first-launch gift. Once given, it clears the isFirstLaunch flag that HomeActivity reads, so
 * the gift comes only once.
 */
public class InstallGift extends AlertDialog {
    public InstallGift(Context context, boolean cancelable, String coins) {
        super(context);
        setCancelable(cancelable);
        setTitle("Welcome gift");
        setMessage(coins + " points");
        setButton(BUTTON_POSITIVE, "Collect", (dialog, which) -> dismiss());
        context.getSharedPreferences("com.velvibex.free.MainActivityPrefsFirstLaunch", Context.MODE_PRIVATE)
                .edit().putBoolean("isFirstLaunch", false).apply();
    }
}
