package com.lorrenia.mgps.Util;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device's network identity: its MAC address and its local IPv4 address.
 */
public class WifiUtils {
    private static WifiUtils instance;

    private WifiUtils() {
    }

    public static synchronized WifiUtils getInstance(Context context) {
        if (instance == null) {
            instance = new WifiUtils();
        }
        instance.mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        instance.appContext = context.getApplicationContext();
        return instance;
    }

    /** The first hardware address of the device's interfaces, as aa:bb:..., or "" when none. */
    public String getMacAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                if (mac != null && mac.length == 6) {
                    StringBuilder s = new StringBuilder();
                    for (byte b : mac) {
                        s.append(s.length() == 0 ? "" : ":").append(String.format("%02x", b & 0xff));
                    }
                    return s.toString();
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    /** The first non-loopback IPv4 address, or 127.0.0.1. */
    public String getLocalIPAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress a : Collections.list(ni.getInetAddresses())) {
                    if (!a.isLoopbackAddress() && a instanceof Inet4Address) {
                        return a.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
        }
        return "127.0.0.1";
    }

    private Context appContext;

    /** Whether Wi-Fi is on. */
    public boolean isWifiEnable() {
        android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
        return wifi != null && wifi.isWifiEnabled();
    }

    /** The Wi-Fi service of the context last passed to getInstance. */
    public WifiManager mWifiManager;

    /** Turns Wi-Fi on when it is off. */
    public void openWifi(Context context) {
        if (!mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(true);
        }
    }

    /** Asks for a new scan; its results come with the next getScanResults. */
    public void startScan(Context context) {
        mWifiManager.startScan();
    }
}
