/*
 * Hosts a WebView page chosen by the launching intent's link value, shows a title, and gives the
 * page a JavaScript bridge into the app. afterview resolves the start URL and calls lodeWebView,
 * which configures the LJWebView, registers WebViewClientXY and the WebJSPInterfaceMethedBean
 * bridge, then loads the page. The client's callbacks switch between the loading, failure and main
 * layouts through the shared isError flag. Bridge calls arrive off the main thread, so most post
 * their work to mHandler; downloads by game id go through the background getDetailData and come
 * back to the UI thread in startDown. The back key and back button finish the activity directly,
 * while noMethod steps back through web history first.
 */
package com.lorrenia.mgps.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BaseFragmentActivity;
import com.github.syvilia.android.app.downloader.DownloadTask;
import com.github.syvilia.android.app.downloader.SimpleDownloadTask;
import com.lorrenia.android.app.common.db.manager.DownloadTaskManager;
import com.lorrenia.android.app.common.utils.JsonMapper;
import com.lorrenia.android.app.common.utils.NetWorkUtils;
import com.lorrenia.android.app.common.utils.SystemInfoUtils;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.AccountUtil_;
import com.lorrenia.mgps.Util.CommonUtil;
import com.lorrenia.mgps.Util.IntentDateBean;
import com.lorrenia.mgps.Util.IntentUtil;
import com.lorrenia.mgps.Util.LocalPage;
import com.lorrenia.mgps.Util.RequestBeanUtil;
import com.lorrenia.mgps.Util.StringUtils;
import com.lorrenia.mgps.Util.UtilsMy;
import com.lorrenia.mgps.customview.LJWebView;
import com.lorrenia.mgps.dto.AccountBean;
import com.lorrenia.mgps.dto.CommonRequestBeanInterface;
import com.lorrenia.mgps.dto.DetailResultBean;
import com.lorrenia.mgps.dto.RecomRequestBean;
import com.lorrenia.mgps.dto.RequestAppDetialArgs;
import com.lorrenia.mgps.dto.ResultMainBean;
import com.lorrenia.mgps.dto.ShareBean;
import com.lorrenia.mgps.dto.WebAccountDataBean;
import com.lorrenia.mgps.rpc.RpcClient;
import com.ixbevo.sim.statistic.StatFactory;
import com.php25.PDownload.DownloadTool;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

/**
 * 加载分享内部网页 并显示网页标题
 * 返回直接finish不跳转
 */
@EActivity(R.layout.share_activity_layout)
public class ShareWebBackDirectActivity extends BaseFragmentActivity implements LJWebView.FindMethod
{
    /**
     * Log tag for every Log.d call here.
     */
    String TAG = ShareWebBackDirectActivity.class.getSimpleName();

    final boolean backDirect = true;

    /**
     * Launch data injected by AndroidAnnotations; its link value picks the page, and a String
     * object, if present, becomes the initial title.
     */
    @Extra
    IntentDateBean intentdate;
    @ViewById
    LJWebView web;
    @ViewById
    LinearLayout loding_faile;
    @ViewById
    LinearLayout loding_layout;
    @ViewById
    LinearLayout layout_share;
    @ViewById
    TextView title_textview;
    @ViewById
    TextView failedMessage;

    /**
     * Page currently shown: starts as urlFirst, is replaced on each same-host navigation in
     * WebViewClientXY, and is what the failure-layout retry reloads.
     */
    private String url;
    /**
     * Start page, fixed after afterview; its host decides which links stay in this WebView and
     * which are handed to an outside app.
     */
    private String urlFirst;

    /**
     * Set in afterview, so the bridge methods and startDown that use it expect the views to have
     * been injected first.
     */
    private Context context;
    /**
     * Built when the activity object is created on the main thread, so runnables posted to it run
     * on the UI thread; the bridge methods rely on this to touch views.
     */
    private Handler mHandler = new Handler();

    private String shareJson = null;

    /**
     * Injected REST client used by getDetailData to fetch game details.
     */
    @RestService
    RpcClient recommendClient;
    /**
     * Refreshed on every onResume; null means no logged-in account, which getAccount and the login
     * return path report to the page as hasLogin false.
     */
    private AccountBean accountBean;

