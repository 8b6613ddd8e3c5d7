/*
 * Activity bound to the fight_activity layout. Its icon, text, create-server and join-server views
 * are injected by matching id. Both afterViews and createServerClicked have empty bodies, so the
 * screen shows the layout without reacting to input.
 */
package com.lorrenia.mgps.activity;

import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.helper.MGFightServerManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.fight_activity)
public class MGMultiFightActivity extends FragmentActivity {
    @ViewById
    ImageView lcon, back;
    @ViewById
    ImageView fightServerIcon;
    @ViewById
    ImageView fightClientIcon;
    @ViewById
    TextView num;
    @ViewById
    ImageView createServer;
    @ViewById
    ImageView joinServer;
    MGFightServerManager mgFightServerManager;

    @AfterViews
    void afterViews() {
    }

    @Click
    void createServerClicked() {

    }
}
