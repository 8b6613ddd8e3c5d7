/*
 * Tracks the Bluetooth devices connected on one profile and reports them to a single listener and
 * a list of observers. establish asks the adapter for the profile proxy and registers for input
 * connection-state broadcasts. The proxy's arrival and each broadcast both lead to
 * notifyBtStateChanged, which rebuilds the device list from the proxy. close undoes establish and
 * drops the listener and observers, so a closed manager reports nothing until establish runs
 * again.
 */
package com.lorrenia.mgps.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.lorrenia.mgps.joystick.map.BtConfigureManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches the Bluetooth gamepads (input-device profile) that are connected, leaving out the
 * devices in the blacklist of BtConfigureManager, and tells the listener and observers the count
 * and devices each time a connection changes.
 */
public class BtManager {

    public interface OnBtStateChangedListener {
        void onStateChanged(int connSize, List<BluetoothDevice> connections);
    }

    private static final String ACTION_INPUT_CONNECTION_CHANGED =
            "android.bluetooth.input.profile.action.CONNECTION_STATE_CHANGED";

    private Context context;
    /**
     * Set only once the service connects, and cleared when it disconnects; while it is null, every
     * report carries an empty list.
     */
    private BluetoothProfile proxy;
    private int profile;
    private OnBtStateChangedListener listener;
    private final List<BtObserver> observers = new ArrayList<BtObserver>();

    private final BluetoothProfile.ServiceListener serviceListener = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceConnected(int p, BluetoothProfile bluetoothProfile) {
            proxy = bluetoothProfile;
            // Devices connected before establish are reported here, without waiting for a
            // broadcast.
            notifyBtStateChanged();
        }

        @Override
        public void onServiceDisconnected(int p) {
            proxy = null;
        }
    };

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            notifyBtStateChanged();
        }
    };

    public void establish(Context context, int profile) {
        this.context = context;
        this.profile = profile;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Without an adapter, neither the proxy nor the receiver is set up, but context is still
        // kept for close.
        if (adapter == null) {
            return;
        }
        adapter.getProfileProxy(context, serviceListener, profile);
        IntentFilter filter = new IntentFilter(ACTION_INPUT_CONNECTION_CHANGED);
        // API 33 added the registerReceiver overload that takes an export flag; older devices get
        // the two-argument call.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public void setOnBtStateChangedListener(OnBtStateChangedListener l) {
        listener = l;
    }

    public void addBtObserver(BtObserver observer) {
        observers.add(observer);
    }

    public void notifyBtStateChanged() {
        // A fresh list is built on each call and shared by the listener and every observer.
        // Devices whose name is blacklisted are skipped: with three connected and one blacklisted,
        // connSize is 2.
        List<BluetoothDevice> connections = new ArrayList<BluetoothDevice>();
        if (proxy != null) {
            for (BluetoothDevice device : proxy.getConnectedDevices()) {
                if (!BtConfigureManager.getInstance().isInBlackList(device.getName())) {
                    connections.add(device);
                }
            }
        }
        if (listener != null) {
            listener.onStateChanged(connections.size(), connections);
        }
        for (BtObserver o : observers) {
            o.onConnectionChanged(connections.size(), connections);
        }
    }

    public void close() {
        // A null context means establish never ran or close already did, so a second close does
        // nothing.
        if (context == null) {
            return;
        }
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver was never
            // registered, which happens when establish returned for lack of an adapter.
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // never registered: no adapter
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The proxy is closed only if the service connected and handed one over.
        if (adapter != null && proxy != null) {
            adapter.closeProfileProxy(profile, proxy);
        }
        observers.clear();
        listener = null;
        context = null;
    }
}
