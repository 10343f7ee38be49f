/*
 * Stand-in for the Estimote SDK (com.estimote.sdk), which is not served here (and no beacon can be reached); written for LOM from its callers.
 * Checks what beacon scanning needs on this device and reports what is missing.
 */
package com.estimote.sdk;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;

import java.util.EnumSet;

public final class SystemRequirementsChecker {

    public enum Requirement {
        BLE_NOT_SUPPORTED, BLUETOOTH_DISABLED, LOCATION_PERMISSION_MISSING, LOCATION_DISABLED
    }

    public interface Callback {
        void onRequirementsMissing(EnumSet<Requirement> requirements);
    }

    private SystemRequirementsChecker() {
    }

    /** Calls back only when something is missing. */
    public static void check(Context context, Callback callback) {
        EnumSet<Requirement> missing = missingRequirements(context);
        if (!missing.isEmpty() && callback != null) {
            callback.onRequirementsMissing(missing);
        }
    }

    /**
     * In this stub no dialog is shown and the method only reports whether nothing is missing,
     * while the Estimote SDK method shows its default dialogs to ask the user for what is missing.
     */
    public static boolean checkWithDefaultDialogs(Context context) {
        return missingRequirements(context).isEmpty();
    }

    public static EnumSet<Requirement> missingRequirements(Context context) {
        EnumSet<Requirement> missing = EnumSet.noneOf(Requirement.class);
        PackageManager packageManager = context.getPackageManager();
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            missing.add(Requirement.BLE_NOT_SUPPORTED);
        } else {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter == null || !adapter.isEnabled()) {
                missing.add(Requirement.BLUETOOTH_DISABLED);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                missing.add(Requirement.LOCATION_PERMISSION_MISSING);
            }
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager == null || !locationManager.isLocationEnabled()) {
                missing.add(Requirement.LOCATION_DISABLED);
            }
        }
        return missing;
    }
}
