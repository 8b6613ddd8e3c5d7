/*
 * A fragment that shows one web page in an ObservableWebView, swaps between a loading panel, a
 * failure panel and the page, and gives the page's script a Java bridge named "papa" for sharing,
 * login avatar updates, game start, download and status queries, and opening game details.
 * afterView sets up the web view through initData and then loads the start address taken from the
 * "webUrl" argument. The web view client keeps the url field pointing at the current page and sets
 * backState and the back icon after each page, which back_image then reads. The progress view is
 * inflated and added to the web view once, on the first progress report.
 */
package com.lorrenia.mgps.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.github.syvilia.android.app.downloader.DownloadTask;
import com.github.syvilia.android.app.downloader.SimpleDownloadTask;
import com.lorrenia.android.app.common.db.manager.DownloadTaskManager;
import com.lorrenia.android.app.common.utils.JsonMapper;
import com.lorrenia.android.app.common.utils.MyImageLoader;
import com.lorrenia.android.app.common.utils.NetWorkUtils;
import com.lorrenia.android.app.common.utils.SystemInfoUtils;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.CommonUtil;
import com.lorrenia.mgps.Util.IntentDateBean;
import com.lorrenia.mgps.Util.IntentUtil;
import com.lorrenia.mgps.Util.LocalPage;
import com.lorrenia.mgps.Util.UtilsMy;
import com.lorrenia.mgps.customview.ObservableWebView;
import com.php25.PDownload.DownloadTool;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.mg_webview_layout)
public class WebVewFragment extends Fragment {
	@ViewById
	LinearLayout loding_faile, loding_layout, setNetwork;
	@ViewById
	ImageView back_image, relodingimag,communt_user;
	@ViewById
	ObservableWebView webView;
	/**
	 * Address of the page now loading or shown; the retry button reloads it and isfirstWebUrl
	 * compares it with firstUrl.
	 */
	private String url;
	private Handler mHandler;
	/**
	 * 1 when the last finished page had no history, so back closes the activity; 0 when it had
	 * history.
	 */
	private int backState = 1;
	private Context context;
	/**
	 * Start address, fixed in afterView; its authority decides which links stay inside the web
	 * view.
	 */
	private String firstUrl;

	private ProgressBar progressBar = null;
	private RelativeLayout progressBar_circle = null;
	/**
	 * Height in pixels given to the horizontal bar when it is added to the web view.
	 */
	private int barHeight = 8;
	/**
	 * Set once the progress view has been added, so later progress reports reuse that view.
	 */
	private boolean isAdd = false;

	public static int Circle = 1;
	public static int Horizontal = 2;
	/**
	 * Picks which progress view onProgressChanged builds and updates; Circle uses
	 * progressBar_circle instead.
	 */
	private int progressStyle = Horizontal;

	@AfterViews
	void afterView() {
		// Runs before any loadUrl so the settings, bridge and clients are in place for the first
		// page; it needs webView to be bound already.
		initData();
		context = getActivity();
		// The arguments must hold "webUrl"; the address LocalPage.of returns is what gets loaded
		// and becomes firstUrl.
		url = LocalPage.of(context, getArguments().getString("webUrl"));
		firstUrl = url;

		// Created on the main thread so the bridge methods, which the web view calls on a
		// background thread, can post their view and share work back to it.
		mHandler = new Handler();
		// With no connection nothing is loaded and the failure panel shows; the retry button loads
		// url later.
		if (NetWorkUtils.isNetworkConnected(getActivity())) {
			webView.loadUrl(url);
		} else {
			showLodingFailed();
		}
	}

	/**
	 * True while the current address equals the start address; url changes in
	 * shouldOverrideUrlLoading and onPageStarted.
	 */
	public boolean isfirstWebUrl() {
		boolean isFirst = firstUrl.equals(url);
		return isFirst;
	}

	public WebView getWebview() {
		return webView;
	}

	/**
	 * Runs through the subclass override, which posts the body to the main thread; its visible
	 * effect is the same as showMain.
	 */
	@UiThread
	void showLoding() {
		loding_layout.setVisibility(View.GONE);
		loding_faile.setVisibility(View.GONE);
		if (webView != null)
			webView.setVisibility(View.VISIBLE);
	}

