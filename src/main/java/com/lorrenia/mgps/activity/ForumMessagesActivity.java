/*
 * Supplies the title and the page loader for ForumProfileListActivity. Each page is one
 * getMessages call, and each reply becomes a Row with the nickname and text, paired with a bare
 * post that holds only the reply's pid.
 */
package com.lorrenia.mgps.activity;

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

/**
 * The signed-in user's messages, opened by the forum tab's messages (ForumUtil.openMessages): the
 * replies others left on the user's posts, newest first; a message opens its post.
 */
public class ForumMessagesActivity extends ForumProfileListActivity {

    @Override
    String title() {
        return getString(R.string.forum_welcome_messages);
    }

    @Override
    List<Row> loadPage(AccountBean account, int page) {
        // Without an account it asks with uid 0 and an empty token; paging uses ForumUtil.limit,
        // and the device IMEI comes from RequestBeanUtil.
        ForumResponse<ForumData.ForumMessagesData> response = new RpcForumClient_(this)
                .getMessages(account == null ? 0 : account.getUid(), account == null ? "" : account.getToken(),
                        page, ForumUtil.limit, RequestBeanUtil.getInstance(this).getImei());
        // A null response or null data gives null rather than an empty list, while an empty
        // comment_list gives an empty list.
        if (response == null || response.getData() == null) {
            return null;
        }
        List<Row> rows = new ArrayList<Row>();
        for (ForumBean.ForumCommentBean comment : response.getData().getComment_list()) {
            ForumBean.ForumPostsBean post = new ForumBean.ForumPostsBean();
            post.setPid(comment.getPid());
            rows.add(new Row(comment.getNickname() + "：" + comment.getMessage(), post));
        }
        return rows;
    }
}
