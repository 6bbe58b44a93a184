/*
 * Shows a grid of VPN servers and turns a tapped server into a strongSwan IKEv2-EAP profile that a
 * bound VpnStateService connects. onCreate binds the service and starts a background task that
 * loads a local CA certificate, importing a bundled one if none exists. It also fetches servers
 * twice: a Retrofit call fills the grid adapter, and a JsonTask fills serverArrayList for random
 * "auto" picks. A click passes network, connection and certificate checks, stores the chosen
 * server, then runs loadCertificate, setupProfile, onVpnProfileSelected and prepareVpnService,
 * ending in onActivityResult calling mService.connect with the saved bundle. Tapping while
 * connected first runs stopIPsec, which deletes the stored profile, disconnects and clears the
 * shared connection timer.
 */
package com.velvibex.free;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.VpnService;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvibex.free.Activities.AdsClass;
import com.velvibex.free.Activities.Constant;
import com.velvibex.free.Activities.HomeActivity;
import com.velvibex.free.Retrofit.Server;
import com.velvibex.free.Retrofit.ServerApiService;
import com.velvibex.free.Retrofit.ServerResponse;
import com.velvibex.free.util.MyAdapter;
import com.velvibex.free.util.MyAdapterRegion2;
import com.velvibex.free.util.MyAdapterRegion3;
import com.velvibex.free.util.NetworkState;
import com.velvibex.free.util.SessionManager;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;
import org.strongswan.android.data.VpnProfile;
import org.strongswan.android.data.VpnProfileDataSource;
import org.strongswan.android.data.VpnType;
import org.strongswan.android.logic.TrustedCertificateManager;
import org.strongswan.android.logic.VpnStateService;
import org.strongswan.android.logic.imc.ImcState;
import org.strongswan.android.security.TrustedCertificateEntry;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class VpnListActivity extends AppCompatActivity implements VpnStateService.VpnStateListener {
    AVLoadingIndicatorView progressBar;
    TextView txtPoints;
    /**
     * Read only by viewPoints to fill txtPoints; it must be created before viewPoints runs in
     * onCreate.
     */
    RewardDataBaseHelper RewardBD;
    /**
     * Request code for the system VPN consent activity, matched in onActivityResult;
     * prepareVpnService also passes it directly when consent was already given.
     */
    private static final int PREPARE_VPN_SERVICE = 0;
    private static final String DIALOG_TAG = "Dialog";
    RecyclerView recyclerViewBouncy,recyclerViewRegion2,recyclerViewRegion3;
    TextView txtExpandR1;
    public static final String TAG = "VpnListActivity";
    /**
     * Filled only by getServerList from the JsonTask response; the click handler uses it for
     * random "auto" picks and for clearing isConnected flags. It is not the list shown in the
     * grid.
     */
    public ArrayList <Server> serverArrayList = new ArrayList<>();
    public ArrayList <Server> serverArrayListRegion2 = new ArrayList<>();
    public ArrayList <Server> serverArrayListRegion3 = new ArrayList<>();
    /**
     * Launch-intent actions that handleIntent acts on once the service is bound.
     */
    public static final String START_PROFILE = "org.strongswan.android.action.START_PROFILE";
    public static final String DISCONNECT = "org.strongswan.android.action.DISCONNECT";
    public static final String EXTRA_VPN_PROFILE_ID = "org.strongswan.android.VPN_PROFILE_ID";
    /**
     * Bundle keys read by ConfirmationDialog and carried through to mService.connect.
     */
    private static final String PROFILE_RECONNECT = "org.strongswan.android.MainActivity.RECONNECT";
    private static final String PROFILE_NAME = "org.strongswan.android.MainActivity.PROFILE_NAME";
    private static final String PROFILE_REQUIRES_PASSWORD = "org.strongswan.android.MainActivity.REQUIRES_PASSWORD";
    private static final String PROFILE_DISCONNECT = "DISCONNECT";
    /**
     * Saved-state keys that initSetupIPsec reads back into the two connection-ID fields.
     */
    private static final String KEY_ERROR_CONNECTION_ID = "error_connection_id";
    private static final String KEY_DISMISSED_CONNECTION_ID = "dismissed_connection_id";

    /**
     * Set by mServiceConnection when binding completes and cleared when the service disconnects;
     * binding is asynchronous, so most callers check it for null first.
     */
    public VpnStateService mService;
    public SessionManager sessionManager;
    /**
     * Last profile built by setupProfile or loaded by startVpnProfile(Intent); stopIPsec deletes
     * this row from dataSource.
     */
    private VpnProfile profile;
    Handler handler;
    /**
     * Written on a pool thread by LoadCertificatesTask and read on the main thread by
     * loadCertificate and the click handler.
     */
    public TrustedCertificateEntry trustedCertificateEntry;
    private boolean mVisible;
    TrustedCertificateManager certificateManager;
    public boolean isVpnConnected = false;
    /**
     * Holds the connection bundle across the consent activity round trip so onActivityResult can
     * pass it to mService.connect.
     */
    private Bundle mProfileInfo;
    ImageView btnClose;
    /**
     * Opened in onCreate and closed in onDestroy; setupProfile inserts into it and stopIPsec
     * deletes from it.
     */
    private VpnProfileDataSource dataSource;
    /**
     * Raw response text written by JsonTask.doInBackground; it stays at its old value, initially
     * null, when the request fails.
     */
    private String serverList;
    /**
     * The server the next profile is built from. Set by the click handler or by request 123 in
     * onActivityResult, and cleared by stopIPsec's delayed runnable.
     */
    public Server server;
    public SessionManager mSessionManager;
    /**
     * reportError compares incoming connection IDs against mDismissedConnectionID; both start at 0
     * unless restored from saved state.
     */
    private long mErrorConnectionID;
    private long mDismissedConnectionID;
    private MyAdapter adapter;
    private MyAdapterRegion2 myAdapterRegion2;
    private MyAdapterRegion3 myAdapterRegion3;
    /**
     * Caches the value last read by isFirstConnection.
     */
    boolean firstConnection;
    RelativeLayout ListContainer;
    public static final boolean USE_BYOD = true;

    /**
     * Disconnect from the current VPN connection
     */
    private void disconnect(Intent intent) {
        // The extra is read as a string key and a profile is looked up only when one is present;
        // the data source is opened and closed within this call.
        String profileKey = intent.getStringExtra(EXTRA_VPN_PROFILE_ID);
        VpnProfile profile = null;
        if (profileKey != null) {
            VpnProfileDataSource profileDataSource = new VpnProfileDataSource(VpnListActivity.this);
            profileDataSource.open();
            profile = profileDataSource.getVpnProfile(profileKey);
            profileDataSource.close();
        }
        // Acts only while connecting or connected, and in either state the current connection is
        // ended whichever profile the intent named.
        if (mService != null &&
                (mService.getState() == VpnStateService.State.CONNECTED ||
                        mService.getState() == VpnStateService.State.CONNECTING)) {
            if (profile != null && profile.equals(mService.getProfile())) {
                mService.disconnect();
            } else {
                mService.disconnect();
            }
        }
    }

    /**
     * Runs on the LoadCertificatesTask pool thread. Returns false when the asset cannot be parsed
     * or storing throws, and true only after the store call succeeds.
     */
    public boolean importCertificate() {
        X509Certificate userCert = parseCertificate();
        if (userCert != null) {
            return storeCertificate(userCert);
        }
        return false;
    }

    private X509Certificate parseCertificate() {
        AssetManager am = this.getAssets();
        X509Certificate x509cert = null;
        // try-with-resources closes the asset stream on every path. Any parse or I/O failure is
        // logged and the method returns null, because x509cert is still unset.
        try (InputStream is = am.open("ca-cert.pem")) {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            x509cert = (X509Certificate) cf.generateCertificate(is);
            return x509cert;
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return x509cert;
    }

    private boolean storeCertificate(X509Certificate cert) {
        boolean success = false;

        try {
            // "LocalCertificateStore" is strongSwan's keystore type for user-added CAs. load(null,
            // null) must run before an entry can be set.
            KeyStore localStore = KeyStore.getInstance("LocalCertificateStore");
            localStore.load(null, null);
            localStore.setCertificateEntry(null, cert);
            // reset() drops the manager's cached state so the next load(), done right after in
            // doInBackground, sees the newly stored certificate.
            TrustedCertificateManager.getInstance().reset();
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Register for VPN state updates while the activity is visible
     */
    @Override
    public void onStart() {
        // Registration is also not done in onServiceConnected, so if binding finishes after
        // onStart the listener stays unregistered until the next onStart.
        super.onStart();
        mVisible = true;
        if (mService != null) {
            mService.registerListener(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mVisible = false;

        if (mService != null) {
            // Paired with onStart so the service holds no listener for a stopped activity.
            mService.unregisterListener(this);
        }
    }


    /**
     * Start or disconnect a VPN profile depending on the action of the launching Intent.
     */
    public void handleIntent() {
        // Called from onServiceConnected, so mService is already set when startVpnProfile or
        // disconnect runs. Any other action, or none, does nothing.
        Intent intent = getIntent();
        if (START_PROFILE.equals(intent.getAction())) {
            startVpnProfile(intent);
        } else if (DISCONNECT.equals(intent.getAction())) {
            disconnect(intent);
        }
    }

    /**
     * State change callbacks from the service are received while visible but do nothing here.
     */
    @Override
    public void stateChanged() {

    }


    /**
     * Bound through the application context in initSetupIPsec and unbound the same way in
     * onDestroy; the two calls must use the same context.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }

        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = ((VpnStateService.LocalBinder) service).getService();
            handleIntent();
        }
    };

    private void initSetupIPsec(Bundle savedInstanceState) {
        Intent serviceIntent = new Intent(getApplicationContext(), VpnStateService.class);
        // BIND_AUTO_CREATE starts the service if it is not running; mService stays null until
        // onServiceConnected runs.
        getApplicationContext().bindService(serviceIntent, mServiceConnection, Service.BIND_AUTO_CREATE);

        // Certificates load on a pool thread. Until the task finishes, trustedCertificateEntry
        // stays null, and item clicks only show the "getting ready" toast.
        new LoadCertificatesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // Both IDs reset to 0, then are restored only if the error key was saved. The dismissed
        // key is then assumed to be present too, since its value is unboxed from Long.
        mErrorConnectionID = 0;
        mDismissedConnectionID = 0;
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_ERROR_CONNECTION_ID)) {
            mErrorConnectionID = (Long)savedInstanceState.getSerializable(KEY_ERROR_CONNECTION_ID);
            mDismissedConnectionID = (Long)savedInstanceState.getSerializable(KEY_DISMISSED_CONNECTION_ID);
        }
    }

    /**
     * A connection ID counts only if it is above the dismissed ID; for example, with
     * mDismissedConnectionID 3, cid 3 is treated as NO_ERROR and cid 4 is recorded. Returns true
     * for AUTH_FAILED, LOOKUP_FAILED and UNREACHABLE, and false for PEER_AUTH_FAILED, NO_ERROR and
     * every other state.
     */
    private boolean reportError(long cid, VpnStateService.ErrorState error, ImcState state) {
        Log.v("state", cid+ " cid");
        Log.v("state", mDismissedConnectionID+ " mdid");

        if (cid > mDismissedConnectionID) {
            mErrorConnectionID = cid;
        } else {
            error = VpnStateService.ErrorState.NO_ERROR;
        }
        if (error == VpnStateService.ErrorState.NO_ERROR) {
            return false;
        }
        switch (error) {
            case AUTH_FAILED:
                if (state == ImcState.BLOCK) {
                    Toast toast = Toast.makeText(VpnListActivity.this, R.string.error_assessment_failed, Toast.LENGTH_SHORT);
                } else {
                    Toast toast = Toast.makeText(VpnListActivity.this, R.string.error_auth_failed, Toast.LENGTH_SHORT);
                }
                return true;
            case PEER_AUTH_FAILED:
                Toast toast = Toast.makeText(VpnListActivity.this, R.string.error_peer_auth_failed, Toast.LENGTH_SHORT);
                return false;
            case LOOKUP_FAILED:
                Toast toast1 = Toast.makeText(VpnListActivity.this, R.string.error_lookup_failed, Toast.LENGTH_SHORT);
                return true;
            case UNREACHABLE:
                Toast toast2 = Toast.makeText(VpnListActivity.this, R.string.error_unreachable, Toast.LENGTH_SHORT);
                return true;
            default:
                return false;
        }
    }

    /**
     * Simple async task that loads the local CA certificates, importing the
     * bundled certificate if none are present.
     */
    private class LoadCertificatesTask extends AsyncTask<Void, Void, TrustedCertificateManager> {

        /**
         * Drives the indeterminate progress indicator around the load. The certificate entry is
         * set as a side effect from the pool thread, and the manager is handed to
         * certificateManager on the main thread.
         */
        @Override
        protected void onPreExecute() {
            VpnListActivity.this.setProgressBarIndeterminateVisibility(true);
        }

        @Override
        protected TrustedCertificateManager doInBackground(Void... params) {
            // load() reads the certificate stores; only the LOCAL source, the user-added CAs, is
            // examined below.
            TrustedCertificateManager manager = TrustedCertificateManager.getInstance().load();
            ArrayList<TrustedCertificateEntry> entries = new ArrayList<>();
            Map<String, X509Certificate> certificates = manager
                    .getCACertificates(TrustedCertificateManager.TrustedCertificateSource.LOCAL);
            for (Map.Entry<String, X509Certificate> entry : certificates.entrySet()) {
                entries.add(new TrustedCertificateEntry(entry.getKey(), entry.getValue()));
            }
            Log.v("size", entries.size()+"");
            // When local CAs exist, the first entry in the map's iteration order is used and no
            // import is attempted.
            if (entries.size() != 0) {
                trustedCertificateEntry = entries.get(0);
            } else if (importCertificate()) {
                manager = TrustedCertificateManager.getInstance().load();
                Map<String, X509Certificate> importedCertificates = manager
                        .getCACertificates(TrustedCertificateManager.TrustedCertificateSource.LOCAL);
                entries.clear();
                for (Map.Entry<String, X509Certificate> entry : importedCertificates.entrySet()) {
                    entries.add(new TrustedCertificateEntry(entry.getKey(), entry.getValue()));
                }
                Log.v("size", entries.size()+"");
                if (entries.size() != 0) {
                    trustedCertificateEntry = entries.get(0);
                }

            }
            return manager;
        }

        @Override
        protected void onPostExecute(TrustedCertificateManager result) {
            certificateManager = result;
            VpnListActivity.this.setProgressBarIndeterminateVisibility(false);
        }

    }
    public void loadCertificate() {
        // Does nothing until LoadCertificatesTask has set an entry. setupProfile builds from the
        // server field; it does not read the entry it is given.
        if (trustedCertificateEntry != null) {
            setupProfile(trustedCertificateEntry);
        }
    }

    private void setupProfile(TrustedCertificateEntry entry) {

        // Here we create and fill the Profile
        if(server != null){
            VpnProfile profile = new VpnProfile();
            String hostn = server.getTitle();
            String hostr = server.getIp();
            profile.setName(hostn.isEmpty() ? hostr : hostn);
            profile.setGateway(hostr);
            profile.setVpnType(VpnType.IKEV2_EAP);
            profile.setmFlag(server.getIso());
            // A fresh random UUID is made on every call, so each tap inserts a new row.
            profile.setUUID(UUID.randomUUID());

            // This test is on the fixed IKEV2_EAP type, so its result never depends on the server.
            // An empty password is stored as null.
            if (VpnType.IKEV2_EAP.has(VpnType.VpnTypeFeature.USER_PASS)) {
                profile.setUsername(server.getUsername());
                String Passwd = server.getPassword();
                profile.setPassword(Passwd.isEmpty() ? null : Passwd);
            }

            Log.v("size", ""+hostr);
            Log.v("size", ""+profile.getUsername());
            // Inserting assigns the row ID that onVpnProfileSelected puts under "_id".
            dataSource.insertProfile(profile);
            this.profile = profile;
            onVpnProfileSelected(profile);
        }

    }

    /**
     * A profile was selected from the list.
     */
    public void onVpnProfileSelected(VpnProfile profile) {
        // Builds the bundle the service connects from. Only the CONNECTED state triggers the
        // confirmation dialog, with the reconnect flag true when the connected profile has the
        // same row ID; CONNECTING or unbound goes straight to prepareVpnService.
        Log.v("size", "selected");
        Bundle bundle = new Bundle();
        bundle.putString("_uuid", profile.getUUID().toString());
        bundle.putLong("_id", profile.getId());
        bundle.putString("username", profile.getUsername());
        bundle.putString("password", profile.getPassword());
        bundle.putBoolean(PROFILE_REQUIRES_PASSWORD, profile.getVpnType().has(VpnType.VpnTypeFeature.USER_PASS));
        bundle.putString(PROFILE_NAME, profile.getName());

        if (mService != null && mService.getState() == VpnStateService.State.CONNECTED) {
            bundle.putBoolean(PROFILE_RECONNECT, mService.getProfile().getId() == profile.getId());
            ConfirmationDialog dialog = new ConfirmationDialog();
            dialog.setArguments(bundle);
            dialog.show(getSupportFragmentManager(), DIALOG_TAG);
        } else {
            startVpnProfile(bundle);
        }
    }
    public void startVpnProfile(Bundle bundle) {
        // Reached from both selection paths and from ConfirmationDialog's positive button; every
        // path then continues in prepareVpnService.
        Log.v("size", "startVpnProfile");

        prepareVpnService(bundle);
    }

    /**
     * Start the selected VpnProfile
     */
    public void startVpnProfile(VpnProfile profile) {

        // Unlike onVpnProfileSelected, this bundle has no "_id". It asks for confirmation whenever
        // isConnected is true, which includes CONNECTING, and compares profiles by UUID.
        Bundle bundle = new Bundle();
        bundle.putString("_uuid", profile.getUUID().toString());
        bundle.putString("username", profile.getUsername());
        bundle.putString("password", profile.getPassword());
        bundle.putBoolean(PROFILE_REQUIRES_PASSWORD, profile.getVpnType().has(VpnType.VpnTypeFeature.USER_PASS));
        bundle.putString(PROFILE_NAME, profile.getName());
        if (isConnected()) {
            bundle.putBoolean(PROFILE_RECONNECT, mService.getProfile().getUUID().equals(profile.getUUID()));
            ConfirmationDialog dialog = new ConfirmationDialog();
            dialog.setArguments(bundle);
            dialog.show(getSupportFragmentManager(), DIALOG_TAG);
        } else {
            startVpnProfile(bundle);
        }
    }


    /**
     * Check if currently a VPN is connected (or connecting) without error
     */
    private boolean isConnected() {
        // False when the service is unbound or reports any error, even if its state is CONNECTED.
        return mService != null &&
                (mService.getErrorState() == VpnStateService.ErrorState.NO_ERROR) &&
                (mService.getState() == VpnStateService.State.CONNECTED ||
                        mService.getState() == VpnStateService.State.CONNECTING);
    }

    /**
     * Start the VpnProfile referenced by the Intent, either by UUID string or by numeric id
     */
    private void startVpnProfile(Intent intent) {
        // The result is kept in the profile field, so stopIPsec later deletes this row too; the
        // data source is closed before the connection starts.
        VpnProfileDataSource profileDataSource = new VpnProfileDataSource(this);
        profileDataSource.open();
        String profileUUID = intent.getStringExtra(EXTRA_VPN_PROFILE_ID);
        if (profileUUID != null) {
            profile = profileDataSource.getVpnProfile(profileUUID);
        } else {
            // A long extra makes getStringExtra return null, so the numeric path runs. An ID of 0,
            // or a missing extra, loads nothing and leaves profile unchanged.
            long profileId = intent.getLongExtra(EXTRA_VPN_PROFILE_ID, 0);
            if (profileId > 0) {
                profile = profileDataSource.getVpnProfile(profileId);
            }
        }
        profileDataSource.close();
        if (profile != null) {
            startVpnProfile(profile);
        }
    }

    /**
     * Dialog asking the user to confirm (re)connecting to a VPN profile.
     */
    public static class ConfirmationDialog extends DialogFragment {

        /**
         * A static class, so the fragment manager can recreate it from its arguments alone. The
         * reconnect flag chooses the info icon with "reconnect" wording, or otherwise the alert
         * icon with text about replacing the active connection. The profile name is formatted into
         * the title.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Bundle args = getArguments();
            int icon;
            int title;
            int text;
            int button;
            if (args.getBoolean(PROFILE_RECONNECT)) {
                icon = android.R.drawable.ic_dialog_info;
                title = R.string.vpn_connected;
                text = R.string.vpn_profile_connected;
                button = R.string.reconnect;
            } else {
                icon = android.R.drawable.ic_dialog_alert;
                title = R.string.connect_profile_question;
                text = R.string.replaces_active_connection;
                button = R.string.connect;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setIcon(icon);
            builder.setTitle(String.format(getString(title), args
                    .getString(PROFILE_NAME)));
            builder.setMessage(text);
            builder.setPositiveButton(button, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    ((VpnListActivity) getActivity()).startVpnProfile(args);
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ConfirmationDialog.this.dismiss();
                }
            });
            return builder.create();
        }
    }

    /**
     * Start the VPN service if it is not disabled by another app. If it
     * is disabled we notify the user.
     */

    public void prepareVpnService(Bundle bundle) {
        // VpnService.prepare returns an intent when the user must grant VPN consent and null when
        // consent already exists. The bundle is saved only after prepare returns, so the lockdown
        // exception path leaves mProfileInfo unchanged.
        Log.v("size", "prepareVpnService");
        try {
            Intent intent = VpnService.prepare(this);
            mProfileInfo = bundle;

            if (intent != null) {
                try {
                    startActivityForResult(intent, PREPARE_VPN_SERVICE);
                } catch (ActivityNotFoundException ex) {
                    // No activity handles the consent intent on this device, so an error dialog is
                    // shown instead of connecting.
                    VpnProfileControlActivity.VpnNotSupportedError.showWithMessage(this, R.string.vpn_not_supported);
                    Log.v("size", "vpn_not_supported");

                }
            } else {
                // With consent already granted, the result handler is called directly, so both
                // paths connect through the same code.
                onActivityResult(PREPARE_VPN_SERVICE, RESULT_OK, null);
            }
        } catch (IllegalStateException ex) {

            /* this happens if VPN is disabled in always-on mode or VPN lockdown is enabled */
            VpnProfileControlActivity.VpnNotSupportedError.showWithMessage(this, R.string.vpn_not_supported_during_lockdown);
            Log.v("VPN", "vpn_not_supported_during_lockdown");
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case PREPARE_VPN_SERVICE:
                // A cancelled consent or a missing bundle connects nothing. If the service is not
                // yet bound, the request is dropped rather than queued.
                if (resultCode == RESULT_OK && mProfileInfo != null) {
                    Log.v("size", "onActivityResult");
                    if (mService != null) {
                        mService.connect(mProfileInfo, true);
                    }
                }
                break;
            // Request 123 returns a chosen Server in the "server" extra; data must be non-null
            // whenever the result is RESULT_OK.
            case 123:
                if (resultCode == RESULT_OK) {
                    server = (Server) data.getSerializableExtra("server");
                    Log.v("server", ""+server.getTitle());
                }

                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    public void stopIPsec() {

        // Does nothing when unbound. Deleting the profile first removes the row that the last
        // setupProfile or intent load produced.
        if (mService != null ) {

            if (profile != null) {
                Log.v("profile", profile.getId()+"");
                dataSource.deleteVpnProfile(profile);

            }
            // The 1 ms post runs on the main looper after the current click handler returns. In
            // the reconnect path the handler's 100 ms post comes later, so server is cleared here
            // and then set again to the tapped server.
            mUIHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    mService.disconnect();
                    sessionManager.setVPNIsRandom(false);
                    server = null;
                }

            }, 1);

            // Only when the shared countdown is running: it is stopped and its finish logic run,
            // and the remaining time is reset to its start value.
            if (Constant.mConnectionTimerRunning) {
                pauseTimer();
                resetConnectionTimer();
                Constant.mConnectionTimerRunning = false;
                Constant.ConnectionTimerPrefs.edit().clear();
                Constant.ConnectionTimerPrefs.edit().apply();
                Constant.ConnectionTimerPrefs.edit().remove("connectionMillisLeft");
                Constant.ConnectionTimerPrefs.edit().remove("connectionStartTimeInMillis");
                Constant.ConnectionTimerPrefs.edit().remove("connectionEndTime");
                Constant.ConnectionTimerPrefs.edit().remove("connectionTimerRunning");

            }

        }
    }

    /**
     * Main-looper handler used for stopIPsec's delayed disconnect and by mUIUpdateRunnable.
     */
    private Handler mUIHandler = new Handler(Looper.getMainLooper());
    private void resetConnectionTimer() {
        // Sets the remaining time back to the value held in mConnectionStartTimeinMillis; for
        // example, a start of 600000 makes 600000 left again.
        Constant.mConnectionTimeLeftInMillis = Constant.mConnectionStartTimeinMillis;
    }

    final Runnable mUIUpdateRunnable = new Runnable() {

        @Override
        public void run() {

            // Once posted, it reposts itself every 10000 ms and does nothing else until removed
            // from mUIHandler.
            mUIHandler.postDelayed(mUIUpdateRunnable, 10000);
        }
    };


    private void pauseTimer() {
        // Requires HomeActivity's timer to exist. CountDownTimer.cancel does not call onFinish, so
        // it is invoked here to run the finish behaviour at once.
        HomeActivity.connectionCountDownTimer.cancel();
        HomeActivity.connectionCountDownTimer.onFinish();
        Constant.mConnectionTimerRunning = false;

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: RewardBD and txtPoints must exist before viewPoints, and dataSource must
        // be open before any click can reach setupProfile or stopIPsec.
        setContentView(R.layout.activity_vpnlist);
        RewardBD = new RewardDataBaseHelper(this);
        AdsClass.getInstance().loadInterstitialAds(this);
        btnClose = findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        progressBar = findViewById(R.id.progressBar);
        txtPoints = findViewById(R.id.txtPoints1);
        sessionManager = SessionManager.getInstance(this);
        recyclerViewBouncy = findViewById(R.id.regions_recycler_view);
        viewPoints();
        dataSource = new VpnProfileDataSource(this);
        dataSource.open();
        initSetupIPsec(savedInstanceState);
        // Fills serverArrayList for auto picks through getServerList; the grid itself comes from
        // the Retrofit call below.
        new JsonTask().execute("https://api.example/vpn-admin/get_servers.php?vpn=servers");

        mSessionManager = SessionManager.getInstance(this);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://servers.example/")
                .addConverterFactory(GsonConverterFactory.create()).build();

        ServerApiService serverApiService = retrofit.create(ServerApiService.class);

        Call<ServerResponse> call = serverApiService.getServers();
        // The callback runs on the main thread, so views can be touched directly. An HTTP error, a
        // false status or onFailure leaves the grid empty and the progress bar to JsonTask.
        call.enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                if (response.isSuccessful()){
                    ServerResponse serverResponse = response.body();
                    if (serverResponse != null && serverResponse.isStatus()) {
                        List <Server> serverList = serverResponse.getData();
                        hideProgress();
                        adapter = new MyAdapter(serverList,VpnListActivity.this);
                        // Three columns per row.
                        recyclerViewBouncy.setLayoutManager(new GridLayoutManager(VpnListActivity.this.getApplicationContext(),3));
                        recyclerViewBouncy.setAdapter(adapter);

                        // Called only after adapter is assigned, because it attaches the click
                        // listener to that adapter.
                        initCountryList();
                    }
                }

            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {

            }
        });

    }

    private void initCountryList() {
        // Decision order for a tap: offline shows the no-connection dialog; connected stops the
        // VPN and reconnects after 100 ms; otherwise it waits for the certificate, rejects "down"
        // servers, picks at random for "auto", or connects to the tapped server.
        adapter.setOnItemClickListener(new MyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Server server) {
                if (NetworkState.isOnline()){
                    if(!isConnected()){

                    if (trustedCertificateEntry != null) {
                        // "down" and "auto" are marker values in the IP field, not addresses.
                        if (server.getIp().equals("down")){
                            Toast.makeText(VpnListActivity.this, R.string.server_down, Toast.LENGTH_SHORT).show();
                        }else {
                        if (server.getIp().equals("auto")){
                            Toast.makeText(VpnListActivity.this, "Toast Auto", Toast.LENGTH_SHORT).show();
                            // This picks a random index in [min, max]. For example, with 5
                            // servers, nextInt(5) gives 0..4. The list is filled only by
                            // getServerList; until then the user is asked to wait.
                            if (serverArrayList.isEmpty()) {
                                Toast.makeText(VpnListActivity.this, "Getting things ready for you!", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            int min = 0;
                            int max = serverArrayList.size()-1;
                            int pos = new Random().nextInt((max - min) + 1) + min;
                            VpnListActivity.this.server = serverArrayList.get(pos);
                            mSessionManager.setVPNIsRandom(true);

                            VpnListActivity.this.loadCertificate();
                            Toast.makeText(VpnListActivity.this, "Searching for stable server...", Toast.LENGTH_SHORT).show();
                            // The activity closes right after starting; the connection continues
                            // in the bound service. While the system's VPN consent is open, it stays
                            // for the answer, which onActivityResult turns into the connection.
                            if (VpnService.prepare(VpnListActivity.this) == null) VpnListActivity.this.finish();
                        }else {
                            VpnListActivity.this.server = server;
                            // Only the JSON-fed list is reset here; the grid's own Server objects
                            // are not touched.
                            for (Server server2:serverArrayList
                            ) {
                                server2.setIsConnected(0);
                            }
                            VpnListActivity.this.loadCertificate();
                            Toast.makeText(VpnListActivity.this, "Connecting " + server.getTitle(), Toast.LENGTH_SHORT).show();

                            // On the first connection the activity stays open to show the
                            // non-cancelable NetworkStatus dialog and records the flag; on later
                            // connections it closes at once.
                            if (!isFirstConnection()) {
                                VpnListActivity.this.finish();
                            } else {
                                showNetworkDialog();
                                updateFirstConnectionPref();
                            }

                        }
                    }

                }else {
                        Toast.makeText(VpnListActivity.this, "Getting things ready for you!", Toast.LENGTH_SHORT).show();
                    }

                }else {
                    // The certificate check is skipped in this branch, but loadCertificate still
                    // does nothing while no entry is loaded.
                    stopIPsec();
                    resetConnectionTimer();
                    Constant.mConnectionTimerRunning = false;

                        // new Handler() binds to the current looper, the main one for a click, so
                        // this runs after stopIPsec's 1 ms disconnect.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {

                                VpnListActivity.this.server = server;
                                for (Server server2:serverArrayList
                                ) {
                                    server2.setIsConnected(0);
                                }

                                VpnListActivity.this.loadCertificate();
                                Toast.makeText(VpnListActivity.this, "Connecting " + server.getTitle(), Toast.LENGTH_SHORT).show();

                                if (!isFirstConnection()) {
                                    VpnListActivity.this.finish();
                                } else {
                                    showNetworkDialog();
                                    updateFirstConnectionPref();
                                }

                            }
                        }, 100);

                }

                    }else{
                        // Shown when NetworkState reports no connection, whatever the VPN state.
                        showNoConnectionDialog();
                    }
            }
        });


    }
    private void showNetworkDialog() {
        FragmentManager fm = getSupportFragmentManager();
        NetworkStatus alertDialog = NetworkStatus.newInstance();
        alertDialog.show(fm, "fragment_alert");
        // The dialog cannot be dismissed by back or outside touch.
        alertDialog.setCancelable(false);
    }
    private void updateFirstConnectionPref() {
        // Uses a dedicated preference file, shared with isFirstConnection; apply writes
        // asynchronously.
        SharedPreferences.Editor prefsEditor = getSharedPreferences("com.reward.vpn.firstConnection", MODE_PRIVATE).edit();
        if (null != prefsEditor) {
            prefsEditor.putBoolean("isFirstConnection", false);
            prefsEditor.apply();
        }
    }
    private boolean isFirstConnection() {
        // The flag is read fresh on every call rather than taken from the cached field.
        SharedPreferences prefs = getSharedPreferences("com.reward.vpn.firstConnection", MODE_PRIVATE);
        // The value defaults to true until updateFirstConnectionPref has written false.
        firstConnection = prefs.getBoolean("isFirstConnection", true);
        return firstConnection;
    }
    private void getServerList() {
        try {
            // Parses the text fetched by JsonTask. A parse failure before the list is cleared
            // leaves serverArrayList as it was, and the exception is only logged.
            JSONObject jsonObject = new JSONObject(serverList);
            int status = jsonObject.optInt("status");
            // Only status 1 replaces the list; each missing field becomes an empty string through
            // optString.
            if (status == 1) {
                JSONArray jsonArray = jsonObject.optJSONArray("servers");
                serverArrayList.clear();
                for (int i = 0; i < jsonArray.length(); i ++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    Server server = new Server();
                    server.setTitle(object.optString("title"));
                    server.setIp(object.optString("ip"));
                    server.setIso(object.optString("iso"));
                    server.setUsername(object.optString("username"));
                    server.setPassword(object.optString("password"));
                    serverArrayList.add(server);
                }
            }
            // Runs whatever the status, re-attaching the click listener to the Retrofit adapter.
            initCountryList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }
    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }
    /**
     * Body text is passed through the serverList field, not the return value; doInBackground
     * always returns null, so onPostExecute ignores its argument and parses the field. AsyncTask
     * makes the background write visible in onPostExecute.
     */
    protected class JsonTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            try {
                URL url = new URL(params[0]);
                urlConnection =(HttpURLConnection) url.openConnection();
                urlConnection.connect();
                InputStream stream = urlConnection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(stream));
                StringBuffer buffer = new StringBuffer();

                String line;
                while ((line = reader.readLine()) != null) {

                    // Each line gets a newline appended, so the stored text ends with one even if
                    // the response did not.
                    buffer.append(line + "\n");
                }
                serverList = buffer.toString();

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The connection and reader are released whether the read succeeded or threw.
                if (urlConnection != null){
                    urlConnection.disconnect();
                }
                try {
                    if (reader != null){
                        reader.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            hideProgress();
            getServerList();

        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the bind made on the application context in initSetupIPsec, and closes the data
        // source opened in onCreate.
        getApplicationContext().unbindService(mServiceConnection);
        dataSource.close();
    }

    public void viewPoints() {
        Cursor mCursor = RewardBD.getPoints();
        mCursor.getCount();
        StringBuffer buffer = new StringBuffer();
        // Only the first row's second column is shown; with no rows the points text keeps its
        // layout value.
        if (mCursor!=null && mCursor.moveToFirst() ) {
            String points = mCursor.getString(1);
                    // The parse round trip normalizes the text, so "007" shows as "7"; a
                    // non-numeric value throws NumberFormatException.
                    buffer.append(""+Integer.parseInt(points));
                    txtPoints.setText(buffer.toString());
        }
        mCursor.close();

    }
    public void showNoConnectionDialog() {
        // Uses the same fragment tag as the network status dialog.
        FragmentManager fm = getSupportFragmentManager();
        NoConnection noConnection = NoConnection.newInstance();
        noConnection.show(fm, "fragment_alert");
    }
}
