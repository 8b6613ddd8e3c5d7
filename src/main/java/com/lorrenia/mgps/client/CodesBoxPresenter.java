/*
 * Implements BannerApi with blocking REST calls: each method POSTs its request bean as the JSON
 * body and parses the answer into the bean class it returns.
 */
package com.lorrenia.mgps.client;

import android.content.Context;

import com.lorrenia.mgps.dto.CommonRequestBean;
import com.lorrenia.mgps.dto.ForumBannerBean;
import com.lorrenia.mgps.dto.GiftPackageBean;
import com.lorrenia.mgps.dto.GiftPackageOperationBean;
import com.lorrenia.mgps.rpc.BannerApi;
import com.lorrenia.mgps.rpc.RpcRoot;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

/** BannerApi over REST: each call posts its request bean as JSON to gift/&lt;call&gt; under the server root. */
public class CodesBoxPresenter implements BannerApi {

    private final RestTemplate restTemplate = new RestTemplate();
    private final String rootUrl;

    public CodesBoxPresenter(Context context) {
        rootUrl = RpcRoot.get(context);
        // Gson is the only converter left, so request bodies and answers both go through Gson as
        // JSON.
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
    }

    private <T> T post(String call, Object request, Class<T> answer) {
        // The root is joined with no separator, so a root R gives R + gift/list. The call blocks
        // the calling thread, and RestTemplate's exceptions on HTTP errors reach the caller.
        return restTemplate.exchange(rootUrl + "gift/" + call, HttpMethod.POST, new HttpEntity<Object>(request), answer).getBody();
    }

    @Override
    public GiftPackageBean getGiftPackageList(CommonRequestBean requestBean) {
        return post("list", requestBean, GiftPackageBean.class);
    }

    @Override
    public GiftPackageOperationBean receiveGiftPackage(CommonRequestBean requestBean) {
        return post("receive", requestBean, GiftPackageOperationBean.class);
    }

    @Override
    public ForumBannerBean.ForumBannerResponseBean getBanner(ForumBannerBean.ForumBannerRequestBean requestBean) {
        // Unlike the gift calls, the banner request goes to forum/banner under the same root.
        return restTemplate.exchange(rootUrl + "forum/banner", HttpMethod.POST, new HttpEntity<Object>(requestBean),
                ForumBannerBean.ForumBannerResponseBean.class).getBody();
    }
}
