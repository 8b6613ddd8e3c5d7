/*
 * Points the shared key-map screen at the PS map and title, handing it ten key buttons, shoulder
 * keys included.
 */
package com.lorrenia.mgps.activity;

import android.widget.Button;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.joystick.map.KeyMap;

/**
 * The PS pad's key map; HandShankPSActivity_ binds the buttons.
 */
public class HandShankPSActivity extends HandShankKeyMapActivity {
    Button selectButton, startButton, aButton, bButton, xButton, yButton, l1Button, l2Button, r1Button, r2Button;

    void initViews() {
        // Button i is paired with key i of KeyMap.getKeys(EmuMap.PS), so reordering these
        // arguments relabels the buttons.
        bindKeys(KeyMap.EmuMap.PS, R.string.handshank_title_ps, selectButton, startButton, aButton, bButton, xButton, yButton, l1Button, l2Button, r1Button, r2Button);
    }
}
