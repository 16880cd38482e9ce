/*
 * Releases the Wi-Fi multicast lock, if one is assigned and still held, when the activity is
 * destroyed, before the superclass teardown runs.
 */
package com.lantenex.fileshare;

import android.net.wifi.WifiManager;

import unnamed.ActivityProvider;

public final class MainActivity extends ActivityProvider {
    public WifiManager.MulticastLock multicastLock;

    @Override
    public final void onDestroy() {
        WifiManager.MulticastLock lock = multicastLock;
        if (lock != null && lock.isHeld()) {
            lock.release();
        }
        super.onDestroy();
    }
}
