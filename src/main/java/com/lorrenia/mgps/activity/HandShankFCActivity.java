/*
 * Points the shared key-map screen at the FC map and title, handing it seven key buttons.
 */
package com.lorrenia.mgps.activity;

import android.widget.Button;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.joystick.map.KeyMap;

/**
 * The FC pad's key map; HandShankFCActivity_ binds the buttons.
 */
public class HandShankFCActivity extends HandShankKeyMapActivity {
    Button selectButton, startButton, aButton, bButton, xButton, yButton, abButton;

    void initViews() {
        // aButton, xButton come before bButton, yButton here, unlike the field order; position
        // alone decides which key each button edits.
        bindKeys(KeyMap.EmuMap.FC, R.string.handshank_title_fc, selectButton, startButton, aButton, xButton, bButton, yButton, abButton);
    }
}
