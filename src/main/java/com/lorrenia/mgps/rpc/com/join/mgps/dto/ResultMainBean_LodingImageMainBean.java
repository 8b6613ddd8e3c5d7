/*
 * Binds the ResultMainBean type parameter to LodingImageMainBean, adding no members of its own.
 */
package com.lorrenia.mgps.rpc.com.join.mgps.dto;

import com.lorrenia.mgps.dto.LodingImageMainBean;
import com.lorrenia.mgps.dto.ResultMainBean;

public class ResultMainBean_LodingImageMainBean  extends ResultMainBean<LodingImageMainBean>{
	

}
