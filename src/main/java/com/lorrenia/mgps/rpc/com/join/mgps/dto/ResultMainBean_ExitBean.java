/*
 * Binds the ResultMainBean type parameter to ExitBean as a concrete subclass with nothing added.
 */
package com.lorrenia.mgps.rpc.com.join.mgps.dto;

import com.lorrenia.mgps.dto.ExitBean;
import com.lorrenia.mgps.dto.ResultMainBean;

public class ResultMainBean_ExitBean extends ResultMainBean<ExitBean>{


}
