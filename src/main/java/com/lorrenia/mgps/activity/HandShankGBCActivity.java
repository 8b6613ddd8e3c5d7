/*
 * Points the shared key-map screen at the GBC map and title, handing it seven key buttons.
 */
package com.lorrenia.mgps.activity;

import android.widget.Button;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.joystick.map.KeyMap;

/**
 * The GBC pad's key map; HandShankGBCActivity_ binds the buttons.
 */
public class HandShankGBCActivity extends HandShankKeyMapActivity {
    Button selectButton, startButton, aButton, bButton, xButton, yButton, abButton;

    void initViews() {
        // As on the FC screen, xButton sits between aButton and bButton; position alone decides
        // which key each button edits.
        bindKeys(KeyMap.EmuMap.GBC, R.string.handshank_title_gbc, selectButton, startButton, aButton, xButton, bButton, yButton, abButton);
    }
}
