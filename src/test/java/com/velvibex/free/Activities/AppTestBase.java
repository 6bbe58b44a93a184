/*
 * Base for the app's Robolectric tests. boot resets the app's static flags and boots Host before
 * each test. The helpers act as a user would: launching from SplashActivity, tapping views by id,
 * opening the server list and connecting. Each action ends with a Host.settle call or a
 * Host.waitFor condition, so work it started finishes before the test asserts.
 */
package com.velvibex.free.Activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.velvibex.free.InternetSpeed.DataService;
import com.velvibex.free.NetworkStatus;
import com.velvibex.free.R;
import com.velvibex.free.RewardDataBaseHelper;
import com.velvibex.free.SplashActivity;
import com.velvibex.free.VpnListActivity;

import host.Host;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.strongswan.android.logic.VpnStateService;

/** Starts the app from its launcher with the stand-ins of stubs/, and walks it as a user does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Application app;

    @Before
    public void boot() throws Exception {
        // The JVM keeps the app's static state from one test to the next.
        Constant.isVpnConnected = false;
        Constant.reportedError = false;
        Constant.mConnectionTimerRunning = false;
        Constant.mTimeLeftInMillis = Constant.START_TIME_IN_MILLIS;
        AdsClass.isIntShow = false;
        DataService.service_status = false;
        app = RuntimeEnvironment.getApplication();
        Host.boot();
    }

    protected HomeActivity home() throws InterruptedException {
        // SplashActivity forwards to HomeActivity, so the activity on top after the launch is
        // Home; the wait covers the catalogue arriving.
        HomeActivity home = (HomeActivity) Host.launch(SplashActivity.class);
        Host.waitFor(() -> !home.serverArrayList.isEmpty());
        return home;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void tap(View root, int id) {
        // Settling after the click lets the work that the click posted run before the caller
        // asserts.
        root.findViewById(id).performClick();
        Host.settle();
    }

    protected void offline() {
        // No active network: NetworkState.isOnline sees null and reports offline.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    protected int balance() {
        // Column 1 of the first row is the balance, stored as text; try-with-resources closes the
        // cursor.
        try (Cursor cursor = new RewardDataBaseHelper(app).getPoints()) {
            cursor.moveToFirst();
            return Integer.parseInt(cursor.getString(1));
        }
    }

    /** Home's connect control opens the list; waits for its servers and its certificate. */
    protected VpnListActivity openList(HomeActivity home) throws InterruptedException {
        tap(home.getWindow().getDecorView(), R.id.btnConnect);
        return showGrid((VpnListActivity) Host.top());
    }

    protected static VpnListActivity showGrid(VpnListActivity list) throws InterruptedException {
        RecyclerView grid = list.findViewById(R.id.regions_recycler_view);
        // The list counts as ready only once its certificate entry, its adapter and its servers
        // are all present.
        Host.waitFor(() -> list.trustedCertificateEntry != null && grid.getAdapter() != null && !list.serverArrayList.isEmpty());
        // A measure and layout pass at 1080 by 1920 makes the RecyclerView create its cells, which
        // findViewHolderForAdapterPosition needs; without this pass there are no holders to find.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return list;
    }

    protected static void tapServer(VpnListActivity list, String title) {
        RecyclerView grid = list.findViewById(R.id.regions_recycler_view);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            View cell = grid.findViewHolderForAdapterPosition(i).itemView;
            if (text(cell, R.id.title).equals(title)) {
                cell.performClick();
                Host.settle();
                return;
            }
        }
        // Reached only when no laid-out cell carries that title.
        throw new AssertionError("no server " + title);
    }

    /** Connects to the server of that title from Home, as a user does, past the first-connection dialog. */
    protected void connectTo(HomeActivity home, String title) throws InterruptedException {
        VpnListActivity list = openList(home);
        tapServer(list, title);
        // NetworkStatus shows only on a first connection; its OK finishes the list, which returns
        // to Home.
        Fragment dialog = list.getSupportFragmentManager().findFragmentByTag("fragment_alert");
        if (dialog instanceof NetworkStatus) {
            ((AlertDialog) ((NetworkStatus) dialog).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Returns on success or on any error, so a server whose connection fails, such as France,
        // still returns control to the test to check.
        Host.waitFor(() -> Host.vpn.getState() == VpnStateService.State.CONNECTED
                || Host.vpn.getErrorState() != VpnStateService.ErrorState.NO_ERROR);
    }
}
