/*
 * Binds the ResultMainBean type parameter to a List of RecomDatabean, so its payload is a list of
 * items.
 */
package com.lorrenia.mgps.rpc.com.join.mgps.dto;

import com.lorrenia.mgps.dto.RecomDatabean;
import com.lorrenia.mgps.dto.ResultMainBean;

import java.util.List;

public class ResultMainBean_List_RecomDatabean extends ResultMainBean<List<RecomDatabean>>{

}