    /**
     * Set by onReceivedError and cleared only by the retry click, so while it is true every
     * finished page shows the failure layout.
     */
    private boolean isError = false;// 网页是否打开失败

    /**
     * Set when getAccount sends the user to the account center; onResume sees it on return, pushes
     * account data to the page once, and clears it.
     */
    private boolean startLogling = false;

    /**
     * Runs after views are injected: resolves the start URL, loads it, then applies the optional
     * title and the failure text.
     */
    @AfterViews
    void afterview()
    {
        context = this;

        Log.d(TAG, "afterView() called.");

        IntentDateBean intentDateBean = intentdate;

        // LocalPage.of turns the link value into the page address; an empty result makes
        // lodeWebView finish the activity.
        url = LocalPage.of(this, intentDateBean.getLink_type_val());
        urlFirst = url;

        lodeWebView(url);

        if (intentdate != null && intentdate.getObject() instanceof String)
        {
            String title = (String) intentdate.getObject();
            title_textview.setText(title);
        }

        failedMessage.setText("网页加载失败，再试试吧~");

    }

    /**
     * Puts the WebView back into its resumed state and, after a login round trip, delivers account
     * data to the page.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        // Re-read each time so that a login completed in another screen is visible here.
        accountBean = AccountUtil_.getInstance_(this).getAccountData();
        if (null != web)
        {
            try
            {
                // Looked up by reflection on the underlying WebView's runtime class; getMethod
                // also finds public inherited methods, and a missing method is only logged.
                Method method = web.getWebView().getClass()
                        .getMethod("onResume");
                method.invoke(web.getWebView(), (Object[]) null);
            } catch (IllegalAccessException e)
            {
                e.printStackTrace();
            } catch (InvocationTargetException e)
            {
                e.printStackTrace();
            } catch (NoSuchMethodException e)
            {
                e.printStackTrace();
            }
        }

        if (startLogling)
        {
            // 从登录界面返回后把账号数据传给网页
            if (web != null)
            {
                // Both branches attach accountBean; with no account the page receives hasLogin
                // false and a null account.
                WebAccountDataBean webAccountDataBean = new WebAccountDataBean();
                if (accountBean != null)
                {
                    webAccountDataBean.setHasLogin(true);
                    webAccountDataBean.setAccountBean(accountBean);
                }
                else
                {
                    webAccountDataBean.setHasLogin(false);
                    webAccountDataBean.setAccountBean(accountBean);
                }

                // Calls the page's papaPutAccountData function with the bean serialized to JSON as
                // its argument, the same call getAccount makes when the user is already logged in.
                web.loadUrl("javascript:papaPutAccountData("
                        + JsonMapper.getInstance().toJson(webAccountDataBean)
                        + ")");
            }
            startLogling = false;
        }

    }

    /**
     * Pauses the WebView by reflection before super.onPause, mirroring onResume.
     */
    @Override
    protected void onPause()
    {

        if (null != web)
        {
            try
            {
                Method method = web.getWebView().getClass()
                        .getMethod("onPause");
                method.invoke(web.getWebView(), (Object[]) null);
            } catch (IllegalAccessException e)
            {
                e.printStackTrace();
            } catch (InvocationTargetException e)
            {
                e.printStackTrace();
            } catch (NoSuchMethodException e)
            {
                e.printStackTrace();
            }
        }
        super.onPause();
    }

    /**
     * Clears the page, then destroys the WebView held by LJWebView so it releases its resources;
     * web must have been injected by this point.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        web.loadUrl("");
        web.getWebView().destroy();

    }

    /**
     * AndroidAnnotations runs this on the UI thread, so callers on other threads may use it; it
     * hides both overlay layouts and leaves the WebView visible while the page loads.
     */
    @UiThread
    void showLoding()
    {
        Log.d(TAG, "showLoding() called.");

        loding_layout.setVisibility(View.GONE);
        loding_faile.setVisibility(View.GONE);

        if (web != null)
            web.setVisibility(View.VISIBLE);
    }

    /**
     * UI-thread switch to the failure layout: shows loding_faile and hides the WebView; used for
     * no network, load errors and failed detail requests.
     */
    @UiThread
    void showLodingFailed()
    {
        Log.d(TAG, "showLodingFailed() called.");

        loding_faile.setVisibility(View.VISIBLE);
        loding_layout.setVisibility(View.GONE);

        if (web != null)
            web.setVisibility(View.GONE);
    }

