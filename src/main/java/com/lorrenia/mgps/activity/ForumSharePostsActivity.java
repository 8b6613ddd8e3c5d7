/*
 * Sends a new post to a forum. The request bean arrives as JSON in the intent, already holding the
 * forum and help flag. On send, this page checks the message, then sign-in, then fills in the
 * account, device id and trimmed subject and message. It posts on a background thread. On success
 * it returns RESULT_OK and closes; on failure it stays open with the text kept.
 */
package com.lorrenia.mgps.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.BaseActivity;
import com.google.gson.Gson;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.ForumUtil;
import com.lorrenia.mgps.Util.RequestBeanUtil;
import com.lorrenia.mgps.Util.ToastUtils;
import com.lorrenia.mgps.dto.AccountBean;
import com.lorrenia.mgps.dto.ForumData;
import com.lorrenia.mgps.dto.ForumRequestBean;
import com.lorrenia.mgps.dto.ForumResponse;
import com.lorrenia.mgps.rpc.RpcForumClient_;

import org.androidannotations.api.BackgroundExecutor;

/**
 * The new-post page of a forum, opened by the forum's post button (ForumUtil.goSharePostsActivity
 * with the forum and help flag in a ForumPostsSubmitRequestBean): the subject and message are sent
 * to the forum by the signed-in user; a post without a message is not sent.
 */
public class ForumSharePostsActivity extends BaseActivity {

    public static final String KEY_SUBMIT_BEAN = "submit_bean";

    ForumRequestBean.ForumPostsSubmitRequestBean bean;
    EditText subject, message;
    View send;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mg_forum_share_posts_activity);
        // The bean is kept for the whole screen, and each send writes its current fields into it.
        bean = new Gson().fromJson(getIntent().getStringExtra(KEY_SUBMIT_BEAN),
                ForumRequestBean.ForumPostsSubmitRequestBean.class);
        subject = (EditText) findViewById(R.id.forum_share_subject);
        message = (EditText) findViewById(R.id.forum_share_message);
        send = findViewById(R.id.forum_share_send);
        findViewById(R.id.back_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendPost();
            }
        });
    }

    void sendPost() {
        // Only the message must be non-blank. The subject may be empty and is sent as typed after
        // trimming.
        if (message.getText().toString().trim().length() == 0) {
            ToastUtils.getInstance(this).showToastSystem(getString(R.string.forum_post_empty_message));
            return;
        }
        // A signed-out user is sent to the account centre. The typed text stays in the fields for
        // a later try.
        if (!ForumUtil.isLogined(this)) {
            ToastUtils.getInstance(this).showToastSystem(getString(R.string.forum_user_not_login));
            ForumUtil.goMyAccountCenterActivity(this);
            return;
        }
        AccountBean account = ForumUtil.getAccountBeann(this);
        bean.setUid(account.getUid());
        bean.setToken(account.getToken());
        bean.setDevice_id(RequestBeanUtil.getInstance(this).getImei());
        bean.setSubject(subject.getText().toString().trim());
        bean.setMessage(message.getText().toString().trim());
        // Disabled so a second tap cannot submit the same post while the first request is in
        // flight. It is enabled again once the outcome is shown.
        send.setEnabled(false);
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                boolean sent = false;
                try {
                    ForumResponse<ForumData.ForumPostsSubmitData> response = new RpcForumClient_(
                            ForumSharePostsActivity.this).submitPosts(bean.getParams());
                    // Success requires response data whose result flag is true. Anything else, or
                    // a caught runtime exception, counts as failed.
                    sent = response != null && response.getData() != null && response.getData().isResult();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                final boolean done = sent;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.getInstance(ForumSharePostsActivity.this).showToastSystem(
                                getString(done ? R.string.forum_share_sent : R.string.forum_post_send_failed));
                        send.setEnabled(true);
                        if (done) {
                            // Lets the caller know a post was created, for example to refresh its
                            // list.
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                });
            }
        });
    }
}
