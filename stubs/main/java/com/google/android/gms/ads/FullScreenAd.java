// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): a blank full-screen ad.
// A load answers on the main looper; show reports shown at once and dismissed a moment later,
// and nothing is displayed. An ad shows once: showing it again reports a failure.
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public abstract class FullScreenAd {
    /** How long the blank ad counts as on screen. */
    public static final long SHOWN_MILLIS = 3000;
    protected static final Handler MAIN = new Handler(Looper.getMainLooper());
    private FullScreenContentCallback fullScreenContentCallback;
    private boolean shown;

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    public void show(Activity activity) {
        final FullScreenContentCallback callback = fullScreenContentCallback;
        if (callback == null) return;
        if (shown) {
            callback.onAdFailedToShowFullScreenContent(new AdError());
            return;
        }
        shown = true;
        callback.onAdShowedFullScreenContent();
        MAIN.postDelayed(callback::onAdDismissedFullScreenContent, SHOWN_MILLIS);
    }
}
