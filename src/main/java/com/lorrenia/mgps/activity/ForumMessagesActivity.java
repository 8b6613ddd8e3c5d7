package com.lorrenia.mgps.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.BaseActivity;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.ForumUtil;
import com.lorrenia.mgps.Util.RequestBeanUtil;
import com.lorrenia.mgps.dto.AccountBean;
import com.lorrenia.mgps.dto.ForumBean;
import com.lorrenia.mgps.dto.ForumData;
import com.lorrenia.mgps.dto.ForumResponse;
import com.lorrenia.mgps.rpc.RpcForumClient_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;

/**
 * The signed-in user's messages, opened by the forum tab's messages (ForumUtil.openMessages): the
 * replies others left on the user's posts, newest first; a message opens its post.
 */
public class ForumMessagesActivity extends BaseActivity {

    TextView empty;
    ArrayAdapter<String> messages;
    final List<ForumBean.ForumCommentBean> comments = new ArrayList<ForumBean.ForumCommentBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mg_forum_messages_activity);
        empty = (TextView) findViewById(R.id.forum_messages_empty);
        messages = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ListView list = (ListView) findViewById(R.id.forum_messages_list);
        list.setAdapter(messages);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ForumBean.ForumPostsBean post = new ForumBean.ForumPostsBean();
                post.setPid(comments.get(position).getPid());
                ForumUtil.goForumPostActivity(ForumMessagesActivity.this, post);
            }
        });
        findViewById(R.id.back_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        load();
    }

    void load() {
        final AccountBean account = ForumUtil.getAccountBeann(this);
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                List<ForumBean.ForumCommentBean> found = null;
                try {
                    ForumResponse<ForumData.ForumMessagesData> response = new RpcForumClient_(ForumMessagesActivity.this)
                            .getMessages(account == null ? 0 : account.getUid(), account == null ? "" : account.getToken(),
                                    1, ForumUtil.limit, RequestBeanUtil.getInstance(ForumMessagesActivity.this).getImei());
                    found = response == null || response.getData() == null ? null : response.getData().getComment_list();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                final List<ForumBean.ForumCommentBean> shown = found;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        show(shown);
                    }
                });
            }
        });
    }

    void show(List<ForumBean.ForumCommentBean> found) {
        if (found != null) {
            comments.addAll(found);
            for (ForumBean.ForumCommentBean comment : found) {
                messages.add(comment.getNickname() + "：" + comment.getMessage());
            }
        }
        empty.setText(found == null ? R.string.forum_user_login_invalid : R.string.forum_messages_none);
        empty.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
