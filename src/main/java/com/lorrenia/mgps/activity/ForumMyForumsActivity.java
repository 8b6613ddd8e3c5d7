/*
 * Lists the forums handed over in the intent as JSON, one row per forum name, and opens the forum
 * of a tapped row. Only page 1 gives rows. Any later page returns an empty list, which the base
 * class takes as the end of the list.
 */
package com.lorrenia.mgps.activity;

import com.lorrenia.mgps.Util.ForumUtil;
import com.lorrenia.mgps.dto.AccountBean;
import com.lorrenia.mgps.dto.ForumBean;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

/**
 * My zones: the forums the signed-in user follows, as the forum tab hands them over (JSON in
 * KEY_FORUM_LIST); a row opens its forum.
 */
public class ForumMyForumsActivity extends ForumProfileListActivity {

    public static final String KEY_FORUM_LIST = "key_forum_list";

    List<ForumBean> forums = new ArrayList<ForumBean>();

    @Override
    String title() {
        return "我的专区";
    }

    @Override
    List<Row> loadPage(AccountBean account, int page) {
        List<Row> rows = new ArrayList<Row>();
        if (page == 1) {
            // When the extra gives no list (null), the forums read earlier stay, so a reload still
            // shows them.
            List<ForumBean> handed = ForumUtil.convert2ForumBeanList(getIntent().getStringExtra(KEY_FORUM_LIST));
            if (handed != null) {
                forums = handed;
            }
            for (ForumBean forum : forums) {
                rows.add(new Row(forum.getName(), null));
            }
        }
        return rows;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes forums directly because rows were added one per forum, in the same
        // order.
        ForumUtil.openForum(this, forums.get(position));
    }
}
