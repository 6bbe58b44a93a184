/*
 * Exercises HomeActivity end to end from a fresh install. It covers the server catalogue, the
 * install gift and free points, and connecting and disconnecting through the server list. It also
 * covers the point cost of each tier and the countdown when points run short, the speed and IP
 * display, the rating prompt, view binding and back. balance() reads the database, so each test's
 * numbers start from the 1200-point gift.
 */
package com.velvibex.free.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velvibex.free.AppController;
import com.velvibex.free.R;
import com.velvibex.free.Retrofit.Server;
import com.velvibex.free.VpnListActivity;
import com.velvibex.free.InternetSpeed.StoredData;

import host.Host;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTrafficStats;
import org.strongswan.android.data.VpnProfile;
import org.strongswan.android.data.VpnProfileDataSource;
import org.strongswan.android.logic.VpnStateService;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.UUID;

public class HomeActivityTest extends AppTestBase {
    /**
     * AlertDialog puts its message in the view with id android.R.id.message.
     */
    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void launcherOpensHome() throws Exception {
        // The application class is AppController, which sets up NetworkState and OpenApp before
        // any activity starts.
        assertTrue(app instanceof AppController);
        HomeActivity home = home();
        // A disconnected Home shows the prompt text, and the app name in place of a server.
        assertEquals("Tap to Connect", text(home.getWindow().getDecorView(), R.id.myip));
        assertEquals("Super Vpn", text(home.getWindow().getDecorView(), R.id.selectedServerTextView));
    }

    @Test
    public void loadsTheCatalogue() throws Exception {
        HomeActivity home = home();
        assertEquals(3, home.serverArrayList.size());
        Server first = home.serverArrayList.get(0);
        assertEquals("Germany", first.getTitle());
        assertEquals("de.vpn.example", first.getIp());
        assertEquals("de", first.getIso());
        assertEquals("Frankfurt", first.getRegion());
        // Server points come back as a string; here "1", the tier Germany belongs to.
        assertEquals("1", first.getServerPoints());
    }

    @Test
    public void aBadCatalogueLeavesTheListAsItWas() throws Exception {
        HomeActivity home = home();
        // Private members are reached by reflection: serverInfo holds the raw response body, and
        // getServerList parses it into serverArrayList.
        Field serverInfo = HomeActivity.class.getDeclaredField("serverInfo");
        serverInfo.setAccessible(true);
        Method getServerList = HomeActivity.class.getDeclaredMethod("getServerList");
        getServerList.setAccessible(true);
        // A copy, so the comparison would catch changes made to the live list.
        ArrayList<Server> before = new ArrayList<>(home.serverArrayList);
        // Two bad bodies: one with a status of 0 and the servers under "servers" instead of
        // "data", and one that isn't JSON; neither may change the list.
        for (String body : new String[]{"{\"status\":0,\"servers\":[{\"title\":\"X\"}]}", "not json"}) {
            serverInfo.set(home, body);
            getServerList.invoke(home);
            assertEquals(before, home.serverArrayList);
        }
    }

    @Test
    public void theInstallGiftComesOnce() throws Exception {
        home();
        assertEquals("+1200 points", dialogMessage());
        Dialog gift = ShadowDialog.getLatestDialog();
        // A second Home launch shows no new dialog, since InstallGift cleared isFirstLaunch.
        Host.launch(HomeActivity.class);
        assertSame(gift, ShadowDialog.getLatestDialog());
        HomeActivity second = (HomeActivity) Host.top();
        assertEquals(1200, balance());
        assertEquals("Points  1200", text(second.getWindow().getDecorView(), R.id.txtPointsText));
    }

