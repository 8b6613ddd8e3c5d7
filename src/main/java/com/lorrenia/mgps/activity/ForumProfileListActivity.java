package com.lorrenia.mgps.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.BaseActivity;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.ForumUtil;
import com.lorrenia.mgps.dto.AccountBean;
import com.lorrenia.mgps.dto.ForumBean;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;

/**
 * A titled list of text rows that the content server gives page by page (ForumUtil.limit rows a
 * page, the next page when the list is scrolled to its end): the screens my page's header opens
 * and the forum tab's search and messages. A row that stands for a post opens it.
 */
public abstract class ForumProfileListActivity extends BaseActivity
        implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    /** A row: its text and the post it stands for, or none. */
    public static class Row {
        final String text;
        final ForumBean.ForumPostsBean post;

        public Row(String text, ForumBean.ForumPostsBean post) {
            this.text = text;
            this.post = post;
        }
    }

    ListView listView;
    TextView emptyText;
    final List<Row> rows = new ArrayList<Row>();
    ArrayAdapter<String> adapter;
    int page;
    boolean loading;
    boolean end;
    /** Counts the reloads: a page asked for before the latest reload is dropped when it arrives. */
    int generation;

    /** The screen's title. */
    abstract String title();

    /** The screen's layout: a back_image, titleText, emptyText and listView. */
    int layout() {
        return R.layout.forum_profile_list_activity;
    }

    /** The rows of a page (from 1), on a background thread; null when the server refused. */
    abstract List<Row> loadPage(AccountBean account, int page) throws Exception;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout());
        ((TextView) findViewById(R.id.titleText)).setText(title());
        findViewById(R.id.back_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        emptyText = (TextView) findViewById(R.id.emptyText);
        listView = (ListView) findViewById(R.id.listView);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
        loadNextPage();
    }

    void loadNextPage() {
        if (loading || end) {
            return;
        }
        loading = true;
        final int next = page + 1;
        final int asked = generation;
        final AccountBean account = ForumUtil.getAccountBeann(this);
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                List<Row> loaded;
                try {
                    loaded = loadPage(account, next);
                } catch (Exception e) {
                    e.printStackTrace();
                    loaded = null;
                }
                final List<Row> result = loaded;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (asked == generation) {
                            showPage(next, result);
                        }
                    }
                });
            }
        });
    }

    /** Empties the list and loads it again from its first page. */
    void reload() {
        rows.clear();
        adapter.clear();
        page = 0;
        end = false;
        loading = false;
        generation++;
        loadNextPage();
    }

    void showPage(int loadedPage, List<Row> loaded) {
        loading = false;
        if (loaded == null) {
            emptyText.setText("加载失败，再试试吧~");
        } else {
            page = loadedPage;
            end = loaded.size() < ForumUtil.limit;
            rows.addAll(loaded);
            for (Row row : loaded) {
                adapter.add(row.text);
            }
            emptyText.setText("暂无内容");
        }
        emptyText.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ForumBean.ForumPostsBean post = rows.get(position).post;
        if (post != null) {
            ForumUtil.goForumPostActivity(this, post);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadNextPage();
        }
    }
}
