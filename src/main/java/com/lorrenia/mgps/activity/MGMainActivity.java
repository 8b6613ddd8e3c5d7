package com.lorrenia.mgps.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.BaseFragmentActivity;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.common.ForumWelcomeCallback;
import com.lorrenia.mgps.service.ArenaBattleService_;
import com.lorrenia.mgps.service.NetBattleService_;
import com.lorrenia.mgps.fragment.MyDynamicFragment_;
import com.lorrenia.mgps.pref.DynamicFragmentCallBack;
import com.lorrenia.mgps.pref.FragmentCallBack;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * The main page: hosts the tabs (home, games, forum, battles, my games, my page, the recommend
 * feed) in one frame. The extra "MainPos" picks the tab that opens.
 */
@EActivity(R.layout.activity_mg_main)
public class MGMainActivity extends BaseFragmentActivity
        implements FragmentCallBack, DynamicFragmentCallBack, ForumWelcomeCallback {

    public static final String MAIN_POS = "MainPos";

    /** Commands that the post lists send to the video player. */
    public enum MediaCmd {
        CMD_PLAY, CMD_TRANSLATE_Y, CMD_PLAY_BACKGROUND
    }

    /** The same commands under the name that the other version's screens use. */
    public enum MediaCommand {
        CMD_PLAY, CMD_TRANSLATE_Y, CMD_PLAY_BACKGROUND
    }

    /** Told when the current tab is tapped again, so the page scrolls to its top. */
    public interface OnMGMainActivityListener {
        void onScrollTop();
    }

    static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_game, R.id.tab_forum, R.id.tab_fight,
            R.id.tab_mygame, R.id.tab_my, R.id.tab_recommend};

    @ViewById
    RadioGroup main_tabs;

    OnMGMainActivityListener onMGMainActivityListener;

    final Fragment[] tabs = new Fragment[TAB_IDS.length];

    int currentTab = -1;

    @AfterViews
    void afterViews() {
        main_tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < TAB_IDS.length; i++) {
                    if (TAB_IDS[i] == checkedId) {
                        showTab(i);
                    }
                }
            }
        });
        selectTab(getIntent().getIntExtra(MAIN_POS, 0));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.hasExtra(MAIN_POS)) {
            selectTab(intent.getIntExtra(MAIN_POS, 0));
        }
    }

    public void setOnMGMainActivityListener(OnMGMainActivityListener listener) {
        onMGMainActivityListener = listener;
    }

    /** Opens the first tab, home. */
    public void setSelectFirst() {
        selectTab(0);
    }

    /** Shows the page that a home shortcut asks for: 5 is my page, 10 to 14 a platform's games. */
    public void chart_layout(int which) {
        if (which == 5) {
            selectTab(5);
        } else if (which >= 10 && which <= 14) {
            getIntent().putExtra(MGClassifyFragment.KEY, which);
            showPage(new MGClassifyFragment_());
        }
    }

    /** The charts, over the current tab until back is pressed. */
    @Override
    public void callbackFunChart(Bundle bundle) {
        showPage(new MGChartFragment_());
    }

    /** The emulators page, over the current tab until back is pressed. */
    @Override
    public void callbackFunSimulator(Bundle bundle) {
        showPage(new MGSimulatorFragment_());
    }

    /** Shows a page over the current tab; back returns to the tab. */
    void showPage(Fragment page) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0 && tabs[currentTab] != null) {
            transaction.hide(tabs[currentTab]);
        }
        transaction.add(R.id.main_content, page).addToBackStack(null).commitAllowingStateLoss();
    }

    void selectTab(int index) {
        if (index < 0 || index >= TAB_IDS.length) {
            index = 0;
        }
        if (index == currentTab && onMGMainActivityListener != null) {
            onMGMainActivityListener.onScrollTop();
        }
        main_tabs.check(TAB_IDS[index]);
        showTab(index);
    }

    void showTab(int index) {
        if (index == currentTab) {
            return;
        }
        currentTab = index;
        if (tabs[index] == null) {
            tabs[index] = createTab(index);
        }
        Fragment fragment = tabs[index];
        if (fragment == null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment other : tabs) {
            if (other != null && other != fragment && other.isAdded()) {
                transaction.hide(other);
            }
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.main_content, fragment);
        }
        transaction.commitAllowingStateLoss();
    }

    /** The fragment of a tab; a tab whose page is not in the build shows nothing. */
    Fragment createTab(int index) {
        switch (index) {
            case 0: // home
                return new MGPapaMainFragment_();
            case 1: // games
                return new MGCategoryFragment_();
            case 2: // forum
                return new ForumWelcomeFragment_();
            case 3: // battles
                ArenaBattleService_.newBuilder(this).start();
                NetBattleService_.builder(this).start();
                return new MGFightFragmentNew_();
            case 4: // my games
                return DownloadMYGameActivity_.builder().build();
            case 5: // my page
                return MyDynamicFragment_.builder().build();
            case 6: // recommend feed
                return new MGRecommendFragment_();
            default:
                return null;
        }
    }

    /** My page's posts changed; nothing on this host shows them. */
    @Override
    public void callbackDynamic(Bundle bundle) {
    }

    /** My page's unread message count ("UnReadMessage"); this host shows no badge. */
    @Override
    public void callbackDynamicPoint(Bundle bundle) {
    }

    /** My page or the forum tab asks to play a post's video; this host has no player. */
    @Override
    public void callbackPlayVideo(Bundle bundle) {
    }

    /** The forum tab's unread message count; this host shows no badge. */
    @Override
    public void callbackUnReadMessage(Bundle bundle) {
    }
}
