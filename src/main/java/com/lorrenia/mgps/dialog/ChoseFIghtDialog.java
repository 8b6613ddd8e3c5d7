/*
 * A dialog offering two ways to launch a downloaded game from the DownloadTask it was given. The
 * fight_local button passes the task's tip beans to UtilsMy.checkEmuInstall; only when that
 * returns true does it open ApFightActivity_ with the task's id, icon, name, package, ROM path and
 * tip beans. The fight_alone button hands the task and its values to UtilsMy.startGame. Either
 * button closes the dialog afterwards.
 */
package com.lorrenia.mgps.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.github.syvilia.android.app.downloader.DownloadTask;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.UtilsMy;
import com.lorrenia.mgps.activity.ApFightActivity_;

public class ChoseFIghtDialog extends Dialog {

    public ChoseFIghtDialog(Context context, int theme, DownloadTask downloadTask) {
        super(context, theme);
        this.context = context;
        this.downloadTask = downloadTask;

    }

    /**
     * This constructor leaves downloadTask null, while both buttons read it, so only the
     * three-argument constructor suits the button handlers.
     */
    public ChoseFIghtDialog(Context context) {
        super(context);
        this.context = context;
    }

    TextView title;


    Context context;
    DownloadTask downloadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why the content view
        // is set last.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.requestWindowFeature(-1);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        View contentView = LayoutInflater.from(context).inflate(R.layout.chosse_fight_dialog, null);
        title = (TextView) contentView.findViewById(R.id.title);

        contentView.findViewById(R.id.fight_local).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the check returns false nothing is launched, but the dialog still closes.
                if (UtilsMy.checkEmuInstall(context, downloadTask.getTipBeans())){
                    ApFightActivity_.intent(context).gId(downloadTask.getCrc_link_type_val())
                            .gIcon(downloadTask.getPortraitURL().trim()).gName(downloadTask.getShowName())
                            .gPackageName(downloadTask.getPackageName()).romPath(downloadTask.getGameZipPath()).tipBeans(downloadTask.getTipBeans()).start();
                }
                dismiss();
            }
        });
        contentView.findViewById(R.id.fight_alone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilsMy.startGame(context,downloadTask,downloadTask.getCrc_link_type_val(),
                        downloadTask.getGameZipPath(),downloadTask.getTipBeans());
                dismiss();
            }
        });

        setContentView(contentView);
    }

    /**
     * title is looked up only in onCreate, which runs when the dialog is first created or shown,
     * so calling this earlier hits a null field. This overload takes a String, so a String
     * argument lands here rather than in Dialog's setTitle(CharSequence).
     */
    public void setTitle(String str) {
        title.setText(str);
    }

}
