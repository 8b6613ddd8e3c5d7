/*
 * Implements RpcForumClient on Spring's RestTemplate. Each read fills a map with its arguments,
 * expands them into the {name} placeholders of a path appended to the root URL, and sends a GET
 * with no body. Each change wraps the caller's MultiValueMap in an HttpEntity and POSTs it as a
 * form. Gson reads each reply into a subclass of ForumResponse whose type argument is fixed, so
 * the data payload gets its real type despite erasure. The constructor sets the root and
 * converters once, and each call reads rootUrl as it stands at that moment. Every call blocks
 * until the reply arrives and returns only its body.
 */
package com.lorrenia.mgps.rpc;

import android.content.Context;

import com.lorrenia.mgps.dto.ForumCommentReplyReplyData;
import com.lorrenia.mgps.dto.ForumData;
import com.lorrenia.mgps.dto.ForumForumData;
import com.lorrenia.mgps.dto.ForumForumPostsData;
import com.lorrenia.mgps.dto.ForumPostsData;
import com.lorrenia.mgps.dto.ForumResponse;
import com.lorrenia.mgps.rpc.com.join.mgps.dto.ForumResponse_ForumForumData;
import com.lorrenia.mgps.rpc.com.join.mgps.dto.ForumResponse_ForumForumFollowData;
import com.lorrenia.mgps.rpc.com.join.mgps.dto.ForumResponse_ForumForumPostsData;
import com.lorrenia.mgps.rpc.com.join.mgps.dto.ForumResponse_ForumForumPlateData;
import com.lorrenia.mgps.rpc.com.join.mgps.dto.ForumResponse_ForumPostsDeleteData;
import com.lorrenia.mgps.rpc.com.join.mgps.dto.ForumResponse_ForumPostsPraiseData;
import com.lorrenia.mgps.rpc.com.join.mgps.dto.ForumResponse_ForumProfilePostsData;

import java.util.HashMap;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

