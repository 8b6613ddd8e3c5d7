/*
 * Declares the content-server calls that RpcClient_ implements over one RestTemplate, pairing each
 * method with the relative path it posts to and the type its JSON reply is read into. Extending
 * RestClientRootUrl adds getRootUrl and setRootUrl, so every call can be pointed at another server
 * while the app runs. Several methods share a path and differ only by name or argument shape. For
 * the ones taking a CommonRequestBeanInterface, RpcClient_ sends just the bean returned by
 * getObject(). Replies come back either inside ResultMainBean or as a bean of their own, depending
 * on the call.
 */
package com.lorrenia.mgps.rpc;

import com.lorrenia.mgps.dto.SimulatorListBean;
import com.lorrenia.mgps.dto.SimulatorBean;
import com.lorrenia.mgps.dto.SearchAutoDataBean;
import com.lorrenia.mgps.dto.SearchDataBean;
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

    // The argument is a wrapper, and only its inner CommonRequestBean of RequestStatsArgs reaches
    // the server.
    @Post("api/getStat")
    ResultMainBean<List<StatisticMainBean>> getStat(CommonRequestBeanInterface<CommonRequestBean<RequestStatsArgs>> object);

    // The version request arguments ride inside a CommonRequestBean, and the reply is a list of
    // APKVersionMainBean.
    @Post("api/getAPKVersion")
    ResultMainBean<List<APKVersionMainBean>> getAPKVersion(CommonRequestBean<APKVersionRequestargs> requestBean);

    // Sends an AllAppId payload and reads back a list of CheckAppVersionBean.
    @Post("api/getAllAppVersion")
    ResultMainBean<List<CheckAppVersionBean>> getAllAppVersion(CommonRequestBean<AllAppId> requestBean);

    // Takes a RecomRequestBean, not a CommonRequestBean. The wrapper overload of the same name
    // further down forwards here.
    @Post("api/getAppDetialData")
    ResultMainBean<List<DetailResultBean>> getAppDetialData(RecomRequestBean<RequestAppDetialArgs> requestBean);

    // The paging arguments go in CommentRequestPageBean.
    @Post("api/getCommentListData")
    ResultMainBean<List<CommentItemMessageBean>> getCommentListData(CommonRequestBean<CommentRequestPageBean> requestBean);

    // The reply to a sent comment is still a list, here of CommentSendMessageResultBean.
    @Post("api/sendMessageComment")
    ResultMainBean<List<CommentSendMessageResultBean>> sendMessageComment(CommonRequestBean<CommentSendMessageRequestBean> requestBean);

    // Categories, charts, collections, lists and search

    @Post("api/getCategoryListData")
    CategoryBean getCategoryListData(CommonRequestBean requestBean);

    // Like most calls in this group, the argument is a raw CommonRequestBean and the reply is a
    // bean of its own rather than a ResultMainBean.
    @Post("api/getChartListData")
    ChartBean getChartListData(CommonRequestBean requestBean);

    // This method and the five after it post to the same path and read the same ClassifyTitleBean.
    // Whatever the server returns differently for them therefore has to follow from the request
    // body.
    @Post("api/getClassifyTitleBean")
    ClassifyTitleBean getClassifyTitleBean(CommonRequestBean requestBean);

    // Wrapped variant: the bean from getObject() is what gets posted.
    @Post("api/getClassifyTitleBean")
    ClassifyTitleBean getClassifyAndroidBean(CommonRequestBeanInterface<? extends CommonRequestBean> object);

    // Identical in shape to getClassifyAndroidBean, as are the three methods after it; only the
    // names differ.
    @Post("api/getClassifyTitleBean")
    ClassifyTitleBean getClassifyFBABean(CommonRequestBeanInterface<? extends CommonRequestBean> object);

    @Post("api/getClassifyTitleBean")
    ClassifyTitleBean getClassifyFCBean(CommonRequestBeanInterface<? extends CommonRequestBean> object);

    @Post("api/getClassifyTitleBean")
    ClassifyTitleBean getClassifyGBABean(CommonRequestBeanInterface<? extends CommonRequestBean> object);

    @Post("api/getClassifyTitleBean")
    ClassifyTitleBean getClassifySFCBean(CommonRequestBeanInterface<? extends CommonRequestBean> object);

    @Post("api/getCollectionModuleData")
    CollectionModuleBean getCollectionModuleData(CommonRequestBean requestBean);

    @Post("api/getCategoryCommonData")
    CategoryCommonBean getCategoryCommonData(CommonRequestBean requestBean);

    // The reply is ExclusiveTagMainBean itself, with no ResultMainBean around it.
    @Post("api/getExclusiveTag")
    ExclusiveTagMainBean getExclusiveTag(CommonRequestBeanInterface<? extends CommonRequestBean> object);

    // The module call and its list call below post to separate paths and read separate types.
    @Post("api/getLargeModuleData")
    LargeModuleBean getLargeModuleData(CommonRequestBean requestBean);

    @Post("api/getLargeModuleListData")
    LargeModuleListBean getLargeModuleListData(CommonRequestBean requestBean);

    // The path names a game list, but the reply is read as SearchAppBean.
    @Post("api/getGameListData")
    SearchAppBean getGameListData(CommonRequestBeanInterface<? extends CommonRequestBean> object);

    @Post("api/getCollectionData")
    CollectionBean getCollectionData(CommonRequestBean requestBean);

    // Reads a list of SearchAutoDataBean.
    @Post("api/searchAuto")
    ResultMainBean<List<SearchAutoDataBean>> searchAuto(CommonRequestBean requestBean);

    // searchInfo and getDefaultGames both read lists of SearchDataBean.
    @Post("api/searchInfo")
    ResultMainBean<List<SearchDataBean>> searchInfo(CommonRequestBean requestBean);

    @Post("api/getDefaultGames")
    ResultMainBean<List<SearchDataBean>> getDefaultGames(CommonRequestBean requestBean);

    // The home page and the recommend feed

    @Post("api/getPAPAHomeBean")
    ResultMainBean<List<PAPAHomeBean>> getPAPAHomeBean(CommonRequestBeanInterface<CommonRequestBean<RequestSimulatorArgs>> object);

    // Takes a CommonRequestBean of RecomRequestArgs, while getRecomListData below takes a
    // RecomRequestBean of the same arguments.
    @Post("api/getRecomFirstPageAllData")
    RecomDataBannerAndTableAllBean getRecomFirstPageAllData(CommonRequestBean<RecomRequestArgs> requestBean);

    @Post("api/getRecomListData")
    RecomDataAllBean getRecomListData(RecomRequestBean<RecomRequestArgs> requestBean);

    // Overload of getCategoryListData: a CommonRequestBeanInterface argument selects this one.
    // RpcClient_ passes its getObject() result to the plain version, so both reach the same path.
    @Post("api/getCategoryListData")
    CategoryBean getCategoryListData(CommonRequestBeanInterface<? extends CommonRequestBean> object);

    // Overload of getAppDetialData that takes a wrapper. RpcClient_ forwards the unwrapped
    // RecomRequestBean to the plain version.
    @Post("api/getAppDetialData")
    ResultMainBean<List<DetailResultBean>> getAppDetialData(CommonRequestBeanInterface<RecomRequestBean<RequestAppDetialArgs>> object);

    // The single simulator call and its list call below each read their own bean type.
    @Post("api/getSimulatorData")
    SimulatorBean getSimulatorData(CommonRequestBean requestBean);

    @Post("api/getSimulatorListData")
    SimulatorListBean getSimulatorListData(CommonRequestBean requestBean);

    // The payload is one BattlehallDatabean, not a list.
    @Post("api/getBattlehall")
    ResultMainBean<com.lorrenia.mgps.dto.BattlehallDatabean> getBattlehall(CommonRequestBean requestBean);

    // The fight page's game posts and ads, and its top ad

    @Post("api/getGameSurface")
    com.lorrenia.mgps.dto.GamesurFaceMainBean getAppDetail(RecomRequestBean<RequestAppDetialArgs> requestBean);

    // Reads a list of RecomDatabean, the same element type as the three tile-list calls at the
    // end.
    @Post("api/getMyGameTopAd")
    ResultMainBean<List<com.lorrenia.mgps.dto.RecomDatabean>> getMyGameTopAd(CommonRequestBean requestBean);

    // The reply is FightAppBean itself.
    @Post("api/getFightAppData")
    com.lorrenia.mgps.dto.FightAppBean getFightAppData(CommonRequestBean requestBean);

    // The comment tab of the detail fragments

    @Post("api/getGameCommentListData")
    com.lorrenia.mgps.dto.CommitBean getGameCommentListData(CommonRequestBeanInterface<CommonRequestBean<com.lorrenia.mgps.dto.RequestCommitArgs>> object);

    // Declared with the raw ResultMainBean, so no payload type is given for the reply.
    @Post("api/uploadGame")
    ResultMainBean uploadGame(CommonRequestBean requestBean);

    // The payload is a single InformationCommentBack.
    @Post("api/getGameComments")
    ResultMainBean<com.lorrenia.mgps.dto.InformationCommentBack> getGameComments(CommonRequestBean requestBean);

    // The payload is a list of InformationCommentBean.
    @Post("api/getInformationComments")
    ResultMainBean<List<com.lorrenia.mgps.dto.InformationCommentBean>> getInformationComments(CommonRequestBean requestBean);

    // The reply list holds PariseBackData.
    @Post("api/gamePraise")
    ResultMainBean<List<com.lorrenia.mgps.dto.PariseBackData>> gamePraise(CommonRequestBean requestBean);

    // Same request type as getAppDetialData, but it has its own path and reads a list of
    // DetailResultBeanV3.
    @Post("api/getAppDetialDataV3")
    ResultMainBean<List<com.lorrenia.mgps.dto.DetailResultBeanV3>> getAppDetialDataV3(RecomRequestBean<RequestAppDetialArgs> requestBean);

    // Raw ResultMainBean, like uploadGame and followGame.
    @Post("api/receiveGameVoucher")
    ResultMainBean receiveGameVoucher(CommonRequestBean requestBean);

    // Another detail variant, read as a list of GamedetialModleFourBean.
    @Post("api/getAppDetialDataFour")
    ResultMainBean<List<com.lorrenia.mgps.dto.GamedetialModleFourBean>> getAppDetialDataFour(RecomRequestBean<RequestAppDetialArgs> requestBean);

    @Post("api/followGame")
    ResultMainBean followGame(CommonRequestBean requestBean);

    // The lists that the home tab's tiles open (must-play games, news, the day's new games)

    @Post("api/getMustPlayData")
    ResultMainBean<List<com.lorrenia.mgps.dto.RecomDatabean>> getMustPlayData(CommonRequestBean requestBean);

    // Same reply type as getMustPlayData and getEverydayNewData; only the path differs.
    @Post("api/getInformationData")
    ResultMainBean<List<com.lorrenia.mgps.dto.RecomDatabean>> getInformationData(CommonRequestBean requestBean);

    @Post("api/getEverydayNewData")
    ResultMainBean<List<com.lorrenia.mgps.dto.RecomDatabean>> getEverydayNewData(CommonRequestBean requestBean);
}
