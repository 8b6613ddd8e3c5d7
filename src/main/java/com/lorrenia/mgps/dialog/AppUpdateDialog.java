/*
 * Shows a version offer from a VersionDto. On confirm it starts UpdateService_ with the download
 * address as the "url" extra, then closes. isForce drives two things together: back press cannot
 * cancel the dialog, and the later button is hidden, so confirm is the only way out.
 */
package com.lorrenia.mgps.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.dto.VersionDto;
import com.lorrenia.mgps.service.UpdateService_;

/**
 * Offers a new version of the app: what is new, and a button that downloads and installs it. A
 * forced update can only be taken, not put off.
 */
public class AppUpdateDialog extends Dialog {

    private final VersionDto versionDto;
    private final boolean isForce;

    public AppUpdateDialog(Context context, int theme, VersionDto versionDto, boolean isForce) {
        super(context, theme);
        this.versionDto = versionDto;
        this.isForce = isForce;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_update_dialog);
        // With false, back press does nothing for a forced update. With true, a normal update can
        // be cancelled as well as put off with the later button.
        setCancelable(!isForce);
        ((TextView) findViewById(R.id.update_version)).setText(String.valueOf(versionDto.getVersionNo()));
        ((TextView) findViewById(R.id.update_info)).setText(versionDto.getInfo());
        findViewById(R.id.update_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The service is started before dismiss so the download keeps going once the
                // dialog is gone. It uses the dialog's context.
                UpdateService_.intent(getContext()).extra("url", versionDto.getAndroidUrl()).start();
                dismiss();
            }
        });
        View later = findViewById(R.id.update_later);
        // GONE rather than INVISIBLE, so the hidden button takes no room in the layout.
        later.setVisibility(isForce ? View.GONE : View.VISIBLE);
        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
