/*
 * Shows a full-screen app-open ad each time the whole app returns to the foreground, with a
 * loading dialog over the current activity while the ad is up. It listens to two sources: activity
 * lifecycle callbacks, which keep a reference to the latest started or resumed activity, and the
 * process lifecycle, whose ON_START triggers the display attempt. At most one loaded ad is held at
 * a time. Each dismissal or failure to show clears it and starts loading the next one.
 */
package com.velvibex.free.adapter

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.velvibex.free.Activities.AdsClass
import com.velvibex.free.Activities.FullAd
import com.velvibex.free.Activities.PointActivity
import com.velvibex.free.Activities.ResumeLoadingDialog
import com.velvibex.free.AppController
import com.velvibex.free.SplashActivity

class OpenApp(private val globalClass: AppController): Application.ActivityLifecycleCallbacks,
    LifecycleEventObserver {
    private val TAG = "TESTINGOpenApp";
    private var appOpenAd: AppOpenAd? = null
    private var fullScreenContentCallback: FullScreenContentCallback? = null
    private var isShowingAd = false

    private var isShowingDialog = false
    private var  dialog: ResumeLoadingDialog? = null
    private var currentActivity: Activity? = null
    private var adVisible = false;

    /**
     * Both registrations happen at construction, so activity tracking and foreground events are
     * live as soon as the object exists.
     */
    init {
        globalClass.registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    /**
     * Loading is asynchronous and only fills appOpenAd on success. A failed load only logs, so
     * appOpenAd stays null and the next foreground event requests another ad.
     */
    fun fetchAd() {
        if (isAdAvailable()) {
            return;
        }
        val loadCallback: AppOpenAd.AppOpenAdLoadCallback = object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdLoaded(ad: AppOpenAd) {
                appOpenAd = ad;
                Log.d(TAG, "onAdLoaded: ");
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                super.onAdFailedToLoad(loadAdError)
                Log.d(TAG, "onAdFailedToLoad: "+loadAdError);
            }
        }
        val request: AdRequest = getAdRequest();
        Log.d("TAG", "Releasereal");

        globalClass.applicationContext?.let {
            AppOpenAd.load(
                it, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback
            )
        };

    }



    /**
     * Run from process ON_START, so the ad shows over whichever activity was tracked last.
     */
    private fun showAdIfAvailable() {
        // Skip while another full-screen ad is being shown
        if (AdsClass.isIntShow || FullAd.isIntShow ||  PointActivity.isIntShow) {
            return;
        }
        // With no ad ready, this only starts a load and returns. The first foreground with an
        // empty slot therefore shows nothing, and the ad appears on a later return.
        if (isShowingAd || !isAdAvailable()) {
            fetchAd();
            return;
        }
        // Both the dismissal and the failure paths null the ad and fetch again, so the next
        // foreground can show a fresh one.
        fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                appOpenAd = null;
                isShowingAd = false;
                adVisible = false;
                try {
                    dismissDialog();
                } catch (e: Exception) {}
                fetchAd();
                Log.d(TAG, "onAdDismissedFullScreenContent: ");
            }
            // An ad that cannot show is dropped, and the next one is loaded in its place.
            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                appOpenAd = null;
                adVisible = false;
                try {
                    dismissDialog();
                } catch (e: Exception) {}
                fetchAd();
                Log.d(TAG, "onAdFailedToShowFullScreenContent: ");
            }
            override fun onAdShowedFullScreenContent() {
                isShowingAd = true;
                Log.d(TAG, "onAdShowedFullScreenContent: ");
            }
        }
        // A new dialog is built for the current activity before the ad is shown. The dialog is
        // opened first so it sits under the ad.
        adVisible = true;
        appOpenAd?.fullScreenContentCallback = fullScreenContentCallback;

        currentActivity?.let {
            Log.d(TAG, "this: ");
            dialog = ResumeLoadingDialog(it);
        };

        try {
            dismissDialog();
        } catch (e: Exception) {

        }
        showDialog();
            appOpenAd!!.show(currentActivity!!);
    }



    /**
     * Process ON_START fires once when the app moves from background to foreground, not on each
     * activity switch. Launch from the splash screen is excluded.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_START) {
            if (currentActivity == null || currentActivity is SplashActivity) return
            showAdIfAvailable();
        }
    }


    override fun onActivityCreated(p0: Activity, p1: Bundle?) {
    }

    override fun onActivityDestroyed(p0: Activity) {
    }

    override fun onActivityPaused(p0: Activity) {
    }

    /**
     * This is never cleared on stop or destroy, so it keeps the last activity the app showed.
     */
    override fun onActivityResumed(p0: Activity) {
        currentActivity = p0
    }

    override fun onActivitySaveInstanceState(p0: Activity, p1: Bundle) {
    }

    override fun onActivityStarted(p0: Activity) {
        currentActivity = p0;
    }

    override fun onActivityStopped(p0: Activity) {
    }

    /**
     * Does nothing before the first dialog has been created.
     */
    private fun dismissDialog() {
        if (dialog!=null){
            dialog?.dismiss();
        }
    }
    private fun showDialog() {
        if (dialog!=null){
            dialog?.show();
        }
    }

    private fun getAdRequest(): AdRequest {
        return AdRequest.Builder().build();
    }

    /**
     * Any loaded ad counts as available, however long ago it was loaded.
     */
    private fun isAdAvailable(): Boolean {
        return appOpenAd != null;
    }

}
