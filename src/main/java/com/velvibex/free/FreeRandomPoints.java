package com.velvibex.free;

import android.content.Context;
import android.database.Cursor;

import androidx.appcompat.app.AlertDialog;

/**
 * Shows the free points won, such as "+300", and adds them to the stored balance.
 */
public class FreeRandomPoints extends AlertDialog {
    public FreeRandomPoints(Context context, boolean cancelable, String points) {
        super(context);
        setCancelable(cancelable);
        setTitle("Free points");
        setMessage(points + " points");
        setButton(BUTTON_POSITIVE, "OK", (dialog, which) -> dismiss());
        RewardDataBaseHelper rewardDB = new RewardDataBaseHelper(context);
        Cursor res = rewardDB.getPoints();
        if (res.moveToFirst()) {
            rewardDB.updatePonts(Integer.parseInt(res.getString(1)) + Integer.parseInt(points.replace("+", "")));
        }
        res.close();
    }
}
