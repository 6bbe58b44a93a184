// Stand-in for the strongSwan VPN client class VpnStateService. The tunnel itself is a device and is
// not rebuilt; this stand-in keeps the data and state around it.
package org.strongswan.android.logic;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import org.strongswan.android.data.VpnProfile;
import org.strongswan.android.data.VpnProfileDataSource;
import org.strongswan.android.logic.imc.ImcState;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class VpnStateService extends Service {
    private final Set<VpnStateListener> mListeners = new HashSet<>();
    private final IBinder mBinder = new LocalBinder();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** How long the tunnel takes to come up once the gateway is resolved; the state stays CONNECTING. */
    public static final long SETUP_MILLIS = 1000;

    /* written on the main thread only */
    private long mConnectionID = 0;
    private VpnProfile mProfile;
    private State mState = State.DISABLED;
    private ErrorState mError = ErrorState.NO_ERROR;

    public enum State {
        DISABLED,
        CONNECTING,
        CONNECTED,
        DISCONNECTING
    }

    public enum ErrorState {
        NO_ERROR,
        AUTH_FAILED,
        PEER_AUTH_FAILED,
        LOOKUP_FAILED,
        UNREACHABLE,
        GENERIC_ERROR
    }

    public interface VpnStateListener {
        void stateChanged();
    }

    public class LocalBinder extends Binder {
        public VpnStateService getService() {
            return VpnStateService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public void registerListener(VpnStateListener listener) {
        mListeners.add(listener);
    }

    public void unregisterListener(VpnStateListener listener) {
        mListeners.remove(listener);
    }

    public State getState() {
        return mState;
    }

    public ErrorState getErrorState() {
        return mError;
    }

    /**
     * Always UNKNOWN here, where strongSwan reports the assessment state reached for the
     * connection.
     */
    public ImcState getImcState() {
        return ImcState.UNKNOWN;
    }

    public VpnProfile getProfile() {
        return mProfile;
    }

    public long getConnectionID() {
        return mConnectionID;
    }

    /**
     * Unlike strongSwan, which hands the profile to its VPN service to build a tunnel, this stub
     * only resolves the gateway name and, after SETUP_MILLIS, reports CONNECTED or LOOKUP_FAILED;
     * fromScratch is ignored.
     */
    public void connect(Bundle profileInfo, boolean fromScratch) {
        String uuid = profileInfo == null ? null : profileInfo.getString("_uuid");
        if (uuid == null) {
            return;
        }
        VpnProfileDataSource dataSource = new VpnProfileDataSource(this);
        dataSource.open();
        VpnProfile profile = dataSource.getVpnProfile(uuid);
        dataSource.close();
        if (profile == null) {
            return;
        }

        final long connectionID = ++mConnectionID;
        mProfile = profile;
        mError = ErrorState.NO_ERROR;
        mState = State.CONNECTING;
        notifyListeners();

        final String gateway = profile.getGateway();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean resolved;
                try {
                    if (gateway == null || gateway.isEmpty()) {
                        throw new UnknownHostException("no gateway");
                    }
                    InetAddress.getByName(gateway);
                    resolved = true;
                } catch (UnknownHostException e) {
                    resolved = false;
                }
                final boolean success = resolved;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (connectionID != mConnectionID || mState != State.CONNECTING) {
                            return;
                        }
                        if (success) {
                            mState = State.CONNECTED;
                        } else {
                            mError = ErrorState.LOOKUP_FAILED;
                        }
                        notifyListeners();
                    }
                }, SETUP_MILLIS);
            }
        }).start();
    }

    /**
     * Drops straight to DISABLED, unlike strongSwan, which asks its VPN service to stop the
     * tunnel.
     */
    public void disconnect() {
        mState = State.DISABLED;
        mError = ErrorState.NO_ERROR;
        mProfile = null;
        notifyListeners();
    }

    private void notifyListeners() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                List<VpnStateListener> listeners = new ArrayList<>(mListeners);
                for (VpnStateListener listener : listeners) {
                    listener.stateChanged();
                }
            }
        });
    }
}
