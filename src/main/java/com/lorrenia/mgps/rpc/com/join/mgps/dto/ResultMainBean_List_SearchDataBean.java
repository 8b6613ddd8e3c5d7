/*
 * Pins ResultMainBean to a List of SearchDataBean for Gson's runtime reading.
 */
package com.lorrenia.mgps.rpc.com.join.mgps.dto;

import com.lorrenia.mgps.dto.SearchDataBean;
import com.lorrenia.mgps.dto.ResultMainBean;

import java.util.List;

public class ResultMainBean_List_SearchDataBean extends ResultMainBean<List<SearchDataBean>>{

}
