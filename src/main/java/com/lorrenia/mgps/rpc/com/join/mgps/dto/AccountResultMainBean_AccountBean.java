/*
 * Pins AccountResultMainBean to AccountBean so Gson can type its data.
 */
package com.lorrenia.mgps.rpc.com.join.mgps.dto;

import com.lorrenia.mgps.dto.AccountBean;
import com.lorrenia.mgps.dto.AccountResultMainBean;

public class AccountResultMainBean_AccountBean extends AccountResultMainBean<AccountBean>{

}
