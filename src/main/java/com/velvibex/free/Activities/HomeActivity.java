/*
 * Main screen of an IPsec VPN client. It binds to VpnStateService and listens for state changes
 * while visible, redrawing a connecting, connected or disabled UI on each change. A server list
 * fetched as JSON in the background fills serverArrayList. The connected profile's gateway is
 * matched against that list to get the flag, region and point tier. A local points database holds
 * a reward balance: connecting to a tier deducts points, or, if the balance is short, starts a
 * five-minute countdown that disconnects. Two countdowns keep their state in Constant statics and
 * are saved in onStop and restored in onStart from absolute end times.
 */
package com.velvibex.free.Activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.ConsumerIrManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.velvibex.free.AppRater;
import com.velvibex.free.FreeRandomPoints;
import com.velvibex.free.InstallGift;
import com.velvibex.free.InternetSpeed.DataService;
import com.velvibex.free.InternetSpeed.StoredData;
import com.velvibex.free.R;
import com.velvibex.free.Retrofit.Server;
import com.velvibex.free.RewardDataBaseHelper;
import com.velvibex.free.TryAgainDialog;
import com.velvibex.free.VpnListActivity;
import com.velvibex.free.ui.main.PageViewModel;
import com.velvibex.free.util.NetworkState;
import com.velvibex.free.util.SessionManager;
import com.skyfishjy.library.RippleBackground;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.strongswan.android.data.VpnProfile;
import org.strongswan.android.data.VpnProfileDataSource;
import org.strongswan.android.logic.TrustedCertificateManager;
import org.strongswan.android.logic.VpnStateService;
import org.strongswan.android.logic.imc.ImcState;
import org.strongswan.android.security.TrustedCertificateEntry;

/**
 * Registers itself with VpnStateService as a VpnStateListener while visible, so stateChanged
 * drives every UI change after the service is bound.
 */
public class HomeActivity extends AppCompatActivity implements VpnStateService.VpnStateListener {
    /**
     * handleIntent compares the launching intent's action against START_PROFILE and DISCONNECT,
     * and disconnect reads the profile id from the EXTRA_VPN_PROFILE_ID extra.
     */
    public static final String START_PROFILE = "org.strongswan.android.action.START_PROFILE";
    public static final String DISCONNECT = "org.strongswan.android.action.DISCONNECT";
    public static final String EXTRA_VPN_PROFILE_ID = "org.strongswan.android.VPN_PROFILE_ID";
    public static final boolean USE_BYOD = true;

    private static final String DIALOG_TAG = "Dialog";
    /**
     * Both helpers open the same RewardDataBaseHelper class. RewardBD serves the lifecycle display
     * reads, the install bonus and the label refresh after a deduction; RewardDB serves getPoints
     * and updatePoints.
     */
    RewardDataBaseHelper RewardBD;
    RewardDataBaseHelper RewardDB;
    private static final int PREPARE_VPN_SERVICE = 0;

    private static final String PROFILE_REQUIRES_PASSWORD = "org.strongswan.android.MainActivity.REQUIRES_PASSWORD";
    private static final String PROFILE_NAME = "org.strongswan.android.MainActivity.PROFILE_NAME";
    private static final String PROFILE_DISCONNECT = "DISCONNECT";
    private static final String PROFILE_RECONNECT = "org.strongswan.android.MainActivity.RECONNECT";
    /**
     * Bundle keys that initSetupIPsec reads to restore the error and dismissed connection ids
     * after recreation.
     */
    private static final String KEY_ERROR_CONNECTION_ID = "error_connection_id";
    private static final String KEY_DISMISSED_CONNECTION_ID = "dismissed_connection_id";
    /**
     * Last balance text read in onStart; gotoPointTable passes it to PointActivity as the "points"
     * extra.
     */
    public static String point;
    public TrustedCertificateEntry trustedCertificateEntry;
    TrustedCertificateManager certificateManager;
    public static RewardedAd mRewardedAd;
    ImageView btnConnect;
    public static PageViewModel tvConnected;
    TextView my_ip;
    TextView txtConnectionInfo, txtConnectionTimer;
    TextView selectedServerTextView, myip;
    ProgressBar connectionProgress;
    Animation anim;
    LinearLayout pointsPackage, selectCountrylay;
    ImageView SelectedCountryImage, onoffbtn;
    ConstraintLayout relativeLayout, constraintLayout;
    RippleBackground rippleBackground;
    ImageView buyPoints;
    String ip;
    SharedPreferences.Editor editor;
    /**
     * Reward cooldown started by the points-package click. Its remaining time lives in
     * Constant.mTimeLeftInMillis so onStop can persist it.
     */
    private CountDownTimer countDownTimer;
    private boolean mTimerRunning;
    public static  CountDownTimer connectionCountDownTimer;
    /**
     * Absolute wall-clock end of the reward cooldown, saved so onStart can work out the time still
     * left.
     */
    private long mEndTime;
    /**
     * Balance loaded by getPoints and compared against the tier thresholds in
     * handlePointsDeduction.
     */
    private int currentPoints;
    TextView  txtPointsText, marqueeText;
    public Thread dataUpdate;
    TextView downloadSpeed, uploadspeed;
    ConstraintLayout toplayout;
    public SessionManager sessionManager;
    SharedPreferences settings;
    public String selectedCountry = "";
    /**
     * Raw response body written by JsonTask on its background thread and parsed by getServerList;
     * it stays null until a download succeeds.
     */
    private String serverInfo;


