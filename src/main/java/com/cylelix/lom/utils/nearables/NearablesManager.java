package com.cylelix.lom.utils.nearables;

import android.content.Context;

import com.cylelix.framework.utils.LogUtils;
import com.estimote.sdk.BeaconManager;

/**
 * Ranging of the nearables (Estimote stickers) that unlock the nearable conditions: one listener at a
 * time receives the nearables in range, from the moment ranging starts until it stops. The beacon
 * service is connected when ranging starts and disconnected when it stops.
 */
public class NearablesManager {

    private static final String TAG = "NearablesManager";

    private static BeaconManager beaconManager;
    private static boolean serviceReady;
    private static boolean rangingRequested;
    private static String scanId;

    private NearablesManager() {
    }

    public static void initialize(Context context) {
        // The application context is used so the manager holds no activity.
        beaconManager = new BeaconManager(context.getApplicationContext());
        serviceReady = false;
        rangingRequested = false;
        scanId = null;
    }

    /** Starts looking for nearables; the listener is told of the nearables in range at each scan */
    public static void startRanging(BeaconManager.NearableListener listener) {
        if (beaconManager == null) {
            LogUtils.e(TAG, "NearablesManager.initialize() must be called before ranging");
            return;
        }
        // This replaces the previous listener: only one listener receives nearables.
        beaconManager.setNearableListener(listener);
        // The flag is set before connecting, so a stopRanging before the service is ready keeps
        // the callback from starting discovery.
        rangingRequested = true;
        if (serviceReady) {
            startDiscovery();
            return;
        }
        beaconManager.connect(new BeaconManager.ServiceReadyCallback() {
            @Override
            public void onServiceReady() {
                serviceReady = true;
                if (rangingRequested) {
                    startDiscovery();
                }
            }
        });
    }

    private static void startDiscovery() {
        // The running scan is stopped first, so a second startRanging restarts discovery instead
        // of running two scans.
        if (scanId != null) {
            beaconManager.stopNearableDiscovery(scanId);
        }
        scanId = beaconManager.startNearableDiscovery();
        LogUtils.d(TAG, "Nearables ranging started");
    }

    /** Stops looking for nearables (nothing happens when ranging is not running) */
    public static void stopRanging() {
        rangingRequested = false;
        if (beaconManager == null) {
            return;
        }
        if (scanId != null) {
            beaconManager.stopNearableDiscovery(scanId);
            scanId = null;
            LogUtils.d(TAG, "Nearables ranging stopped");
        }
        beaconManager.setNearableListener(null);
        // Disconnecting happens only once connected; before that, only the request flag stops a
        // pending start.
        if (serviceReady) {
            beaconManager.disconnect();
            serviceReady = false;
        }
    }
}
