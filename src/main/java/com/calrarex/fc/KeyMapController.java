/*
 * Turns Android key events into emulator input bits in AppConfig.mInputData for
 * AppConfig.curPlayer. A bit is set on key down and cleared on any other action, and each event
 * then goes to an optional listener. D-pad directions get fixed bits, while other keys are looked
 * up by emulator key name in a table built from KeyMap.fcKeysKey and emuDefKeysValue. The class
 * also counts connected Bluetooth devices, shows a toast when that count changes and tells the
 * listener whether to enable the virtual keyboard. One shared instance is built lazily and dropped
 * by close().
 */
package com.calrarex.fc;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build;
import android.view.KeyEvent;
import android.widget.Toast;

import com.lorrenia.mgps.Util.ClassUtil;
import com.lorrenia.mgps.bluetooth.BtManager;
import com.lorrenia.mgps.bluetooth.BtObserver;
import com.lorrenia.mgps.joystick.map.KeyMap;
import com.lorrenia.mgps.joystick.map.KeyMapEvent;
import com.lorrenia.mgps.joystick.map.KeyMapManager;

import java.util.HashMap;
import java.util.List;

public class KeyMapController {
	
	public static KeyMapController instance = null;
	
	private Context mContext = null;
	
	/**
	 * Bit values paired by index with the KeyMap.fcKeysKey names; the D-pad bits 16, 32, 64 and
	 * 128 are not in this list.
	 */
	public static final int []emuDefKeysValue = new int[]{
		4, 8, 1, 256, 2,
		512, 2048};
	
	// 默认映射模拟器
	private KeyMap.EmuMap emuType = KeyMap.EmuMap.FC;
	
	private HashMap<String, Integer> keyMap = null;
	
	private BtManager mBtManager;
	
