/*
 * Binds the ForumResponse type parameter to ForumForumPostsData, adding no fields or methods of
 * its own.
 */
package com.lorrenia.mgps.rpc.com.join.mgps.dto;

import com.lorrenia.mgps.dto.ForumForumPostsData;
import com.lorrenia.mgps.dto.ForumResponse;

public class ForumResponse_ForumForumPostsData extends ForumResponse<ForumForumPostsData>{

}
