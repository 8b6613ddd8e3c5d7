/*
 * Callback contract receiving a state value and a list of USB devices.
 */
package com.lorrenia.mgps.usb;

import android.hardware.usb.UsbDevice;

import java.util.List;

public abstract class MyUsbOberver {

    public abstract  void  onConnectionChanged(int  currenState, List<UsbDevice> list);

}
