/*
 * Pins ResultMainBean to BattlehallDatabean so Gson can type its data.
 */
package com.lorrenia.mgps.rpc.com.join.mgps.dto;

import com.lorrenia.mgps.dto.BattlehallDatabean;
import com.lorrenia.mgps.dto.ResultMainBean;

public class ResultMainBean_BattlehallDatabean extends ResultMainBean<BattlehallDatabean> {

}
