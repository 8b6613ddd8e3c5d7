/*
 * Shows the user's local fight games as a list of DownloadTask items from LocalFightAdapter, with
 * a loading dialog and a back button. afterView creates the dialog and adapter, sets the title and
 * then queues showDialog followed by showMain. A broadcast receiver marks tasks whose link value
 * matches the sent gameId as open and refreshes the list.
 */
package com.lorrenia.mgps.activity;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.BaseFragmentActivity;
import com.github.syvilia.android.app.downloader.DownloadTask;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.DialogUtil_;
import com.lorrenia.mgps.adapter.LocalFightAdapter;
import com.lorrenia.mgps.dialog.LodingDialog;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.local_fight_layout)
public class LocalFightActivity extends BaseFragmentActivity {
    /**
     * Taken from the runtime class, so a subclass logs under its own name.
     */
    private String TAG = this.getClass().getSimpleName();
    @ViewById
    LinearLayout loding_faile;


    @ViewById
    ImageView back_image;

    @ViewById
    TextView title_textview;
    @ViewById
    ListView localFightListView;


    private Context context;
    private LocalFightAdapter localFightAdapter;
    private LodingDialog lodingDialog;
    private List<DownloadTask> downloadTasked;

    @AfterViews
    void afterView() {
        context = LocalFightActivity.this;
        // The dialog may be null, which is why showDialog, showMain and onDestroy check it first.
        lodingDialog = DialogUtil_.getInstance_(this).getLodingDialog(this);
        localFightAdapter = new LocalFightAdapter(context);
        title_textview.setText("我的对战游戏");
        // Both methods are queued on the UI thread in this order: the dialog shows and the list
        // hides, then showMain fills and shows the list and dismisses the dialog.
        showDialog();
        showMain();


    }

    @UiThread
    void showDialog() {
        if (lodingDialog != null)
            lodingDialog.show();
        loding_faile.setVisibility(View.GONE);
        localFightListView.setVisibility(View.GONE);
    }

    @UiThread
    void showMain() {
        // Holds the adapter's own list, which unreadnotify walks when a broadcast arrives.
        downloadTasked = localFightAdapter.getItems();
        localFightListView.setAdapter(localFightAdapter);
        localFightAdapter.notifyDataSetChanged();
        if (lodingDialog != null && lodingDialog.isShowing())
            lodingDialog.dismiss();
        localFightListView.setVisibility(View.VISIBLE);
    }

    @UiThread
    void showLodingFailed() {
        lodingDialog.dismiss();
        loding_faile.setVisibility(View.VISIBLE);
        localFightListView.setVisibility(View.GONE);
    }

    @Receiver(actions = "com.lorrenia.android.app.mgsim.broadcast.action_unread_notify")
    void unreadnotify(@Receiver.Extra String gameId) {
        // Only matching tasks change; for example, with gameId "7" a task whose value is "7" is
        // set open, and no task is ever set back to closed here.
        for (DownloadTask d : downloadTasked) {
            if (d.getCrc_link_type_val().equals(gameId))
                d.setOpen(true);

        }
        downloadTasked = localFightAdapter.getItems();
        localFightListView.requestLayout();
        // The list is redrawn after the flags change, so open marks appear without reloading the
        // items.
        localFightAdapter.notifyDataSetChanged();


    }


    @Click
    void back_image() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog does not outlive the activity's window.
        if (lodingDialog != null && lodingDialog.isShowing())
            lodingDialog.dismiss();
        Log.i(TAG, "onDestroy");
        super.onDestroy();
    }


}
