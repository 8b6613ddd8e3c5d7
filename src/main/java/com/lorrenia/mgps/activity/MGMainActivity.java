package com.lorrenia.mgps.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.BaseAppCompatActivity;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.UtilsMy;
import com.lorrenia.mgps.common.ForumWelcomeCallback;
import com.lorrenia.mgps.service.ArenaBattleService_;
import com.lorrenia.mgps.service.NetBattleService_;
import com.lorrenia.mgps.fragment.MyDynamicFragment_;
import com.lorrenia.mgps.pref.DynamicFragmentCallBack;
import com.lorrenia.mgps.pref.FragmentCallBack;
import com.lorrenia.mgps.rpc.RpcClient;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

/**
 * The main page: hosts the tabs (home, games, forum, battles, my games, my page, the recommend
 * feed) in one frame. The extra "MainPos" picks the tab that opens. It plays the forum tab's and
 * my page's video posts in its player (BaseAppCompatActivity) and shows their unread message
 * count on their tabs.
 */
@EActivity(R.layout.activity_mg_main)
public class MGMainActivity extends BaseAppCompatActivity
        implements FragmentCallBack, DynamicFragmentCallBack, ForumWelcomeCallback {

    public static final String MAIN_POS = "MainPos";

    /** Commands that the post lists send to the video player. */
    public enum MediaCmd {
        CMD_PLAY, CMD_TRANSLATE_Y, CMD_PLAY_BACKGROUND
    }

    /** The same commands under the name that my posts screen (ForumMyDynamicActivity) uses. */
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

    @RestService
    RpcClient recommendClient;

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
        getEMUVersion();
    }

    /** Stores the emulator plug-in rows (built-in and the server's list) that games start with. */
    @Background
    void getEMUVersion() {
        try {
            UtilsMy.saveEmuPlugins(this, recommendClient);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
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
        stopListVideo();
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
        boolean shownAgain = fragment.isAdded();
        if (shownAgain) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.main_content, fragment);
        }
        transaction.commitAllowingStateLoss();
        if (shownAgain && fragment instanceof ForumWelcomeFragment) {
            // Back on the forum tab: its login state, user info (the tab's unread count) and cache.
            ((ForumWelcomeFragment) fragment).refreshState();
        }
    }

    /** The fragment of a tab; an index without a tab gives null, and showTab then shows nothing. */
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

    /** My page's unread message count ("UnReadMessage"), shown on my page's tab. */
    @Override
    public void callbackDynamicPoint(Bundle bundle) {
        showUnread(R.id.tab_my, R.string.tab_my, bundle);
    }

    /** The forum tab's (or my page's) unread message count, shown on the forum's tab. */
    @Override
    public void callbackUnReadMessage(Bundle bundle) {
        showUnread(R.id.tab_forum, R.string.tab_forum, bundle);
    }

    /** A page asks for the forum: the forum tab opens. */
    @Override
    public void callbackForumWelcome(Bundle bundle) {
        selectTab(2);
    }

    /** The tab's name, followed by the count while it is above 0. */
    void showUnread(int tabId, int nameId, Bundle bundle) {
        int count = bundle == null ? 0 : bundle.getInt("UnReadMessage");
        ((RadioButton) findViewById(tabId)).setText(count > 0 ? getString(nameId) + "(" + count + ")" : getString(nameId));
    }

    /**
     * The forum tab gives the row's top from the top of its page, my page from the top of its list
     * (below its title bar, top).
     */
    @Override
    protected void moveListVideo(int top, int y) {
        super.moveListVideo(currentTab == 2 ? 0 : top, y);
    }
}