	public KeyMapController() {
		KeyMapManager.load(emuType);
		initKeyHashMap(emuDefKeysValue);
		
		// Below this API level mBtManager stays null, so every Bluetooth method in this class does
		// nothing.
		if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		    mBtManager = new BtManager();
		}
	}
	
	private void initKeyHashMap(int []keys) {
		keyMap = new HashMap<String, Integer>();
		String []emuKeys = KeyMap.fcKeysKey;
		// Names past the end of keys stay unmapped, so pressing those keys sets no bit.
		for(int i = 0; i < emuKeys.length; ++i) {
			if(i < keys.length) {
				keyMap.put(emuKeys[i], keys[i]);
			}
		}
	}
	
	public static KeyMapController getInstance() {
		if(instance == null) {
			instance = new KeyMapController();
		}
		return instance;
	}
	
	public static interface OnKeyMapListener {
		public void onKeyMap(int curKeyState,KeyMapEvent keyEvent, KeyEvent event);
		
		public void onVirtualKeyboard(boolean enable);
	}
	
	private OnKeyMapListener mOnKeyMapListener = null;
	
	public void setOnKeyMapListener(OnKeyMapListener l) {
		mOnKeyMapListener = l;
	}
	
	/**
	 * 按键事件转发并转换为模拟器的按键编码
	 * @return true:事件处理结束，不再进行消息传递
	 *         false:事件未结束，继续进行消息传递
	 */
	public boolean onKeyDispatcher(KeyEvent event) {
		// Stays 0 unless the action is key down, so the listener gets only the bit for this press,
		// while mInputData keeps the full held state.
		int curKeyState = 0;
		KeyMapEvent keyEvent = KeyMapManager.getKeyMapEvent(0, event);
		if(event.getAction() == KeyEvent.ACTION_DOWN) {
			// 摇杆上下左右按键单独处理
			if(keyEvent.getKeycode() == KeyEvent.KEYCODE_DPAD_LEFT) {
				curKeyState = 64;
			} else if(keyEvent.getKeycode() == KeyEvent.KEYCODE_DPAD_UP) {
				curKeyState = 16;
			} else if(keyEvent.getKeycode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
				curKeyState = 128;
			} else if(keyEvent.getKeycode() == KeyEvent.KEYCODE_DPAD_DOWN) {
				curKeyState = 32;
			} 
			else if(keyMap != null){
				if(keyMap.containsKey(keyEvent.getEmuKeyName()))
					curKeyState = keyMap.get(keyEvent.getEmuKeyName());
			}
		}
		
		
		// 处理摇杆方向键
		processAnalog(event, keyEvent);
		processButtons(event, keyEvent);
		if(mOnKeyMapListener != null) {
			mOnKeyMapListener.onKeyMap(curKeyState,keyEvent,event);
		}
		// Always consumes the event, whatever key it was.
		return true;
	}
	
	// 处理摇杆方向键
	private void processAnalog(KeyEvent event,KeyMapEvent keyEvent) {
		int state = 0;
		if(keyEvent != null) {
			
			if(keyEvent.getKeycode() == KeyEvent.KEYCODE_DPAD_LEFT) {
				state = 64;
			} else if(keyEvent.getKeycode() == KeyEvent.KEYCODE_DPAD_UP) {
				state = 16;
			} else if(keyEvent.getKeycode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
				state = 128;
			} else if(keyEvent.getKeycode() == KeyEvent.KEYCODE_DPAD_DOWN) {
				state = 32;
			} 
			// For keys outside the D-pad, state is 0, so ORing with 0 and ANDing with ~0 leave the
			// input word unchanged; releasing D-pad left, for example, clears bit 64.
			if(event.getAction() == KeyEvent.ACTION_DOWN) {
				AppConfig.mInputData[AppConfig.curPlayer] |= state;
			} else {
				AppConfig.mInputData[AppConfig.curPlayer] &= ~state;
			}
		}
	}
	
	private void processButtons(KeyEvent event,KeyMapEvent keyEvent) {
	    int state = 0;;
	    if(keyEvent != null) {
	    	if(keyMap == null) return;
	    	if(keyMap.containsKey(keyEvent.getEmuKeyName()))
		    state = keyMap.get(keyEvent.getEmuKeyName());
	    	if(event.getAction() == KeyEvent.ACTION_DOWN) {
	    		AppConfig.mInputData[AppConfig.curPlayer] |= state;
	    	} else {
	    		AppConfig.mInputData[AppConfig.curPlayer] &= ~state;
	    	}
	    }
	}
	
	public void establishBluetoothManage(Context context) {
		if(mBtManager != null) {
			// mContext is set only here, so the toasts in the callbacks need this call to have
			// happened first.
			mContext = context;
			mBtManager.establish(context, ClassUtil.getInputDeviceHiddenConstant());
			mBtManager.setOnBtStateChangedListener(mBtStateChangedListener);
			mBtManager.addBtObserver(mBtObserver);
		}
	}
	
	public void closeBtManager() {
		if(mBtManager != null) {
			mBtManager.close();
			// Nulling the manager makes later establish, pull and close calls no-ops.
			mBtManager = null;
		}
	}
	
	public void close() {
		closeBtManager();
		// The next getInstance call builds a fresh controller, which reloads the key map.
		instance = null;
	}
	
	public void pullConnectionState() {
		if(mBtManager != null) {
			mBtManager.notifyBtStateChanged();
		}
	}
	
	/**
	 * Shared by both callbacks: going from 0 to 1 device toasts connected, 1 to 0 toasts
	 * disconnected, and an unchanged count shows nothing.
	 */
	private int currentConnSize = 0;
	
	BtManager.OnBtStateChangedListener mBtStateChangedListener = new BtManager.OnBtStateChangedListener() {
		@Override
		public void onStateChanged(int connSize,
				List<BluetoothDevice> connections) {
			if(currentConnSize != connSize) {
				if(currentConnSize < connSize) {
					Toast.makeText(mContext, R.string.bluetooth_conn, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mContext, R.string.bluetooth_disconn, Toast.LENGTH_SHORT).show();
				}
			} 
			currentConnSize = connSize;
			
			boolean enable = KeyMapManager.virtualKeyboard(0);
			// With no device the listener always gets false; otherwise it gets whatever
			// KeyMapManager.virtualKeyboard(0) returned.
			if(connSize < 1) {
				// 在无手柄的情况下显示虚拟按键
				enable &= false;
			} else {
				enable &= true;
			}
			if(mOnKeyMapListener != null) {
				mOnKeyMapListener.onVirtualKeyboard(enable);
			}
		}
	};
	
	/**
	 * Same handling as the state listener, for connection changes pushed through the observer.
	 */
	BtObserver mBtObserver = new BtObserver() {
		@Override
		public void onConnectionChanged(int connSize,
				List<BluetoothDevice> connections) {
			if(currentConnSize != connSize) {
				if(currentConnSize < connSize) {
					Toast.makeText(mContext, R.string.bluetooth_conn, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mContext, R.string.bluetooth_disconn, Toast.LENGTH_SHORT).show();
				}
			} 
			currentConnSize = connSize;
			
			boolean enable = KeyMapManager.virtualKeyboard(0);
			if(connSize < 1) {
				// 在无手柄的情况下显示虚拟按键
				enable &= false;
			} else {
				enable &= true;
			}
			if(mOnKeyMapListener != null) {
				mOnKeyMapListener.onVirtualKeyboard(enable);
			}
		}
	};
}
