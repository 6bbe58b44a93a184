package com.velvibex.free;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * Tells the user that the free points come back when the cooldown ends.
 */
public class TryAgainDialog extends AlertDialog {
    public TryAgainDialog(Context context, boolean cancelable) {
        super(context);
        setCancelable(cancelable);
        setTitle("Try again later");
        setMessage("Come back for more free points when the timer ends.");
        setButton(BUTTON_POSITIVE, "OK", (dialog, which) -> dismiss());
    }
}
