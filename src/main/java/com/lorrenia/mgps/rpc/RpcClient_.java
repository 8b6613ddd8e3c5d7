/*
 * Implements the content-server calls over a single RestTemplate whose only converter is Gson.
 * Each request bean is written as a JSON body, and each reply is parsed into the declared return
 * type. The constructor fixes the converter and the request factory and reads the base address
 * from RpcRoot. Every method then appends its own relative path to rootUrl with String.concat and
 * posts. Methods taking a CommonRequestBeanInterface unwrap it with getObject() and send only the
 * inner bean. The two wrapper overloads of getCategoryListData and getAppDetialData just forward
 * to their plain versions.
 */
package com.lorrenia.mgps.rpc;

import com.lorrenia.mgps.dto.SimulatorListBean;
import com.lorrenia.mgps.dto.SimulatorBean;
import com.lorrenia.mgps.dto.SearchAutoDataBean;
import com.lorrenia.mgps.dto.SearchDataBean;
import com.lorrenia.mgps.rpc.com.join.mgps.dto.ResultMainBean_List_SearchAutoDataBean;
import com.lorrenia.mgps.rpc.com.join.mgps.dto.ResultMainBean_List_SearchDataBean;
import android.content.Context;

import com.lorrenia.mgps.rpc.com.join.mgps.dto.ResultMainBean_List_PAPAHomeBean;
import com.lorrenia.mgps.dto.RecomDataAllBean;
import com.lorrenia.mgps.dto.RecomRequestArgs;
import com.lorrenia.mgps.dto.RecomDataBannerAndTableAllBean;
import com.lorrenia.mgps.dto.RequestSimulatorArgs;
import com.lorrenia.mgps.dto.PAPAHomeBean;
import com.lorrenia.mgps.dto.APKVersionMainBean;
import com.lorrenia.mgps.dto.CategoryBean;
import com.lorrenia.mgps.dto.CategoryCommonBean;
import com.lorrenia.mgps.dto.ChartBean;
import com.lorrenia.mgps.dto.ClassifyTitleBean;
import com.lorrenia.mgps.dto.CollectionBean;
import com.lorrenia.mgps.dto.CollectionModuleBean;
import com.lorrenia.mgps.dto.ExclusiveTagMainBean;
import com.lorrenia.mgps.dto.LargeModuleBean;
import com.lorrenia.mgps.dto.LargeModuleListBean;
import com.lorrenia.mgps.dto.SearchAppBean;
import com.lorrenia.mgps.dto.APKVersionRequestargs;
import com.lorrenia.mgps.dto.AllAppId;
import com.lorrenia.mgps.dto.CheckAppVersionBean;
import com.lorrenia.mgps.dto.CommentItemMessageBean;
import com.lorrenia.mgps.dto.CommentRequestPageBean;
import com.lorrenia.mgps.dto.CommentSendMessageRequestBean;
import com.lorrenia.mgps.dto.CommentSendMessageResultBean;
import com.lorrenia.mgps.dto.CommonRequestBean;
import com.lorrenia.mgps.dto.CommonRequestBeanInterface;
import com.lorrenia.mgps.dto.DetailResultBean;
import com.lorrenia.mgps.dto.RecomRequestBean;
import com.lorrenia.mgps.dto.RequestAppDetialArgs;
import com.lorrenia.mgps.dto.RequestStatsArgs;
import com.lorrenia.mgps.dto.ResultMainBean;
import com.lorrenia.mgps.dto.StatisticMainBean;
import com.lorrenia.mgps.rpc.com.join.mgps.dto.ResultMainBean_List_APKVersionMainBean;
import com.lorrenia.mgps.rpc.com.join.mgps.dto.ResultMainBean_List_CheckAppVersionBean;
import com.lorrenia.mgps.rpc.com.join.mgps.dto.ResultMainBean_List_CommentItemMessageBean;
import com.lorrenia.mgps.rpc.com.join.mgps.dto.ResultMainBean_List_CommentSendMessageResultBean;
import com.lorrenia.mgps.rpc.com.join.mgps.dto.ResultMainBean_List_DetailResultBean;
import com.lorrenia.mgps.rpc.com.join.mgps.dto.ResultMainBean_List_StatisticMainBean;

