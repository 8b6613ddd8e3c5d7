/*
 * On creation, reads the scan results already held by the WifiUtils manager, then turns Wi-Fi on
 * and starts a new scan, toasting how many earlier results there were and logging their SSIDs.
 */
package com.lorrenia.android.app.common.activity;

import android.app.Activity;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.lorrenia.mgps.Util.WifiUtils;

import java.util.List;

public class TempActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WifiUtils wifiUtils = WifiUtils.getInstance(this);
        // Read before startScan, so these are results of an earlier scan and may be null or empty.
        List<ScanResult> rs = wifiUtils.mWifiManager.getScanResults();
        wifiUtils.openWifi(this);
        wifiUtils.startScan(this);

        Toast.makeText(this,"size is "+(rs!=null ? rs.size() : 0),Toast.LENGTH_SHORT).show();
        if(rs!=null && rs.size()>0){
            for(ScanResult result:rs){
                Log.d("MyActivity",result.SSID);
            }
        }
    }
}
