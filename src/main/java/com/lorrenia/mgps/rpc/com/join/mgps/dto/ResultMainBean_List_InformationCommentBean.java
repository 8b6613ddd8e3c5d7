package com.lorrenia.mgps.rpc.com.join.mgps.dto;

import com.lorrenia.mgps.dto.InformationCommentBean;
import com.lorrenia.mgps.dto.ResultMainBean;

import java.util.List;

/**
 * <pre>
 * 类描述： 资讯评论
 </pre>
 */
public class ResultMainBean_List_InformationCommentBean extends ResultMainBean<List<InformationCommentBean>> {
	

}
