/*
 * Pins ResultMainBean to a List of APKVersionMainBean for Gson's runtime reading.
 */
package com.lorrenia.mgps.rpc.com.join.mgps.dto;

import com.lorrenia.mgps.dto.APKVersionMainBean;
import com.lorrenia.mgps.dto.ResultMainBean;

import java.util.List;

public class ResultMainBean_List_APKVersionMainBean extends ResultMainBean<List<APKVersionMainBean>>{

}
