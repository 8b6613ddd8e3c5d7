/*
 * Pins ResultMainBean to a List of SearchAutoDataBean for Gson's runtime reading.
 */
package com.lorrenia.mgps.rpc.com.join.mgps.dto;

import com.lorrenia.mgps.dto.SearchAutoDataBean;
import com.lorrenia.mgps.dto.ResultMainBean;

import java.util.List;

public class ResultMainBean_List_SearchAutoDataBean extends ResultMainBean<List<SearchAutoDataBean>>{

}