	@UiThread
	void showLodingFailed() {
		loding_faile.setVisibility(View.VISIBLE);
		loding_layout.setVisibility(View.GONE);
		if (webView != null)
			webView.setVisibility(View.GONE);
	}

	@UiThread
	void showMain() {
		loding_faile.setVisibility(View.GONE);
		loding_layout.setVisibility(View.GONE);
		if (webView != null)
			webView.setVisibility(View.VISIBLE);
	}

	@Click
	void communt_user() {
		// Calls the page's global login() function; the avatar comes back through the bridge's
		// loginback.
		webView.loadUrl("javascript:login()");
	}

	@Click
	void relodingimag() {
		if (webView != null) {
			// Reloads the last tracked address, which after navigation is not firstUrl.
			webView.loadUrl(url);
		}
	}

	private void initData() {
		// 启用支持javascript
		WebSettings ws = webView.getSettings();

		ws.setJavaScriptEnabled(true);// 设置是否可以执行 JavaScript 脚本，默认是 false 
		ws.setAllowFileAccess(true);// 设置 WebView 是否可以 Access File，默认是 true
		ws.setBuiltInZoomControls(true);//设置是否使用内置缩放控件
		ws.setSupportZoom(true);
		ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//设置 WebView 的缓存模式
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//设置 WebView 中各种元素的重新布局算法。
		// 设置 WebView 的字体编码。
		ws.setDefaultTextEncodingName("utf-8");
		
		
		
		// This replaces the LOAD_CACHE_ELSE_NETWORK mode set above, so pages load under the
		// default cache rules.
		ws.setCacheMode(WebSettings.LOAD_DEFAULT);

		// 设置js实现交互的接口
		webView.addJavascriptInterface(new Object() {

			// Page script calls each method of this object as papa.name(...); the methods that
			// touch views or start sharing post that work to mHandler.
			@JavascriptInterface
			public void clickOnAndroid() {
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						CommonUtil.sharefenxiang(getActivity());
					}
				});
			}

