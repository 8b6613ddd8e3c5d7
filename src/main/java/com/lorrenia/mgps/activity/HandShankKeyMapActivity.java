package com.lorrenia.mgps.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.BaseActivity;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.joystick.map.KeyMap;
import com.lorrenia.mgps.joystick.map.KeyMapManager;

/**
 * The part the key-map screens (FC, FBA, GBA, GBC, MD, PS) share: each key button shows the pad
 * key mapped to it; tapping one waits for a pad key to take its place; OK (setHandShank) stores
 * the map through KeyMapManager and closes, reset (resetHandShank) puts back the defaults.
 */
public abstract class HandShankKeyMapActivity extends BaseActivity {
    TextView titleText;
    Button resetButton;
    private KeyMap.EmuMap emu;
    private Button[] keyButtons;
    private int[] codes;
    private int waiting = -1;

    /** The buttons come in the order of KeyMap.getKeys(emu). */
    protected void bindKeys(KeyMap.EmuMap emu, int title, Button... buttons) {
        this.emu = emu;
        keyButtons = buttons;
        titleText.setText(title);
        String[] keys = KeyMap.getKeys(emu);
        codes = new int[keys.length];
        for (int i = 0; i < keys.length; i++) {
            codes[i] = KeyMapManager.getKeyCode(emu, keys[i]);
            final int index = i;
            buttons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    waiting = index;
                    showKeys();
                }
            });
        }
        showKeys();
    }

    private void showKeys() {
        String[] keys = KeyMap.getKeys(emu);
        for (int i = 0; i < keys.length; i++) {
            String key = i == waiting ? getString(R.string.handshank_press_key)
                    : KeyEvent.keyCodeToString(codes[i]).replace("KEYCODE_", "");
            keyButtons[i].setText(keys[i] + ": " + key);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (waiting >= 0 && event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                codes[waiting] = event.getKeyCode();
                waiting = -1;
                showKeys();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public void setHandShank(View view) {
        String[] keys = KeyMap.getKeys(emu);
        for (int i = 0; i < keys.length; i++) {
            KeyMapManager.setKeyCode(emu, keys[i], codes[i]);
        }
        Toast.makeText(this, R.string.handshank_saved, Toast.LENGTH_SHORT).show();
        finish();
    }

    public void resetHandShank(View view) {
        KeyMapManager.reset(emu);
        codes = KeyMap.getDefaultCodes(emu).clone();
        waiting = -1;
        showKeys();
    }
}
