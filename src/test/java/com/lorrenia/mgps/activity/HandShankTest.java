/*
 * Drives the gamepad setup screens through Robolectric. A key-check screen reports a pressed key
 * and leads on to the FC key map screen, whose buttons rebind an emulator key, save it and reset
 * it. A no-pad screen opens the pad list screen once a key check returns its result. The key map
 * test shares state across three activity instances through KeyMapManager, so the saved mapping
 * must be read back before the reset step restores the default.
 */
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
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class HandShankTest {

    /**
     * Turns a key code into the label the screens show by stripping the prefix
     * KeyEvent.keyCodeToString adds; for example, KEYCODE_BUTTON_L1 becomes "BUTTON_L1".
     */
    private static String name(int keyCode) {
        return KeyEvent.keyCodeToString(keyCode).replace("KEYCODE_", "");
    }

    @Test
    public void keyCheckLeadsToTheKeyMapWhichStoresAMappingAndResetsIt() {
        // The "from" extra is passed as "FC", and the assertion below expects the error button to
        // lead to the FC key map screen.
        Intent check = new Intent(RuntimeEnvironment.getApplication(), HandShankCheckKeyActivity_.class).putExtra("from", "FC");
        HandShankCheckKeyActivity_ checkKey = Robolectric.buildActivity(HandShankCheckKeyActivity_.class, check).setup().get();
        checkKey.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_L1));
        // The title must end with the pressed key's name, which shows that the key check received
        // the L1 press.
        assertTrue(((TextView) checkKey.findViewById(R.id.titleText)).getText().toString().endsWith(name(KeyEvent.KEYCODE_BUTTON_L1)));
        checkKey.findViewById(R.id.errButn).performClick();
        Intent next = shadowOf(checkKey).getNextStartedActivity();
        assertEquals(HandShankFCActivity_.class.getName(), next.getComponent().getClassName());

        HandShankFCActivity_ fc = Robolectric.buildActivity(HandShankFCActivity_.class, next).setup().get();
        Button a = (Button) fc.findViewById(R.id.a);
        assertEquals("A: " + name(KeyEvent.KEYCODE_BUTTON_A), a.getText().toString());
        // The click selects the A button, so the next key-down event (L1) becomes its binding, as
        // the label change shows.
        a.performClick();
        fc.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_L1));
        assertEquals("A: " + name(KeyEvent.KEYCODE_BUTTON_L1), a.getText().toString());
        // OK finishes the screen, and reloading the FC map afterwards proves the binding was
        // stored and not just shown: with first argument 0, an L1 press now resolves to emulator
        // key "A".
        fc.findViewById(R.id.okButn).performClick();
        assertTrue(fc.isFinishing());
        KeyMapManager.load(KeyMap.EmuMap.FC);
        assertEquals("A", KeyMapManager.getKeyMapEvent(0, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_L1)).getEmuKeyName());

        // A fresh screen built from the same intent must already show the stored L1 binding, so
        // the screen reads the saved map at setup.
        fc = Robolectric.buildActivity(HandShankFCActivity_.class, next).setup().get();
        a = (Button) fc.findViewById(R.id.a);
        assertEquals("A: " + name(KeyEvent.KEYCODE_BUTTON_L1), a.getText().toString());
        // Reset restores the default BUTTON_A binding, both on the label and in the stored FC map.
        fc.findViewById(R.id.resetButn).performClick();
        assertEquals("A: " + name(KeyEvent.KEYCODE_BUTTON_A), a.getText().toString());
        assertEquals(KeyEvent.KEYCODE_BUTTON_A, KeyMapManager.getKeyCode(KeyMap.EmuMap.FC, "A"));
    }

    @Test
    public void settingUpAPadStoresItAndOpensThePadScreen() throws Exception {
        HandShankNoActivity_ no = Robolectric.buildActivity(HandShankNoActivity_.class).setup().get();
        no.findViewById(R.id.blue_setup_btn).performClick();
        ShadowActivity.IntentForResult check = shadowOf(no).getNextStartedActivityForResult();
        assertEquals(HandShankCheckKeyActivity_.class.getName(), check.intent.getComponent().getClassName());
        // Discards the next plain started intent, so the polling loop below only picks up a start
        // that happens after the key check's result arrives.
        shadowOf(no).getNextStartedActivity();

        HandShankCheckKeyActivity_ checkKey = Robolectric.buildActivity(HandShankCheckKeyActivity_.class, check.intent).setup().get();
        checkKey.findViewById(R.id.okButn).performClick();
        assertTrue(checkKey.isFinishing());
        // Hands the key check's result code and intent back to the no-pad screen, as the framework
        // would after the key check finishes.
        shadowOf(no).receiveResult(check.intent, shadowOf(checkKey).getResultCode(), shadowOf(checkKey).getResultIntent());

        // The pad screen is started some time after the result, so the loop polls the
        // started-activity queue every 10 ms and fails once 5000 ms pass without a start.
        long end = System.currentTimeMillis() + 5000;
        Intent yes;
        while ((yes = shadowOf(no).getNextStartedActivity()) == null) {
            assertTrue(System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
        assertEquals(HandShankYesActivity_.class.getName(), yes.getComponent().getClassName());
        HandShankYesActivity_ pads = Robolectric.buildActivity(HandShankYesActivity_.class, yes).setup().get();
        // The pad list screen must show its expected title text once built from the recorded
        // intent.
        assertEquals("手柄", ((TextView) pads.findViewById(R.id.papahandList)).getText().toString());
    }
}
