/*
 * Declares the forum calls as a REST client interface whose requests go through
 * RPCRequestFactory_Forum and whose bodies pass through a form converter and Gson. Each {name}
 * placeholder in a GET path takes the method argument of the same name. Each POST takes a
 * MultiValueMap that the caller builds. Every call returns ForumResponse around its own data type.
 * The getter and setter from RestClientRootUrl supply the base that every path is appended to.
 */
package com.lorrenia.mgps.rpc;

import com.lorrenia.mgps.dto.ForumCommentReplyReplyData;
import com.lorrenia.mgps.dto.ForumData;
import com.lorrenia.mgps.dto.ForumForumData;
import com.lorrenia.mgps.dto.ForumForumPostsData;
import com.lorrenia.mgps.dto.ForumPostsData;
import com.lorrenia.mgps.dto.ForumResponse;

import org.androidannotations.annotations.rest.Get;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientRootUrl;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.util.MultiValueMap;

/**
 * The content server's forum calls: reads are GETs with query parameters, changes are form posts
 * of a request bean's params.
 */
@Rest(converters = { FormHttpMessageConverter.class, GsonHttpMessageConverter.class }, requestFactory = RPCRequestFactory_Forum.class)
public interface RpcForumClient extends RestClientRootUrl {

    // Paged plate listing of forum fid for the user given by uid and token; each placeholder must
    // match a parameter name, which is how the values reach the query.
    @Get("forum/plate?fid={fid}&page={page}&limit={limit}&type={type}&uid={uid}&token={token}&device_id={device_id}")
    ForumResponse<ForumData.ForumForumPlateData> getForumPlateData(int fid, int page, int limit, String type, int uid, String token, String device_id);

    // Same endpoint as the overload above, with from and position added to the query.
    @Get("forum/plate?fid={fid}&page={page}&limit={limit}&type={type}&uid={uid}&token={token}&from={from}&position={position}&device_id={device_id}")
    ForumResponse<ForumData.ForumForumPlateData> getForumPlateData(int fid, int page, int limit, String type, int uid, String token, String from, String position, String device_id);

    // The signed-in user's own posts, paged by page and limit, with uid and token identifying the
    // user.
    @Get("forum/profile_posts?uid={uid}&token={token}&page={page}&limit={limit}&device_id={device_id}")
    ForumResponse<ForumData.ForumProfilePostsData> getForumProfilePosts(int uid, String token, int page, int limit, String device_id);

    // The map's keys and values go out as form fields, so the caller decides which fields are
    // sent.
    @Post("forum/follow")
    ForumResponse<ForumData.ForumForumFollowData> followForum(MultiValueMap<String, String> params);

    // Form POST in the same shape as followForum.
    @Post("forum/praise")
    ForumResponse<ForumData.ForumPostsPraiseData> praiseForumPosts(MultiValueMap<String, String> params);

    // Form POST in the same shape as followForum.
    @Post("forum/delete")
    ForumResponse<ForumData.ForumPostsDeleteData> deletePosts(MultiValueMap<String, String> params);

    // forum posts: the best posts and forum info of ForumBestActivity, a post with its replies, a reply, a new
    // post, the search by keyword and the signed-in user's messages.

    @Get("forum/best_posts?fid={fid}&page={page}&limit={limit}&uid={uid}&token={token}&device_id={device_id}")
    ForumResponse<ForumForumPostsData> getForumBestPostsData(int fid, int page, int limit, int uid, String token, String device_id);

    // Guest form of the best-posts read, with no uid or token in the query.
    @Get("forum/best_posts?fid={fid}&page={page}&limit={limit}&device_id={device_id}")
    ForumResponse<ForumForumPostsData> getForumBestPostsData(int fid, int page, int limit, String device_id);

    // Forum details by fid alone, with no user.
    @Get("forum/info?fid={fid}&device_id={device_id}")
    ForumResponse<ForumForumData> getForumData(int fid, String device_id);

    // One post, chosen by pid, read for the user given by uid and token.
    @Get("forum/posts?pid={pid}&uid={uid}&token={token}&device_id={device_id}")
    ForumResponse<ForumPostsData> getForumPostsData(int pid, int uid, String token, String device_id);

    // Form POST whose reply carries ForumCommentReplyReplyData.
    @Post("forum/reply")
    ForumResponse<ForumCommentReplyReplyData> replyPosts(MultiValueMap<String, String> params);

    @Post("forum/submit")
    ForumResponse<ForumData.ForumPostsSubmitData> submitPosts(MultiValueMap<String, String> params);

    // Needs no user; the keyword goes into the query as given and is encoded when the path is
    // expanded.
    @Get("forum/search?keyword={keyword}&page={page}&limit={limit}&device_id={device_id}")
    ForumResponse<ForumForumPostsData> searchPosts(String keyword, int page, int limit, String device_id);

    @Get("forum/messages?uid={uid}&token={token}&page={page}&limit={limit}&device_id={device_id}")
    ForumResponse<ForumData.ForumMessagesData> getMessages(int uid, String token, int page, int limit, String device_id);

    // forum account: the signed-in user's favourite posts and comments

    @Get("forum/profile_favorites?uid={uid}&token={token}&page={page}&limit={limit}&device_id={device_id}")
    ForumResponse<ForumData.ForumProfilePostsData> getForumProfileFavorites(int uid, String token, int page, int limit, String device_id);

    // Returns ForumProfileCommentsData, while favourites and own posts share
    // ForumProfilePostsData.
    @Get("forum/profile_comments?uid={uid}&token={token}&page={page}&limit={limit}&device_id={device_id}")
    ForumResponse<ForumData.ForumProfileCommentsData> getForumProfileComments(int uid, String token, int page, int limit, String device_id);
}