    public ArrayList<Server> serverArrayList = new ArrayList<>();
    private VpnProfileDataSource dataSource;
    private Bundle mProfileInfo;
    /**
     * reportError records the latest errored connection id here. Errors only count for connection
     * ids above mDismissedConnectionID, and both ids start at 0.
     */
    private long mErrorConnectionID;
    private long mDismissedConnectionID;
    /**
     * True between onStart and onStop. handleIntent and onStart register the listener only when
     * this is set and the service is bound, whichever happens last.
     */
    private boolean mVisible;
    /**
     * Null until onServiceConnected runs, so code that can run before binding checks it first.
     */
    public VpnStateService mService;

    AVLoadingIndicatorView mAVLoadingIndicatorView;
    /**
     * Connection listener which waits until the service is bound to handle the intent
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }

        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = ((VpnStateService.LocalBinder) service).getService();
            // handleIntent needs mService, so it runs here rather than in onCreate.
            handleIntent();
        }

    };
    /**
     * Main-thread handler; stopIPsec uses it to run the actual disconnect 100 ms later.
     */
    private Handler mUIHandler = new Handler(Looper.getMainLooper());
    final Runnable mUIUpdateRunnable = new Runnable() {
        @Override
        public void run() {

            mUIHandler.postDelayed(this, 10000);
        }
    };
    /**
     * profile is refreshed from the service on every update. server is the list entry whose ip
     * contains the profile's gateway; it stays null until matched and is cleared after a
     * disconnect.
     */
    public VpnProfile profile;
    public Server server;

    /**
     * Must run after setContentView, or findViewById has no layout to search.
     */
    void initViews() {
        txtConnectionTimer = findViewById(R.id.txtConnectionTimer);
        txtConnectionInfo = findViewById(R.id.txtConnectionInfo);
        selectedServerTextView = findViewById(R.id.selectedServerTextView);
        connectionProgress = findViewById(R.id.progressBar2);
        pointsPackage = findViewById(R.id.pointsPackage);
        myip = findViewById(R.id.myip);
        SelectedCountryImage = findViewById(R.id.selectCountry);
        selectCountrylay = findViewById(R.id.selectCountrylay);
    }


    /**
     * A DISCONNECT intent ends the current connection. Then, if the activity is visible, it starts
     * listening and syncs the UI with the service's present state.
     */
    public void handleIntent() {
        Intent intent = getIntent();
        if (START_PROFILE.equals(intent.getAction())) {

        } else if (DISCONNECT.equals(intent.getAction())) {
            disconnect(intent);
        }

        if (mVisible) {
            mService.registerListener(this);
            checkConnectionDetails();
        }
    }

    private void checkConnectionDetails() {
        if (isConnected()) {
            VpnStateService.State status = mService.getState();
            profile = mService.getProfile();
            String ip = profile.getGateway();

            if (server == null && status == VpnStateService.State.CONNECTED && !serverArrayList.isEmpty()) {
                for (Server server : serverArrayList) {
                    if (server.getIp().contains(ip)) {
                        this.server = server;
                        connectedUI();
                    }
                }
            } else {
                if (status == VpnStateService.State.CONNECTING) {
                    connectingUI();
                } else {
                    connectedUI();
                }
            }

            // Shows the countdown label again if a connection countdown was running when the
            // screen was rebuilt.
            if (Constant.mConnectionTimerRunning) txtConnectionTimer.setVisibility(View.VISIBLE);

        } else {
            disabledUI();
        }
    }

    @Override
    public void onBackPressed() {
        // finishAffinity closes every activity of this task and finishAndRemoveTask also drops the
        // task from recents, so Back exits the app.
        finishAffinity();
        finishAndRemoveTask();
        super.onBackPressed();
    }

    /**
     * Looks up the profile named by the intent extra, opening and closing its own data source for
     * that lookup. The service disconnects whenever it is CONNECTED or CONNECTING, whether or not
     * that profile matches the active one.
     */
    private void disconnect(Intent intent) {
        String name = intent.getStringExtra(EXTRA_VPN_PROFILE_ID);
        VpnProfile profile = null;
        if (name != null) {
            VpnProfileDataSource dataSource = new VpnProfileDataSource(this);
            dataSource.open();
            profile = dataSource.getVpnProfile(name);
            dataSource.close();
        }
        if (mService != null && (mService.getState() == VpnStateService.State.CONNECTED
                || mService.getState() == VpnStateService.State.CONNECTING)) {
            if (profile != null && profile.equals(mService.getProfile())) {
                mService.disconnect();
            } else {
                mService.disconnect();
            }
        }
    }

