/*
 * Calls the generated RpcClient_ and RpcForumClient_ against TestContentServer, whose root is
 * taken before each test. It checks the version lookup, the follow toggle with its token check,
 * and posting and paging game comments.
 */
package com.lorrenia.mgps.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lorrenia.mgps.Util.RequestBeanUtil;
import com.lorrenia.mgps.dto.CheckAppVersionBean;
import com.lorrenia.mgps.dto.CommentItemMessageBean;
import com.lorrenia.mgps.dto.CommentSendMessageRequestBean;
import com.lorrenia.mgps.dto.ResultMainBean;
import com.lorrenia.start.TestContentServer;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@RunWith(RobolectricTestRunner.class)
public class RpcClientTest {
    private String root;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // root is the server's address, used below to build expected download URLs.
        root = TestContentServer.start().root();
    }

    @Test
    public void versionCheckAnswersTheGamesOfTheAskedCrcIdsInOrder() {
        ResultMainBean<List<CheckAppVersionBean>> result = new RpcClient_(context)
                .getAllAppVersion(RequestBeanUtil.getInstance(context).getAllMygameVersion(new String[] {"1004", "none", "1001"}));
        assertEquals(1, result.getFlag());
        List<CheckAppVersionBean> games = result.getMessages().getData();
        assertEquals(2, games.size());
        assertEquals("1004", games.get(0).getCrc_sign_id());
        assertEquals(root + "files/game/1001.zip", games.get(1).getDown_url_remote());
    }

    @Test
    public void followingAForumTwiceUnfollowsItAndAWrongTokenIsRefused() {
        RpcForumClient_ forum = new RpcForumClient_(context);
        MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
        params.add("fid", "2");
        params.add("uid", "1");
        params.add("token", "token-1");
        // Following forum 2 as uid 1 returns followed. A second identical call returns not
        // followed.
        assertTrue(forum.followForum(params).getData().isFollow());
        assertFalse(forum.followForum(params).getData().isFollow());
        params.set("token", "token-2");
        // A token other than token-1 for uid 1 is refused with error code 701.
        assertEquals(701, forum.followForum(params).getError());
    }

    @Test
    public void aPostedCommentIsListedFirstAndTheOlderOnesPageAfterIt() {
        RpcClient_ client = new RpcClient_(context);
        RequestBeanUtil requests = RequestBeanUtil.getInstance(context);
        CommentSendMessageRequestBean comment = new CommentSendMessageRequestBean();
        comment.setGame_id("1004");
        comment.setMember_name("dee");
        // A comment with no content is refused with flag 0. The same comment with content is
        // accepted with flag 1.
        assertEquals(0, client.sendMessageComment(requests.sendMessageComment(comment)).getFlag());
        comment.setContent("Saved the princess");
        assertEquals(1, client.sendMessageComment(requests.sendMessageComment(comment)).getFlag());

        // Page 1 with the last argument 1 holds just the new comment, with the member name shown
        // as its user name.
        List<CommentItemMessageBean> first = client.getCommentListData(requests.getCommentListBean("1004", 1, 1)).getMessages().getData();
        assertEquals(1, first.size());
        assertEquals("Saved the princess", first.get(0).getContent());
        assertEquals("dee", first.get(0).getUser_name());
        List<CommentItemMessageBean> second = client.getCommentListData(requests.getCommentListBean("1004", 2, 1)).getMessages().getData();
        // Page 2 begins with the game's comment that was there before.
        assertEquals("Long story, good music.", second.get(0).getContent());
    }
}
