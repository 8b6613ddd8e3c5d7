/*
 * Calls LiveHttpUtil against the shared local content server and waits for each answer through
 * Result, which keeps whatever reaches its callback. The tests page the live list, follow and
 * unfollow an anchor, and buy a gift with diamonds, including refused sends. They also check that
 * an unreachable server reports to onError.
 */
package com.tencent.qcloud.xiaozhibo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.squareup.okhttp.Request;
import com.lorrenia.start.TestContentServer;
import com.tencent.qcloud.xiaozhibo.base.TCHttpEngine;
import com.tencent.qcloud.xiaozhibo.entity.FetchLiveReq;
import com.tencent.qcloud.xiaozhibo.entity.PaMgrBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LiveHttpUtilTest {

    /** Keeps what reaches the callback: the answer, or the error. */
    static class Result<T> extends TCHttpEngine.ResultCallback<T> {
        /**
         * Holds the response or the exception; null means nothing has arrived yet.
         */
        Object got;

        @Override
        public void onError(Request request, Exception e) {
            got = e;
        }

        @Override
        public void onResponse(T response) {
            got = response;
        }

        /**
         * Up to 500 rounds of 10 ms, about five seconds, idling the main looper each round so a
         * callback posted there can run; fails if nothing arrived.
         */
        Object await() throws InterruptedException {
            for (int i = 0; i < 500 && got == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNotNull(got);
            return got;
        }
    }

    /**
     * Fills caller id, token and anchor id on any request type and returns it with its own type,
     * so requests can be built inline.
     */
    static <T extends PaMgrBean.Request> T as(T request, String uid, String token, String anchor) {
        request.setUserId(uid);
        request.setToken(token);
        request.setLiveUserId(anchor);
        return request;
    }

    @Before
    public void setUp() throws Exception {
        TestContentServer.start();
    }

    @Test
    public void theLiveListComesInPages() throws Exception {
        Map<String, String> params = new HashMap<>();
        // With a page size of 2, page 2 is expected to hold a single entry.
        params.put("page", "2");
        params.put("pagesize", "2");
        params.put("type", null);
        Result<FetchLiveReq> lives = new Result<FetchLiveReq>() { };
        LiveHttpUtil.fetchLiveList(params, lives);
        FetchLiveReq page = (FetchLiveReq) lives.await();
        assertEquals(1, page.data.size());
        assertEquals("Anchor C", page.data.get(0).nickname);
    }

    @Test
    public void followThenUnfollowChangesTheFans() throws Exception {
        Result<PaMgrBean.Response<PaMgrBean.Response.FollowAnchor>> follow = new Result<PaMgrBean.Response<PaMgrBean.Response.FollowAnchor>>() { };
        // Follow is expected to leave anchor 102 with 5 fans and unfollow with 4, so the pair
        // moves the same count up and back down by one.
        LiveHttpUtil.followAnchor(as(new PaMgrBean.Request.FollowAnchor(), "2", "token-2", "102"), follow);
        assertEquals(5, ((PaMgrBean.Response<PaMgrBean.Response.FollowAnchor>) follow.await()).data.fans);
        Result<PaMgrBean.Response<PaMgrBean.Response.UnFollowAnchor>> unfollow = new Result<PaMgrBean.Response<PaMgrBean.Response.UnFollowAnchor>>() { };
        LiveHttpUtil.unFollowAnchor(as(new PaMgrBean.Request.UnFollowAnchor(), "2", "token-2", "102"), unfollow);
        assertEquals(4, ((PaMgrBean.Response<PaMgrBean.Response.UnFollowAnchor>) unfollow.await()).data.fans);
    }

    /**
     * Sends a gift from user 1 to anchor 101 with the given token, gift id and count, and waits
     * for the reply.
     */
    static PaMgrBean.Response<PaMgrBean.Response.SendGift> send(String token, String gift, String count) throws Exception {
        PaMgrBean.Request.SendGift send = as(new PaMgrBean.Request.SendGift(), "1", token, "101");
        send.setGiftId(gift);
        send.setGiftCount(count);
        Result<PaMgrBean.Response<PaMgrBean.Response.SendGift>> sent = new Result<PaMgrBean.Response<PaMgrBean.Response.SendGift>>() { };
        LiveHttpUtil.liveSetGift(send, sent);
        return (PaMgrBean.Response<PaMgrBean.Response.SendGift>) sent.await();
    }

    @Test
    public void aGiftFromTheListCostsItsPriceInDiamonds() throws Exception {
        Result<PaMgrBean.Response<PaMgrBean.Response.GetGiftList>> gifts = new Result<PaMgrBean.Response<PaMgrBean.Response.GetGiftList>>() { };
        LiveHttpUtil.getGiftList(as(new PaMgrBean.Request.GetGiftList(), null, null, "101"), gifts);
        PaMgrBean.Response.Gift rocket = ((PaMgrBean.Response<PaMgrBean.Response.GetGiftList>) gifts.await()).data.list.get(1);
        int before = send("token-1", "1", "0").data.diamond; // a gift of none answers the balance
        // Buying one rocket lowers the balance by exactly its listed price.
        assertEquals(before - rocket.price, send("token-1", rocket.id, "1").data.diamond);
        // More than is left, or a wrong token: refused, and nothing is spent.
        assertEquals(3, send("token-1", rocket.id, "9").error);
        assertEquals(1, send("bad", "1", "1").error);
        assertEquals(before - rocket.price, send("token-1", "1", "0").data.diamond);
    }

    @Test
    public void anUnreachableServerReachesOnError() throws Exception {
        // The root is a static used by every call, so it is restored in finally; otherwise later
        // tests would also go to the unreachable address.
        String root = LiveHttpUtil.root;
        LiveHttpUtil.root = "http://127.0.0.1:1";
        try {
            Result<FetchLiveReq> lives = new Result<FetchLiveReq>() { };
            LiveHttpUtil.fetchLiveList(new HashMap<String, String>(), lives);
            assertTrue(lives.await() instanceof Exception);
        } finally {
            LiveHttpUtil.root = root;
        }
    }
}
