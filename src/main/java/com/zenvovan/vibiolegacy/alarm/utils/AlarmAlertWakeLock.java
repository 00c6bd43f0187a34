/*
 * Keeps at most one CPU wake lock in a static field: acquiring while one is held returns at once,
 * and release drops it and clears the field so the next acquire creates a new one.
 */
package com.zenvovan.vibiolegacy.alarm.utils;

import android.content.Context;
import android.os.PowerManager;

public class AlarmAlertWakeLock {
    private static PowerManager.WakeLock wakeLock;
    public static void acquireCpuWakeLock(Context context) {
        if (wakeLock != null)
            return;

        PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK |
                PowerManager.ACQUIRE_CAUSES_WAKEUP, "");
        wakeLock.acquire();
    }

    public static void releaseCpuLock() {
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }
}
