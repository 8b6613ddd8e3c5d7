/*
 * Binds the ResultMainBean type parameter to a List of CommentItemMessageBean, so the payload is a
 * list and not a single item.
 */
package com.lorrenia.mgps.rpc.com.join.mgps.dto;

import com.lorrenia.mgps.dto.CommentItemMessageBean;
import com.lorrenia.mgps.dto.ResultMainBean;

import java.util.List;

public class ResultMainBean_List_CommentItemMessageBean extends ResultMainBean<List<CommentItemMessageBean>>{

}
