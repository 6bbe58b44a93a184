/*
 * Samples the device's total received and sent byte counters once a second on the main thread and
 * writes the change since the last sample into StoredData as bytes per second, then sets
 * isSetData. Starting the service primes the previous totals, so the first sample is a one-second
 * delta rather than the whole count since boot.
 */
package com.velvibex.free.InternetSpeed;

import android.app.Service;
import android.content.Intent;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

/**
 * Measures the device's traffic once a second and keeps the bytes per second in StoredData.
 */
public class DataService extends Service {
    public static boolean service_status;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long lastRx, lastTx;

    private final Runnable measure = new Runnable() {
        @Override
        public void run() {
            long rx = TrafficStats.getTotalRxBytes();
            long tx = TrafficStats.getTotalTxBytes();
            // One second's traffic: totals of 10000 and then 12048 give 2048; if a total goes
            // down, the speed is clamped to 0 instead of going negative.
            StoredData.downloadSpeed = Math.max(0, rx - lastRx);
            StoredData.uploadSpeed = Math.max(0, tx - lastTx);
            StoredData.isSetData = true;
            lastRx = rx;
            lastTx = tx;
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The static flag keeps a repeated start from posting a second runnable, which would
        // sample twice per second and shrink each delta.
        if (!service_status) {
            service_status = true;
            lastRx = TrafficStats.getTotalRxBytes();
            lastTx = TrafficStats.getTotalTxBytes();
            handler.postDelayed(measure, 1000);
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Stops sampling and clears the flag, so a later start posts the runnable again.
        handler.removeCallbacks(measure);
        service_status = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
