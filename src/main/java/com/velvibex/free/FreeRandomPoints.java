package com.velvibex.free;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velvibex.free.Activities.HomeActivity;

/**
 * Shows the free points won, such as "+300", and adds them to the stored balance, which Home
 * shows and hands to the point table once the dialog closes.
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
            int balance = Integer.parseInt(res.getString(1)) + Integer.parseInt(points.replace("+", ""));
            rewardDB.updatePonts(balance);
            setOnDismissListener(dialog -> {
                HomeActivity.point = String.valueOf(balance);
                ((TextView) ((Activity) context).findViewById(R.id.txtPointsText)).setText("Points  " + balance);
            });
        }
        res.close();
    }
}
