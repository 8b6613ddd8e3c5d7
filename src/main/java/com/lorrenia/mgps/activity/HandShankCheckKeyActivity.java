package com.lorrenia.mgps.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.BaseActivity;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.joystick.map.KeyMap;

/**
 * Checks the pad's keys: the title shows each pad key pressed. OK says the keys are right and
 * hands back the pad's name;
 * the error button opens the key map of the emulator named by the "from" extra (FC when it names
 * none).
 */
public class HandShankCheckKeyActivity extends BaseActivity {
    private static final Class<?>[] KEY_MAP_SCREENS = {HandShankFCActivity_.class, HandShankFBAActivity_.class,
            HandShankGBAActivity_.class, HandShankGBCActivity_.class, HandShankMDActivity_.class, HandShankPSActivity_.class};

    static final String EXTRA_PAD_NAME = "padName";

    TextView titleText;
    String from;
    private String padName;

    void initViews() {
        titleText.setText(R.string.handshank_check_press);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getDevice() != null) {
                    padName = event.getDevice().getName();
                }
                titleText.setText(getString(R.string.handshank_check_got,
                        KeyEvent.keyCodeToString(event.getKeyCode()).replace("KEYCODE_", "")));
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public void keyErr(View view) {
        KeyMap.EmuMap emu = KeyMap.EmuMap.FC;
        for (KeyMap.EmuMap e : KeyMap.EmuMap.values()) {
            if (e.name().equalsIgnoreCase(from)) {
                emu = e;
            }
        }
        startActivity(new Intent(this, KEY_MAP_SCREENS[emu.ordinal()]));
        finish();
    }

    public void keyOk(View view) {
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_PAD_NAME, padName));
        finish();
    }
}
