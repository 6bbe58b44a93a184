/*
 * Keeps one shared interstitial ad: loadInterstitialAds fetches it into mInterstitialAd, and
 * showInterstitialAd shows it once, then loads the next one when it is dismissed. isIntShow is
 * true from the moment the ad appears until it closes, and AdsTest checks that OpenApp shows no
 * app-open ad while it is set. A show call before a load finishes, or after a load fails, does
 * nothing.
 */
package com.velvibex.free.Activities;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Loads and shows the interstitial ad. isIntShow is true while one shows, so OpenApp does not
 * show its app-open ad over it.
 */
public class AdsClass {
    public static boolean isIntShow;
    private static AdsClass instance;
    private InterstitialAd mInterstitialAd;

    /**
     * Created lazily on the first call, so every caller shares the same loaded ad.
     */
    public static AdsClass getInstance() {
        if (instance == null) instance = new AdsClass();
        return instance;
    }

    public void loadInterstitialAds(Activity activity) {
        InterstitialAd.load(activity, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A failed load leaves the field null, so the next show call returns
                        // without showing anything.
                        mInterstitialAd = null;
                    }
                });
    }

    public void showInterstitialAd(final Activity activity) {
        if (mInterstitialAd == null) return;
        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                isIntShow = true;
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                isIntShow = false;
                loadInterstitialAds(activity);
            }
        });
        // The field is cleared before show, so a second call while this ad is up finds null and
        // returns instead of showing the same ad twice.
        InterstitialAd ad = mInterstitialAd;
        mInterstitialAd = null;
        ad.show(activity);
    }
}
