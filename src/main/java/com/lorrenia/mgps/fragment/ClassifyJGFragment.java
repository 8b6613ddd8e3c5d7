/*
 * Shows a tabbed pager of sub-pages for one category, using the same flow as the GBA variant but
 * its own request. afterViews prepares the views and starts getClassifyJGData on a background
 * thread. That method keeps at most the first title and first sub entry, then posts updateUI or
 * showLodingFailed. updateUI builds a child fragment for each sub entry from its link and template
 * codes and always binds the pager and tab strip, even with no pages.
 */
package com.lorrenia.mgps.fragment;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lorrenia.android.app.common.manager.DialogManager;
import com.lorrenia.android.app.common.utils.NetWorkUtils;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.IntentDateBean;
import com.lorrenia.mgps.Util.RequestBeanUtil;
import com.lorrenia.mgps.Util.UtilsMy;
import com.lorrenia.mgps.activity.WebVewFragment;
import com.lorrenia.mgps.activity.WebVewFragment_;
import com.lorrenia.mgps.customview.MViewpagerV4;
import com.lorrenia.mgps.customview.NavigationAdapter;
import com.lorrenia.mgps.customview.SlidingTabClassifyLayout;
import com.lorrenia.mgps.dto.ClassifyCommonDataBean;
import com.lorrenia.mgps.dto.ClassifyTitleBean;
import com.lorrenia.mgps.dto.CollectionDataBean;
import com.lorrenia.mgps.dto.CommonRequestBean;
import com.lorrenia.mgps.dto.SubAppDataBean;
import com.lorrenia.mgps.rpc.RpcClient;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.rest.RestService;

/**
 * Views are bound by field name after the generated subclass inflates this layout, so they are
 * null until afterViews.
 */
@EFragment(R.layout.classify_fragment_layout)
public class ClassifyJGFragment extends Fragment {


    @ViewById
    MViewpagerV4 mBottomVIewPager;
    @ViewById
    SlidingTabClassifyLayout slidingTabLayout;
    @ViewById
    ImageView mg_loading;
    @StringRes(resName = "connect_server_excption")
    String netConnectExcption;
    @StringRes(resName = "net_excption")
    String netExcption;
    /**
     * Given to getRequestBean; every assignment here sets it to 1.
     */
    private int pn = 1;

    /**
     * Content area; the loading, failed and content layouts are toggled so one shows at a time.
     */
    @ViewById
    LinearLayout linearLayout;

    @ViewById
    LinearLayout loding_faile;
    @ViewById
    LinearLayout loding_layout;
    @ViewById
    ImageView relodingimag;
    /**
     * 动画
     **/
    private AnimationDrawable animationDrawable;
    /**
     * Titles written by the background load and read by updateUI; null before the first load with
     * data.
     */
    private List<String> stringList;
    /**
     * Sub entries matched to titles by index; this list may be shorter than stringList.
     */
    private List<SubAppDataBean> subAppDataBeanList;
    private NavigationAdapter mPagerAdapter;
    /**
     * Pages are added in order by the helper methods and the link type 5 branch; no code here
     * removes them.
     */
    private ArrayList<Fragment> mBottomPages;
    private FragmentManager fragmentManager;
    /**
     * Reused for each sub entry; setLinkType reads its crc value, so fill it first.
     */
    private IntentDateBean intentDateBean;
    @RestService
    RpcClient rpcClient;
    private ClassifyTitleBean classifyTitleBean;
    private Context context;

    @AfterViews
    void afterViews() {
        context = getActivity();
        fragmentManager = getChildFragmentManager();
        intentDateBean = new IntentDateBean();

        // showLoding starts animationDrawable, which is assigned below, so the field must be set
        // before showLoding's body runs.
        showLoding();

        animationDrawable = (AnimationDrawable) mg_loading.getDrawable();


        mBottomPages = new ArrayList<Fragment>();
        // stringList is still null here; setPages in updateUI supplies the titles.
        mPagerAdapter = new NavigationAdapter(getChildFragmentManager(), mBottomPages, stringList);
        getClassifyJGData();
        mBottomVIewPager.setIntercept(false);
    }

