/*
 * Declares the forum requests with no HTTP mapping of their own. The welcome data and welcome
 * posts each come with a signed-in form taking uid and token and an anonymous form taking only the
 * device id, and every reply is a ForumResponse around a ForumData type.
 */
package com.lorrenia.mgps.rpc;

import com.lorrenia.mgps.dto.ForumData;
import com.lorrenia.mgps.dto.ForumResponse;

import org.springframework.util.MultiValueMap;

/**
 * The forum calls of the forum's welcome page: its forums and topics, its post feed, praise,
 * follow and the user's profile.
 */
public interface ForumApi {

    ForumResponse<ForumData.ForumForumWelcomeData> getWelcomeData(int uid, String token, String deviceId);

    ForumResponse<ForumData.ForumForumWelcomeData> getWelcomeDataAnonymous(String deviceId);

    ForumResponse<ForumData.ForumForumWelcomePostsData> getWelcomePosts(int page, int limit, int uid, String token,
            String deviceId);

    ForumResponse<ForumData.ForumForumWelcomePostsData> getWelcomePostsAnonymous(int page, int limit, String deviceId);

    /**
     * Praise and follow take a ready-made form map rather than typed arguments, so the caller
     * supplies the field names.
     */
    ForumResponse<ForumData.ForumPostsPraiseData> praisePost(MultiValueMap<String, String> params);

    ForumResponse<ForumData.ForumForumFollowData> followForum(MultiValueMap<String, String> params);

    ForumResponse<ForumData.ForumProfilePostsData> getProfilePosts(int uid, String token, int page, int limit,
            String deviceId);

    ForumResponse<ForumData.ForumForumGroupsData> getForumGroups(int uid, String token, String deviceId);
}
