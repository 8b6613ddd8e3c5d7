/*
 * Form screen that sends a game's name and link on behalf of the signed-in user. A send tap checks
 * the trimmed name, upload runs the RPC off the main thread, and showResult reports on the main
 * thread and closes the screen only on success.
 */
package com.lorrenia.mgps.activity;

import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.BaseActivity;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.RequestBeanUtil;
import com.lorrenia.mgps.dto.AccountBean;
import com.lorrenia.mgps.dto.ResultMainBean;
import com.lorrenia.mgps.rpc.RpcClient;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

/**
 * The detail's "I want to upload": the signed-in user (the sharer a detail names) sends a game's
 * name and download link to the content server.
 */
@EActivity(R.layout.upload_activity)
public class UploadActivity extends BaseActivity {

    /**
     * May be null when the extra is absent, and the sharer label then ends with an empty name.
     */
    @Extra
    AccountBean accountBean;
    @ViewById
    TextView title_textview;
    @ViewById
    TextView uploadSharer;
    @ViewById
    EditText uploadName;
    @ViewById
    EditText uploadUrl;
    @RestService
    RpcClient rpcClient;

    @AfterViews
    void afterViews() {
        title_textview.setText(R.string.upload_title);
        uploadSharer.setText("分享者：" + (accountBean == null ? "" : accountBean.getNickname()));
    }

    @Click
    void uploadSend() {
        String name = uploadName.getText().toString().trim();
        // Only the name is required; an empty link is sent as the empty string.
        if (name.isEmpty()) {
            Toast.makeText(this, R.string.upload_need_name, Toast.LENGTH_SHORT).show();
            return;
        }
        upload(name, uploadUrl.getText().toString().trim());
    }

    @Background
    void upload(String name, String url) {
        boolean ok = false;
        try {
            ResultMainBean result = rpcClient.uploadGame(RequestBeanUtil.getInstance(this).getUploadGameRequestBean(name, url));
            // Success needs a non-null result with flag 1. Any other flag, a null result or an
            // exception counts as failure, and the screen stays open.
            ok = result != null && result.getFlag() == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached on every path, including after an exception.
        showResult(ok);
    }

    @UiThread
    void showResult(boolean ok) {
        Toast.makeText(this, ok ? R.string.upload_done : R.string.upload_failed, Toast.LENGTH_SHORT).show();
        if (ok) {
            finish();
        }
    }

    @Click
    void back_image() {
        finish();
    }
}