public final class RpcForumClient_
    implements RpcForumClient
{

    /**
     * Shared by every call; after the constructor it holds only the form and Gson converters and
     * the forum request factory.
     */
    private RestTemplate restTemplate;
    /**
     * Prefix for every path, joined by plain concat with no separator, so it must end in a slash:
     * a root ending in /api/ gives /api/forum/info.
     */
    private String rootUrl;

    /**
     * Uses the Context only to look up the root through RpcRoot, which returns a set override or
     * else the server_root string.
     */
    public RpcForumClient_(Context context) {
        restTemplate = new RestTemplate();
        rootUrl = RpcRoot.get(context);
        // Drops RestTemplate's default converters so only the two below are tried, in this order:
        // the form converter writes the MultiValueMap bodies of the POSTs and Gson reads the JSON
        // replies.
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new FormHttpMessageConverter());
        restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
        // Routes every request through RPCRequestFactory_Forum, the same factory named in the
        // interface's @Rest annotation.
        restTemplate.setRequestFactory(new RPCRequestFactory_Forum());
    }

    @Override
    public ForumResponse<ForumData.ForumForumPlateData> getForumPlateData(int fid, int page, int limit, String type, int uid, String token, String device_id) {
        // Keys must match the placeholder names in the template; a placeholder with no key in the
        // map makes RestTemplate throw while expanding the URL.
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("fid", fid);
        urlVariables.put("page", page);
        urlVariables.put("limit", limit);
        urlVariables.put("type", type);
        urlVariables.put("uid", uid);
        urlVariables.put("token", token);
        urlVariables.put("device_id", device_id);
        // Example: fid 7, page 1, limit 20 expands to forum/plate?fid=7&page=1&limit=20&type=…
        // after the root. On a 4xx or 5xx reply, RestTemplate's default error handler throws
        // instead of returning.
        return restTemplate.exchange(rootUrl.concat("forum/plate?fid={fid}&page={page}&limit={limit}&type={type}&uid={uid}&token={token}&device_id={device_id}"), HttpMethod.GET, null, ForumResponse_ForumForumPlateData.class, urlVariables).getBody();
    }

    /**
     * Same as the shorter overload except that from and position are added to the map and the
     * query.
     */
    @Override
    public ForumResponse<ForumData.ForumForumPlateData> getForumPlateData(int fid, int page, int limit, String type, int uid, String token, String from, String position, String device_id) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("fid", fid);
        urlVariables.put("page", page);
        urlVariables.put("limit", limit);
        urlVariables.put("type", type);
        urlVariables.put("uid", uid);
        urlVariables.put("token", token);
        urlVariables.put("from", from);
        urlVariables.put("position", position);
        urlVariables.put("device_id", device_id);
        return restTemplate.exchange(rootUrl.concat("forum/plate?fid={fid}&page={page}&limit={limit}&type={type}&uid={uid}&token={token}&from={from}&position={position}&device_id={device_id}"), HttpMethod.GET, null, ForumResponse_ForumForumPlateData.class, urlVariables).getBody();
    }

    @Override
    public ForumResponse<ForumData.ForumProfilePostsData> getForumProfilePosts(int uid, String token, int page, int limit, String device_id) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("uid", uid);
        urlVariables.put("token", token);
        urlVariables.put("page", page);
        urlVariables.put("limit", limit);
        urlVariables.put("device_id", device_id);
        return restTemplate.exchange(rootUrl.concat("forum/profile_posts?uid={uid}&token={token}&page={page}&limit={limit}&device_id={device_id}"), HttpMethod.GET, null, ForumResponse_ForumProfilePostsData.class, urlVariables).getBody();
    }

    /**
     * Sends params as the form body; the empty HttpHeaders leave the content type unset, so the
     * form converter sets it when it writes the map.
     */
    @Override
    public ForumResponse<ForumData.ForumForumFollowData> followForum(MultiValueMap<String, String> params) {
        HttpEntity<MultiValueMap<String, String>> requestEntity = new HttpEntity<MultiValueMap<String, String>>(params, new HttpHeaders());
        return restTemplate.exchange(rootUrl.concat("forum/follow"), HttpMethod.POST, requestEntity, ForumResponse_ForumForumFollowData.class).getBody();
    }

    /**
     * Same form POST as followForum, to forum/praise.
     */
    @Override
    public ForumResponse<ForumData.ForumPostsPraiseData> praiseForumPosts(MultiValueMap<String, String> params) {
        HttpEntity<MultiValueMap<String, String>> requestEntity = new HttpEntity<MultiValueMap<String, String>>(params, new HttpHeaders());
        return restTemplate.exchange(rootUrl.concat("forum/praise"), HttpMethod.POST, requestEntity, ForumResponse_ForumPostsPraiseData.class).getBody();
    }

    /**
     * Same form POST as followForum, to forum/delete.
     */
    @Override
    public ForumResponse<ForumData.ForumPostsDeleteData> deletePosts(MultiValueMap<String, String> params) {
        HttpEntity<MultiValueMap<String, String>> requestEntity = new HttpEntity<MultiValueMap<String, String>>(params, new HttpHeaders());
        return restTemplate.exchange(rootUrl.concat("forum/delete"), HttpMethod.POST, requestEntity, ForumResponse_ForumPostsDeleteData.class).getBody();
    }

    // forum account: the signed-in user's favourite posts and comments

    @Override
    public ForumResponse<ForumData.ForumProfilePostsData> getForumProfileFavorites(int uid, String token, int page, int limit, String device_id) {
        // Reads into the same reply class as getForumProfilePosts, since both endpoints return
        // ForumProfilePostsData.
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("uid", uid);
        urlVariables.put("token", token);
        urlVariables.put("page", page);
        urlVariables.put("limit", limit);
        urlVariables.put("device_id", device_id);
        return restTemplate.exchange(rootUrl.concat("forum/profile_favorites?uid={uid}&token={token}&page={page}&limit={limit}&device_id={device_id}"), HttpMethod.GET, null, ForumResponse_ForumProfilePostsData.class, urlVariables).getBody();
    }

    @Override
    public ForumResponse<ForumData.ForumProfileCommentsData> getForumProfileComments(int uid, String token, int page, int limit, String device_id) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("uid", uid);
        urlVariables.put("token", token);
        urlVariables.put("page", page);
        urlVariables.put("limit", limit);
        urlVariables.put("device_id", device_id);
        // The reply class pins ForumProfileCommentsData, so comments are not read as the posts
        // type used by the favourites call above.
        return restTemplate.exchange(rootUrl.concat("forum/profile_comments?uid={uid}&token={token}&page={page}&limit={limit}&device_id={device_id}"), HttpMethod.GET, null, com.lorrenia.mgps.rpc.com.join.mgps.dto.ForumResponse_ForumProfileCommentsData.class, urlVariables).getBody();
    }

    /**
     * Takes effect from the next call on; a call already running has built its URL from the old
     * root.
     */
    @Override
    public void setRootUrl(String rootUrl) {
        this.rootUrl = rootUrl;
    }

    @Override
    public String getRootUrl() {
        return rootUrl;
    }

    // forum posts

    static class ForumPostsDataResponse extends ForumResponse<ForumPostsData> {
    }

    /**
     * Fixes the type argument so Gson reads the data of forum/reply as ForumCommentReplyReplyData.
     */
    static class ReplyResponse extends ForumResponse<ForumCommentReplyReplyData> {
    }

    /**
     * Fixes the type argument so the data of forum/submit is read as ForumPostsSubmitData.
     */
    static class SubmitResponse extends ForumResponse<ForumData.ForumPostsSubmitData> {
    }

    /**
     * Fixes the type argument so the data of forum/messages is read as ForumMessagesData.
     */
    static class MessagesResponse extends ForumResponse<ForumData.ForumMessagesData> {
    }

    /**
     * Best posts as seen by a signed-in user, sending uid and token; the overload below leaves
     * both out.
     */
    @Override
    public ForumResponse<ForumForumPostsData> getForumBestPostsData(int fid, int page, int limit, int uid, String token, String device_id) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("fid", fid);
        urlVariables.put("page", page);
        urlVariables.put("limit", limit);
        urlVariables.put("uid", uid);
        urlVariables.put("token", token);
        urlVariables.put("device_id", device_id);
        return restTemplate.exchange(rootUrl.concat("forum/best_posts?fid={fid}&page={page}&limit={limit}&uid={uid}&token={token}&device_id={device_id}"), HttpMethod.GET, null, ForumResponse_ForumForumPostsData.class, urlVariables).getBody();
    }

    /**
     * Guest form of the same endpoint, with only fid, paging and device_id in the query.
     */
    @Override
    public ForumResponse<ForumForumPostsData> getForumBestPostsData(int fid, int page, int limit, String device_id) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("fid", fid);
        urlVariables.put("page", page);
        urlVariables.put("limit", limit);
        urlVariables.put("device_id", device_id);
        return restTemplate.exchange(rootUrl.concat("forum/best_posts?fid={fid}&page={page}&limit={limit}&device_id={device_id}"), HttpMethod.GET, null, ForumResponse_ForumForumPostsData.class, urlVariables).getBody();
    }

    @Override
    public ForumResponse<ForumForumData> getForumData(int fid, String device_id) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("fid", fid);
        urlVariables.put("device_id", device_id);
        // Example: fid 12 and device_id d expand to forum/info?fid=12&device_id=d after the root.
        return restTemplate.exchange(rootUrl.concat("forum/info?fid={fid}&device_id={device_id}"), HttpMethod.GET, null, ForumResponse_ForumForumData.class, urlVariables).getBody();
    }

    @Override
    public ForumResponse<ForumPostsData> getForumPostsData(int pid, int uid, String token, String device_id) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("pid", pid);
        urlVariables.put("uid", uid);
        urlVariables.put("token", token);
        urlVariables.put("device_id", device_id);
        // Reads into the nested ForumPostsDataResponse, which fixes the type argument to
        // ForumPostsData.
        return restTemplate.exchange(rootUrl.concat("forum/posts?pid={pid}&uid={uid}&token={token}&device_id={device_id}"), HttpMethod.GET, null, ForumPostsDataResponse.class, urlVariables).getBody();
    }

    @Override
    public ForumResponse<ForumCommentReplyReplyData> replyPosts(MultiValueMap<String, String> params) {
        HttpEntity<MultiValueMap<String, String>> requestEntity = new HttpEntity<MultiValueMap<String, String>>(params, new HttpHeaders());
        return restTemplate.exchange(rootUrl.concat("forum/reply"), HttpMethod.POST, requestEntity, ReplyResponse.class).getBody();
    }

    @Override
    public ForumResponse<ForumData.ForumPostsSubmitData> submitPosts(MultiValueMap<String, String> params) {
        HttpEntity<MultiValueMap<String, String>> requestEntity = new HttpEntity<MultiValueMap<String, String>>(params, new HttpHeaders());
        return restTemplate.exchange(rootUrl.concat("forum/submit"), HttpMethod.POST, requestEntity, SubmitResponse.class).getBody();
    }

    @Override
    public ForumResponse<ForumForumPostsData> searchPosts(String keyword, int page, int limit, String device_id) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        // Callers pass the keyword unencoded, since expansion encodes it for the query and any %
        // already in it would be encoded again.
        urlVariables.put("keyword", keyword);
        urlVariables.put("page", page);
        urlVariables.put("limit", limit);
        urlVariables.put("device_id", device_id);
        return restTemplate.exchange(rootUrl.concat("forum/search?keyword={keyword}&page={page}&limit={limit}&device_id={device_id}"), HttpMethod.GET, null, ForumResponse_ForumForumPostsData.class, urlVariables).getBody();
    }

    @Override
    public ForumResponse<ForumData.ForumMessagesData> getMessages(int uid, String token, int page, int limit, String device_id) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("uid", uid);
        urlVariables.put("token", token);
        urlVariables.put("page", page);
        urlVariables.put("limit", limit);
        urlVariables.put("device_id", device_id);
        // Reads into the nested MessagesResponse so the data is typed as ForumMessagesData.
        return restTemplate.exchange(rootUrl.concat("forum/messages?uid={uid}&token={token}&page={page}&limit={limit}&device_id={device_id}"), HttpMethod.GET, null, MessagesResponse.class, urlVariables).getBody();
    }

}
