package com.lorrenia.mgps.rpc;

import com.lorrenia.mgps.dto.AccountBean;
import com.lorrenia.mgps.dto.AccountLoginresultData;
import com.lorrenia.mgps.dto.AccountResultBean;
import com.lorrenia.mgps.dto.AccountResultMainBean;
import com.lorrenia.mgps.dto.GameWorldResponse;

import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientRootUrl;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.util.MultiValueMap;

/**
 * The content server's account calls: form posts of a request bean's params.
 */
@Rest(converters = { FormHttpMessageConverter.class, GsonHttpMessageConverter.class }, requestFactory = RPCRequestFactory3.class)
public interface RpcAccountClient extends RestClientRootUrl, AccountApi {

    @Post("account/user_info")
    AccountResultMainBean<AccountBean> getUserInfo(MultiValueMap<String, String> params);

    @Post("account/token_check")
    GameWorldResponse<AccountResultMainBean> getTokenTimeOutMessage(MultiValueMap<String, String> params);

    @Post("account/third_register")
    AccountResultBean<AccountLoginresultData<AccountBean>> reginByThirdWay(MultiValueMap<String, String> params);

    // forum account: phone sign-in and registration

    @Post("account/login")
    AccountResultBean<AccountLoginresultData<AccountBean>> loginByPhone(MultiValueMap<String, String> params);

    @Post("account/register")
    AccountResultBean<AccountLoginresultData<AccountBean>> reginByPhone(MultiValueMap<String, String> params);
}
