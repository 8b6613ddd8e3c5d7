/*
 * An AndroidAnnotations REST interface: each method posts its MultiValueMap as a form to a path
 * under the root URL set through RestClientRootUrl, and Gson reads the JSON reply into the
 * declared bean. RPCRequestFactory3 builds the requests, and extending AccountApi lets the client
 * be held as that type.
 */
package com.lorrenia.mgps.rpc;

import com.lorrenia.mgps.dto.AccountBean;
import com.lorrenia.mgps.dto.AccountLoginresultData;
import com.lorrenia.mgps.dto.AccountResultBean;
import com.lorrenia.mgps.dto.AccountResultMainBean;
import com.lorrenia.mgps.dto.CloudBackupsCreateResultBean;
import com.lorrenia.mgps.dto.CloudBackupsFinishResultBean;
import com.lorrenia.mgps.dto.CloudListDataBean;
import com.lorrenia.mgps.dto.GameWorldResponse;

import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientRootUrl;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.util.MultiValueMap;

import java.util.List;

/**
 * The content server's account calls: form posts of a request bean's params.
 */
@Rest(converters = { FormHttpMessageConverter.class, GsonHttpMessageConverter.class }, requestFactory = RPCRequestFactory3.class)
public interface RpcAccountClient extends RestClientRootUrl, AccountApi {

    @Post("account/user_info")
    AccountResultMainBean<AccountBean> getUserInfo(MultiValueMap<String, String> params);

    // Unlike the other calls, the reply is a GameWorldResponse wrapping a raw
    // AccountResultMainBean.
    @Post("account/token_check")
    GameWorldResponse<AccountResultMainBean> getTokenTimeOutMessage(MultiValueMap<String, String> params);

    // Third-party registration, phone registration and loginByPhone all return the same login
    // result type.
    @Post("account/third_register")
    AccountResultBean<AccountLoginresultData<AccountBean>> reginByThirdWay(MultiValueMap<String, String> params);

    // forum account: phone sign-in and registration

    @Post("account/login")
    AccountResultBean<AccountLoginresultData<AccountBean>> loginByPhone(MultiValueMap<String, String> params);

    @Post("account/register")
    AccountResultBean<AccountLoginresultData<AccountBean>> reginByPhone(MultiValueMap<String, String> params);

    // misc: the cloud saves (list a game's saves; a backup is created, its files uploaded, then finished)
    @Post("cloud/backups_list")
    AccountResultMainBean<List<CloudListDataBean>> getCloudBackups(MultiValueMap<String, String> params);

    @Post("cloud/backups_create")
    AccountResultMainBean<CloudBackupsCreateResultBean> createCloudBackups(MultiValueMap<String, String> params);

    @Post("cloud/backups_finish")
    AccountResultMainBean<CloudBackupsFinishResultBean> finishCloudBackups(MultiValueMap<String, String> params);
}
