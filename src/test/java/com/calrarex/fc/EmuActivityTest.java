/*
 * Robolectric tests drive EmuActivity the way a download would start it. start writes a small ROM
 * file, calls UtilsMy.startGame, builds the activity from the intent that call started, and
 * creates the emulator surface by hand. waitFor then polls the Emulator static state while idling
 * the main looper. The tests cover pad and touch input reaching the core, saving and loading a
 * state from the BACK menu, settings that persist across starts, a state file the core cannot
 * read, and saving after the ROM folder is gone. @After tears down whatever controller is still
 * alive.
 */
package com.calrarex.fc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.calrarex.newinput.GameOverlay;
import com.calrarex.newinput.TouchMap;
import com.lorrenia.mgps.Util.UtilsMy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class EmuActivityTest {
    private ActivityController<EmuActivity> controller;

    /** A downloaded ROM file, as the download area leaves it; the downloads start it as a game. */
    static String romFile() throws Exception {
        // The ROM goes under roms in the app's external files directory. mkdirs is harmless when
        // the folder already exists, and the file holds only the four bytes written below.
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "roms");
        dir.mkdirs();
        File rom = new File(dir, "mario.nes");
        try (FileOutputStream out = new FileOutputStream(rom)) {
            out.write(new byte[]{'N', 'E', 'S', 0x1a});
        }
        return rom.getAbsolutePath();
    }

    private EmuActivity start() throws Exception {
        // Only the ROM path is given to startGame; the intent it started is then read back from
        // the shadow application, so the test opens the activity with exactly the extras the app
        // itself builds.
        UtilsMy.startGame(RuntimeEnvironment.getApplication(), null, null, romFile(), null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // setup runs create, start and resume on the activity.
        controller = Robolectric.buildActivity(EmuActivity.class, intent).setup();
        EmuActivity activity = controller.get();
        EmulatorView view = activity.findViewById(R.id.emulatorView);
        view.surfaceCreated(view.getHolder()); // the window system makes the surface
        return activity;
    }

    private static void waitFor(BooleanSupplier condition) {
        // Polls for at most 5000 ms of uptime, failing with "timed out" once that passes. Each
        // round idles the main looper so posted UI work runs, then sleeps 10 ms to let the frame
        // loop's thread progress.
        long end = SystemClock.uptimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", SystemClock.uptimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @After
    public void stop() {
        // Skips activities that are already destroyed, as in the settings test, which destroys its
        // first activity itself.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void romPathStartsTheFrameLoopAndPadAndTouchKeysReachTheCore() throws Exception {
        EmuActivity activity = start();
        // Taking the count first and waiting for more than three new frames shows the loop is
        // actually advancing, not just holding an old count.
        long f = Emulator.getFrameCount();
        waitFor(() -> Emulator.getFrameCount() > f + 3);

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_B));
        // B held shows as pad value 2 and A (below) as 1, and both read 0 on release, so each
        // button maps to its own value in pad 0.
        waitFor(() -> Emulator.getPadData(0) == 2);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_B));
        waitFor(() -> Emulator.getPadData(0) == 0);

        GameOverlay pad = activity.findViewById(R.id.gameOverlay);
        // The point is a fraction of the overlay size; for a 1000 by 500 overlay it is 880, 360.
        float x = pad.getWidth() * 0.88f, y = pad.getHeight() * 0.72f; // button A in pad_setting.ini
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        waitFor(() -> Emulator.getPadData(0) == 1);
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        waitFor(() -> Emulator.getPadData(0) == 0);

        // exit from the menu ends the loop and closes the screen
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // BACK on key-up opens the menu dialog, and its exit button is taken from the latest
        // dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.menu_exit).performClick();
        waitFor(activity::isFinishing);
    }

    @Test
    public void aStateSavesWithItsScreenshotAndLoadsBack() throws Exception {
        EmuActivity activity = start();
        waitFor(() -> Emulator.getFrameCount() > 3);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        View menu = ShadowDialog.getLatestDialog().findViewById(R.id.menu_content);
        // The count is read after the menu opens, so paused marks the frame at which the state
        // below is saved.
        long paused = Emulator.getFrameCount();
        menu.findViewById(R.id.iv_addStae).performClick();
        // Slot 1 is the ROM path plus ".1", with its screenshot at that name plus ".png"; for
        // example mario.nes.1 and mario.nes.1.png.
        String state = EmuActivity.romPath + ".1";
        assertTrue(new File(state).isFile());
        assertTrue(new File(state + ".png").isFile());
        ListView list = menu.findViewById(R.id.lv_save_game);
        assertEquals(1, list.getAdapter().getCount());

        ShadowDialog.getLatestDialog().findViewById(R.id.menu_back).performClick();
        // menu_back resumes play; more than 20 further frames put the count well past the saved
        // point.
        waitFor(() -> Emulator.getFrameCount() > paused + 20);

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        menu = ShadowDialog.getLatestDialog().findViewById(R.id.menu_content);
        list = menu.findViewById(R.id.lv_save_game);
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.iv_state_load).performClick();
        // Loading winds the count back to the saved frame, so it drops below paused + 10 even
        // though more than 20 frames ran after paused.
        assertTrue(Emulator.getFrameCount() < paused + 10);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void turboAnalogAndScreenSettingsPersistAcrossStarts() throws Exception {
        EmuActivity activity = start();
        GameOverlay pad = activity.findViewById(R.id.gameOverlay);
        // Fire button 9 starts hidden and, after the turbo A box is ticked, shows on the next
        // start; this is how the test checks turbo A.
        assertFalse(pad.getFireButtonVisible(9));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        dialog.findViewById(R.id.menu_key).performClick();
        dialog.findViewById(R.id.cb_turbo_A).performClick();
        dialog.findViewById(R.id.iv_setAnalogType_r).performClick();
        assertEquals("ANALOGR", TouchMap.ANALOG_TYPE);
        dialog.findViewById(R.id.menu_screen).performClick();
        dialog.findViewById(R.id.iv_screen_right).performClick();
        assertEquals(0, AppConfig.screenMode);
        // Destroying the activity here ends the first run before start builds a second one.
        controller.pause().stop().destroy();

        // Resetting the static field before restarting means the ANALOGR check below can only pass
        // if the value is reloaded from stored settings.
        TouchMap.ANALOG_TYPE = "ANALOG";
        activity = start();
        pad = activity.findViewById(R.id.gameOverlay);
        assertTrue(pad.getFireButtonVisible(9));
        assertEquals("ANALOGR", TouchMap.ANALOG_TYPE);
        assertEquals(0, AppConfig.screenMode);
    }

    @Test
    public void aStateTheCoreCannotReadIsNotLoadedAndTheMenuStays() throws Exception {
        String rom = romFile();
        // An empty file in slot 1 still appears as one row in the list, but the core rejects it.
        new FileOutputStream(rom + ".1").close(); // left over, not a state of the core
        EmuActivity activity = start();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lv_save_game);
        assertEquals(1, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_state_load).performClick();
        // The failed load shows the load_state_faile toast and leaves the menu dialog open.
        assertEquals(activity.getString(R.string.load_state_faile), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void savingAfterTheGamesFolderIsGoneSavesNothingAndKeepsTheMenu() throws Exception {
        EmuActivity activity = start();
        File rom = new File(EmuActivity.romPath);
        // Removing the ROM and then its folder leaves no directory to write a state into.
        rom.delete();
        rom.getParentFile().delete(); // the card or folder holding the game was removed
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        View menu = ShadowDialog.getLatestDialog().findViewById(R.id.menu_content);
        menu.findViewById(R.id.iv_addStae).performClick();
        ListView list = menu.findViewById(R.id.lv_save_game);
        // The list stays at 0 rows after the save, and the dialog remains showing.
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
