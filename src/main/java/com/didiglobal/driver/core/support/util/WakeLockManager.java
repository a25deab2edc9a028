/*
 * Lazily created singleton owning one screen-bright wake lock. acquireWakeLock and releaseWakeLock
 * track caller bits in wakeFlags, so the lock is released only after every acquired bit has been
 * cleared. wakeUp dismisses the keyguard when the screen is off but does not take the lock.
 */
package com.didiglobal.driver.core.support.util;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.log.DriverLogger;

public final class WakeLockManager {

    private static WakeLockManager instance;
    /**
     * Bitmask of the flags from callers that currently want the lock held.
     */
    private int wakeFlags = 0;
    private final PowerManager.WakeLock wakeLock;


    private WakeLockManager() {
        PowerManager pm = (PowerManager) DriverApplication.getInstance().getSystemService(Context.POWER_SERVICE);
        // The lock keeps the screen bright, turns the screen on when acquired, and leaves the
        // screen on for a short time after release.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP |
                PowerManager.ON_AFTER_RELEASE, "WakeLock");
    }

    /**
     * synchronized so concurrent first calls create only one instance.
     */
    public static synchronized WakeLockManager getInstance() {
        if (instance == null) {
            instance = new WakeLockManager();
        }
        return instance;
    }

    /**
     * Returns at once when the screen is already on; otherwise only the keyguard is disabled.
     */
    public void wakeUp() {
        if (isScreenOn2()) {
            return;
        }
        disableKeyguard2();
    }

    public void acquireWakeLock(int flags) {
        DriverLogger.getInstance().d4("WakeLock.acquire()" + flags);
        DriverLogger.getInstance().logFile2("WakeLock.acquire()" + flags);
        // A WakeLock is reference-counted by default. Releasing before each acquire keeps the
        // count at one, so a single release frees it.
        if (wakeLock.isHeld()) {
            wakeLock.release();
            DriverLogger.getInstance().d4("WakeLock.release.acquire");
            DriverLogger.getInstance().logFile2("WakeLock.release.acquire");
        }

        // Example: acquire(1) then acquire(2) gives 3. release(1) leaves 2 with the lock held, and
        // release(2) gives 0 and releases it.
        wakeFlags |= flags;
        wakeLock.acquire();
        DriverLogger.getInstance().d4("WakeLock.acquire()");
        DriverLogger.getInstance().logFile2("WakeLock.acquire()");
        DriverLogger.getInstance().d4("acquireWakeLock WakeLock.mFlags" + wakeFlags);
        DriverLogger.getInstance().logFile2("acquireWakeLock WakeLock.mFlags" + wakeFlags);
    }

    public void releaseWakeLock(int flags) {
        DriverLogger.getInstance().d4("WakeLock.release()" + flags);
        wakeFlags &= ~flags;
        // ~0 has every bit set, so flag equals wakeFlags.
        int flag = wakeFlags & ~0;
        if (flag == 0 && wakeLock.isHeld()) {
            wakeLock.release();
            DriverLogger.getInstance().d4("WakeLock.release()");
            DriverLogger.getInstance().logFile2("WakeLock.release()");
        }
        DriverLogger.getInstance().d4("releaseWakeLock WakeLock.mFlags" + wakeFlags);
        DriverLogger.getInstance().logFile2("releaseWakeLock WakeLock.mFlags" + wakeFlags);
    }

    /**
     * 判断屏幕是否点亮
     */
    public boolean isScreenOn2() {
        PowerManager pManager = (PowerManager) DriverApplication.getInstance().getSystemService(Context.POWER_SERVICE);
        return pManager.isScreenOn();
    }

    /**
     * 解锁屏幕
     */
    private void disableKeyguard2() {
        KeyguardManager km = (KeyguardManager) DriverApplication.getInstance()
                .getSystemService(Context.KEYGUARD_SERVICE);

        String tag = "Tag For Debug";
        if (Build.MANUFACTURER.toLowerCase().startsWith("moto")
                || Build.MANUFACTURER.toLowerCase().startsWith("samsung")) {
            tag = "Charge";
        }
        // A new KeyguardLock is created each call. Its tag is "Charge" on devices whose
        // manufacturer starts with moto or samsung.
        KeyguardManager.KeyguardLock kl = km.newKeyguardLock(tag);
        kl.disableKeyguard();
    }

}
