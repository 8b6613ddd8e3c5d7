/*
 * Fetches a page of the signed-in user's comments, grouped by the post they were left on, and
 * flattens it to one row per comment. Each row carries its post, so the base class opens that post
 * on tap.
 */
package com.lorrenia.mgps.activity;

import com.lorrenia.mgps.Util.ForumUtil;
import com.lorrenia.mgps.Util.RequestBeanUtil;
import com.lorrenia.mgps.dto.AccountBean;
import com.lorrenia.mgps.dto.ForumBean;
import com.lorrenia.mgps.dto.ForumData;
import com.lorrenia.mgps.dto.ForumProfileCommentData;
import com.lorrenia.mgps.dto.ForumResponse;
import com.lorrenia.mgps.rpc.RpcForumClient_;

import java.util.ArrayList;
import java.util.List;

/** My comments: the signed-in user's comments, under the post each was left on; a row opens its post. */
public class ForumProfileCommentActivity extends ForumProfileListActivity {

    @Override
    String title() {
        return "我的评论";
    }

    @Override
    List<Row> loadPage(AccountBean account, int page) {
        // With no signed-in account this throws. The base class catches that and shows it as a
        // failed load.
        ForumResponse<ForumData.ForumProfileCommentsData> response = new RpcForumClient_(this).getForumProfileComments(
                account.getUid(), account.getToken(), page, ForumUtil.limit, RequestBeanUtil.getInstance(this).getImei());
        // A non-zero error or missing data returns null, which the base class shows as a load
        // failure.
        if (response == null || response.getError() != 0 || response.getData() == null) {
            return null;
        }
        List<Row> rows = new ArrayList<Row>();
        // The base class compares the flattened row count, not the number of posts, with
        // ForumUtil.limit to decide that the list has ended.
        for (ForumProfileCommentData commented : response.getData().getComments_list()) {
            for (ForumBean.ForumProfileCommentBean comment : commented.getList()) {
                // For example, a comment "Nice" on a post titled "Tips" gives "Nice —— Tips".
                rows.add(new Row(comment.getMessage() + " —— " + commented.getPosts().getSubject(), commented.getPosts()));
            }
        }
        return rows;
    }
}