    /**
     * Returns true when V1 is a lower dotted version than V2. For "1.2.3" vs "1.10", index 0
     * matches, then 2 < 10 gives true. For "1.2" vs "1.2.1" all shared parts match, so the shorter
     * one is lower. Equal strings give false, and a part that is not a number makes parseInt
     * throw.
     */
    private boolean checkVersion(String V1, String V2) {
        String[] vals1 = V1.split("\\.");
        String[] vals2 = V2.split("\\.");
        int i = 0;
        // set index to first non-equal ordinal or length of shortest version string
        while (i < vals1.length && i < vals2.length && Integer.parseInt(vals1[i]) == Integer.parseInt(vals2[i])) {
            i++;
        }
        // compare first non-equal ordinal number
        if (i < vals1.length && i < vals2.length) {
            return Integer.parseInt(vals1[i]) < Integer.parseInt(vals2[i]);
        }
        // the strings are equal or one string is a prefix of the other
        // e.g. "1.2.3" = "1.2.3" or "1.2.3" < "1.2.3.4"
        return vals1.length < vals2.length;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        initViews();
        RewardBD = new RewardDataBaseHelper(HomeActivity.this);
        onoffbtn = findViewById(R.id.img);

        System.gc();

        // Glide loads the on/off drawable into the image view.
        Glide.with(this).load(R.drawable.ic_onoff_btn).into(onoffbtn);
        constraintLayout = findViewById(R.id.relativeLayout);
        // Starts the Mobile Ads SDK; the completion callback does nothing, so later ad calls do
        // not wait for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // This binding has no BIND_AUTO_CREATE, so it does not create the service. initSetupIPsec
        // adds a BIND_AUTO_CREATE binding on the application context, which creates it. onDestroy
        // releases both.
        bindService(new Intent(this, VpnStateService.class), mServiceConnection, Context.BIND_ADJUST_WITH_ACTIVITY);
        getWindow().setNavigationBarColor(Color.WHITE);
        ConsumerIrManager mCIR = (ConsumerIrManager) getSystemService(Context.CONSUMER_IR_SERVICE);
        if (mCIR != null) {
            mCIR.hasIrEmitter();
        }
        // Private preferences where connectedUI stores the connected region under "key".
        settings = getSharedPreferences("PREFS_NAME", MODE_PRIVATE);
        rippleBackground = findViewById(R.id.content);
        marqueeText = findViewById(R.id.marqueeText);
        // A TextView with marquee ellipsizing only scrolls while selected, so this starts the
        // scrolling text.
        marqueeText.setSelected(true);
        txtPointsText = findViewById(R.id.txtPointsText);
        relativeLayout = findViewById(R.id.relativeLayout);
        downloadSpeed = findViewById(R.id.download);
        uploadspeed = findViewById(R.id.uploadspeed);


        // The list is requested only if the device is online at creation. Otherwise
        // serverArrayList stays empty until a DISABLED update calls getServerList again on
        // whatever serverInfo holds.
        if (NetworkState.isOnline()) {
            new JsonTask().execute("https://api.example/vpn-admin/get_servers.php?vpn=servers");
        } else {
            Toast.makeText(this, "No Connection", Toast.LENGTH_SHORT).show();
        }

        RewardDB = new RewardDataBaseHelper(HomeActivity.this);


        // No reward while the VPN flag is set. Otherwise a running cooldown shows the try-again
        // dialog, and a finished one starts a new cooldown and shows the "+300" dialog.
        pointsPackage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (Constant.isVpnConnected) {
                    Toast.makeText(HomeActivity.this, "Please Disconnect Vpn get reward", Toast.LENGTH_SHORT).show();
                } else {
                    if (mTimerRunning) {
                        showTryAgainDialog();
                    } else {
                        startTimer();
                        showRandomPointsDialog();
                    }
                }
            }
        });

        sessionManager = SessionManager.getInstance(HomeActivity.this);


        btnConnect = findViewById(R.id.btnConnect);
        btnConnect.setImageDrawable(getResources().getDrawable(R.drawable.vpn_off_btn));
        // When online and the service reports CONNECTING or CONNECTED, the tap disconnects and
        // resets the countdown. When not connected and Constant.isVpnConnected is also clear, it
        // opens the server list. If that flag is still set, the tap does nothing.
        btnConnect.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (NetworkState.isOnline()) {

                    if (isConnected()) {
                        stopIPsec();
                        resetConnectionTimer();
                        Constant.mConnectionTimerRunning = false;

                    } else {
                        if (!Constant.isVpnConnected) {
                            Intent intent = new Intent(HomeActivity.this, VpnListActivity.class);
                            startActivity(intent);
                        }
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });



        // Server selection through the flag image is blocked while the VPN flag is set;
        // selectCountrylay below behaves the same way.
        SelectedCountryImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (Constant.isVpnConnected) {
                    Toast.makeText(HomeActivity.this, "Please Disconnect Vpn", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(HomeActivity.this, VpnListActivity.class);
                    startActivity(intent);
                }

            }
        });

        selectCountrylay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (Constant.isVpnConnected) {
                    Toast.makeText(HomeActivity.this, "Please Disconnect Vpn", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(HomeActivity.this, VpnListActivity.class);
                    startActivity(intent);
                }

            }
        });

        buyPoints = findViewById(R.id.buyPoints);
        buyPoints.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(HomeActivity.this, buy_points2.class);
                startActivity(intent);
            }
        });


        RewardBD = new RewardDataBaseHelper(HomeActivity.this);
        Log.e("TAG", "onCreate: " + ip);
        // InstallGift sets isFirstLaunch to false, so the gift and the 1200 points come once.
        if (isFirstLaunch()) {
            showInstallGiftDialog();
            AddPoints();
        }


        // Passes this launch to AppRater's launch tracking.
        AppRater.app_launched(HomeActivity.this);
        // The data source stays open for the activity's life because stopIPsec deletes the active
        // profile through it.
        dataSource = new VpnProfileDataSource(this);
        dataSource.open();
        initSetupIPsec(savedInstanceState);


        // Same as the connect button, except it does not reset the connection countdown itself;
        // stopIPsec already stops a running countdown.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (NetworkState.isOnline()) {
                    if (isConnected()) {
                        stopIPsec();
                    } else {
                        if (!Constant.isVpnConnected) {
                            Intent intent = new Intent(HomeActivity.this, VpnListActivity.class);
                            startActivity(intent);
                        }
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Fade from 0 to 1 over 200 ms, reversing forever, for a blinking effect; connectedUI
        // cancels it.
        anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(200); //You can manage the blinking time with this parameter
        anim.setStartOffset(20);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);


    }

    /**
     * The "+1200" label matches the amount AddPoints inserts; the flag passed is false here, while
     * the other dialogs get true.
     */
    public void showInstallGiftDialog() {
        String coins = "+1200";
        boolean status = false;
        new InstallGift(HomeActivity.this, status, coins).show();
    }

    public void AddPoints() {
        RewardBD.insertPoints(1200);
    }

    /**
     * Parses serverInfo only when "status" is 1. It clears the list before filling it, so a
     * repeated parse never duplicates entries. Missing fields become "" through optString. If
     * status is 1 but "servers" is absent, optJSONArray returns null after the clear, length()
     * throws, the catch swallows it, and the list is left empty.
     */
    private void getServerList() {
        try {
            JSONObject jsonObject = new JSONObject(serverInfo);
            int status = jsonObject.optInt("status");
            if (status == 1) {
                JSONArray serverArray = jsonObject.optJSONArray("servers");
                serverArrayList.clear();
                for (int i = 0; i < serverArray.length(); i++) {
                    JSONObject jsonObj = serverArray.getJSONObject(i);
                    Server server = new Server();
                    server.setTitle(jsonObj.optString("title"));
                    server.setIp(jsonObj.optString("ip"));
                    server.setIso(jsonObj.optString("iso"));
                    server.setRegion(jsonObj.optString("region"));
                    server.setServerPoints(jsonObj.optString("server-points"));
                    serverArrayList.add(server);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds on the application context with BIND_AUTO_CREATE, which actually creates the service.
     * Both ids are reset to 0 and then restored from the bundle if the error id was saved.
     */
    private void initSetupIPsec(Bundle savedInstanceState) {
        this.getApplicationContext().bindService(new Intent(this.getApplicationContext(),
                VpnStateService.class), mServiceConnection, BIND_AUTO_CREATE);

        mErrorConnectionID = 0;
        mDismissedConnectionID = 0;

        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(KEY_ERROR_CONNECTION_ID)) {
                mErrorConnectionID = (Long) savedInstanceState.getSerializable(KEY_ERROR_CONNECTION_ID);
                mDismissedConnectionID = (Long) savedInstanceState.getSerializable(KEY_DISMISSED_CONNECTION_ID);
            }
        }
    }


    /**
     * Takes a View so it can serve as a click handler; opens MoreActivity.
     */
    public void goToSetting(View v) {
        startActivity(new Intent(HomeActivity.this, MoreActivity.class));
    }

    /**
     * Points table opens only while disconnected and gets the last balance text read in onStart.
     */
    public void gotoPointTable(View v) {
        if (Constant.isVpnConnected) {
            Toast.makeText(HomeActivity.this, "disconnect Pevious Connection", Toast.LENGTH_SHORT).show();
        } else {
            startActivity(new Intent(HomeActivity.this, PointActivity.class).putExtra("points", point));
        }
    }

    /**
     * Saves each countdown's remaining time, running flag and absolute end time so onStart can
     * rebuild them. The listener is dropped so no UI updates reach a stopped screen.
     */
    @Override
    public void onStop() {

        super.onStop();
        // Saving timer data
        SharedPreferences HomeTimerPrefs = getSharedPreferences("com.velvibex.app.HomeTimerPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = HomeTimerPrefs.edit();
        editor.putLong("HmillisLeft", Constant.mTimeLeftInMillis);
        editor.putBoolean("HtimerRunning", mTimerRunning);
        editor.putLong("HendTime", mEndTime);
        editor.apply();

        // Saving connection timer data
        Constant.ConnectionTimerPrefs = getSharedPreferences("com.velvibex.app.ConnectionTimerPrefs",MODE_PRIVATE);
        SharedPreferences.Editor connectionEditor = Constant.ConnectionTimerPrefs.edit();
        connectionEditor.putLong("connectionStartTimeInMillis", Constant.mConnectionStartTimeinMillis);
        connectionEditor.putLong("connectionMillisLeft", Constant.mConnectionTimeLeftInMillis);
        connectionEditor.putBoolean("connectionTimerRunning", Constant.mConnectionTimerRunning);
        connectionEditor.putLong("connectionEndTime", Constant.mConnectionEndTime);
        connectionEditor.apply();

        mVisible = false;
        if (mService != null) mService.unregisterListener(this);
    }

    /**
     * Restores both countdowns from their end times. For example, if HendTime was saved as T+60000
     * and the screen returns at T+45000, 15000 ms remain and the cooldown restarts; a past end
     * time gives 0 and not running. On a first run the connection prefs are empty, so the end time
     * defaults to 0, the remainder goes negative, and the running default of true turns false.
     */
    @Override
    public void onStart() {
        super.onStart();

        // Get timer data
        SharedPreferences prefs = getSharedPreferences("com.velvibex.app.HomeTimerPrefs", MODE_PRIVATE);
        Constant.mTimeLeftInMillis = prefs.getLong("HmillisLeft", Constant.START_TIME_IN_MILLIS);
        mTimerRunning = prefs.getBoolean("HtimerRunning", false);
        if (mTimerRunning) {
            mEndTime = prefs.getLong("HendTime", 0);
            Constant.mTimeLeftInMillis = mEndTime - System.currentTimeMillis();
            if (Constant.mTimeLeftInMillis < 0) {
                Constant.mTimeLeftInMillis = 0;
                mTimerRunning = false;
            } else startTimer();
        }

        // Get connection timer data
        SharedPreferences connectionTimerPrefs = getSharedPreferences("com.velvibex.app.ConnectionTimerPrefs",MODE_PRIVATE);
        Constant.mConnectionStartTimeinMillis = connectionTimerPrefs.getLong("connectionStartTimeInMillis", 100000L);
        Constant.mConnectionTimeLeftInMillis = connectionTimerPrefs.getLong("connectionMillisLeft", Constant.mConnectionStartTimeinMillis);
        Constant.mConnectionTimerRunning = connectionTimerPrefs.getBoolean("connectionTimerRunning", true);
        if (Constant.mConnectionTimerRunning) {
            Constant.mConnectionEndTime = connectionTimerPrefs.getLong("connectionEndTime", 0);
            Constant.mConnectionTimeLeftInMillis = Constant.mConnectionEndTime - System.currentTimeMillis();
            if (Constant.mConnectionTimeLeftInMillis < 0) {
                Constant.mConnectionTimeLeftInMillis = 0;
                Constant.mConnectionTimerRunning = false;
            } else {
                // startConnectionTimer also sets the reward cooldown's remaining time back to
                // START_TIME_IN_MILLIS through resetTimer.
                startConnectionTimer();
            }
        }


        mVisible = true;
        if (mService != null) {
            mService.registerListener(this);
            checkConnectionDetails();
        }
        // Column 1 of the first points row is the balance. It is parsed as an int, shown, and kept
        // in point; with no row the label keeps its old text.
        Cursor res1 = RewardBD.getPoints();
        res1.getCount();

        StringBuffer buffer1 = new StringBuffer();
        if (res1 != null && res1.moveToFirst()) {
            buffer1.append("" + Integer.parseInt(res1.getString(1)));
            txtPointsText.setText("Points  " + String.valueOf(buffer1));
            point = String.valueOf(buffer1);
        }
        res1.close();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the activity binding and then the application-context binding made in
        // initSetupIPsec; both use the same connection object.
        unbindService(mServiceConnection);
        getApplicationContext().unbindService(mServiceConnection);
    }

    /**
     * Refreshes the balance label from the database; onResume does the same read.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Cursor res1 = RewardBD.getPoints();
        res1.getCount();
        StringBuffer buffer1 = new StringBuffer();
        if (res1 != null && res1.moveToFirst()) {
            buffer1.append("" + Integer.parseInt(res1.getString(1)));
            txtPointsText.setText("Points  "+String.valueOf(buffer1));
        }
        res1.close();

    }

    protected void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    protected void showProgress() {
        connectionProgress.setVisibility(View.VISIBLE);
    }

    protected void hideProgress() {
        connectionProgress.setVisibility(View.GONE);
    }


    private void showRandomPointsDialog() {
        new FreeRandomPoints(HomeActivity.this, true, "+300").show();
    }

    private void showTryAgainDialog() {
        new TryAgainDialog(HomeActivity.this, true).show();
    }

    /**
     * Counts down Constant.mTimeLeftInMillis in one-second ticks and stores each remainder so
     * onStop can save it. When it finishes, the remainder returns to the full start time, so the
     * next click gets a full cooldown.
     */
    private void startTimer() {
        mEndTime = System.currentTimeMillis() + Constant.mTimeLeftInMillis;

        countDownTimer = new CountDownTimer(Constant.mTimeLeftInMillis, 1000) {
            @Override
            public void onTick(long l) {
                Constant.mTimeLeftInMillis = l;
            }

            @Override
            public void onFinish() {
                mTimerRunning = false;
                resetTimer();
            }
        }.start();
        mTimerRunning = true;
    }

    /**
     * Computes the absolute end time from the remaining time. For 300000 ms, totalConnectionTime
     * is 300000/1000/60 = 5 minutes and is only logged. Each tick updates the label; on finish the
     * countdown resets and the tunnel is stopped, which is what cuts a session short when points
     * are insufficient.
     */
    private void startConnectionTimer() {
        Constant.mConnectionEndTime = System.currentTimeMillis() + Constant.mConnectionTimeLeftInMillis;
        int totalConnectionTime = (int) ((Constant.mConnectionTimeLeftInMillis / 1000) / 60);
        resetTimer();
        Log.d("TESTING", "startConnectionTimer: Total time" + totalConnectionTime);

        connectionCountDownTimer = new CountDownTimer(Constant.mConnectionTimeLeftInMillis, 1000) {
            @Override
            public void onTick(long l) {
                Constant.mConnectionTimeLeftInMillis = l;
                Log.d("TESTING", "onTick: " + l);
                updateCountDownText();
            }

            @Override
            public void onFinish() {
                Constant.mConnectionTimerRunning = false;
                resetConnectionTimer();
                stopIPsec();

            }
        }.start();
        Constant.mConnectionTimerRunning = true;
        txtConnectionTimer.setVisibility(View.VISIBLE);

    }

    /**
     * Sets the reward cooldown's remaining time back to the configured start.
     */
    private void resetTimer() {
        Constant.mTimeLeftInMillis = Constant.START_TIME_IN_MILLIS;
    }

    /**
     * Service callback for any state change; it just redraws.
     */
    @Override
    public void stateChanged() { updateView(); }

    /**
     * Updates the view. It is called when the state changed.
     */
    public void updateView() {
        if (!isFinishing()) {
            Log.v("updateview", "start");

            // All state is read from the service first. If a profile exists, the tunnel is
            // CONNECTED and the list is loaded, an unknown server is matched by a substring test
            // on the gateway.
            long connectionID = mService.getConnectionID();
            this.profile = mService.getProfile();

            VpnStateService.State state = mService.getState();
            VpnStateService.ErrorState error = mService.getErrorState();
            ImcState imcState = mService.getImcState();
            Log.v("state", "" + state);
            if (profile != null) {
                profile.getName();
                String ip = profile.getGateway();

                if (server == null && state == VpnStateService.State.CONNECTED && !serverArrayList.isEmpty()) {
                    for (Server server : serverArrayList) {
                        if (server.getIp().contains(ip)) {
                            this.server = server;
                        }
                    }
                }
            }


            // reportError returning true means a blocking error: the flag suppresses the
            // interstitial inside stopIPsec, and the tunnel is torn down.
            if (!reportError(connectionID, error, imcState)) {


                Log.e("updateview", "middle" + state);
                switch (state) {
                    // The list is reparsed only when empty; the known server is marked with
                    // connection state 0 before stopIPsec clears it.
                    case DISABLED:
                        disabledUI();
                        if (serverArrayList.isEmpty()) {
                        getServerList();
                        }
                        if (server != null) {
                            this.server.setIsConnected(0);

                        }
                        break;
                    case CONNECTING:
                        connectingUI();
                        break;
                    // Each update that reports CONNECTED runs the points deduction, which reads
                    // server.getServerPoints(), so it relies on server having been matched above.
                    case CONNECTED:
                        connectedUI();
                        handlePointsDeduction();
                        sessionManager.setVPNIsConnected(true);
                        if (sessionManager.isVPNProgress()) {
                            connectedUI();
                        }

                        break;
                }


            } else {
                Constant.reportedError = true;
                stopIPsec();
                showMessage("Network Error, Please Try Again");
            }
        }
    }

    /**
     * Vibrates for 200 ms, using a one-shot VibrationEffect on Android 8.0 and later and the older
     * duration call below that.
     */
    public void playVibrate() {
        Vibrator vs = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vs.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vs.vibrate(200);
        }
    }

    /**
     * Shows the flag asset "flag/<iso>" and the region for the matched server and marks it with
     * connection state 2. The session flags are set on the main looper. It shows an interstitial,
     * starts DataService if its status flag is clear, and starts the speed loop and the public IP
     * lookup.
     */
    private void connectedUI() {
        Constant.isVpnConnected = true;

        if (server != null) {
            try {
                InputStream ims = this.getAssets().open("flag/" + server.getIso());
                Drawable d = Drawable.createFromStream(ims, null);
                SelectedCountryImage.setImageDrawable(d);
                ims.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }

            // The region is stored and then read back, so the label falls back to "Select Country"
            // only if the write did not take.
            editor = settings.edit();
            editor.putString("key", server.getRegion());
            editor.apply();
            selectedServerTextView.setText(settings.getString("key", "Select Country"));
            Log.e("TAG", "connectedUI: " + settings.getString("key", ""));
            server.setIsConnected(2);
        }

        Handler mainHandler = new Handler(getMainLooper());
        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                sessionManager.setVPNIsConnected(true);
                sessionManager.setVPNIsProgress(true);

            }
        };
        mainHandler.post(myRunnable);
        AdsClass.getInstance().showInterstitialAd(HomeActivity.this);

        txtConnectionInfo.setText(R.string.state_connected);
        anim.cancel();
        btnConnect.setBackground(getResources().getDrawable(R.drawable.vpn_on_btn));
        rippleBackground.startRippleAnimation();
        Log.v("updateview", "middle" + sessionManager.isVPNRandom());
        if (!DataService.service_status) startService(new Intent(HomeActivity.this, DataService.class));
        liveData();
        new GetPublicIP().execute();
        hideProgress();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Cursor res1 = RewardBD.getPoints();
        res1.getCount();
        StringBuffer buffer1 = new StringBuffer();
        if (res1 != null && res1.moveToFirst()) {
            buffer1.append("" + Integer.parseInt(res1.getString(1)));
            txtPointsText.setText("Points  "+String.valueOf(buffer1));
        }
        res1.close();

    }

    /**
     * Sets Constant.isVpnConnected to true already while connecting, so server selection and
     * rewards stay blocked during setup.
     */
    private void connectingUI() {
        showProgress();
        txtConnectionTimer.setVisibility(View.INVISIBLE);
        SelectedCountryImage.setImageDrawable(null);
        Constant.isVpnConnected = true;
        txtConnectionInfo.setText(R.string.state_connecting);
        myip.setText("Fetching Public ip");
        btnConnect.setBackground(getResources().getDrawable(R.drawable.vpn_off_btn));
        rippleBackground.stopRippleAnimation();
        SelectedCountryImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_country));

    }

    /**
     * Returns every widget to the idle state and clears the session's start time and flags. It
     * also clears StoredData.isSetData and the VPN flag, which unblocks selection and rewards.
     */
    private void disabledUI() {
        sessionManager.setStartTime(0);
        txtConnectionInfo.setText("");
        SelectedCountryImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_country));
        selectedServerTextView.setText("Super Vpn");
        btnConnect.setImageDrawable(getResources().getDrawable(R.drawable.vpn_off_btn));
        myip.setText("Tap to Connect");
        StoredData.isSetData=false;
        uploadspeed.setText("0 Kb/s");
        downloadSpeed.setText("0 Kb/s");



        // a thread named "stopped" makes the running speed loop end
        dataUpdate = new Thread(new InternetSpeed());
        try {
            dataUpdate.setName("stopped");
            try {
                dataUpdate.stop();
            } catch (Exception e) {
                e.getMessage();
            }
            uploadspeed.setText("0 Kb/s");
            downloadSpeed.setText("0 Kb/s");
        } catch (Exception io) {
            io.printStackTrace();
        }
        sessionManager.setVPNIsConnected(false);
        sessionManager.setVPNIsProgress(false);
        hideProgress();
        Constant.isVpnConnected = false;
        txtConnectionTimer.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns true only for AUTH_FAILED, LOOKUP_FAILED and UNREACHABLE, which makes updateView
     * stop the tunnel. PEER_AUTH_FAILED shows its toast but returns false, so normal state
     * handling continues. Since mDismissedConnectionID is only ever 0 or a restored value, any
     * connection id above it, say 3 against 0, has its error shown and becomes mErrorConnectionID.
     */
    private boolean reportError(long connectionID, VpnStateService.ErrorState error, ImcState imcState) {
        Log.v("state", "" + connectionID + " cid");
        Log.v("state", "" + mDismissedConnectionID + " mdid");
        if (connectionID > mDismissedConnectionID) {
            mErrorConnectionID = connectionID;
        } else error = VpnStateService.ErrorState.NO_ERROR;

        if (error == VpnStateService.ErrorState.NO_ERROR) return false;

        hideProgress();

        switch (error) {
            case AUTH_FAILED:
                if (imcState == ImcState.BLOCK) {
                    Toast.makeText(this, R.string.error_assessment_failed, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, R.string.error_auth_failed, Toast.LENGTH_SHORT).show();
                }
                break;
            case PEER_AUTH_FAILED:
                Toast.makeText(this, R.string.error_peer_auth_failed, Toast.LENGTH_SHORT).show();
                return false;
            case LOOKUP_FAILED:
                Toast.makeText(this, R.string.error_lookup_failed, Toast.LENGTH_SHORT).show();
                break;
            case UNREACHABLE:
                Toast.makeText(this, R.string.error_unreachable, Toast.LENGTH_SHORT).show();
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * CONNECTING counts as connected here, but only while the service reports no error.
     */
    private boolean isConnected() {
        return mService != null && mService.getErrorState() == VpnStateService.ErrorState.NO_ERROR
                && (mService.getState() == VpnStateService.State.CONNECTED
                || mService.getState() == VpnStateService.State.CONNECTING);
    }

    /**
     * Deletes the active profile from the data source and updates the UI at once. The service
     * disconnect and the clearing of server run 100 ms later on the main handler. The countdown is
     * stopped immediately below. That clears the flag, so the delayed copy of that block only acts
     * if the flag is set again within those 100 ms.
     */
    public void stopIPsec() {
        if (mService != null) {
            if (profile != null) {
                Log.v("profile", "" + profile.getId());
                dataSource.deleteVpnProfile(profile);
            }
            mUIHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sessionManager.setVPNIsRandom(false);
                    mService.disconnect();
                    server=null;

                    if (Constant.mConnectionTimerRunning){
                        pauseTimer();
                        resetConnectionTimer();
                        Constant.mConnectionTimerRunning = false;
                    }
                }

            }, 100);

            txtConnectionInfo.setText("Disconnecting...");
            btnConnect.setImageDrawable(getResources().getDrawable(R.drawable.vpn_off_btn));
            rippleBackground.stopRippleAnimation();
        }
        if (!isFinishing()) {
            // The interstitial is skipped once an error has been reported through updateView.
            if (!Constant.reportedError)
                AdsClass.getInstance().showInterstitialAd(HomeActivity.this);
            playVibrate();
        }
        if (Constant.mConnectionTimerRunning){
            pauseTimer();
            resetConnectionTimer();
            Constant.mConnectionTimerRunning = false;
        }

    }

    /**
     * Loads the balance from column 1 into currentPoints; with no row, currentPoints keeps its
     * previous value.
     */
    public void getPoints() {
        Cursor res = RewardDB.getPoints();
        res.getCount();
        StringBuffer buffer = new StringBuffer();
        if (res != null && res.moveToFirst()) {
            buffer.append(res.getString(1));
            currentPoints = Integer.parseInt(String.valueOf(buffer));
        }
        res.close();
    }
    /**
     * Sets the remaining connection time back to its start value and hides the label, but leaves
     * any running CountDownTimer alone.
     */
    private void resetConnectionTimer() {
        Constant.mConnectionTimeLeftInMillis = Constant.mConnectionStartTimeinMillis;
        txtConnectionTimer.setVisibility(View.INVISIBLE);
    }
    private void setConnectionTime(long milliseconds) {
        Constant.mConnectionStartTimeinMillis = milliseconds;
        resetConnectionTimer();
    }
    /**
     * Cancels the connection countdown and clears its flag.
     */
    private void pauseTimer() { connectionCountDownTimer.cancel(); Constant.mConnectionTimerRunning = false;}
    /**
     * Gives a short-on-points session a fresh five-minute limit: any running countdown is
     * cancelled, the start value is set to 300000 ms, and the countdown restarts from it.
     */
    private void handleConnectionTimer() {
        if (isConnected()) {
            if (Constant.mConnectionTimerRunning ==true){
                pauseTimer();
            }
            setConnectionTime(300000);
            startConnectionTimer();
        }
    }

    /**
     * Tier "1" costs 1000, "2" costs 2500 and "3" costs 5000 points, and any other tier value does
     * nothing. With a balance of 1800, tier "1" leaves 800 and refreshes the label, while tier "2"
     * starts the five-minute disconnect countdown instead.
     */
    private void handlePointsDeduction() {
        getPoints();
        String serverPoints = "";
        serverPoints = server.getServerPoints();
        if (isConnected()) {
            if (serverPoints.equals("1") && currentPoints >= 1000 ){
                updatePoints(1000);
                Cursor res1 = RewardBD.getPoints();
                res1.getCount();
                StringBuffer buffer1 = new StringBuffer();
                if (res1 != null && res1.moveToFirst()) {
                    buffer1.append("" + Integer.parseInt(res1.getString(1)));
                    txtPointsText.setText("Points  " + String.valueOf(buffer1));
                }
                res1.close();
            }
            else if (serverPoints.equals("1") && currentPoints < 1000) {
                handleConnectionTimer();
            }
            if (serverPoints.equals("2") && currentPoints >= 2500) {
                updatePoints(2500);
                Cursor res1 = RewardBD.getPoints();
                res1.getCount();
                StringBuffer buffer1 = new StringBuffer();
                if (res1 != null && res1.moveToFirst()) {
                    buffer1.append("" + Integer.parseInt(res1.getString(1)));
                    txtPointsText.setText("Points  " + String.valueOf(buffer1));
                }
                res1.close();
            }
            else if (serverPoints.equals("2") && currentPoints < 2500) {
                handleConnectionTimer();

            }
            if (serverPoints.equals("3") && currentPoints >= 5000) {
                updatePoints(5000);
                Cursor res1 = RewardBD.getPoints();
                res1.getCount();
                StringBuffer buffer1 = new StringBuffer();
                if (res1 != null && res1.moveToFirst()) {
                    buffer1.append("" + Integer.parseInt(res1.getString(1)));
                    txtPointsText.setText("Points  " + String.valueOf(buffer1));
                }
                res1.close();
            }
            else if (serverPoints.equals("3") && currentPoints < 5000) {
                handleConnectionTimer();
            }
        }
    }

    /**
     * Reads the balance again and writes balance minus point, for example 3000 - 2500 = 500. With
     * no row it writes 0 - point. The parameter hides the static point field.
     */
    public void updatePoints(int point) {

        Cursor res = RewardDB.getPoints();
        res.getCount();
        StringBuffer buffer = new StringBuffer();
        int updatedPoints = 0;

        if (res != null && res.moveToFirst()) {
            buffer.append(res.getString(1));
            updatedPoints = Integer.parseInt(String.valueOf(buffer));
        }
        res.close();
            RewardDB.updatePonts(updatedPoints - point);

    }

    /**
     * Splits the remaining milliseconds into minutes and seconds: 125000 ms is 125 s, which shows
     * as "02:05".
     */
    private void updateCountDownText() {
        long minutes = (Constant.mConnectionTimeLeftInMillis / 1000) / 60;
        long seconds = (Constant.mConnectionTimeLeftInMillis / 1000) % 60;
        Log.e("TESTING","onTick1: "+minutes);
        Log.e("TESTING","onTick2: "+seconds);
        String timeFormatted = String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
        Log.e("timer","updateCountDownText: "+ timeFormatted );
        txtConnectionTimer.setText("Points are not enough disconnecting in : "+timeFormatted);

    }
    /**
     * A missing key reads as true, so every launch counts as the first until another screen writes
     * false.
     */
    private boolean isFirstLaunch() {
        SharedPreferences mPreferences = this.getSharedPreferences("com.velvibex.free.MainActivityPrefsFirstLaunch", MODE_PRIVATE);
        boolean isFirstLaunch = mPreferences.getBoolean("isFirstLaunch", true);
        return isFirstLaunch;
    }

    /**
     * Starts the speed loop; the name "started" keeps it running until disabledUI installs a
     * thread named "stopped".
     */
    public void liveData(){
        dataUpdate = new Thread(new InternetSpeed());
        dataUpdate.setName("started");
        dataUpdate.start();
    }
    /**
     * Background loop that posts an UpdateSpeed to vHandler about once a second, so the UI work
     * happens on the main thread while this thread only sleeps.
     */
    class InternetSpeed implements Runnable {

        @Override
        public void run() {
            while(!dataUpdate.getName().equals("stopped")) {
                vHandler.post(new UpdateSpeed());
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        class UpdateSpeed implements Runnable {

            @Override
            public void run() {

                setSpeed();
            }
        }
    }
    /**
     * Formats with at most two decimal places and drops trailing zeros.
     */
    DecimalFormat decimalFormat=new DecimalFormat("#.##");
    /**
     * The no-argument Handler binds to the looper of the constructing thread. The activity is
     * constructed on the main thread, so UpdateSpeed runs there.
     */
    public Handler vHandler = new Handler();
   /**
    * Reads the byte-per-second counters in StoredData and picks a unit: below 1024 in B/s, below
    * 1048576 in KB/s, otherwise in MB/s. The KB branch divides two integers, so 1536 shows as "1
    * KB/s". The MB branch divides by a double, so 1572864 shows as "1.5 MB/s".
    */
   public void setSpeed(){
       Long download=StoredData.downloadSpeed;
       Long upload=StoredData.uploadSpeed;
       String downloadvalue=" ";
       String uploadvalue=" ";

       if(download<1024){
           downloadvalue=download+" B/s";
       }else if(download<1048576) {
           downloadvalue=decimalFormat.format(download/1024)+" KB/s";
       }else if(download>=1048576){
           downloadvalue=decimalFormat.format(download/1048576.00)+" MB/s";
       }

       if(upload<1024){
           uploadvalue=upload+" B/s";
       }else if(upload<1048576) {
           uploadvalue=decimalFormat.format(upload/1024)+" KB/s";
       }else if(upload>=1048576){
           uploadvalue=decimalFormat.format(upload/1048576.00)+" MB/s";
       }

       uploadspeed.setText(uploadvalue);
       downloadSpeed.setText(downloadvalue);
       uploadspeed.setTextSize(18);
       downloadSpeed.setTextSize(18);

    }


    /**
     * Downloads the server list off the main thread and passes the body through serverInfo;
     * onPostExecute then parses it on the main thread.
     */
    protected class JsonTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {


            HttpURLConnection connection = null;
            BufferedReader reader = null;

            try {
                URL url = new URL(params[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();


                InputStream stream = connection.getInputStream();

                reader = new BufferedReader(new InputStreamReader(stream));

                StringBuffer buffer = new StringBuffer();
                String line = "";

                // Each line is rejoined with "\n", so the parser sees the body's line breaks.
                while ((line = reader.readLine()) != null) {
                    buffer.append(line + "\n");

                }

                serverInfo = buffer.toString();

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The result is always null; the body travels through serverInfo, so a failed request
            // leaves the previous value there for getServerList.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("TAG", "onPostExecute1: " + result);

            getServerList();
        }
    }

    /**
     * Fetches the device's public address as plain text and shows it under "Your Ip". On an
     * IOException it shows an empty address.
     */
    public class GetPublicIP extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {

            String ip = "";
            try {

                // The "\\A" delimiter matches only at the start of input, so next() returns the
                // whole response as one token.
                Scanner s = new Scanner(new URL("https://api.ipify.org").openStream(), "UTF-8").useDelimiter("\\A");
                ip = s.next();
                s.close();
                System.out.println("My current IP address is " + ip);

            } catch (IOException e) {
                e.printStackTrace();

            }
            return ip;
        }

        @Override
        protected void onPostExecute(String yourIp) {
            super.onPostExecute(yourIp);
            Log.e("PublicIP", "" + yourIp);
            myip.setText("Your Ip \n" + yourIp);
        }
    }


}