import java.util.List;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

/**
 * Replies with a generic payload are read through small subclasses that fix the type arguments,
 * some imported and four declared below. A bare generic class literal would leave Gson without the
 * element types.
 */
public final class RpcClient_
    implements RpcClient
{

    /**
     * Created once and shared by every call, so any change to its configuration alters all
     * endpoints at once.
     */
    private RestTemplate restTemplate;
    /**
     * Prefix for every path. String.concat adds no separator, so it has to end with a slash, and a
     * null value makes each call throw NullPointerException.
     */
    private String rootUrl;

    public RpcClient_(Context context) {
        restTemplate = new RestTemplate();
        // Read once here; later changes come only through setRootUrl.
        rootUrl = RpcRoot.get(context);
        // Clearing the defaults leaves Gson as the single converter. A reply whose content type
        // Gson does not accept raises a RestClientException instead of falling back to another
        // reader.
        restTemplate.getMessageConverters().clear();
        // The same converter writes every request body, so each request is sent as JSON.
        restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
        // Same factory class as named in the @Rest annotation on RpcClient.
        restTemplate.setRequestFactory(new RPCRequestFactory2());
    }

    @Override
    public ResultMainBean<List<StatisticMainBean>> getStat(CommonRequestBeanInterface<CommonRequestBean<RequestStatsArgs>> object) {
        // Only the inner bean is posted. A null wrapper throws here before any request is made.
        HttpEntity<CommonRequestBean<RequestStatsArgs>> requestEntity = new HttpEntity<CommonRequestBean<RequestStatsArgs>>(object.getObject());
        // With the default error handler a 4xx or 5xx status throws, and getBody() is null when
        // the reply has no body, so callers must handle both.
        return restTemplate.exchange(rootUrl.concat("api/getStat"), HttpMethod.POST, requestEntity, ResultMainBean_List_StatisticMainBean.class).getBody();
    }

    @Override
    public ResultMainBean<List<APKVersionMainBean>> getAPKVersion(CommonRequestBean<APKVersionRequestargs> requestBean) {
        HttpEntity<CommonRequestBean<APKVersionRequestargs>> requestEntity = new HttpEntity<CommonRequestBean<APKVersionRequestargs>>(requestBean);
        // The reply is read through ResultMainBean_List_APKVersionMainBean so the list elements
        // get their type.
        return restTemplate.exchange(rootUrl.concat("api/getAPKVersion"), HttpMethod.POST, requestEntity, ResultMainBean_List_APKVersionMainBean.class).getBody();
    }

    @Override
    public ResultMainBean<List<CheckAppVersionBean>> getAllAppVersion(CommonRequestBean<AllAppId> requestBean) {
        HttpEntity<CommonRequestBean<AllAppId>> requestEntity = new HttpEntity<CommonRequestBean<AllAppId>>(requestBean);
        // The AllAppId payload goes out inside the CommonRequestBean exactly as the caller built
        // it.
        return restTemplate.exchange(rootUrl.concat("api/getAllAppVersion"), HttpMethod.POST, requestEntity, ResultMainBean_List_CheckAppVersionBean.class).getBody();
    }

    @Override
    public void setRootUrl(String rootUrl) {
        // Not validated; the new value takes effect on the next call.
        this.rootUrl = rootUrl;
    }

    @Override
    public String getRootUrl() {
        return rootUrl;
    }


    @Override
    public ResultMainBean<List<DetailResultBean>> getAppDetialData(RecomRequestBean<RequestAppDetialArgs> requestBean) {
        // The wrapper overload further down ends up here too, so both share one path and one reply
        // type.
        HttpEntity<RecomRequestBean<RequestAppDetialArgs>> requestEntity = new HttpEntity<RecomRequestBean<RequestAppDetialArgs>>(requestBean);
        return restTemplate.exchange(rootUrl.concat("api/getAppDetialData"), HttpMethod.POST, requestEntity, ResultMainBean_List_DetailResultBean.class).getBody();
    }

    @Override
    public ResultMainBean<List<CommentItemMessageBean>> getCommentListData(CommonRequestBean<CommentRequestPageBean> requestBean) {
        HttpEntity<CommonRequestBean<CommentRequestPageBean>> requestEntity = new HttpEntity<CommonRequestBean<CommentRequestPageBean>>(requestBean);
        // The reply elements are typed by ResultMainBean_List_CommentItemMessageBean.
        return restTemplate.exchange(rootUrl.concat("api/getCommentListData"), HttpMethod.POST, requestEntity, ResultMainBean_List_CommentItemMessageBean.class).getBody();
    }

    @Override
    public ResultMainBean<List<CommentSendMessageResultBean>> sendMessageComment(CommonRequestBean<CommentSendMessageRequestBean> requestBean) {
        HttpEntity<CommonRequestBean<CommentSendMessageRequestBean>> requestEntity = new HttpEntity<CommonRequestBean<CommentSendMessageRequestBean>>(requestBean);
        // A comment post reads a list of CommentSendMessageResultBean, just like the fetch calls.
        return restTemplate.exchange(rootUrl.concat("api/sendMessageComment"), HttpMethod.POST, requestEntity, ResultMainBean_List_CommentSendMessageResultBean.class).getBody();
    }


    @Override
    public CategoryBean getCategoryListData(CommonRequestBean requestBean) {
        // From here the entity is built inline as HttpEntity<Object> around a raw
        // CommonRequestBean. A null bean sends a request with no body.
        return restTemplate.exchange(rootUrl.concat("api/getCategoryListData"), HttpMethod.POST, new HttpEntity<Object>(requestBean), CategoryBean.class).getBody();
    }

    @Override
    public ChartBean getChartListData(CommonRequestBean requestBean) {
        // The reply is read straight into ChartBean, with no ResultMainBean around it.
        return restTemplate.exchange(rootUrl.concat("api/getChartListData"), HttpMethod.POST, new HttpEntity<Object>(requestBean), ChartBean.class).getBody();
    }

    @Override
    public ClassifyTitleBean getClassifyTitleBean(CommonRequestBean requestBean) {
        // This and the next five methods all post to api/getClassifyTitleBean and read a
        // ClassifyTitleBean. They differ only in whether the bean arrives bare or wrapped.
        return restTemplate.exchange(rootUrl.concat("api/getClassifyTitleBean"), HttpMethod.POST, new HttpEntity<Object>(requestBean), ClassifyTitleBean.class).getBody();
    }

    @Override
    public ClassifyTitleBean getClassifyAndroidBean(CommonRequestBeanInterface<? extends CommonRequestBean> object) {
        // Unwraps the argument and posts exactly like the next four methods, so the body alone
        // decides what comes back.
        return restTemplate.exchange(rootUrl.concat("api/getClassifyTitleBean"), HttpMethod.POST, new HttpEntity<Object>(object.getObject()), ClassifyTitleBean.class).getBody();
    }

    @Override
    public ClassifyTitleBean getClassifyFBABean(CommonRequestBeanInterface<? extends CommonRequestBean> object) {
        // Same unwrapping and path as getClassifyAndroidBean.
        return restTemplate.exchange(rootUrl.concat("api/getClassifyTitleBean"), HttpMethod.POST, new HttpEntity<Object>(object.getObject()), ClassifyTitleBean.class).getBody();
    }

    @Override
    public ClassifyTitleBean getClassifyFCBean(CommonRequestBeanInterface<? extends CommonRequestBean> object) {
        return restTemplate.exchange(rootUrl.concat("api/getClassifyTitleBean"), HttpMethod.POST, new HttpEntity<Object>(object.getObject()), ClassifyTitleBean.class).getBody();
    }

    @Override
    public ClassifyTitleBean getClassifyGBABean(CommonRequestBeanInterface<? extends CommonRequestBean> object) {
        return restTemplate.exchange(rootUrl.concat("api/getClassifyTitleBean"), HttpMethod.POST, new HttpEntity<Object>(object.getObject()), ClassifyTitleBean.class).getBody();
    }

    @Override
    public ClassifyTitleBean getClassifySFCBean(CommonRequestBeanInterface<? extends CommonRequestBean> object) {
        return restTemplate.exchange(rootUrl.concat("api/getClassifyTitleBean"), HttpMethod.POST, new HttpEntity<Object>(object.getObject()), ClassifyTitleBean.class).getBody();
    }

    @Override
    public CollectionModuleBean getCollectionModuleData(CommonRequestBean requestBean) {
        // The reply is CollectionModuleBean itself.
        return restTemplate.exchange(rootUrl.concat("api/getCollectionModuleData"), HttpMethod.POST, new HttpEntity<Object>(requestBean), CollectionModuleBean.class).getBody();
    }

    @Override
    public CategoryCommonBean getCategoryCommonData(CommonRequestBean requestBean) {
        // The reply is CategoryCommonBean itself.
        return restTemplate.exchange(rootUrl.concat("api/getCategoryCommonData"), HttpMethod.POST, new HttpEntity<Object>(requestBean), CategoryCommonBean.class).getBody();
    }

    @Override
    public ExclusiveTagMainBean getExclusiveTag(CommonRequestBeanInterface<? extends CommonRequestBean> object) {
        // Wrapped argument: only the getObject() result is sent, and the reply is
        // ExclusiveTagMainBean directly.
        return restTemplate.exchange(rootUrl.concat("api/getExclusiveTag"), HttpMethod.POST, new HttpEntity<Object>(object.getObject()), ExclusiveTagMainBean.class).getBody();
    }

    @Override
    public LargeModuleBean getLargeModuleData(CommonRequestBean requestBean) {
        // The module call and the list call below use separate paths and reply types.
        return restTemplate.exchange(rootUrl.concat("api/getLargeModuleData"), HttpMethod.POST, new HttpEntity<Object>(requestBean), LargeModuleBean.class).getBody();
    }

    @Override
    public LargeModuleListBean getLargeModuleListData(CommonRequestBean requestBean) {
        return restTemplate.exchange(rootUrl.concat("api/getLargeModuleListData"), HttpMethod.POST, new HttpEntity<Object>(requestBean), LargeModuleListBean.class).getBody();
    }

    @Override
    public SearchAppBean getGameListData(CommonRequestBeanInterface<? extends CommonRequestBean> object) {
        // Unwraps like the classify calls, but posts to api/getGameListData and reads a
        // SearchAppBean.
        return restTemplate.exchange(rootUrl.concat("api/getGameListData"), HttpMethod.POST, new HttpEntity<Object>(object.getObject()), SearchAppBean.class).getBody();
    }

    @Override
    public CollectionBean getCollectionData(CommonRequestBean requestBean) {
        // The reply is CollectionBean itself.
        return restTemplate.exchange(rootUrl.concat("api/getCollectionData"), HttpMethod.POST, new HttpEntity<Object>(requestBean), CollectionBean.class).getBody();
    }

    @Override
    public ResultMainBean<List<SearchAutoDataBean>> searchAuto(CommonRequestBean requestBean) {
        // Elements are typed by ResultMainBean_List_SearchAutoDataBean.
        return restTemplate.exchange(rootUrl.concat("api/searchAuto"), HttpMethod.POST, new HttpEntity<Object>(requestBean), ResultMainBean_List_SearchAutoDataBean.class).getBody();
    }

    @Override
    public ResultMainBean<List<SearchDataBean>> searchInfo(CommonRequestBean requestBean) {
        // Shares ResultMainBean_List_SearchDataBean with getDefaultGames below; only the path
        // differs.
        return restTemplate.exchange(rootUrl.concat("api/searchInfo"), HttpMethod.POST, new HttpEntity<Object>(requestBean), ResultMainBean_List_SearchDataBean.class).getBody();
    }

    @Override
    public ResultMainBean<List<SearchDataBean>> getDefaultGames(CommonRequestBean requestBean) {
        return restTemplate.exchange(rootUrl.concat("api/getDefaultGames"), HttpMethod.POST, new HttpEntity<Object>(requestBean), ResultMainBean_List_SearchDataBean.class).getBody();
    }


    @Override
    public ResultMainBean<List<PAPAHomeBean>> getPAPAHomeBean(CommonRequestBeanInterface<CommonRequestBean<RequestSimulatorArgs>> object) {
        // Only the inner bean of RequestSimulatorArgs is posted; a null wrapper throws before the
        // request.
        HttpEntity<CommonRequestBean<RequestSimulatorArgs>> requestEntity = new HttpEntity<CommonRequestBean<RequestSimulatorArgs>>(object.getObject());
        // The list elements are typed by ResultMainBean_List_PAPAHomeBean.
        return restTemplate.exchange(rootUrl.concat("api/getPAPAHomeBean"), HttpMethod.POST, requestEntity, ResultMainBean_List_PAPAHomeBean.class).getBody();
    }

    @Override
    public RecomDataBannerAndTableAllBean getRecomFirstPageAllData(CommonRequestBean<RecomRequestArgs> requestBean) {
        HttpEntity<CommonRequestBean<RecomRequestArgs>> requestEntity = new HttpEntity<CommonRequestBean<RecomRequestArgs>>(requestBean);
        // The reply is a single RecomDataBannerAndTableAllBean, not a ResultMainBean.
        return restTemplate.exchange(rootUrl.concat("api/getRecomFirstPageAllData"), HttpMethod.POST, requestEntity, RecomDataBannerAndTableAllBean.class).getBody();
    }

    @Override
    public RecomDataAllBean getRecomListData(RecomRequestBean<RecomRequestArgs> requestBean) {
        HttpEntity<RecomRequestBean<RecomRequestArgs>> requestEntity = new HttpEntity<RecomRequestBean<RecomRequestArgs>>(requestBean);
        // Takes a RecomRequestBean, unlike getRecomFirstPageAllData, and reads RecomDataAllBean
        // directly.
        return restTemplate.exchange(rootUrl.concat("api/getRecomListData"), HttpMethod.POST, requestEntity, RecomDataAllBean.class).getBody();
    }

    @Override
    public CategoryBean getCategoryListData(CommonRequestBeanInterface<? extends CommonRequestBean> object) {
        // object.getObject() has the static type CommonRequestBean, so this call resolves to the
        // plain overload rather than back to itself. Both versions therefore reach
        // api/getCategoryListData.
        return getCategoryListData(object.getObject());
    }

    @Override
    public ResultMainBean<List<DetailResultBean>> getAppDetialData(CommonRequestBeanInterface<RecomRequestBean<RequestAppDetialArgs>> object) {
        // getObject() yields a RecomRequestBean of RequestAppDetialArgs, which picks the plain
        // getAppDetialData overload instead of recursing.
        return getAppDetialData(object.getObject());
    }

    @Override
    public SimulatorBean getSimulatorData(CommonRequestBean requestBean) {
        // The reply is SimulatorBean itself.
        return restTemplate.exchange(rootUrl.concat("api/getSimulatorData"), HttpMethod.POST, new HttpEntity<Object>(requestBean), SimulatorBean.class).getBody();
    }

    @Override
    public SimulatorListBean getSimulatorListData(CommonRequestBean requestBean) {
        // The reply is SimulatorListBean itself.
        return restTemplate.exchange(rootUrl.concat("api/getSimulatorListData"), HttpMethod.POST, new HttpEntity<Object>(requestBean), SimulatorListBean.class).getBody();
    }

    @Override
    public ResultMainBean<com.lorrenia.mgps.dto.BattlehallDatabean> getBattlehall(CommonRequestBean requestBean) {
        HttpEntity<CommonRequestBean> requestEntity = new HttpEntity<CommonRequestBean>(requestBean);
        // The payload is one BattlehallDatabean, not a list, read through
        // ResultMainBean_BattlehallDatabean.
        return restTemplate.exchange(rootUrl.concat("api/getBattlehall"), HttpMethod.POST, requestEntity,
                com.lorrenia.mgps.rpc.com.join.mgps.dto.ResultMainBean_BattlehallDatabean.class).getBody();
    }


    @Override
    public com.lorrenia.mgps.dto.GamesurFaceMainBean getAppDetail(RecomRequestBean<RequestAppDetialArgs> requestBean) {
        HttpEntity<RecomRequestBean<RequestAppDetialArgs>> requestEntity = new HttpEntity<RecomRequestBean<RequestAppDetialArgs>>(requestBean);
        // The path is getGameSurface, not one named after the method, and the reply is read
        // straight into GamesurFaceMainBean.
        return restTemplate.exchange(rootUrl.concat("api/getGameSurface"), HttpMethod.POST, requestEntity,
                com.lorrenia.mgps.dto.GamesurFaceMainBean.class).getBody();
    }

    @Override
    public ResultMainBean<List<com.lorrenia.mgps.dto.RecomDatabean>> getMyGameTopAd(CommonRequestBean requestBean) {
        HttpEntity<CommonRequestBean> requestEntity = new HttpEntity<CommonRequestBean>(requestBean);
        // Reuses ResultMainBean_List_RecomDatabean, which the three tile-list calls at the end
        // also use.
        return restTemplate.exchange(rootUrl.concat("api/getMyGameTopAd"), HttpMethod.POST, requestEntity,
                com.lorrenia.mgps.rpc.com.join.mgps.dto.ResultMainBean_List_RecomDatabean.class).getBody();
    }

    @Override
    public com.lorrenia.mgps.dto.FightAppBean getFightAppData(CommonRequestBean requestBean) {
        HttpEntity<CommonRequestBean> requestEntity = new HttpEntity<CommonRequestBean>(requestBean);
        // The reply is FightAppBean itself.
        return restTemplate.exchange(rootUrl.concat("api/getFightAppData"), HttpMethod.POST, requestEntity,
                com.lorrenia.mgps.dto.FightAppBean.class).getBody();
    }


    @Override
    public com.lorrenia.mgps.dto.CommitBean getGameCommentListData(CommonRequestBeanInterface<CommonRequestBean<com.lorrenia.mgps.dto.RequestCommitArgs>> object) {
        // The wrapper is unwrapped inline, and the reply is CommitBean directly.
        return restTemplate.exchange(rootUrl.concat("api/getGameCommentListData"), HttpMethod.POST,
                new HttpEntity<Object>(object.getObject()), com.lorrenia.mgps.dto.CommitBean.class).getBody();
    }

    @Override
    public ResultMainBean uploadGame(CommonRequestBean requestBean) {
        // Raw ResultMainBean.class gives Gson no type for the payload, so it arrives as plain
        // maps, lists, strings, numbers or booleans.
        return restTemplate.exchange(rootUrl.concat("api/uploadGame"), HttpMethod.POST,
                new HttpEntity<Object>(requestBean), ResultMainBean.class).getBody();
    }

    /**
     * Fixes the type argument so Gson reads the payload as InformationCommentBack; getGameComments
     * is its only user.
     */
    static class ResultMainBean_InformationCommentBack extends ResultMainBean<com.lorrenia.mgps.dto.InformationCommentBack> {
    }

    /**
     * Fixes the list element type for gamePraise, its only user.
     */
    static class ResultMainBean_List_PariseBackData extends ResultMainBean<List<com.lorrenia.mgps.dto.PariseBackData>> {
    }

    @Override
    public ResultMainBean<com.lorrenia.mgps.dto.InformationCommentBack> getGameComments(CommonRequestBean requestBean) {
        // The payload is a single InformationCommentBack, not a list.
        return restTemplate.exchange(rootUrl.concat("api/getGameComments"), HttpMethod.POST,
                new HttpEntity<Object>(requestBean), ResultMainBean_InformationCommentBack.class).getBody();
    }

    @Override
    public ResultMainBean<List<com.lorrenia.mgps.dto.InformationCommentBean>> getInformationComments(CommonRequestBean requestBean) {
        // Uses the imported ResultMainBean_List_InformationCommentBean, not a nested class.
        return restTemplate.exchange(rootUrl.concat("api/getInformationComments"), HttpMethod.POST,
                new HttpEntity<Object>(requestBean), com.lorrenia.mgps.rpc.com.join.mgps.dto.ResultMainBean_List_InformationCommentBean.class).getBody();
    }

    @Override
    public ResultMainBean<List<com.lorrenia.mgps.dto.PariseBackData>> gamePraise(CommonRequestBean requestBean) {
        // The list elements become PariseBackData through the nested subclass above.
        return restTemplate.exchange(rootUrl.concat("api/gamePraise"), HttpMethod.POST,
                new HttpEntity<Object>(requestBean), ResultMainBean_List_PariseBackData.class).getBody();
    }

    /**
     * Fixes the element type for getAppDetialDataV3, its only user.
     */
    static class ResultMainBean_List_DetailResultBeanV3 extends ResultMainBean<List<com.lorrenia.mgps.dto.DetailResultBeanV3>> {
    }

    @Override
    public ResultMainBean<List<com.lorrenia.mgps.dto.DetailResultBeanV3>> getAppDetialDataV3(RecomRequestBean<RequestAppDetialArgs> requestBean) {
        // Same request type as getAppDetialData, but a different path and a different reply
        // element type.
        return restTemplate.exchange(rootUrl.concat("api/getAppDetialDataV3"), HttpMethod.POST,
                new HttpEntity<Object>(requestBean), ResultMainBean_List_DetailResultBeanV3.class).getBody();
    }

    @Override
    public ResultMainBean receiveGameVoucher(CommonRequestBean requestBean) {
        // Same raw reply type as uploadGame and followGame, so its payload is untyped too.
        return restTemplate.exchange(rootUrl.concat("api/receiveGameVoucher"), HttpMethod.POST,
                new HttpEntity<Object>(requestBean), ResultMainBean.class).getBody();
    }

    /**
     * Fixes the element type for getAppDetialDataFour, its only user.
     */
    static class ResultMainBean_List_GamedetialModleFourBean extends ResultMainBean<List<com.lorrenia.mgps.dto.GamedetialModleFourBean>> {
    }

    @Override
    public ResultMainBean<List<com.lorrenia.mgps.dto.GamedetialModleFourBean>> getAppDetialDataFour(RecomRequestBean<RequestAppDetialArgs> requestBean) {
        // Another detail variant, read as a list of GamedetialModleFourBean.
        return restTemplate.exchange(rootUrl.concat("api/getAppDetialDataFour"), HttpMethod.POST,
                new HttpEntity<Object>(requestBean), ResultMainBean_List_GamedetialModleFourBean.class).getBody();
    }

    @Override
    public ResultMainBean followGame(CommonRequestBean requestBean) {
        // Raw ResultMainBean again, so only the wrapper's own fields are typed.
        return restTemplate.exchange(rootUrl.concat("api/followGame"), HttpMethod.POST,
                new HttpEntity<Object>(requestBean), ResultMainBean.class).getBody();
    }

    // The lists that the home tab's tiles open

    @Override
    public ResultMainBean<List<com.lorrenia.mgps.dto.RecomDatabean>> getMustPlayData(CommonRequestBean requestBean) {
        // Same reply subclass as getMyGameTopAd. The three tile lists differ only by path.
        return restTemplate.exchange(rootUrl.concat("api/getMustPlayData"), HttpMethod.POST, new HttpEntity<Object>(requestBean), com.lorrenia.mgps.rpc.com.join.mgps.dto.ResultMainBean_List_RecomDatabean.class).getBody();
    }

    @Override
    public ResultMainBean<List<com.lorrenia.mgps.dto.RecomDatabean>> getInformationData(CommonRequestBean requestBean) {
        // Identical to getMustPlayData except for the path.
        return restTemplate.exchange(rootUrl.concat("api/getInformationData"), HttpMethod.POST, new HttpEntity<Object>(requestBean), com.lorrenia.mgps.rpc.com.join.mgps.dto.ResultMainBean_List_RecomDatabean.class).getBody();
    }

    @Override
    public ResultMainBean<List<com.lorrenia.mgps.dto.RecomDatabean>> getEverydayNewData(CommonRequestBean requestBean) {
        // Identical to getMustPlayData except for the path.
        return restTemplate.exchange(rootUrl.concat("api/getEverydayNewData"), HttpMethod.POST, new HttpEntity<Object>(requestBean), com.lorrenia.mgps.rpc.com.join.mgps.dto.ResultMainBean_List_RecomDatabean.class).getBody();
    }
}
