/*
 * Stand-in for the Estimote SDK (com.estimote.sdk), which is not served here (and no beacon can be reached); written for LOM from its callers.
 * Scans for nearables: the service connects, discovery runs, and no nearable is ever found here
 * (the listener is told, at each scan period, that none is in range).
 */
package com.estimote.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class BeaconManager {

    public interface ServiceReadyCallback {
        void onServiceReady();
    }

    public interface NearableListener {
        void onNearablesDiscovered(List<Nearable> nearables);
    }

    private static final long DEFAULT_SCAN_PERIOD_MS = 1000L;
    private static final long DEFAULT_WAIT_TIME_MS = 0L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private NearableListener nearableListener;
    private String nearableScanId;
    private long scanPeriodMillis = DEFAULT_SCAN_PERIOD_MS;
    private long waitTimeMillis = DEFAULT_WAIT_TIME_MS;
    private boolean connected;

    private final Runnable scanCycle = new Runnable() {
        @Override
        public void run() {
            if (nearableScanId == null) {
                return;
            }
            if (nearableListener != null) {
                nearableListener.onNearablesDiscovered(Collections.<Nearable>emptyList());
            }
            handler.postDelayed(this, scanPeriodMillis + waitTimeMillis);
        }
    };

    public BeaconManager(Context context) {
        // nothing to bind to: there is no beacon service here
    }

    public void connect(final ServiceReadyCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                connected = true;
                if (callback != null) {
                    callback.onServiceReady();
                }
            }
        });
    }

    public void disconnect() {
        stopNearableDiscovery(nearableScanId);
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setNearableListener(NearableListener listener) {
        this.nearableListener = listener;
    }

    public void setForegroundScanPeriod(long scanPeriodMillis, long waitTimeMillis) {
        this.scanPeriodMillis = Math.max(1L, scanPeriodMillis);
        this.waitTimeMillis = Math.max(0L, waitTimeMillis);
    }

    /** Starts discovering nearables; returns the scan id to stop it with. */
    public String startNearableDiscovery() {
        handler.removeCallbacks(scanCycle);
        nearableScanId = UUID.randomUUID().toString();
        handler.postDelayed(scanCycle, scanPeriodMillis);
        return nearableScanId;
    }

    public void stopNearableDiscovery(String scanId) {
        if (nearableScanId != null && (scanId == null || scanId.equals(nearableScanId))) {
            handler.removeCallbacks(scanCycle);
            nearableScanId = null;
        }
    }
}
