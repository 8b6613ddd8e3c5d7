/*
 * Pins AccountResultMainBean to a List of CloudListDataBean, element type kept for Gson.
 */
package com.lorrenia.mgps.rpc.com.join.mgps.dto;

import com.lorrenia.mgps.dto.AccountResultMainBean;
import com.lorrenia.mgps.dto.CloudListDataBean;

import java.util.List;

public class AccountResultMainBean_List_CloudListDataBean extends AccountResultMainBean<List<CloudListDataBean>>{

}
