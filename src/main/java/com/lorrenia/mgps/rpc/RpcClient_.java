package com.lorrenia.mgps.rpc;

import android.content.Context;

import com.lorrenia.mgps.dto.APKVersionMainBean;
import com.lorrenia.mgps.dto.APKVersionRequestargs;
import com.lorrenia.mgps.dto.AllAppId;
import com.lorrenia.mgps.dto.CheckAppVersionBean;
import com.lorrenia.mgps.dto.CommonRequestBean;
import com.lorrenia.mgps.dto.CommonRequestBeanInterface;
import com.lorrenia.mgps.dto.RequestStatsArgs;
import com.lorrenia.mgps.dto.ResultMainBean;
import com.lorrenia.mgps.dto.StatisticMainBean;
import com.lorrenia.mgps.rpc.com.join.mgps.dto.ResultMainBean_List_APKVersionMainBean;
import com.lorrenia.mgps.rpc.com.join.mgps.dto.ResultMainBean_List_CheckAppVersionBean;
import com.lorrenia.mgps.rpc.com.join.mgps.dto.ResultMainBean_List_StatisticMainBean;

import java.util.List;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class RpcClient_
    implements RpcClient
{

    private RestTemplate restTemplate;
    private String rootUrl;

    public RpcClient_(Context context) {
        restTemplate = new RestTemplate();
        rootUrl = RpcRoot.get(context);
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
        restTemplate.setRequestFactory(new RPCRequestFactory2());
    }

    @Override
    public ResultMainBean<List<StatisticMainBean>> getStat(CommonRequestBeanInterface<CommonRequestBean<RequestStatsArgs>> object) {
        HttpEntity<CommonRequestBean<RequestStatsArgs>> requestEntity = new HttpEntity<CommonRequestBean<RequestStatsArgs>>(object.getObject());
        return restTemplate.exchange(rootUrl.concat("api/getStat"), HttpMethod.POST, requestEntity, ResultMainBean_List_StatisticMainBean.class).getBody();
    }

    @Override
    public ResultMainBean<List<APKVersionMainBean>> getAPKVersion(CommonRequestBean<APKVersionRequestargs> requestBean) {
        HttpEntity<CommonRequestBean<APKVersionRequestargs>> requestEntity = new HttpEntity<CommonRequestBean<APKVersionRequestargs>>(requestBean);
        return restTemplate.exchange(rootUrl.concat("api/getAPKVersion"), HttpMethod.POST, requestEntity, ResultMainBean_List_APKVersionMainBean.class).getBody();
    }

    @Override
    public ResultMainBean<List<CheckAppVersionBean>> getAllAppVersion(CommonRequestBean<AllAppId> requestBean) {
        HttpEntity<CommonRequestBean<AllAppId>> requestEntity = new HttpEntity<CommonRequestBean<AllAppId>>(requestBean);
        return restTemplate.exchange(rootUrl.concat("api/getAllAppVersion"), HttpMethod.POST, requestEntity, ResultMainBean_List_CheckAppVersionBean.class).getBody();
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
