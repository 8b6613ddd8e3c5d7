/*
 * Points the shared key-map screen at the MD map and title, handing it eight key buttons.
 */
package com.lorrenia.mgps.activity;

import android.widget.Button;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.joystick.map.KeyMap;

/**
 * The MD pad's key map; HandShankMDActivity_ binds the buttons.
 */
public class HandShankMDActivity extends HandShankKeyMapActivity {
    Button selectButton, startButton, aButton, bButton, cButton, xButton, yButton, zButton;

    void initViews() {
        // Button i is paired with key i of KeyMap.getKeys(EmuMap.MD), so this argument order must
        // follow that list.
        bindKeys(KeyMap.EmuMap.MD, R.string.handshank_title_md, selectButton, startButton, aButton, bButton, cButton, xButton, yButton, zButton);
    }
}
