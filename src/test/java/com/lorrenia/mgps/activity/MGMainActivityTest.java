/*
 * Checks the main activity's tab bar. A plain launch shows the home and my tabs with home checked,
 * and a MainPos extra picks the starting tab. The activity's own switch methods are then driven
 * and main_tabs is read after each one.
 */
package com.lorrenia.mgps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.RadioGroup;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.start.ScreenPrinter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MGMainActivityTest {

    @Test
    public void launcherShowsTheTabsAndOpensTheTabThatMainPosNames() {
        MGMainActivity_ home = Robolectric.setupActivity(MGMainActivity_.class);
        String screen = ScreenPrinter.print(home.getWindow().getDecorView());
        assertTrue(screen, screen.contains("#tab_home \"首页\""));
        assertTrue(screen, screen.contains("#tab_my \"我的\""));
        assertEquals(R.id.tab_home, ((RadioGroup) home.findViewById(R.id.main_tabs)).getCheckedRadioButtonId());

        // MainPos 1 is asserted to open on tab_game.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MGMainActivity_.class).putExtra("MainPos", 1);
        MGMainActivity_ games = Robolectric.buildActivity(MGMainActivity_.class, intent).setup().get();
        assertEquals(R.id.tab_game, games.main_tabs.getCheckedRadioButtonId());
        // setSelectFirst returns the bar to the home tab from any other tab.
        games.setSelectFirst();
        assertEquals(R.id.tab_home, games.main_tabs.getCheckedRadioButtonId());
        // The argument 5 is asserted to land on tab_my.
        games.chart_layout(5);
        assertEquals(R.id.tab_my, games.main_tabs.getCheckedRadioButtonId());
    }
}
