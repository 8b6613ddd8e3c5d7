package com.lorrenia.mgps.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.BaseActivity;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.db.manager.HandShankTableManager;
import com.lorrenia.mgps.db.tables.HandShankTable;

import java.util.List;

/**
 * No gamepad set up yet: "set up" (turnMap) opens the key check; when the pad's keys work there,
 * the pad is stored (processHandShank) and the gamepad screen opens. The list text shows the pads
 * set up so far.
 */
public class HandShankNoActivity extends BaseActivity {
    static final int REQUEST_CHECK_KEY = 1;

    Button rightButton;
    TextView handListText;

    void initViews() {
        rightButton.setVisibility(View.GONE);
    }

    public void turnMap(View view) {
        startActivityForResult(new Intent(this, HandShankCheckKeyActivity_.class), REQUEST_CHECK_KEY);
    }

    public void showHandList(View view) {
        List<HandShankTable> pads = HandShankTableManager.getInstance().findForTime();
        StringBuilder names = new StringBuilder();
        for (HandShankTable pad : pads) {
            names.append(pad.getName()).append('\n');
        }
        new AlertDialog.Builder(this).setTitle(R.string.handshank_list)
                .setMessage(pads.isEmpty() ? getString(R.string.handshank_list_empty) : names.toString().trim())
                .setPositiveButton(R.string.handshank_ok, null).show();
    }

    public void handShank(View view) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHECK_KEY && resultCode == RESULT_OK) {
            String name = data == null ? null : data.getStringExtra(HandShankCheckKeyActivity.EXTRA_PAD_NAME);
            processHandShank(new HandShankTable(name == null ? getString(R.string.handshank_default_name) : name,
                    System.currentTimeMillis()));
        }
    }

    /** Stores the pad, then opens the gamepad screen. */
    public void processHandShank(HandShankTable handShankTable) {
        HandShankTableManager.getInstance().save(handShankTable);
        startActivity(new Intent(this, HandShankYesActivity_.class));
        finish();
    }
}
