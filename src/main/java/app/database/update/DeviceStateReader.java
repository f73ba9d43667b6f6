/*
 * Builds timestamped snapshot records from device state: one lists the permission state of each
 * key in a lazily loaded permission-to-code map, and the other holds the battery charge as a whole
 * number. Both methods read the same lazyValue. A reader therefore only works for the method whose
 * expected type its constructor mode supplies: a HashMap of String to Integer for permissions, or
 * a BatteryManager or null for the battery. Failures of the package and battery lookups are caught
 * and become empty or missing results.
 */
package app.database.update;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;

import app.settings.SettingLoader;

import arrays.ArrayUtils;

import entity.DubEntity;

import function.IndexedFunction;

import option.BatteryLevel;

import permission.PermissionState;

import platform.UserPropertyLogger;

import support.Failure;
import kotlin.Lazy;

import tier.NoTier;

import time.TimestampFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public final class DeviceStateReader {
    public final Context context;
    public final Lazy lazyValue;

    /**
     * Nothing is computed here; mode 1 takes its initializer from IndexedFunction and every other
     * mode from SettingLoader.REQUIRED_PERMISSIONS.
     */
    public DeviceStateReader(Context context, int i) {
        this.context = context;
        switch (i) {
            case 1:
                IndexedFunction initializer = new IndexedFunction(this, 27);
                this.lazyValue = kotlin.LazyKt.lazy(initializer);
                return;
            default:
                this.lazyValue = kotlin.LazyKt.lazy(SettingLoader.REQUIRED_PERMISSIONS);
                return;
        }
    }

    /**
     * Each map key is checked against the manifest's requested permissions and then the runtime
     * grant, and is tagged with the code the map stores for it. Example: map {P→3} with P
     * requested but denied gives PermissionState(3, 0, P).
     */
    public DubEntity buildPermissionRecord() {
        Integer num;
        PermissionState permissionState;
        Context context = this.context;
        NoTier noTier = NoTier.zero;
        Object requestedPermissions;
        try {
            PackageInfo packageInfo = UserPropertyLogger.getPackageInfo(context.getPackageManager(), context.getPackageName(), 4096);
            requestedPermissions = packageInfo.requestedPermissions;
            if (requestedPermissions == null) {
                requestedPermissions = new String[0];
            }
        } catch (Throwable e) {
            requestedPermissions = new Failure(e);
        }
        // A failed lookup ends as an empty array, and every map key is then reported as not
        // requested.
        if (requestedPermissions instanceof Failure) {
            requestedPermissions = null;
        }

        String[] permissions = (String[]) requestedPermissions;
        if (permissions == null) {
            permissions = new String[0];
        }
        Lazy lazyValue = this.lazyValue;

        // This cast is outside any try, so a lazy value of another type throws ClassCastException.
        ArrayList arrayList = new ArrayList(((HashMap) lazyValue.getValue()).size());
        // State 1: requested and granted, 0: requested but not granted, 2: not requested.
        for (String permission : (Set<String>) ((HashMap) lazyValue.getValue()).keySet()) {
            if (ArrayUtils.contains(permissions, permission)) {
                boolean granted = UserPropertyLogger.isPermissionGranted(context, permission);
                if (granted) {
                    num = (Integer) ((HashMap) lazyValue.getValue()).get(permission);
                    permissionState = num != null ? new PermissionState(num.intValue(), 1, permission) : null;
                } else {
                    num = (Integer) ((HashMap) lazyValue.getValue()).get(permission);
                    permissionState = num != null ? new PermissionState(num.intValue(), 0, permission) : null;
                }
            } else {
                num = (Integer) ((HashMap) lazyValue.getValue()).get(permission);
                permissionState = num != null ? new PermissionState(num.intValue(), 2, permission) : null;
            }
            // Keys mapped to a null code are skipped, so the list can be shorter than the map.
            if (permissionState != null) {
                arrayList.add(permissionState);
            }
        }
        long currentTimeMillis = System.currentTimeMillis();

        return new DubEntity(0L, "saw_preferences_page", currentTimeMillis, currentTimeMillis, TimestampFormatter.format(currentTimeMillis), false, noTier, arrayList);
    }

    public BatteryLevel buildBatteryRecord() {
        NoTier noTier = NoTier.zero;
        Object property;
        try {
            // The cast is inside the try, so a value of another type becomes a Failure and the
            // broadcast path runs.
            BatteryManager batteryManager = (BatteryManager) this.lazyValue.getValue();
            if (batteryManager != null) {
                int capacity = batteryManager.getIntProperty(4);
                // getIntProperty reports an unavailable property as Integer.MIN_VALUE, which is
                // treated as no reading.
                property = capacity == Integer.MIN_VALUE ? null : Integer.valueOf(capacity);
            } else {
                property = null;
            }
        } catch (Throwable e) {
            property = new Failure(e);
        }

        Integer level = property instanceof Failure ? null : (Integer) property;
        if (level == null) {
            // Fall back to the sticky battery-changed broadcast.
            Object fallback;
            try {
                IntentFilter intentFilter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
                // With a null receiver this only returns the current sticky intent, registering
                // nothing that would later need unregistering.
                Intent registerReceiver = this.context.getApplicationContext().registerReceiver(null, intentFilter);
                if (registerReceiver == null) {
                    fallback = null;
                } else {
                    // Level over scale, times 100, rounded half to even: level 45 of scale 50
                    // gives 90; level 7 of scale 8 gives 87.5, which becomes 88.
                    fallback = Integer.valueOf((int) Math.rint((float) registerReceiver.getIntExtra("level", Integer.MIN_VALUE) / registerReceiver.getIntExtra("scale", Integer.MIN_VALUE) * 100.0f));
                }
            } catch (Throwable e) {
                fallback = new Failure(e);
            }

            if (fallback instanceof Failure) {
                fallback = null;
            }
            Integer number = (Integer) fallback;
            // Only the fallback value is checked for negatives; a service reading is kept as
            // returned.
            level = (number == null || number.intValue() == Integer.MIN_VALUE || number.intValue() < 0) ? null : number;
        }
        if (level != null) {
            int intValue = level;
            long currentTimeMillis = System.currentTimeMillis();

            return new BatteryLevel(0L, intValue, "play_date", currentTimeMillis, currentTimeMillis, TimestampFormatter.format(currentTimeMillis), false, noTier);
        }
        // Returned when neither source gives a usable level, so callers must handle null.
        return null;
    }
}
