package com.lorrenia.mgps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.joystick.map.KeyMap;
import com.lorrenia.mgps.joystick.map.KeyMapManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HandShankKeyMapTest {

    private static String name(int keyCode) {
        return KeyEvent.keyCodeToString(keyCode).replace("KEYCODE_", "");
    }

    @Test
    public void keyCheckLeadsToTheKeyMapWhichStoresAMappingAndResetsIt() {
        Intent check = new Intent(RuntimeEnvironment.getApplication(), HandShankCheckKeyActivity_.class).putExtra("from", "FC");
        HandShankCheckKeyActivity_ checkKey = Robolectric.buildActivity(HandShankCheckKeyActivity_.class, check).setup().get();
        checkKey.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_L1));
        assertTrue(((TextView) checkKey.findViewById(R.id.titleText)).getText().toString().endsWith(name(KeyEvent.KEYCODE_BUTTON_L1)));
        checkKey.findViewById(R.id.errButn).performClick();
        Intent next = shadowOf(checkKey).getNextStartedActivity();
        assertEquals(HandShankFCActivity_.class.getName(), next.getComponent().getClassName());

        HandShankFCActivity_ fc = Robolectric.buildActivity(HandShankFCActivity_.class, next).setup().get();
        Button a = (Button) fc.findViewById(R.id.a);
        assertEquals("A: " + name(KeyEvent.KEYCODE_BUTTON_A), a.getText().toString());
        a.performClick();
        fc.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_L1));
        assertEquals("A: " + name(KeyEvent.KEYCODE_BUTTON_L1), a.getText().toString());
        fc.findViewById(R.id.okButn).performClick();
        assertTrue(fc.isFinishing());
        KeyMapManager.load(KeyMap.EmuMap.FC);
        assertEquals("A", KeyMapManager.getKeyMapEvent(0, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_L1)).getEmuKeyName());

        fc = Robolectric.buildActivity(HandShankFCActivity_.class, next).setup().get();
        a = (Button) fc.findViewById(R.id.a);
        assertEquals("A: " + name(KeyEvent.KEYCODE_BUTTON_L1), a.getText().toString());
        fc.findViewById(R.id.resetButn).performClick();
        assertEquals("A: " + name(KeyEvent.KEYCODE_BUTTON_A), a.getText().toString());
        assertEquals(KeyEvent.KEYCODE_BUTTON_A, KeyMapManager.getKeyCode(KeyMap.EmuMap.FC, "A"));
    }
}
