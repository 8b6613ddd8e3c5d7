/*
 * Serves the forum calls through two clients. The welcome data, welcome posts and groups are read
 * here: a URI template is filled with the method's arguments, and Gson parses the answer into a
 * concrete ForumResponse subclass. Praise, follow and profile posts are handed to an
 * RpcForumClient_ built from the same context. Each call blocks its thread.
 */
package com.lorrenia.mgps.client;

import android.content.Context;

import com.lorrenia.mgps.dto.ForumData;
import com.lorrenia.mgps.dto.ForumResponse;
import com.lorrenia.mgps.rpc.ForumApi;
import com.lorrenia.mgps.rpc.RpcForumClient_;
import com.lorrenia.mgps.rpc.RpcRoot;

import org.springframework.http.HttpMethod;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

/**
 * ForumApi over REST: the welcome page's reads are GETs under forum/ of the server root; praise,
 * follow and the profile go through the RpcForumClient.
 */
public class ForumPresenter implements ForumApi {

    private final RestTemplate restTemplate = new RestTemplate();
    private final String rootUrl;
    private final RpcForumClient_ forumClient;

    public ForumPresenter(Context context) {
        rootUrl = RpcRoot.get(context);
        restTemplate.getMessageConverters().clear();
        // Gson is the only converter, so answers are read as JSON only.
        restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
        forumClient = new RpcForumClient_(context);
    }

    /** The answers' types as classes, which keep their data type at run time. */
    static class WelcomeResponse extends ForumResponse<ForumData.ForumForumWelcomeData> {
    }

    static class GroupsResponse extends ForumResponse<ForumData.ForumForumGroupsData> {
    }

    static class WelcomePostsResponse extends ForumResponse<ForumData.ForumForumWelcomePostsData> {
    }

    /**
     * RestTemplate fills the {name} placeholders from args by position, not by name, and
     * URL-encodes them. A GET carries no entity here. Each caller must pass its arguments in the
     * placeholders' order.
     */
    private <T> T get(String call, Class<T> type, Object... args) {
        return restTemplate.exchange(rootUrl + "forum/" + call, HttpMethod.GET, null, type, args).getBody();
    }

    @Override
    public ForumResponse<ForumData.ForumForumWelcomeData> getWelcomeData(int uid, String token, String deviceId) {
        // With uid 7, token t and device d, this requests forum/welcome?uid=7&token=t&device_id=d.
        return get("welcome?uid={uid}&token={token}&device_id={device_id}",
                WelcomeResponse.class, uid, token, deviceId);
    }

    @Override
    public ForumResponse<ForumData.ForumForumWelcomeData> getWelcomeDataAnonymous(String deviceId) {
        // Anonymous means uid 0 and an empty token, sent as uid=0&token=&device_id=d.
        return getWelcomeData(0, "", deviceId);
    }

    @Override
    public ForumResponse<ForumData.ForumForumWelcomePostsData> getWelcomePosts(int page, int limit, int uid,
            String token, String deviceId) {
        // The placeholders run page, limit, uid, token, device_id, which matches the argument
        // order given here.
        return get("welcome_posts?page={page}&limit={limit}&uid={uid}&token={token}&device_id={device_id}",
                WelcomePostsResponse.class, page, limit, uid, token, deviceId);
    }

    @Override
    public ForumResponse<ForumData.ForumForumWelcomePostsData> getWelcomePostsAnonymous(int page, int limit,
            String deviceId) {
        return getWelcomePosts(page, limit, 0, "", deviceId);
    }

    @Override
    public ForumResponse<ForumData.ForumPostsPraiseData> praisePost(MultiValueMap<String, String> params) {
        return forumClient.praiseForumPosts(params);
    }

    @Override
    public ForumResponse<ForumData.ForumForumFollowData> followForum(MultiValueMap<String, String> params) {
        return forumClient.followForum(params);
    }

    @Override
    public ForumResponse<ForumData.ForumProfilePostsData> getProfilePosts(int uid, String token, int page, int limit,
            String deviceId) {
        // The client takes uid and token before page and limit, which is the reverse of
        // getWelcomePosts.
        return forumClient.getForumProfilePosts(uid, token, page, limit, deviceId);
    }

    @Override
    public ForumResponse<ForumData.ForumForumGroupsData> getForumGroups(int uid, String token, String deviceId) {
        return get("groups?uid={uid}&token={token}&device_id={device_id}", GroupsResponse.class, uid, token, deviceId);
    }
}
