/*
 * Points the shared key-map screen at the FBA map and title, handing it all eleven key buttons.
 */
package com.lorrenia.mgps.activity;

import android.widget.Button;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.joystick.map.KeyMap;

/**
 * The FBA pad's key map; HandShankFBAActivity_ binds the buttons.
 */
public class HandShankFBAActivity extends HandShankKeyMapActivity {
    Button selectButton, startButton, aButton, bButton, cButton, dButton, eButton, fButton, abButton, abcButton, cdButton;

    void initViews() {
        // bindKeys pairs buttons by position with KeyMap.getKeys(EmuMap.FBA), so reordering these
        // arguments changes which key each button edits.
        bindKeys(KeyMap.EmuMap.FBA, R.string.handshank_title_fba, selectButton, startButton, aButton, bButton, cButton, dButton, eButton, fButton, abButton, abcButton, cdButton);
    }
}