			@JavascriptInterface
			public void shareFromJson(final String json) {
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						CommonUtil.shareUtil(getActivity(), json);
					}
				});
			}

			@JavascriptInterface
			public void loginback(final String imageurl) {
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						// A null or empty image address puts the default login button drawable
						// back.
						if (imageurl != null && !imageurl.equals("")) {
							MyImageLoader.load(context, imageurl, communt_user);
						}else{
							communt_user.setImageResource(R.drawable.web_login_butn_selector);
						}
					}
				});
			}

			@JavascriptInterface
			public void startGame(String gid,String cheatID) {
				// Looks up the local download record for the game id; with no record nothing
				// starts.
				DownloadTask downloadTask = DownloadTaskManager.getInstance().getByGameId(gid);
				if (downloadTask != null) {
					UtilsMy.startGame(getActivity(),downloadTask);
				}
			}

			@JavascriptInterface
			public void downloadGame(String downloadTaskJson) {
				// The page passes the task as JSON; it is read as a SimpleDownloadTask and
				// converted into the DownloadTask that DownloadTool downloads.
				SimpleDownloadTask simpleDownloadTask = JsonMapper.getInstance().fromJson(downloadTaskJson, SimpleDownloadTask.class);
				DownloadTask downloadTask = simpleDownloadTask.getDownloadTask();
				DownloadTool.download(downloadTask, context);
			}

			@JavascriptInterface
			public int getNowVersion() {
				return SystemInfoUtils.getInstance(context).getVersionCode();
			}

			@JavascriptInterface
			public int inquiryGameStatus(String gid) {
				DownloadTask downloadTask = DownloadTaskManager.getInstance().getByGameId(gid);
				// -1 tells the page there is no local record for this id; otherwise the page gets
				// the task's own status code.
				if (downloadTask == null) {
					return -1;
				}else{
					return downloadTask.getStatus();
				}
			}

			@JavascriptInterface
			public void goGameDetail(String gid) {
				IntentDateBean intentDateBean = new IntentDateBean();
				// Link type 1 with the game id as its value; IntentUtil picks the screen to open
				// from these.
				intentDateBean.setLink_type(1);
				intentDateBean.setCrc_link_type_val(gid);
				IntentUtil.getInstance().intentActivity(getActivity(), intentDateBean);
			}
		}, "papa");

		// 设置Web视图
		webView.setWebViewClient(new WebViewClientXY(getActivity()));
		webView.setWebChromeClient(new WebViewChromeClientXY());
	}

	/**
	 * Steps back in history when it can; backState still holds the value from the last finished
	 * page, so on a page without history (backState 1) the activity finishes, and if it is the
	 * task's root, MGMainActivity_ is started first.
	 */
	@Click
	void back_image() {
		if (webView != null && webView != null) {
			if (webView.canGoBack()) {
				webView.goBack();
			}
		}
		if (backState == 1) {
			if (getActivity().isTaskRoot()) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), MGMainActivity_.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			getActivity().finish();
		}
	}

	@Override
	public void onDestroy() {
		// After these steps webView is null, so the null checks in the show methods and in
		// relodingimag skip it.
		webView.clearCache(true);
		webView.loadUrl("");
		webView.destroy();
		webView = null;
		super.onDestroy();
	}
    @Click
    void setNetwork(){
    	UtilsMy.setNetWorlk(getActivity());
    }

	public String getUrlLoad() {
		return "";
	}

	private class WebViewChromeClientXY extends WebChromeClient {
		@Override
		public void onReceivedTitle(WebView view, String title) {
		}

		/**
		 * Example: the first report of 30 inflates the horizontal bar, adds it to the web view at
		 * full width and barHeight tall, and sets 30; a later 100 hides it. Exceptions are printed
		 * and ignored.
		 */
		@Override
		public void onProgressChanged(WebView view, final int newProgress) {
			try {

				if (newProgress == 100) {

					if (progressStyle == Horizontal) {
						progressBar.setVisibility(View.GONE);
					} else {
						progressBar_circle.setVisibility(View.GONE);
					}
				} else {
					if (isAdd == false) {
						if (progressStyle == Horizontal) {
							progressBar = (ProgressBar) LayoutInflater.from(getActivity()).inflate(
									R.layout.progress_horizontal, null);
							progressBar.setMax(100);
							progressBar.setProgress(0);
							webView.addView(progressBar, ViewGroup.LayoutParams.MATCH_PARENT, barHeight);
						} else {
							progressBar_circle = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.progress_circle, null);
							webView.addView(progressBar_circle, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
						}
						isAdd = true;
					}
					if (progressStyle == Horizontal) {
						progressBar.setVisibility(View.VISIBLE);
						progressBar.setProgress(newProgress);
					} else {
						progressBar_circle.setVisibility(View.VISIBLE);
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			return super.onJsAlert(view, url, message, result);
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
			return super.onJsConfirm(view, url, message, result);
		}

	}

	private class WebViewClientXY extends WebViewClient {

		public WebViewClientXY(Context context) {
		}

		/**
		 * Same-site or non-http addresses are loaded here and recorded in url; returning true
		 * keeps the web view from loading them a second time.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A link to another site opens in the system browser, away from the page's bridge;
			// the pages of the server this page came from stay here.
			if (url.startsWith("http") && !String.valueOf(Uri.parse(url).getAuthority()).equals(Uri.parse(firstUrl).getAuthority())) {
				view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				return true;
			}
			view.loadUrl(url);
			WebVewFragment.this.url = url;
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Recording the address here also covers redirects and history steps that never pass
			// through shouldOverrideUrlLoading.
			WebVewFragment.this.url = url;
			// 开始加载网页时要做的工作，比如显示ProgressDialog
			showLoding();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url + "&a=" + System.currentTimeMillis());
			// 加载网页完成的时候
			if (webView != null) {
				if (webView != null) {
					// Example: after one followed link there is history, so the back icon shows
					// and backState becomes 0; on the start page the close icon shows and
					// backState is 1.
					if (webView.canGoBack()) {
						back_image.setImageResource(R.drawable.back_icon);
						backState = 0;
					} else {
						backState = 1;
						back_image.setImageResource(R.drawable.detial_close_image);
					}
				}
			}
			showMain();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// 加载网页失败
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Any reported error hides the page and shows the failure panel; the next
			// onPageStarted shows the web view again through showLoding.
			showLodingFailed();
		}
	}

	// 定义js需要调用的方法
	final class DemoJavaScriptInterface {
		DemoJavaScriptInterface() {
		}

		/** 供js调用，弹出分享 **/
		public void clickOnAndroid() {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					CommonUtil.sharefenxiang(getActivity());
				}
			});
		}
	}

}
