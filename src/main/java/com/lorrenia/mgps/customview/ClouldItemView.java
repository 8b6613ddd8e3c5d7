/*
 * Shows one row for each of the signed-in user's cloud backups of a game. setData fetches the list
 * on a new thread through RpcAccountClient_, then posts back to the view's thread, where it
 * rebuilds the rows and reports the update. Taps on the rows go to the same CloudActionListener.
 */
package com.lorrenia.mgps.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrenia.mgps.Util.AccountUtil_;
import com.lorrenia.mgps.dto.AccountBean;
import com.lorrenia.mgps.dto.AccountResultMainBean;
import com.lorrenia.mgps.dto.CloudListDataBean;
import com.lorrenia.mgps.listener.CloudActionListener;
import com.lorrenia.mgps.rpc.RpcAccountClient_;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

import java.util.List;

/**
 * A game's cloud-save slot: it lists the signed-in user's cloud saves of the game (at most max),
 * one row each; a tap on a row asks the listener to download that save. When the list arrives the
 * listener hears that the slot at its position was updated with its local archive.
 */
public class ClouldItemView extends LinearLayout {

    public ClouldItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setData(final String gameId, final CloudListDataBean bean, final int position, final int max,
                        boolean selected, final boolean isBackup, final CloudActionListener listener) {
        // The selection is applied even when no one is signed in and nothing gets loaded.
        setSelected(selected);
        final AccountBean account = AccountUtil_.getInstance_(getContext()).getAccountData();
        if (account == null) {
            return; // cloud saves are a signed-in user's
        }
        // Each setData call starts its own thread. When two calls overlap, each one rebuilds the
        // rows, and the answer that arrives last decides what stays.
        new Thread() {
            @Override
            public void run() {
                MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
                params.add("uid", "" + account.getUid());
                params.add("token", account.getToken());
                params.add("game_id", gameId);
                AccountResultMainBean<List<CloudListDataBean>> result;
                try {
                    result = new RpcAccountClient_(getContext()).getCloudBackups(params);
                } catch (Exception e) {
                    return;
                }
                if (result == null || result.getData() == null) {
                    return;
                }
                final List<CloudListDataBean> saves = result.getData();
                // Views can only be changed on the UI thread, so the rows are built in a posted
                // runnable.
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Rows from an earlier answer are dropped first. With 5 saves and max 3,
                        // only the first three get rows; a max of 0 or less gives none.
                        removeAllViews();
                        for (int i = 0; i < saves.size() && i < max; i++) {
                            final CloudListDataBean save = saves.get(i);
                            TextView row = new TextView(getContext());
                            row.setText(save.getArchiveName());
                            row.setPadding(8, 16, 8, 16);
                            row.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // listener is called without a null check, so callers must
                                    // pass one.
                                    listener.startDownload(save, isBackup);
                                }
                            });
                            addView(row);
                        }
                        // Called once per answer, after the rows exist, even when the list is
                        // empty.
                        listener.onItemUpdate(bean, position);
                    }
                });
            }
        }.start();
    }
}
