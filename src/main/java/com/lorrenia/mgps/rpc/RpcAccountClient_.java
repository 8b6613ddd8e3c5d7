package com.lorrenia.mgps.rpc;

import android.content.Context;

import com.lorrenia.mgps.dto.AccountBean;
import com.lorrenia.mgps.dto.AccountLoginresultData;
import com.lorrenia.mgps.dto.AccountResultBean;
import com.lorrenia.mgps.dto.AccountResultMainBean;
import com.lorrenia.mgps.dto.GameWorldResponse;
import com.lorrenia.mgps.rpc.com.join.mgps.dto.AccountResultBean_AccountLoginresultData_AccountBean;
import com.lorrenia.mgps.rpc.com.join.mgps.dto.AccountResultMainBean_AccountBean;
import com.lorrenia.mgps.rpc.com.join.mgps.dto.GameWorldResponse_AccountResultMainBean;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

public final class RpcAccountClient_
    implements RpcAccountClient
{

    private RestTemplate restTemplate;
    private String rootUrl;

    public RpcAccountClient_(Context context) {
        restTemplate = new RestTemplate();
        rootUrl = RpcRoot.get(context);
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new FormHttpMessageConverter());
        restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
        restTemplate.setRequestFactory(new RPCRequestFactory3());
    }

    @Override
    public AccountResultMainBean<AccountBean> getUserInfo(MultiValueMap<String, String> params) {
        HttpEntity<MultiValueMap<String, String>> requestEntity = new HttpEntity<MultiValueMap<String, String>>(params, new HttpHeaders());
        return restTemplate.exchange(rootUrl.concat("account/user_info"), HttpMethod.POST, requestEntity, AccountResultMainBean_AccountBean.class).getBody();
    }

    @Override
    public GameWorldResponse<AccountResultMainBean> getTokenTimeOutMessage(MultiValueMap<String, String> params) {
        HttpEntity<MultiValueMap<String, String>> requestEntity = new HttpEntity<MultiValueMap<String, String>>(params, new HttpHeaders());
        return restTemplate.exchange(rootUrl.concat("account/token_check"), HttpMethod.POST, requestEntity, GameWorldResponse_AccountResultMainBean.class).getBody();
    }

    @Override
    public AccountResultBean<AccountLoginresultData<AccountBean>> reginByThirdWay(MultiValueMap<String, String> params) {
        HttpEntity<MultiValueMap<String, String>> requestEntity = new HttpEntity<MultiValueMap<String, String>>(params, new HttpHeaders());
        return restTemplate.exchange(rootUrl.concat("account/third_register"), HttpMethod.POST, requestEntity, AccountResultBean_AccountLoginresultData_AccountBean.class).getBody();
    }

    // forum account: phone sign-in and registration

    @Override
    public AccountResultBean<AccountLoginresultData<AccountBean>> loginByPhone(MultiValueMap<String, String> params) {
        HttpEntity<MultiValueMap<String, String>> requestEntity = new HttpEntity<MultiValueMap<String, String>>(params, new HttpHeaders());
        return restTemplate.exchange(rootUrl.concat("account/login"), HttpMethod.POST, requestEntity, AccountResultBean_AccountLoginresultData_AccountBean.class).getBody();
    }

    @Override
    public AccountResultBean<AccountLoginresultData<AccountBean>> reginByPhone(MultiValueMap<String, String> params) {
        HttpEntity<MultiValueMap<String, String>> requestEntity = new HttpEntity<MultiValueMap<String, String>>(params, new HttpHeaders());
        return restTemplate.exchange(rootUrl.concat("account/register"), HttpMethod.POST, requestEntity, AccountResultBean_AccountLoginresultData_AccountBean.class).getBody();
    }

    @Override
    public void setRootUrl(String rootUrl) {
        this.rootUrl = rootUrl;
    }

    @Override
    public String getRootUrl() {
        return rootUrl;
    }

}
