package com.lorrenia.mgps.Util;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.lorrenia.android.app.mgsim.R;

/**
 * Joining the local-fight host's Wi-Fi network, and the host's address on it.
 */
public class ApWifiUtil {

    private static ApWifiUtil instance;
    private final Context context;
    private final WifiManager wifiManager;

    private ApWifiUtil(Context context) {
        this.context = context.getApplicationContext();
        this.wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
    }

    public static synchronized ApWifiUtil getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ApWifiUtil(context);
        }
        return instance;
    }

    /** Adds the host's open network and asks Wi-Fi to join it; returns its network id. */
    public int connectAp(String ssid) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        int id = wifiManager.addNetwork(config);
        wifiManager.enableNetwork(id, true);
        return id;
    }

    /** Whether Wi-Fi is connected to the network with this id. */
    public boolean isNetworkEnable(int networkId) {
        WifiInfo info = wifiManager.getConnectionInfo();
        return info != null && info.getNetworkId() == networkId;
    }

    /** The host's address: the gateway of the joined network, else the local-fight host setting. */
    public String getHostAddress() {
        DhcpInfo dhcp = wifiManager.getDhcpInfo();
        if (dhcp != null && dhcp.gateway != 0) {
            int g = dhcp.gateway;
            return (g & 0xff) + "." + ((g >> 8) & 0xff) + "." + ((g >> 16) & 0xff) + "." + ((g >> 24) & 0xff);
        }
        return context.getString(R.string.local_fight_host);
    }
}
