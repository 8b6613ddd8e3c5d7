package com.lorrenia.mgps.rpc;

import com.lorrenia.mgps.dto.APKVersionMainBean;
import com.lorrenia.mgps.dto.APKVersionRequestargs;
import com.lorrenia.mgps.dto.AllAppId;
import com.lorrenia.mgps.dto.CheckAppVersionBean;
import com.lorrenia.mgps.dto.CommonRequestBean;
import com.lorrenia.mgps.dto.CommonRequestBeanInterface;
import com.lorrenia.mgps.dto.RequestStatsArgs;
import com.lorrenia.mgps.dto.ResultMainBean;
import com.lorrenia.mgps.dto.StatisticMainBean;

import java.util.List;

import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientRootUrl;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

/**
 * The content server's calls (games, lists, comments, versions, statistics). Each call posts its
 * request bean as JSON to api/&lt;call&gt; under the root URL.
 */
@Rest(converters = { GsonHttpMessageConverter.class }, requestFactory = RPCRequestFactory2.class)
public interface RpcClient extends RestClientRootUrl {

    @Post("api/getStat")
    ResultMainBean<List<StatisticMainBean>> getStat(CommonRequestBeanInterface<CommonRequestBean<RequestStatsArgs>> object);

    @Post("api/getAPKVersion")
    ResultMainBean<List<APKVersionMainBean>> getAPKVersion(CommonRequestBean<APKVersionRequestargs> requestBean);

    @Post("api/getAllAppVersion")
    ResultMainBean<List<CheckAppVersionBean>> getAllAppVersion(CommonRequestBean<AllAppId> requestBean);
}
