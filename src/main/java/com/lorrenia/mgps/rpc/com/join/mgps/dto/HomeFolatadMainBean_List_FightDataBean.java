/*
 * A concrete class with no members that fixes HomeFolatadMainBean's type argument to a list of
 * FightDataBean.
 */
package com.lorrenia.mgps.rpc.com.join.mgps.dto;

import com.lorrenia.mgps.dto.FightDataBean;
import com.lorrenia.mgps.dto.HomeFolatadMainBean;

import java.util.List;

public class HomeFolatadMainBean_List_FightDataBean extends HomeFolatadMainBean<List<FightDataBean>>{

}
