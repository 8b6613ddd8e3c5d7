package com.lorrenia.mgps.bluetooth;

import android.bluetooth.BluetoothDevice;

import java.util.List;

/**
 * Told by BtManager how many gamepads are connected whenever that changes.
 */
public interface BtObserver {
    void onConnectionChanged(int connSize, List<BluetoothDevice> connections);
}
