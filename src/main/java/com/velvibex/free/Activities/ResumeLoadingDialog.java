package com.velvibex.free.Activities;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

/**
 * Covers the screen while the app-open ad shows.
 */
public class ResumeLoadingDialog extends Dialog {
    public ResumeLoadingDialog(Activity activity) {
        super(activity);
        setCancelable(false);
        setContentView(new ProgressBar(activity));
    }
}
