/*
 * Voucher calls go over HTTP. The constructor takes the server root from RpcRoot and limits the
 * RestTemplate to a form writer and a string reader. Each public call passes its path and form
 * parameters to post, which sends them form-encoded and returns the raw response body. Gson then
 * parses that text into the result type named by a TypeToken.
 */
package com.lorrenia.mgps.service;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorrenia.mgps.dto.PapayVoucherResultMain;
import com.lorrenia.mgps.dto.ResultMyVoucherBean;
import com.lorrenia.mgps.dto.ResultMyVoucherGameBean;
import com.lorrenia.mgps.rpc.RpcRoot;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.web.client.RestTemplate;

/** VoucherService over REST: each call posts its parameters as a form to voucher/&lt;call&gt; under the server root. */
public class VoucherGameService implements VoucherService {

    /**
     * One template serves every call, so the converter list set in the constructor applies to both
     * queries.
     */
    private final RestTemplate restTemplate = new RestTemplate();
    private final String rootUrl;

    public VoucherGameService(Context context) {
        rootUrl = RpcRoot.get(context);
        // Clearing the defaults leaves exactly two converters: FormHttpMessageConverter writes the
        // multi-value map as the request body, and StringHttpMessageConverter reads the reply as
        // text for Gson.
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new FormHttpMessageConverter());
        restTemplate.getMessageConverters().add(new StringHttpMessageConverter());
    }

    @Override
    public PapayVoucherResultMain<ResultMyVoucherBean> getMyVouchers(LinkedMultiValueMap<String, String> params) {
        // The anonymous TypeToken subclass keeps the generic argument ResultMyVoucherBean, which a
        // plain class literal would lose at runtime.
        return new Gson().fromJson(post("voucher/my", params), new TypeToken<PapayVoucherResultMain<ResultMyVoucherBean>>() { }.getType());
    }

    @Override
    public PapayVoucherResultMain<ResultMyVoucherGameBean> getVoucherGames(LinkedMultiValueMap<String, String> params) {
        // Same pattern as getMyVouchers, with the item type set to ResultMyVoucherGameBean.
        return new Gson().fromJson(post("voucher/games", params), new TypeToken<PapayVoucherResultMain<ResultMyVoucherGameBean>>() { }.getType());
    }

    private String post(String call, LinkedMultiValueMap<String, String> params) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
        // The URL is plain concatenation, so any slash between the root and the call has to come
        // from the root. For example, a root ending in "/" plus "voucher/my" gives a single path,
        // and getBody returns the reply text unparsed.
        return restTemplate.exchange(rootUrl + call, HttpMethod.POST,
                new HttpEntity<LinkedMultiValueMap<String, String>>(params, headers), String.class).getBody();
    }
}
