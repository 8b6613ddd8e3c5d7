package com.lorrenia.mgps.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.BaseActivity;
import com.lorrenia.mgps.db.manager.HandShankTableManager;
import com.lorrenia.mgps.db.tables.HandShankTable;

/**
 * The gamepads set up on this device, latest first, with the way to the key check and the FC key
 * map.
 */
public class HandShankYesActivity extends BaseActivity {
    TextView handListText;

    void initViews() {
        StringBuilder names = new StringBuilder();
        for (HandShankTable pad : HandShankTableManager.getInstance().findForTime()) {
            names.append(pad.getName()).append('\n');
        }
        handListText.setText(names.toString().trim());
    }

    public void checkKey(View view) {
        startActivity(new Intent(this, HandShankCheckKeyActivity_.class));
    }

    public void keyMap(View view) {
        startActivity(new Intent(this, HandShankFCActivity_.class));
    }

    public void handShank(View view) {
        finish();
    }
}
