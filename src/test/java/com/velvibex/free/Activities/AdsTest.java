/*
 * Fires process lifecycle events to mimic leaving and reopening the app. It checks OpenApp's
 * app-open ad through its ResumeLoadingDialog and AdsClass's interstitial through isIntShow.
 * Advancing main-looper time by FullScreenAd.SHOWN_MILLIS lets a shown ad close on its own.
 */
package com.velvibex.free.Activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.velvibex.free.R;
import com.velvibex.free.adapter.OpenApp;

import host.Host;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

public class AdsTest extends AppTestBase {
    /** The app's process goes to the background and comes back. */
    private static void returnToForeground() {
        // ProcessLifecycleOwner's lifecycle is a LifecycleRegistry, so the test can push ON_STOP
        // and then ON_START itself; settling runs what is posted in response.
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        Host.settle();
    }

    @Test
    public void appOpenAdOnReturnWithTheDialogThenFetchesTheNext() throws Exception {
        home();
        returnToForeground();
        assertFalse(ShadowDialog.getLatestDialog() instanceof ResumeLoadingDialog);
        returnToForeground();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ResumeLoadingDialog && dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FullScreenAd.SHOWN_MILLIS));
        assertFalse(dialog.isShowing());
        returnToForeground();
        // A different dialog on a later return shows that a new ad was fetched after the first one
        // closed.
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anAppOpenAdThatFailsToShowMakesWayForTheNext() throws Exception {
        HomeActivity home = home();
        returnToForeground();
        // Finds the OpenApp instance among the Application's registered activity lifecycle
        // callbacks, then reads its cached ad by reflection.
        Object openApp = ((List<?>) ReflectionHelpers.getField(app, "mActivityLifecycleCallbacks")).stream()
                .filter(callbacks -> callbacks instanceof OpenApp).findFirst().get();
        // The cached ad is used up elsewhere, so it can no longer show.
        FullScreenAd cached = ReflectionHelpers.getField(openApp, "appOpenAd");
        // Replacing the callback and showing the ad here spends it outside OpenApp, so OpenApp's
        // next show attempt fails.
        cached.setFullScreenContentCallback(new FullScreenContentCallback() {
        });
        cached.show(home);
        returnToForeground();
        // That failed show leaves no dialog up; the next return succeeds, so a failure clears the
        // way for a fresh ad.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        returnToForeground();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void noAppOpenAdWhileAnotherShows() throws Exception {
        home();
        returnToForeground();
        // Set by hand, as if an interstitial were on screen.
        AdsClass.isIntShow = true;
        Dialog before = ShadowDialog.getLatestDialog();
        returnToForeground();
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void interstitialOnConnectAndDisconnectNotAfterAnError() throws Exception {
        HomeActivity home = home();
        connectTo(home, "Germany");
        assertTrue(AdsClass.isIntShow);
        // Letting the interstitial run its course fires its dismissal, which clears the flag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FullScreenAd.SHOWN_MILLIS));
        assertFalse(AdsClass.isIntShow);
        tap(home.getWindow().getDecorView(), R.id.btnConnect);
        assertTrue(AdsClass.isIntShow);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FullScreenAd.SHOWN_MILLIS));
        // France's server address lookup fails, and after that error no interstitial comes up.
        connectTo(home, "France");
        assertFalse(AdsClass.isIntShow);
    }
}
