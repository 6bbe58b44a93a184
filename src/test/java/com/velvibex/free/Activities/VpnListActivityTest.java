package com.velvibex.free.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvibex.free.NetworkStatus;
import com.velvibex.free.NoConnection;
import com.velvibex.free.R;
import com.velvibex.free.Retrofit.Server;
import com.velvibex.free.VpnListActivity;

import host.Host;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;
import org.strongswan.android.data.VpnProfile;
import org.strongswan.android.data.VpnProfileDataSource;
import org.strongswan.android.data.VpnType;
import org.strongswan.android.logic.VpnStateService;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class VpnListActivityTest extends AppTestBase {
    /**
     * Returns on an error state as well as on CONNECTED. A failed connection therefore ends the
     * wait early and is reported by the caller's assertEquals instead of as a timeout.
     */
    private void waitForConnection() throws InterruptedException {
        Host.waitFor(() -> Host.vpn.getState() == VpnStateService.State.CONNECTED
                || Host.vpn.getErrorState() != VpnStateService.ErrorState.NO_ERROR);
    }

    @Test
    public void listsTheServersInAGrid() throws Exception {
        HomeActivity home = home();
        // The number of bound service connections is recorded before the list opens. The check
        // after closing shows the list leaves no binding behind.
        int bound = shadowOf(app).getBoundServiceConnections().size();
        VpnListActivity list = openList(home);
        RecyclerView grid = list.findViewById(R.id.regions_recycler_view);
        assertEquals("1200", text(list.getWindow().getDecorView(), R.id.txtPoints1));
        assertEquals(6, grid.getAdapter().getItemCount());
        // The six entries are laid out three to a row, giving two rows.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(View.GONE, list.findViewById(R.id.progressBar).getVisibility());
        tap(list.getWindow().getDecorView(), R.id.btnClose);
        assertTrue(list.isDestroyed());
        assertEquals(bound, shadowOf(app).getBoundServiceConnections().size());
    }

    @Test
    public void aTierServerConnectsAndHomeShowsIt() throws Exception {
        HomeActivity home = home();
        connectTo(home, "Japan");
        assertSame(home, Host.top());
        assertEquals("jp.vpn.example", Host.vpn.getProfile().getGateway());
        assertEquals("Connected", text(home.getWindow().getDecorView(), R.id.txtConnectionInfo));
        assertEquals("Tokyo", text(home.getWindow().getDecorView(), R.id.selectedServerTextView));
    }

    @Test
    public void aDownServerIsRefused() throws Exception {
        VpnListActivity list = openList(home());
        // The grid's down server shows only a toast, and the state stays DISABLED, so no
        // connection is attempted.
        tapServer(list, "Maintenance");
        assertEquals("This server is down, please choose another one", ShadowToast.getTextOfLatestToast());
        assertEquals(VpnStateService.State.DISABLED, Host.vpn.getState());
    }

    @Test
    public void autoPicksAServerFromTheCatalogue() throws Exception {
        VpnListActivity list = openList(home());
        // A copy is kept so the list can be emptied, as if the catalogue had not arrived yet. With
        // an empty list, Auto only shows a toast and the screen stays open.
        List<Server> catalogue = new ArrayList<>(list.serverArrayList);
        list.serverArrayList.clear();
        tapServer(list, "Auto");
        assertEquals("Getting things ready for you!", ShadowToast.getTextOfLatestToast());
        assertFalse(list.isFinishing());
        list.serverArrayList.addAll(catalogue);
        tapServer(list, "Auto");
        // Once the catalogue is restored, Auto picks a member of it as list.server, closes the
        // list and connects to that server's ip.
        assertTrue(list.serverArrayList.contains(list.server));
        assertTrue(list.isDestroyed());
        waitForConnection();
        assertEquals(VpnStateService.State.CONNECTED, Host.vpn.getState());
        assertEquals(list.server.getIp(), Host.vpn.getProfile().getGateway());
    }

    @Test
    public void autoWaitsForTheVpnConsent() throws Exception {
        Intent consent = new Intent("vpn consent");
        // A non-null prepare result means the system asks for VPN consent; Host.boot sets it to
        // null. The list stays open until that request's result comes back with RESULT_OK.
        ShadowVpnService.setPrepareResult(consent);
        VpnListActivity list = openList(home());
        tapServer(list, "Auto");
        assertFalse(list.isFinishing());
        shadowOf(list).receiveResult(consent, Activity.RESULT_OK, null);
        waitForConnection();
        assertEquals(VpnStateService.State.CONNECTED, Host.vpn.getState());
    }

    @Test
    public void offlineShowsNoConnection() throws Exception {
        VpnListActivity list = openList(home());
        offline();
        tapServer(list, "Germany");
        // Offline, a tap shows the NoConnection fragment under the "fragment_alert" tag instead of
        // connecting.
        assertTrue(list.getSupportFragmentManager().findFragmentByTag("fragment_alert") instanceof NoConnection);
    }

    @Test
    public void firstConnectionShowsTheDialogLaterOnesCloseTheList() throws Exception {
        HomeActivity home = home();
        VpnListActivity list = openList(home);
        tapServer(list, "Germany");
        // The first connection shows a NetworkStatus dialog under the same tag. It cannot be
        // cancelled, so the list stays on top until the positive button is pressed.
        NetworkStatus dialog = (NetworkStatus) list.getSupportFragmentManager().findFragmentByTag("fragment_alert");
        assertFalse(dialog.isCancelable());
        assertSame(list, Host.top());
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
        assertSame(home, Host.top());
        Host.waitFor(() -> Host.vpn.getState() == VpnStateService.State.CONNECTED);
        // Tapping connect while connected disconnects, which brings the state back to DISABLED.
        tap(home.getWindow().getDecorView(), R.id.btnConnect);
        Host.waitFor(() -> Host.vpn.getState() == VpnStateService.State.DISABLED);
        list = openList(home);
        // Later connections show no dialog, so the tap closes the list straight away and the home
        // screen is on top again.
        tapServer(list, "Japan");
        assertTrue(list.isDestroyed());
        assertSame(home, Host.top());
    }

    @Test
    public void tappingWhileConnectedReconnects() throws Exception {
        connectTo(home(), "Germany");
        VpnListActivity list = showGrid((VpnListActivity) Host.launch(VpnListActivity.class));
        tapServer(list, "Japan");
        // The gateway is part of the condition because the state may still read CONNECTED for the
        // previous Germany connection.
        Host.waitFor(() -> Host.vpn.getState() == VpnStateService.State.CONNECTED
                && Host.vpn.getProfile().getGateway().equals("jp.vpn.example"));
    }

    @Test
    public void startProfileByUuidAndById() throws Exception {
        VpnProfile profile = new VpnProfile();
        profile.setName("Germany");
        profile.setGateway("de.vpn.example");
        profile.setVpnType(VpnType.IKEV2_EAP);
        profile.setUUID(UUID.randomUUID());
        // The profile is stored through the strongSwan data source, so the activity can find it by
        // UUID string or by numeric id.
        new VpnProfileDataSource(app).open().insertProfile(profile);
        Intent byUuid = new Intent(app, VpnListActivity.class).setAction(VpnListActivity.START_PROFILE)
                .putExtra(VpnListActivity.EXTRA_VPN_PROFILE_ID, profile.getUUID().toString());
        Host.launch(byUuid);
        waitForConnection();
        assertEquals(profile, Host.vpn.getProfile());

        // The VPN is disconnected so the second start is not met by the confirm dialog shown
        // further down.
        Host.vpn.disconnect();
        Intent byId = new Intent(app, VpnListActivity.class).setAction(VpnListActivity.START_PROFILE)
                .putExtra(VpnListActivity.EXTRA_VPN_PROFILE_ID, profile.getId());
        Host.launch(byId);
        waitForConnection();
        assertEquals(profile, Host.vpn.getProfile());

        // While connected, a start asks first; Reconnect starts the profile again.
        long connection = Host.vpn.getConnectionID();
        VpnListActivity list = (VpnListActivity) Host.launch(byUuid);
        // This confirm dialog is a framework android.app.AlertDialog, unlike the androidx dialog
        // that NetworkStatus uses.
        DialogFragment confirm = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("Dialog");
        ((android.app.AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A larger connection ID together with CONNECTED shows that a new connection was made, not
        // that the old one was kept.
        Host.waitFor(() -> Host.vpn.getConnectionID() > connection && Host.vpn.getState() == VpnStateService.State.CONNECTED);
    }
}