    @Test
    public void freePointsThenCooldownAndNoneWhileConnected() throws Exception {
        HomeActivity home = home();
        View root = home.getWindow().getDecorView();
        tap(root, R.id.pointsPackage);
        assertEquals("+300 points", dialogMessage());
        // The balance is updated when the dialog is built, before OK: 1200 + 300 = 1500. The label
        // and HomeActivity.point change only once the dialog is dismissed.
        assertEquals(1500, balance());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
        assertEquals("Points  1500", text(root, R.id.txtPointsText));
        assertEquals("1500", HomeActivity.point);
        // Within the hour's cooldown, a second tap shows TryAgainDialog and adds nothing.
        tap(root, R.id.pointsPackage);
        assertEquals("Come back for more free points when the timer ends.", dialogMessage());
        assertEquals(1500, balance());
        connectTo(home, "Germany");
        // While connected, free points are refused with a toast.
        tap(root, R.id.pointsPackage);
        assertEquals("Please Disconnect Vpn get reward", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void connectControlOfflineOpensListOrStops() throws Exception {
        HomeActivity home = home();
        View root = home.getWindow().getDecorView();
        // The country row opens the server list too.
        tap(root, R.id.selectCountrylay);
        assertTrue(Host.top() instanceof VpnListActivity);
        Host.top().finish();
        Host.settle();
        connectTo(home, "Germany");
        // Tapping relativeLayout while connected stops the VPN; 200 ms of looper time covers the
        // delay before it disconnects.
        tap(root, R.id.relativeLayout);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(VpnStateService.State.DISABLED, Host.vpn.getState());
        // Offline, the connect button shows a toast and Home stays on top instead of opening the
        // list.
        offline();
        tap(root, R.id.btnConnect);
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertSame(home, Host.top());
    }

    @Test
    public void showsConnectingThenConnected() throws Exception {
        HomeActivity home = home();
        View root = home.getWindow().getDecorView();
        // A profile for Germany's address is saved and started through Host.vpn directly, skipping
        // the list.
        VpnProfile profile = new VpnProfile();
        profile.setUUID(UUID.randomUUID());
        profile.setGateway("de.vpn.example");
        new VpnProfileDataSource(app).open().insertProfile(profile);
        Bundle bundle = new Bundle();
        bundle.putString("_uuid", profile.getUUID().toString());
        Host.vpn.connect(bundle, true);
        Host.settle();
        assertEquals("Connecting…", text(root, R.id.txtConnectionInfo));
        Host.waitFor(() -> Host.vpn.getState() == VpnStateService.State.CONNECTED);
        assertEquals("Connected", text(root, R.id.txtConnectionInfo));
        // Home matches the gateway de.vpn.example to the catalogue's Germany entry and shows its
        // region.
        assertEquals("Frankfurt", text(root, R.id.selectedServerTextView));
        assertTrue(Constant.isVpnConnected);
    }

    @Test
    public void aLookupErrorStopsTheVpn() throws Exception {
        HomeActivity home = home();
        connectTo(home, "France");
        // The lookup failure toast comes first, then Home's own error toast; 200 ms later the VPN
        // is off.
        assertTrue(ShadowToast.showedToast("Server address lookup failed"));
        assertEquals("Network Error, Please Try Again", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(VpnStateService.State.DISABLED, Host.vpn.getState());
    }

    @Test
    public void aTierTakesItsPoints() throws Exception {
        HomeActivity home = home();
        connectTo(home, "Germany");
        // Germany's tier costs 1000, so the 1200-point gift leaves 200.
        assertEquals(200, balance());
        assertEquals("Points  200", text(home.getWindow().getDecorView(), R.id.txtPointsText));
    }

    @Test
    public void eachTierHasItsPrice() throws Exception {
        HomeActivity home = home();
        // Each row holds a title, the balance before connecting and the balance after: United
        // States 2600 − 2500 = 100, Japan 5100 − 5000 = 100.
        String[][] tiers = {{"United States", "2600", "100"}, {"Japan", "5100", "100"}};
        for (String[] tier : tiers) {
            home.RewardDB.updatePonts(Integer.parseInt(tier[1]));
            connectTo(home, tier[0]);
            assertEquals(Integer.parseInt(tier[2]), balance());
            // Disconnects and waits 200 ms so the next tier starts from a stopped VPN.
            tap(home.getWindow().getDecorView(), R.id.btnConnect);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    @Test
    public void tooFewPointsCountDownThenDisconnect() throws Exception {
        HomeActivity home = home();
        View root = home.getWindow().getDecorView();
        connectTo(home, "United States");
        // United States costs 2500, more than the 1200 held, so nothing is taken and a five-minute
        // disconnect countdown starts instead.
        assertEquals(1200, balance());
        // The countdown starts at 05:00; a few frames of the clock may have passed since.
        assertTrue(text(root, R.id.txtConnectionTimer).matches("Points are not enough disconnecting in : (05:00|04:5\\d)"));
        // Leaving Home for another screen and coming back must neither restart nor stop the
        // countdown.
        Host.launch(MoreActivity.class);
        Host.top().finish();
        Host.settle();
        assertTrue(Constant.mConnectionTimerRunning);
        assertTrue(text(root, R.id.txtConnectionTimer).matches("Points are not enough disconnecting in : (05:00|04:5\\d)"));
        // Five minutes, then stopIPsec's 100 ms before it disconnects.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5).plusMillis(100));
        assertEquals(VpnStateService.State.DISABLED, Host.vpn.getState());
    }

    @Test
    public void disconnectFromTheControlAndFromTheIntent() throws Exception {
        HomeActivity home = home();
        View root = home.getWindow().getDecorView();
        connectTo(home, "Germany");
        // Kept to check that disconnecting deletes the saved profile.
        long profileId = Host.vpn.getProfile().getId();
        tap(root, R.id.btnConnect);
        assertEquals("Disconnecting...", text(root, R.id.txtConnectionInfo));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(VpnStateService.State.DISABLED, Host.vpn.getState());
        assertNull(new VpnProfileDataSource(app).open().getVpnProfile(profileId));
        // A disconnected Home goes back to its idle labels.
        assertEquals("Tap to Connect", text(root, R.id.myip));
        assertEquals("Super Vpn", text(root, R.id.selectedServerTextView));

        connectTo(home, "Germany");
        // An intent carrying HomeActivity.DISCONNECT also stops a running VPN.
        Host.launch(new Intent(app, HomeActivity.class).setAction(HomeActivity.DISCONNECT));
        assertEquals(VpnStateService.State.DISABLED, Host.vpn.getState());
    }

    @Test
    public void showsTheMeasuredSpeed() throws Exception {
        HomeActivity home = home();
        connectTo(home, "Germany");
        // Raises the device totals by 2048 received and 512 sent bytes; one second later
        // DataService has sampled the change.
        ShadowTrafficStats.setTotalRxBytes((int) TrafficStats.getTotalRxBytes() + 2048);
        ShadowTrafficStats.setTotalTxBytes((int) TrafficStats.getTotalTxBytes() + 512);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Home refreshes on its own schedule, so the download text is awaited: 2048 B/s shows as 2
        // KB/s, while 512 stays in bytes.
        Host.waitFor(() -> text(home.getWindow().getDecorView(), R.id.download).equals("2 KB/s"));
        assertEquals("512 B/s", text(home.getWindow().getDecorView(), R.id.uploadspeed));
    }

    @Test
    public void speedUnits() throws Exception {
        HomeActivity home = home();
        // 1572864 is 1.5 × 1048576 and shows as 1.5 MB/s; 1536 is 1.5 × 1024 and shows as 1 KB/s,
        // so kilobytes carry no fraction.
        StoredData.downloadSpeed = 1572864L;
        StoredData.uploadSpeed = 1536L;
        home.setSpeed();
        assertEquals("1.5 MB/s", text(home.getWindow().getDecorView(), R.id.download));
        assertEquals("1 KB/s", text(home.getWindow().getDecorView(), R.id.uploadspeed));
    }

    @Test
    public void showsThePublicIp() throws Exception {
        HomeActivity home = home();
        connectTo(home, "Germany");
        Host.waitFor(() -> text(home.getWindow().getDecorView(), R.id.myip).startsWith("Your Ip"));
        // Once connected, the IP label reads "Your Ip", then a line break, then the address.
        assertEquals("Your Ip \n127.0.0.1", text(home.getWindow().getDecorView(), R.id.myip));
    }

    @Test
    public void asksForARatingAtTheFifthLaunchUntilRated() throws Exception {
        home();
        // home() was launch 1; launches 2 to 5 bring the count to 5, the prompt threshold.
        for (int launch = 2; launch <= 5; launch++) Host.launch(HomeActivity.class);
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Rate Super Vpn", ((TextView) rate.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // Rate sets dontshowagain and opens the store page for the package.
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=com.velvibex.free", store.getDataString());
        // A sixth launch shows no new dialog.
        Host.launch(HomeActivity.class);
        assertSame(rate, ShadowDialog.getLatestDialog());
    }

    @Test
    public void viewBindingFillsAndClears() throws Exception {
        HomeActivity home = home();
        // Cleared by hand, so the binding's constructor must fill them again by view id.
        home.txtConnectionTimer = null;
        home.selectCountrylay = null;
        HomeActivity_ViewBinding binding = new HomeActivity_ViewBinding(home);
        assertEquals(R.id.txtConnectionTimer, home.txtConnectionTimer.getId());
        // SelectedCountryImage is bound to the view with id selectCountry.
        assertEquals(R.id.selectCountry, home.SelectedCountryImage.getId());
        assertEquals(R.id.selectCountrylay, home.selectCountrylay.getId());
        binding.unbind();
        assertNull(home.txtConnectionTimer);
        assertNull(home.myip);
        // Unbinding a second time is refused with IllegalStateException.
        try {
            binding.unbind();
            throw new AssertionError("second unbind passed");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void backClosesTheTask() throws Exception {
        HomeActivity home = home();
        home.onBackPressed();
        assertTrue(home.isFinishing());
        Host.settle();
        // Once Home finishes, no service stays bound to the application.
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }
}
