/*
 * Pins GameWorldResponse to AccountResultMainBean so Gson can resolve its payload type.
 */
package com.lorrenia.mgps.rpc.com.join.mgps.dto;

import com.lorrenia.mgps.dto.AccountResultMainBean;
import com.lorrenia.mgps.dto.GameWorldResponse;

public class GameWorldResponse_AccountResultMainBean extends GameWorldResponse<AccountResultMainBean>{

}
