/*
 * Releases the Wi-Fi multicast lock, if one is assigned and still held, when the activity is
 * destroyed, before the superclass teardown runs.
 */
package com.lantenex.fileshare;

import android.net.wifi.WifiManager;

import unnamed.ActivityProvider;
import unnamed.CallChannel;
import unnamed.MessageTransport;
import unnamed.PlatformCallHandler;

public final class MainActivity extends ActivityProvider {
    public WifiManager.MulticastLock multicastLock;

    @Override
    public void configureChannels(MessageTransport messenger) {
        new CallChannel(messenger, "com.lantenex.fileshare/platform").setHandler(new PlatformCallHandler(this, 0));
        new CallChannel(messenger, "com.lantenex.fileshare/transfer").setHandler(new PlatformCallHandler(this, 1));
    }

    @Override
    public final void onDestroy() {
        WifiManager.MulticastLock lock = multicastLock;
        if (lock != null && lock.isHeld()) {
            lock.release();
        }
        super.onDestroy();
    }
}
