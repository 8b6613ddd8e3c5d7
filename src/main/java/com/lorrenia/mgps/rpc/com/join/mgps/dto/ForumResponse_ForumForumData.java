/*
 * Binds the ForumResponse type parameter to ForumForumData as a concrete subclass with no added
 * members.
 */
package com.lorrenia.mgps.rpc.com.join.mgps.dto;

import com.lorrenia.mgps.dto.ForumForumData;
import com.lorrenia.mgps.dto.ForumResponse;

public class ForumResponse_ForumForumData extends ForumResponse<ForumForumData>{
	

}