    /**
     * UI-thread switch to the page itself once a load finishes without error.
     */
    @UiThread
    void showMain()
    {
        Log.d(TAG, "showMain() called.");

        loding_faile.setVisibility(View.GONE);
        loding_layout.setVisibility(View.GONE);

        if (web != null)
            web.setVisibility(View.VISIBLE);
    }

    /**
     * Tapping the failure layout retries: clears isError first so onPageFinished can show the page
     * again, then reloads the current url rather than the start page.
     */
    @Click
    void loding_faile()
    {
        Log.d(TAG, "loding_faile() called.");

        if (web != null)
        {
            isError = false;
            lodeWebView(url);
        }
    }

    // 加载网页
    private void lodeWebView(String url)
    {
        // Finishes the activity when url is empty and shows the failure layout when there is no
        // network; otherwise it configures the view and wires the client, the FindMethod listener
        // and the bridge on every call, retries included, then loads. Any exception is only
        // logged.
        Log.d(TAG, "lodeWebView() called.");
        try
        {
            if (StringUtils.isEmpty(url))
            {
                finish();
                return;
            }
            if (NetWorkUtils.isNetworkConnected(this))
            {
                if (web != null)
                {
                    web.setVisibility(View.VISIBLE);
                    web.setBarHeight(getResources().getDimensionPixelOffset(
                            R.dimen.web_loding_progress_h));
                    web.setClickable(true);
                    web.setUseWideViewPort(true);

                    web.setSupportZoom(false);
                    web.setBuiltInZoomControls(false);

                    web.setJavaScriptEnabled(true);

                    // LOAD_NO_CACHE makes each load and each retry fetch fresh content.
                    web.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存

                    // A new client is built on each load; it reads the activity's url, urlFirst
                    // and isError fields directly.
                    web.setWebViewClient(new WebViewClientXY(this));
                    web.setMethodListenter(this);
                    web.addJavascriptInterface(new WebJSPInterfaceMethedBean());
                    web.loadUrl(url);
                }
            }
            else
            {
                showLodingFailed();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Runs on a background thread, as network calls must stay off the UI thread; fetches a game's
     * details by id and hands the first result to startDown.
     */
    @Background
    void getDetailData(String fatherGame)
    {
        if (NetWorkUtils.isNetworkConnected(ShareWebBackDirectActivity.this))
        {
            try
            {
                CommonRequestBeanInterface<RecomRequestBean<RequestAppDetialArgs>> recommend = new CommonRequestBeanInterface<RecomRequestBean<RequestAppDetialArgs>>()
                {
                };
                // Request body for the given game id, wrapped in the common request envelope
                // before the call.
                RecomRequestBean<RequestAppDetialArgs> detailBean = RequestBeanUtil
                        .getInstance(ShareWebBackDirectActivity.this)
                        .getAppDetialBean(fatherGame, null);

                recommend.setObject(detailBean);

                ResultMainBean<List<DetailResultBean>> messages = recommendClient
                        .getAppDetialData(recommend);
                // A non-zero flag is treated as success; a null response or a flag of 0 shows the
                // failure layout.
                if (messages != null && messages.getFlag() != 0)
                {

                    List<DetailResultBean> data = messages.getMessages()
                            .getData();
                    // An empty data list ends silently, with no download and no failure layout.
                    if (data.size() != 0)
                    {
                        DetailResultBean detialBean = data.get(0);
                        startDown(detialBean);
                    }

                }
                else
                {
                    showLodingFailed();
                }
            } catch (Exception e)
            {
                e.printStackTrace();
                // Any thrown error, such as a network failure, also ends in the failure layout.
                showLodingFailed();
            }
        }
        else
        {
            showLodingFailed();
        }

    }

    /**
     * Back on the UI thread, starts the bean's download task through DownloadTool; a null bean or
     * a null task does nothing.
     */
    @UiThread
    void startDown(DetailResultBean detialBean)
    {
        if (detialBean != null)
        {
            // 一键下载

            DownloadTask task_down = detialBean.getDownloadtaskDown();

            if (task_down != null)
            {
                DownloadTool.download(task_down, context);
            }

        }
    }

    /**
     * Finishes directly instead of stepping back through web history.
     */
    @Override
    public void onBackPressed()
    {
        finish();
        super.onBackPressed();
    }

    /**
     * Title-bar back image: closes the activity without web history navigation.
     */
    @Click
    void back_imag()
    {

        Log.d(TAG, "back_imag() called.");
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The back key is consumed here and always finishes the activity; other keys go to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        Log.d(TAG, "onKeyDown() called.");
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            finish();
            return true;
        }
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0)
        {
            if (urlFirst.equals(url))
            {
                finish();
            }
            WebView webView = web.getWebView();
            if (null != webView && NetWorkUtils.isNetworkConnected(this))
            {
                webView.loadUrl("javascript:papaBackPageUp()");

                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public class WebJSPInterfaceMethedBean
    {
        /**
         * 构建分享
         *
         * @param json 分享内容
         */
        @JavascriptInterface
        public void shareFromJson(final String json)
        {
            // Hands the page's share JSON to CommonUtil.shareUtil on the UI thread.
            mHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    CommonUtil.shareUtil(ShareWebBackDirectActivity.this, json);
                }
            });

        }

        /**
         * Forwards an action event with its id and the current account uid to the statistics
         * sender.
         */
        @JavascriptInterface
        public void openAction(final String action, final String id)
        {
            mHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    StatFactory.getInstance(context).send(action, id,
                            AccountUtil_.getInstance_(context).getUid());
                }
            });

        }

        /**
         * Same statistics call as openAction, sent for join actions.
         */
        @JavascriptInterface
        public void joinAction(final String action, final String id)
        {
            mHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    StatFactory.getInstance(context).send(action, id,
                            AccountUtil_.getInstance_(context).getUid());
                }
            });
        }

        // 设置分享按钮控件显示
        @JavascriptInterface
        public void showShareButn(final String json)
        {
            // Only a non-null, non-empty json shows the share button; the click listener captures
            // that json, so a later call replaces it.
            mHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (json != null && !json.equals(""))
                    {
                        layout_share.setVisibility(View.VISIBLE);
                        layout_share.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                // Debounce of 2000 ms using lastClick: with a click accepted at
                                // time T, a click at T+1500 is ignored and one at T+2500 shares
                                // again. lastClick starts at 0, so the first click always passes.
                                if ((System.currentTimeMillis() - lastClick) > 2000)
                                {
                                    lastClick = System.currentTimeMillis();
                                    CommonUtil.shareUtil(ShareWebBackDirectActivity.this, json);
                                }

                            }
                        });
                    }
                }
            });
        }

        /**
         * 设置标题
         *
         * @param title
         */
        @JavascriptInterface
        public void setTitle(final String title)
        {
            // Replaces the title that afterview set from the intent.
            mHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    title_textview.setText(title);
                }
            });
        }

        /**
         * 开始游戏
         *
         * @param gid 游戏id
         */
        @JavascriptInterface
        public void startGame(String gid, String cheatID)
        {
            // Only starts a game that already has a local download task for this id; an unknown id
            // does nothing.
            DownloadTask task = DownloadTaskManager.getInstance().getByGameId(
                    gid);

            if (task != null)
            {
                UtilsMy.startGame(ShareWebBackDirectActivity.this, task);
            }

        }

        /**
         * 按任务json下载游戏
         *
         * @param json 下载任务
         */
        @JavascriptInterface
        public void downloadGame(String json)
        {
            // Runs directly on the bridge thread: the JSON is mapped to a SimpleDownloadTask,
            // whose DownloadTask is passed to DownloadTool.
            SimpleDownloadTask task = JsonMapper.getInstance().fromJson(json,
                    SimpleDownloadTask.class);

            DownloadTask downLoadTask = task.getDownloadTask();

            DownloadTool.download(downLoadTask, context);

        }

        /**
         * 按游戏id下载游戏
         *
         * @param gameId 游戏id
         */
        @JavascriptInterface
        public void downloadGameByGameId(String gameId)
        {
            // Starts the background detail request; the download begins in startDown if the server
            // returns a result.
            getDetailData(gameId);
        }

        /**
         * 获取当前app版本号
         *
         * @return
         */
        @JavascriptInterface
        public int getNowVersion()
        {
            // Version code from SystemInfoUtils, unboxed to int for the page.
            Integer info = SystemInfoUtils.getInstance(context)
                    .getVersionCode();
            return info;
        }

        /**
         * 查询游戏 安装状态
         *
         * @param gid 游戏id
         */
        @JavascriptInterface
        public int inquiryGameStatus(String gid)
        {
            // Returns -1 when no local task exists for the id, otherwise the task's own status
            // value.
            DownloadTask task = DownloadTaskManager.getInstance().getByGameId(
                    gid);
            if (task == null)
            {
                return -1;
            }
            else
            {
                return task.getStatus();
            }
        }

        @JavascriptInterface
        public void goGameDetail(String gid)
        {
            // Link type 1 with the id in the crc link value; IntentUtil picks the target screen
            // from these.
            IntentDateBean intentDateBean = new IntentDateBean();
            intentDateBean.setLink_type(1);
            intentDateBean.setCrc_link_type_val(gid);
            IntentUtil.getInstance().intentActivity(
                    ShareWebBackDirectActivity.this, intentDateBean);
        }

        /**
         * Opens a screen described by an IntentDateBean JSON on the UI thread; parsing or
         * navigation errors are only logged.
         */
        @JavascriptInterface
        public void startIntent(final String json)
        {
            mHandler.post(new Runnable()
            {

                @Override
                public void run()
                {
                    try
                    {
                        IntentDateBean intentdate = JsonMapper.getInstance()
                                .fromJson(json, IntentDateBean.class);

                        if (!StringUtils.isEmpty(intentdate.getLink_type_val()))
                        {
                            DownloadTask task = DownloadTaskManager
                                    .getInstance().getByGameId(
                                            intentdate.getLink_type_val());
                            // Link type 8 for a game with no local task downloads it through
                            // getDetailData instead of navigating; with a task, or with any other
                            // type, IntentUtil handles the bean.
                            if (intentdate.getLink_type() == 8 && task == null)
                            {
                                getDetailData(intentdate.getLink_type_val());
                                return;
                            }
                        }

                        IntentUtil.getInstance().intentActivity(
                                ShareWebBackDirectActivity.this, intentdate);
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });

        }

        /**
         * Answers the page's account request: when logged in it calls papaPutAccountData at once;
         * otherwise it opens the account center and leaves onResume to deliver the result.
         */
        @JavascriptInterface
        public void getAccount()
        {

            mHandler.post(new Runnable()
            {

                @Override
                public void run()
                {
                    WebAccountDataBean webAccountDataBean = new WebAccountDataBean();
                    webAccountDataBean.setAccountBean(accountBean);
                    if (accountBean != null)
                    {
                        webAccountDataBean.setHasLogin(true);
                        web.loadUrl("javascript:papaPutAccountData("
                                + JsonMapper.getInstance().toJson(
                                webAccountDataBean) + ")");
                    }
                    else
                    {
                        // Must be set before the account center starts so that the next onResume
                        // pushes account data.
                        startLogling = true;
                        MyAccountCenterActivity_.intent(context).intentFrom(2)
                                .fromIndex(0).start();

                    }

                }
            });

        }

        @JavascriptInterface
        public void shareToOne(final int shareTo, final String json)
        {
            mHandler.post(new Runnable()
            {

                @Override
                public void run()
                {
                    // The JSON becomes a ShareBean, which is sent to the single target chosen by
                    // shareTo.
                    ShareBean shareBean = JsonMapper.getInstance().fromJson(
                            json, ShareBean.class);
                    CommonUtil.shareToOne(context, shareTo, shareBean);

                }
            });

        }

        /**
         * An empty string closes the activity; any other value is loaded in the WebView as given,
         * without updating url.
         */
        @JavascriptInterface
        public void goBackUrl(final String url)
        {
            mHandler.post(new Runnable()
            {

                @Override
                public void run()
                {

                    if ("".equals(url))
                    {
                        finish();
                    }
                    else
                    {
                        web.loadUrl(url);
                    }
                }
            });

        }

        @JavascriptInterface
        public String getIMEI()
        {

            // Device id read through SystemInfoUtils and returned to the page.
            String imei = SystemInfoUtils.getInstance(context).getDeviceId();
            return imei;
        }

        /**
         * Maps 0 to sensor orientation, 1 to landscape and 2 to portrait; any other value leaves
         * the orientation unchanged.
         */
        @JavascriptInterface
        public void setScreenLandOrPort(final int screenLandOrPort)
        {

            mHandler.post(new Runnable()
            {

                @Override
                public void run()
                {
                    switch (screenLandOrPort)
                    {
                        case 0:
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                            break;
                        case 1:
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            break;
                        case 2:
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            break;

                        default:
                            break;
                    }
                }
            });

        }

    }

    /**
     * Time of the last accepted share-button click, read and written only on the UI thread.
     */
    private long lastClick;

    /**
     * Button on the failure layout that opens network settings through UtilsMy.
     */
    @Click
    void setNetwork()
    {
        Log.d(TAG, "setNetwork() called.");

        UtilsMy.setNetWorlk(this);
    }

    /**
     * Keeps navigation on the start host inside this WebView and drives the loading, main and
     * failure layouts.
     */
    private class WebViewClientXY extends WebViewClient
    {

        public WebViewClientXY(Context context)
        {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            Log.d(TAG, "shouldOverrideUrlLoading() called.");

            // Hosts are compared without regard to case; when both URLs lack a host they count as
            // the same, and when only one lacks a host they differ.
            Uri target = Uri.parse(url);
            String firstHost = Uri.parse(urlFirst).getHost();
            String targetHost = target.getHost();
            boolean sameHost = firstHost == null ? targetHost == null
                    : firstHost.equalsIgnoreCase(targetHost);
            if (!sameHost)
            {
                // 外部链接交给系统浏览器打开
                try
                {
                    // Links to other hosts go to any app that handles ACTION_VIEW; if none is
                    // found the error is logged and the WebView still ignores the link.
                    startActivity(new Intent(Intent.ACTION_VIEW, target));
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                return true;
            }

            view.loadUrl(url);
            // Remembers the new page so the retry button reloads it.
            ShareWebBackDirectActivity.this.url = url;
            return true;

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);

            Log.d(TAG, "onPageStarted() called." + url);

            showLoding();

        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);

            Log.d(TAG, "onPageFinished() called." + url);

            // A finish for the data:text/html,chromewebdata URL, or any finish while isError is
            // still set, keeps the failure layout; this covers the blank page loaded in
            // onReceivedError.
            if (url.equals("data:text/html,chromewebdata") || isError)
            {

                showLodingFailed();
            }
            else
            {
                // Lets network images load once a page has finished.
                view.getSettings().setBlockNetworkImage(false);

                showMain();

            }

        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl)
        {
            super.onReceivedError(view, errorCode, description, failingUrl);

            Log.d(TAG, "onReceivedError() called." + failingUrl);
            isError = true;
            // Replaces the error content with an empty page; that page's later onPageFinished sees
            // isError and stays on the failure layout.
            view.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            showLodingFailed();

        }

    }

    /**
     * FindMethod callback: steps back in WebView history when possible; otherwise it closes the
     * activity, first opening MGMainActivity_ when this activity is the task's root so that
     * closing does not leave the task empty.
     */
    @Override
    public void noMethod()
    {
        WebView webView = web.getWebView();
        if (null != webView && webView.canGoBack())
        {
            webView.goBack();
        }
        else
        {
            if (isTaskRoot())
            {

                Intent intent = new Intent();
                intent.setClass(this, MGMainActivity_.class);
                // NEW_TASK lets the start work from this context; CLEAR_TOP brings an existing
                // main screen forward, closing activities above it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }

            finish();
        }

    }

    /**
     * Left empty, so custom views offered by the page are not shown.
     */
    @Override
    public void onShowCustomView(View view,
                                 WebChromeClient.CustomViewCallback callback,
                                 WebChromeClient fromwhere)
    {

    }

    /**
     * Empty, since no custom view is ever shown.
     */
    @Override
    public void onHideCustomView()
    {

    }

    /**
     * Empty callback; the page is revealed through showMain instead.
     */
    @Override
    public void showMainWebview()
    {

    }

}
