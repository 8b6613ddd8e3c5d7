package com.lorrenia.mgps.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.BaseActivity;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.ForumUtil;
import com.lorrenia.mgps.Util.RequestBeanUtil;
import com.lorrenia.mgps.dto.ForumBean;
import com.lorrenia.mgps.dto.ForumForumPostsData;
import com.lorrenia.mgps.dto.ForumResponse;
import com.lorrenia.mgps.rpc.RpcForumClient_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;

/**
 * The forum search, opened by the forum tab's search (ForumUtil.openSearch): the posts of all
 * forums that hold the keyword; a result opens its post.
 */
public class ForumSearchActivity extends BaseActivity {

    EditText keyword;
    TextView empty;
    ArrayAdapter<String> results;
    final List<ForumBean.ForumPostsBean> posts = new ArrayList<ForumBean.ForumPostsBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mg_forum_search_activity);
        keyword = (EditText) findViewById(R.id.forum_search_keyword);
        empty = (TextView) findViewById(R.id.forum_search_empty);
        results = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ListView list = (ListView) findViewById(R.id.forum_search_results);
        list.setAdapter(results);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ForumUtil.goForumPostActivity(ForumSearchActivity.this, posts.get(position));
            }
        });
        findViewById(R.id.back_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.forum_search_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(keyword.getText().toString().trim());
            }
        });
    }

    void search(final String word) {
        if (word.length() == 0) {
            return;
        }
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                List<ForumBean.ForumPostsBean> found = null;
                try {
                    ForumResponse<ForumForumPostsData> response = new RpcForumClient_(ForumSearchActivity.this)
                            .searchPosts(word, 1, ForumUtil.limit, RequestBeanUtil.getInstance(ForumSearchActivity.this).getImei());
                    found = response == null || response.getData() == null ? null : response.getData().getPosts_list();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                final List<ForumBean.ForumPostsBean> shown = found;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showResults(shown);
                    }
                });
            }
        });
    }

    void showResults(List<ForumBean.ForumPostsBean> found) {
        posts.clear();
        results.clear();
        if (found != null) {
            posts.addAll(found);
            for (ForumBean.ForumPostsBean post : found) {
                results.add(post.getSubject() + " · " + post.getFname());
            }
        }
        empty.setText(found == null ? R.string.connect_server_excption : R.string.forum_search_none);
        empty.setVisibility(posts.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
