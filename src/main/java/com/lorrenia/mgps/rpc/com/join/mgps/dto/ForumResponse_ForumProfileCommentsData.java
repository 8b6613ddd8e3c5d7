/*
 * Pins ForumResponse to ForumProfileCommentsData so Gson can type its data.
 */
package com.lorrenia.mgps.rpc.com.join.mgps.dto;

import com.lorrenia.mgps.dto.ForumData;
import com.lorrenia.mgps.dto.ForumResponse;

public class ForumResponse_ForumProfileCommentsData extends ForumResponse<ForumData.ForumProfileCommentsData>{

}
