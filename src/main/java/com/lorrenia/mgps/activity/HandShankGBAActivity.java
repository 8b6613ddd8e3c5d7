/*
 * Points the shared key-map screen at the GBA map and title, handing it nine key buttons, turbo
 * keys included.
 */
package com.lorrenia.mgps.activity;

import android.widget.Button;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.joystick.map.KeyMap;

/**
 * The GBA pad's key map; HandShankGBAActivity_ binds the buttons.
 */
public class HandShankGBAActivity extends HandShankKeyMapActivity {
    Button selectButton, startButton, aButton, bButton, lButton, rButton, l2Button, turboAButton, turboBButton;

    void initViews() {
        // Button i shows and changes the code of key i from KeyMap.getKeys(EmuMap.GBA), so this
        // argument order must match that list.
        bindKeys(KeyMap.EmuMap.GBA, R.string.handshank_title_gba, selectButton, startButton, aButton, bButton, lButton, rButton, l2Button, turboAButton, turboBButton);
    }
}