    /**
     * Runs on a background thread and reads only the first data entry. An empty getFirst() list or
     * a null field throws, and the catch then shows the server error message before the finally
     * block decides the view.
     */
    @Background
    void getClassifyJGData() {
        if (NetWorkUtils.isNetworkConnected(context)) {
            CollectionDataBean collectionDataBeanFirst = null;
            try {
                CommonRequestBean commonRequestBean = getRequestBean();
                classifyTitleBean = rpcClient.getClassifyTitleBean(commonRequestBean);
                List<ClassifyCommonDataBean> classifyCommonDataBean = classifyTitleBean.getMessages().getData();
                if (classifyCommonDataBean != null && classifyCommonDataBean.size() > 0) {
                    // Replaced only for non-empty data; otherwise earlier values remain.
                    stringList = new ArrayList<>();
                    subAppDataBeanList = new ArrayList<>();
                    // Template 4 pages receive this; it is null if the request fails first.
                    collectionDataBeanFirst = classifyCommonDataBean.get(0).getFirst().get(0);
                    stringList.add(classifyTitleBean.getMessages().getData().get(0).getMain().getTitle());
                    if (classifyTitleBean.getMessages().getData().get(0).getSub() != null
                            && classifyTitleBean.getMessages().getData().get(0).getSub().size() > 0) {
                        subAppDataBeanList.add(classifyTitleBean.getMessages().getData().get(0).getSub().get(0));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                serverConnectionException();
            } finally {
                // Runs after success and after an exception. Unlike the GBA check, an empty sub
                // list still passes: title "B" with no subs gives stringList ["B"] and an empty
                // sub list, so updateUI runs.
                if (subAppDataBeanList != null && stringList.size() > 0) {
                    updateUI(collectionDataBeanFirst);
                } else {
                    showLodingFailed();
                }
            }
        } else {
            showLodingFailed();
        }
    }

    @UiThread
    void showLoding() {
        linearLayout.setVisibility(View.GONE);
        loding_layout.setVisibility(View.VISIBLE);
        animationDrawable.start();
        loding_faile.setVisibility(View.GONE);
    }

    @UiThread
    void showLodingFailed() {
        linearLayout.setVisibility(View.GONE);
        loding_faile.setVisibility(View.VISIBLE);
        loding_layout.setVisibility(View.GONE);
    }

    /**
     * Bound to the view with the same id; shows loading, then reloads with pn back at 1.
     */
    @Click
    void relodingimag() {
        pn = 1;
        showLoding();
        getClassifyJGData();
    }

    /**
     * Missing codes fall back: the crc value to "", the jump and link types to 10, which no link
     * case handles.
     */
    @UiThread
    void updateUI(CollectionDataBean collectionDataBeanFirst) {
        linearLayout.setVisibility(View.VISIBLE);
        loding_faile.setVisibility(View.GONE);
        loding_layout.setVisibility(View.GONE);
        if (stringList != null && stringList.size() > 0) {
            // Bounded by both sizes, so titles without a sub entry build no page; in the "B"
            // example the loop runs zero times.
            for (int k = 0; k < stringList.size() && k < subAppDataBeanList.size(); k++) {
                intentDateBean.setCrc_link_type_val(
                        subAppDataBeanList.get(k).getCrc_link_type_val() == null ? "" : subAppDataBeanList.get(k).getCrc_link_type_val());
                intentDateBean.setJump_type(
                        subAppDataBeanList.get(k).getJump_type() == null ? 10 : Integer.parseInt(subAppDataBeanList.get(k).getJump_type()));
                intentDateBean.setLink_type(
                        subAppDataBeanList.get(k).getLink_type() == null ? 10 : Integer.parseInt(subAppDataBeanList.get(k).getLink_type()));
                intentDateBean.setLink_type_val(subAppDataBeanList.get(k).getLink_type_val());
                intentDateBean.setTpl_type(subAppDataBeanList.get(k).getTpl_type());
                // Type 1 gives the detail page, 2 a template page, 3 a page chosen by jump type,
                // and 5 a web page for link_type_val.
                switch (intentDateBean.getLink_type()) {
                    case 1:
                        setLinkType(0, null);
                        break;
                    case 2:
                        // A missing template type adds no page. Any other template type must be a
                        // numeric string. Otherwise parseInt throws NumberFormatException here on
                        // the UI thread, outside the try in the loader.
                        if (intentDateBean.getTpl_type() != null) {
                            setLinkType(Integer.parseInt(intentDateBean.getTpl_type()), collectionDataBeanFirst);
                        }
                        break;
                    case 3:
                        setJumpType(intentDateBean.getJump_type());
                        break;
                    case 5:
                        WebVewFragment webVewFragment = new WebVewFragment_();
                        Bundle bundle = new Bundle();
                        bundle.putString("webUrl", intentDateBean.getLink_type_val());
                        webVewFragment.setArguments(bundle);
                        mBottomPages.add(webVewFragment);
                        break;
                    default:
                        break;
                }

            }
            // Binds even when no page was added, so the adapter can hold more titles than pages.
            mPagerAdapter.setPages(mBottomPages, stringList);
            mPagerAdapter.notifyDataSetChanged();
            mBottomVIewPager.setAdapter(mPagerAdapter);
            // Keeps four pages on each side of the current one alive.
            mBottomVIewPager.setOffscreenPageLimit(4);
            slidingTabLayout.setCustomTabView(R.layout.title_indicator, android.R.id.text1, android.R.id.text2);
            slidingTabLayout.setDistributeEvenly(true);
            slidingTabLayout.setViewPager(mBottomVIewPager);

        }
    }

    /**
     * Only jump types 6, 8 and 10 add a page; a missing jump type falls back to 10 and adds the
     * album page.
     */
    private void setJumpType(int jumpType) {
        switch (jumpType) {
            case 6:
                RecommendCrackFragment recommendCrackFragment = new RecommendCrackFragment_();
                mBottomPages.add(recommendCrackFragment);
                break;
            case 8:
                RecommendLargeModuleFragment recommendLargeModuleFragment = new RecommendLargeModuleFragment_();
                mBottomPages.add(recommendLargeModuleFragment);
                break;
            case 10:
                AlbumFragment albumFragment = new AlbumFragment_();
                mBottomPages.add(albumFragment);
                break;
            default:
                break;
        }
    }

    /**
     * Each page gets the entry's crc value as collection_id. Only template 4 also gets
     * collectionDataBeanFirst, and other numbers add nothing.
     */
    private void setLinkType(int tplType, CollectionDataBean collectionDataBeanFirst) {
        Bundle bundle = new Bundle();
        bundle.putString("collection_id", intentDateBean.getCrc_link_type_val());
        switch (tplType) {
            case 0:
                DetailFragment detailFragment = new DetailFragment_();
                detailFragment.setArguments(bundle);
                mBottomPages.add(detailFragment);
                break;
            case 1:
                CollectionModuleOneFragment collectionModuleOneFragment = new CollectionModuleOneFragment_();
                collectionModuleOneFragment.setArguments(bundle);
                mBottomPages.add(collectionModuleOneFragment);
                break;
            case 2:
                CollectionModuleTwoFragment collectionModuleTwoFragment = new CollectionModuleTwoFragment_();
                collectionModuleTwoFragment.setArguments(bundle);
                mBottomPages.add(collectionModuleTwoFragment);
                break;
            case 3:
                ModuleThreeFragment collectionModuleThreeFragment = new ModuleThreeFragment_();
                collectionModuleThreeFragment.setArguments(bundle);
                mBottomPages.add(collectionModuleThreeFragment);
                break;
            case 4:
                CollectionModuleFourFragment collectionModuleFourFragment = new CollectionModuleFourFragment_();
                collectionModuleFourFragment.setExtraCollectionDataBeanFirst(collectionDataBeanFirst);
                collectionModuleFourFragment.setArguments(bundle);
                mBottomPages.add(collectionModuleFourFragment);
                break;
            case 5:
                CollectionModuleFiveFragment collectionModuleFiveFragment = new CollectionModuleFiveFragment_();
                collectionModuleFiveFragment.setArguments(bundle);
                mBottomPages.add(collectionModuleFiveFragment);
                break;
            default:
                break;
        }
    }


    public CommonRequestBean getRequestBean() {
        return RequestBeanUtil.getInstance(context).getClassifyJGRequestBean(pn);
    }

    /**
     * Posted to the UI thread, so the background catch can call it.
     */
    @UiThread
    void serverConnectionException(){
        DialogManager.getInstance().makeText(context, netConnectExcption, Toast.LENGTH_LONG);
    }

    @UiThread
    void netWorkException(){
        DialogManager.getInstance().makeText(context, netExcption, Toast.LENGTH_LONG);
    }

    /**
     * Bound by method name; passes the hosting activity to UtilsMy.setNetWorlk.
     */
    @Click
    void setNetwork(){
        UtilsMy.setNetWorlk(getActivity());
    }
}
