package com.lorrenia.mgps.rpc.com.join.mgps.dto;

import com.lorrenia.mgps.dto.PAPAHomeBean;
import com.lorrenia.mgps.dto.ResultMainBean;

import java.util.List;

/**
 * Records List<PAPAHomeBean>, including the element type, so it survives erasure at runtime.
 */
public class ResultMainBean_List_PAPAHomeBean extends ResultMainBean<List<PAPAHomeBean>> {
}
