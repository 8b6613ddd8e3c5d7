/*
 * Declares the two voucher queries. Each takes form parameters as a multi-value map and returns a
 * PapayVoucherResultMain typed by its item bean.
 */
package com.lorrenia.mgps.service;

import com.lorrenia.mgps.dto.PapayVoucherResultMain;
import com.lorrenia.mgps.dto.ResultMyVoucherBean;
import com.lorrenia.mgps.dto.ResultMyVoucherGameBean;

import org.springframework.util.LinkedMultiValueMap;

/** The content server's voucher calls. */
public interface VoucherService {

    PapayVoucherResultMain<ResultMyVoucherBean> getMyVouchers(LinkedMultiValueMap<String, String> params);

    PapayVoucherResultMain<ResultMyVoucherGameBean> getVoucherGames(LinkedMultiValueMap<String, String> params);
}
