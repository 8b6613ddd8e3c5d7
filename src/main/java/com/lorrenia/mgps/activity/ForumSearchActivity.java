/*
 * Searches posts across forums on top of the paged list base class. Sending a non-blank keyword
 * stores it in word and calls reload, which clears the list and asks for page 1 of that keyword.
 * The overridden loadNextPage blocks every load while word is empty. That includes the first load
 * the base onCreate starts, so the list stays empty until a search.
 */
package com.lorrenia.mgps.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.ForumUtil;
import com.lorrenia.mgps.Util.RequestBeanUtil;
import com.lorrenia.mgps.dto.AccountBean;
import com.lorrenia.mgps.dto.ForumBean;
import com.lorrenia.mgps.dto.ForumForumPostsData;
import com.lorrenia.mgps.dto.ForumResponse;
import com.lorrenia.mgps.rpc.RpcForumClient_;

import java.util.ArrayList;
import java.util.List;

/**
 * The forum search, opened by the forum tab's search (ForumUtil.openSearch): the posts of all
 * forums that hold the keyword; a result opens its post.
 */
public class ForumSearchActivity extends ForumProfileListActivity {

    EditText keyword;
    /**
     * An empty word means no search has been sent yet.
     */
    String word = "";

    @Override
    String title() {
        return getString(R.string.forum_search);
    }

    @Override
    int layout() {
        return R.layout.mg_forum_search_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate sets the layout and tries a first load, which is skipped because word
        // is still empty. Views are looked up only after that.
        super.onCreate(savedInstanceState);
        keyword = (EditText) findViewById(R.id.forum_search_keyword);
        findViewById(R.id.forum_search_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String typed = keyword.getText().toString().trim();
                // Blank input is ignored and the current results stay.
                if (typed.length() > 0) {
                    word = typed;
                    // reload bumps the generation, so a late page for the previous keyword is
                    // dropped when it arrives.
                    reload();
                }
            }
        });
    }

    /** Nothing is searched before a keyword is sent. */
    @Override
    void loadNextPage() {
        if (word.length() > 0) {
            super.loadNextPage();
        }
    }

    @Override
    List<Row> loadPage(AccountBean account, int page) {
        // The account is not used, so search works without signing in.
        ForumResponse<ForumForumPostsData> response = new RpcForumClient_(this)
                .searchPosts(word, page, ForumUtil.limit, RequestBeanUtil.getInstance(this).getImei());
        // Unlike the profile lists, no error code is checked. Only a missing response or data
        // counts as a failure.
        if (response == null || response.getData() == null) {
            return null;
        }
        List<Row> rows = new ArrayList<Row>();
        for (ForumBean.ForumPostsBean post : response.getData().getPosts_list()) {
            rows.add(new Row(post.getSubject() + " · " + post.getFname(), post));
        }
        return rows;
    }
}
