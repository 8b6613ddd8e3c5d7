/*
 * Shows one post and its comments, looked up by pid, and offers a reply box. Each load runs on a
 * background thread and hands its result to showPost on the UI thread. sendReply builds a reply
 * request on the UI thread and posts it in the background. On success it clears the box and calls
 * loadPost again. Every successful load also refreshes the activity result, so the caller gets the
 * latest counts whenever the page closes.
 */
package com.lorrenia.mgps.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.BaseActivity;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.ForumUtil;
import com.lorrenia.mgps.Util.RequestBeanUtil;
import com.lorrenia.mgps.Util.ToastUtils;
import com.lorrenia.mgps.dto.AccountBean;
import com.lorrenia.mgps.dto.ForumBean;
import com.lorrenia.mgps.dto.ForumCommentReplyReplyData;
import com.lorrenia.mgps.dto.ForumPostsData;
import com.lorrenia.mgps.dto.ForumRequestBean;
import com.lorrenia.mgps.dto.ForumResponse;
import com.lorrenia.mgps.rpc.RpcForumClient;
import com.lorrenia.mgps.rpc.RpcForumClient_;

import org.androidannotations.api.BackgroundExecutor;

/**
 * A post's own page, opened from the forum lists (ForumUtil.goForumPostActivity with the post's
 * pid): the post and its replies, and a reply box for the signed-in user. It hands the post's
 * counts back as result 3, which the lists read.
 */
public class ForumPostActivity extends BaseActivity {

    public static final String KEY_PID = "pid";
    /**
     * The result code the caller checks before reading the extras "pid", "view", "comment",
     * "praise" and "isPraise".
     */
    public static final int RESULT_POST = 3;

    int pid;
    RpcForumClient rpcForumClient;
    TextView subject, message, repliesTitle;
    EditText replyEdit;
    ArrayAdapter<String> replies;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mg_forum_post_activity);
        // Without the extra, pid is 0, and that value is still sent to the server.
        pid = getIntent().getIntExtra(KEY_PID, 0);
        rpcForumClient = new RpcForumClient_(this);
        subject = (TextView) findViewById(R.id.forum_post_subject);
        message = (TextView) findViewById(R.id.forum_post_message);
        repliesTitle = (TextView) findViewById(R.id.forum_post_replies_title);
        replyEdit = (EditText) findViewById(R.id.forum_post_reply_edit);
        replies = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.forum_post_replies)).setAdapter(replies);
        findViewById(R.id.back_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.forum_post_reply_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendReply(replyEdit.getText().toString().trim());
            }
        });
        loadPost();
    }

    void loadPost() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AccountBean account = ForumUtil.getAccountBeann(ForumPostActivity.this);
                ForumPostsData data = null;
                try {
                    // A signed-out reader is asked for with uid 0 and an empty token, so the post
                    // loads without an account.
                    ForumResponse<ForumPostsData> response = rpcForumClient.getForumPostsData(pid,
                            account == null ? 0 : account.getUid(), account == null ? "" : account.getToken(),
                            RequestBeanUtil.getInstance(ForumPostActivity.this).getImei());
                    data = response == null ? null : response.getData();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                // Copied into a final local so the UI runnable can capture it.
                final ForumPostsData post = data;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showPost(post);
                    }
                });
            }
        });
    }

    void showPost(ForumPostsData data) {
        // On failure only the message view changes. The subject, replies and any result set by an
        // earlier load stay as they were.
        if (data == null || data.getPosts() == null) {
            message.setText(R.string.connect_server_excption);
            return;
        }
        ForumBean.ForumPostsBean post = data.getPosts();
        subject.setText(post.getSubject());
        message.setText(post.getNickname() + "：" + post.getMessage());
        // Cleared first, so the reload after a reply does not add every comment twice.
        replies.clear();
        if (data.getComment_list() != null) {
            for (ForumBean.ForumCommentBean comment : data.getComment_list()) {
                replies.add(comment.getNickname() + "：" + comment.getMessage());
            }
        }
        // The title is formatted with the adapter's row count. For example, 3 comments give the
        // string with 3 filled in.
        repliesTitle.setText(getString(R.string.forum_post_replies, replies.getCount()));
        // Replaces any earlier result, so after a reply and reload the caller reads the reloaded
        // counts. The "comment" extra comes from getCommit.
        setResult(RESULT_POST, new Intent().putExtra("pid", post.getPid()).putExtra("view", post.getView())
                .putExtra("comment", post.getCommit()).putExtra("praise", post.getPraise())
                .putExtra("isPraise", post.is_praise()));
    }

    /** Sends the reply when the user is signed in and wrote something; the page then reloads. */
    void sendReply(final String text) {
        // Sign-in is checked before the text. A signed-out user is sent to the account centre even
        // with an empty box.
        if (!ForumUtil.isLogined(this)) {
            ToastUtils.getInstance(this).showToastSystem(getString(R.string.forum_user_not_login));
            ForumUtil.goMyAccountCenterActivity(this);
            return;
        }
        if (text.length() == 0) {
            ToastUtils.getInstance(this).showToastSystem(getString(R.string.forum_post_empty_message));
            return;
        }
        // Reached only after the sign-in check, so the account is used without a null test.
        AccountBean account = ForumUtil.getAccountBeann(this);
        final ForumRequestBean.ForumPostsReplyRequestBean request = new ForumRequestBean.ForumPostsReplyRequestBean();
        request.setUid(account.getUid());
        request.setToken(account.getToken());
        request.setDevice_id(RequestBeanUtil.getInstance(this).getImei());
        request.setPid(pid);
        request.setMessage(text);
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                boolean sent = false;
                try {
                    // The request was filled on the UI thread and is only read here.
                    ForumResponse<ForumCommentReplyReplyData> response = rpcForumClient.replyPosts(request.getParams());
                    // Counts as sent only when the response carries data whose result flag is
                    // true.
                    sent = response != null && response.getData() != null && response.getData().isResult();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                final boolean done = sent;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.getInstance(ForumPostActivity.this).showToastSystem(
                                getString(done ? R.string.forum_post_reply_sent : R.string.forum_post_send_failed));
                        if (done) {
                            replyEdit.setText("");
                            // Reloads the whole post, which refreshes the reply list and the
                            // result extras.
                            loadPost();
                        }
                    }
                });
            }
        });
    }
}
