/*
 * Fetches a page of the signed-in user's favourite posts and shows each as subject and forum name.
 * The post goes into the row so the base class opens it on tap.
 */
package com.lorrenia.mgps.activity;

import com.lorrenia.mgps.Util.ForumUtil;
import com.lorrenia.mgps.Util.RequestBeanUtil;
import com.lorrenia.mgps.dto.AccountBean;
import com.lorrenia.mgps.dto.ForumBean;
import com.lorrenia.mgps.dto.ForumData;
import com.lorrenia.mgps.dto.ForumResponse;
import com.lorrenia.mgps.rpc.RpcForumClient_;

import java.util.ArrayList;
import java.util.List;

/** My favourites: the posts the signed-in user keeps, each with its forum; a row opens its post. */
public class ForumProfileFavoritesActivity extends ForumProfileListActivity {

    @Override
    String title() {
        return "我的收藏";
    }

    @Override
    List<Row> loadPage(AccountBean account, int page) {
        // With no signed-in account this throws. The base class catches that and shows it as a
        // failed load.
        ForumResponse<ForumData.ForumProfilePostsData> response = new RpcForumClient_(this).getForumProfileFavorites(
                account.getUid(), account.getToken(), page, ForumUtil.limit, RequestBeanUtil.getInstance(this).getImei());
        // A non-zero error or missing data returns null, which the base class shows as a load
        // failure.
        if (response == null || response.getError() != 0 || response.getData() == null) {
            return null;
        }
        List<Row> rows = new ArrayList<Row>();
        for (ForumBean.ForumPostsBean post : response.getData().getPosts_list()) {
            rows.add(new Row(post.getSubject() + " · " + post.getFname(), post));
        }
        return rows;
    }
}
