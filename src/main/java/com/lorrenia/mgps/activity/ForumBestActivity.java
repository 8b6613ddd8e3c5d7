/*
 * Shows a forum's posts, fetched page by page with getForumBestPostsData, in a pull-to-refresh
 * list that also pre-loads the next page as the user scrolls near the end. Network calls run in
 * @Background methods, and view updates go back through @UiThread methods. The raw posts kept in
 * forumPosts are flattened into adapter rows in listData each time the data changes. Two pieces of
 * shared state steer everything: loadingPage stops duplicate page requests and marks when no pages
 * are left, and the bit flags in loadingState decide whether the loading, failure or main layout
 * is shown. Row clicks like, open or delete posts through the adapter listener.
 */
package com.lorrenia.mgps.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BaseActivity;
import com.lorrenia.android.app.common.utils.JsonMapper;
import com.lorrenia.android.app.common.utils.NetWorkUtils;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.AccountUtil_;
import com.lorrenia.mgps.Util.ForumUtil;
import com.lorrenia.mgps.Util.RequestBeanUtil;
import com.lorrenia.mgps.Util.StringUtils;
import com.lorrenia.mgps.Util.ToastUtils;
import com.lorrenia.mgps.adapter.ForumAdapter;
import com.lorrenia.mgps.adapter.ForumAdapter.ForumPostsOnClickListener;
import com.lorrenia.mgps.adapter.ForumAdapter.ViewBean;
import com.lorrenia.mgps.adapter.ForumAdapter.ViewType;
import com.lorrenia.mgps.customview.XListView;
import com.lorrenia.mgps.dialog.ForumDialog;
import com.lorrenia.mgps.dto.AccountBean;
import com.lorrenia.mgps.dto.ForumBean;
import com.lorrenia.mgps.dto.ForumForumData;
import com.lorrenia.mgps.dto.ForumForumPostsData;
import com.lorrenia.mgps.dto.ForumData.ForumPostsDeleteData;
import com.lorrenia.mgps.dto.ForumData.ForumPostsPraiseData;
import com.lorrenia.mgps.dto.ForumRequestBean.ForumPostsPraiseRequestBean;
import com.lorrenia.mgps.dto.ForumResponse;
import com.lorrenia.mgps.listener.DefaultScrollListener;
import com.lorrenia.mgps.rpc.RpcForumClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.rest.RestService;

@EActivity(R.layout.mg_forum_forum_activity)
public class ForumBestActivity extends  BaseActivity implements DefaultScrollListener.ScrollListener {

	/**
	 * Intent extra key; its value is read back as a String and parsed as JSON into a ForumBean.
	 */
	public static final String KEY_FORUM_BEAN = "key_forum_bean";

	private static final String TAG = ForumBestActivity.class.getSimpleName();

	@StringRes(resName = "net_excption")
	String netExcption;

	@StringRes(resName = "connect_server_excption")
	String netConnectException;

	@ViewById
	ImageView relodingimag, back_image;

	@ViewById
	TextView layout_title, failedMessage;
	@ViewById
	ImageView lodingBackImage, forum_post;

	@ViewById
	LinearLayout layout_forum_main, loding_layout, loding_faile, setNetwork;

	@ViewById
	XListView forum_posts_list;

	TextView forum_name, forum_posts_tv, forum_users_tv;

	ImageView  forum_icon;

	/**
	 * Forum whose posts are listed; its fid keys every page request and its fid and name are
	 * stamped onto each post before rows are built.
	 */
	ForumBean forumBean;

	/**
	 * Raw posts in load order across all pages; page 1 replaces the contents and later pages
	 * append.
	 */
	List<ForumBean.ForumPostsBean> forumPosts;

	/**
	 * Flattened adapter rows (header, subject, message, thumbnails, footer per post), rebuilt from
	 * forumPosts by notifyDataSetChanged.
	 */
	List<ViewBean> listData;

	ForumAdapter mForumAdapter;
	private ForumDialog forumDialog;

	@RestService
	RpcForumClient rpcForumClient;

	/**
	 * Runs once the views are bound; with no extra the failure layout is shown and no request is
	 * made.
	 */
	@AfterViews
	void afterViews() {
		String extra = (String) getIntent().getSerializableExtra(KEY_FORUM_BEAN);
		if (StringUtils.isEmpty(extra)) {
			changeLoadingState(LOADING_FAILED);
		} else {
			JsonMapper mapper = JsonMapper.getInstance();
			// The JSON extra is mapped into a single ForumBean through the mapper's type helper
			// and cast.
			forumBean = (ForumBean) mapper.fromJson(extra, mapper.createCollectionType(ForumBean.class));
			try {
				initViews();
				loading();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Must run before any load, because loads write into forumPosts and rebuild rows through
	 * mForumAdapter.
	 */
	private void initViews() {
		setForumTitle();
		forumPosts = new ArrayList<>();
		forum_posts_list.requestFocus();
		forum_posts_list.setPullLoadEnable(true);
		forum_posts_list.setPullRefreshEnable(true);
		forum_posts_list.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				if (NetWorkUtils.isNetworkConnected(ForumBestActivity.this)) {
					// Clearing loadingPage removes the -1 end-of-pages mark and any in-flight page
					// number, so the page 1 request is not dropped by the duplicate check.
					loadingPage = 0;
					loadForumPostsData(1);
				} else {
					showToast("网络连接异常，请检查网络连接");
					changeLoadingState(LOADING_NETWORK_FAILED);
					stopXlistRefreshAndLoadMore();
				}
			}

			@Override
			public void onLoadMore() {

				// More pages are requested by onScroll, not here; this listener only stops the
				// footer spinner once loadingPage marks that no pages are left.
				if (loadingPage == -1) {
					stopXlistRefreshAndLoadMore();
				}
			}
		});
		listData = new ArrayList<ViewBean>();
		mForumAdapter = new ForumAdapter(this);
		mForumAdapter.setForumPostsOnClickListener(mForumPostsOnClickListener);
		forum_posts_list.setAdapter(mForumAdapter);
		DefaultScrollListener scrollListener = new DefaultScrollListener(
				ImageLoader.getInstance(), true, true);
		scrollListener.setScrollListener(this);
		forum_posts_list.setOnScrollListener(scrollListener);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Rows still below the visible window: with 20 rows, first visible 10 and 6 visible, 4
		// remain. If that is under ForumUtil.threshold and pages are not exhausted, page pageCount
		// + 1 is requested.
		int leftItemCount = totalItemCount
				- (firstVisibleItem + visibleItemCount);
		boolean preLoad = leftItemCount < ForumUtil.threshold;
		boolean canLoad = (loadingPage != -1);
		if (preLoad & canLoad) {
			loadForumPostsData(pageCount + 1);
		}
	}

	/**
	 * Full (re)load used at start and by the retry button; setting LOADING first resets the
	 * accumulated failure flags unless the screen already reached LOADING_SUCCESS.
	 */
	private void loading() {
		changeLoadingState(LOADING);
		loadDBData();
		if (NetWorkUtils.isNetworkConnected(this)) {
			loadSrvData();
		} else {
			showToast(getString(R.string.net_connect_failed));
			changeLoadingState(LOADING_NETWORK_FAILED);
		}
	}

	private void loadSrvData() {
		// Post表情报
		loadForumPostsData(1);
	}

	/**
	 * Marks the database step as failed, so the failure screen is chosen from LOADING_DB_FAILED
	 * combined with whatever the server step reports.
	 */
	@Background
	void loadDBData() {
		changeLoadingState(LOADING_DB_FAILED);
	}

	/**
	 * Last page loaded with posts; the scroll pre-load asks for the page after it.
	 */
	private int pageCount = 0;
	/**
	 * 0 while idle, the page number while a request is running, and -1 once a page came back
	 * empty, which stops further paging until a refresh.
	 */
	private int loadingPage = 0;

	/**
	 * Fetches one page and feeds it to processPostsInfo; the user id and token are sent only when
	 * logged in, otherwise the request carries just the device id.
	 */
	@Background
	void loadForumPostsData(int page) {
		// Drops a request for the page already being fetched, since scroll events fire repeatedly
		// while a page is in flight.
		if (page == loadingPage) {
			return;
		}
		if (loadingPage == -1) {
			stopXlistRefreshAndLoadMore();
		}
		// Set before the network call so concurrent scroll events hit the duplicate check above.
		loadingPage = page;

		if (forumBean == null)
			return;
		if (NetWorkUtils.isNetworkConnected(this)) {
			try {
				// Only later pages show the footer spinner; page 1 is covered by the full-screen
				// loading or pull-to-refresh header.
				if (page > 1) {
					showMoreLoading();
				}
				AccountBean accountBean = ForumUtil
						.getAccountBeann(ForumBestActivity.this);

				ForumResponse<ForumForumPostsData> response = null;
				if (ForumUtil.isLogined(ForumBestActivity.this)) {
					response = rpcForumClient.getForumBestPostsData(
							forumBean.getFid(), page, ForumUtil.limit,
							accountBean.getUid(), accountBean.getToken(),
							RequestBeanUtil.getInstance(ForumBestActivity.this)
									.getImei());
				} else {
					response = rpcForumClient.getForumBestPostsData(
							forumBean.getFid(), page, ForumUtil.limit,
							RequestBeanUtil.getInstance(ForumBestActivity.this)
									.getImei());
				}
				// The finally block still runs after these early returns, so loadingPage is reset
				// and the list indicators are stopped.
				if (response == null) {
					loadingPage = 0;
					return;
				}
				ForumForumPostsData forumPostsData = response.getData();
				if (forumPostsData == null) {
					if (page == 1) {
						changeLoadingState(LOADING_SRV_NO_REC_FAILED);
					}
					return;
				}
				List<ForumBean.ForumPostsBean> posts = forumPostsData
						.getPosts_list();
				int temPage = 0;
				// An empty page marks the list as exhausted; on page 1 it also flags "no records",
				// so the failure screen is shown instead of an empty list.
				if (posts == null || posts.size() == 0) {
					loadingPage = -1;
					// 第一次加载且没有数据的时候，显示没有更多精华
					if (page == 1) {
						changeLoadingState(LOADING_SRV_NO_REC_FAILED);
					}
				} else {
					// pageCount only moves forward when a page actually returned posts, so an
					// empty page is retried as pageCount + 1 after a refresh.
					temPage = page;
					pageCount = temPage;
					processPostsInfo(posts, page);
					changeLoadingState(LOADING_SUCCESS);
				}
			} catch (Exception e) {
				e.printStackTrace();
				changeLoadingState(LOADING_SRV_POSTS_FAILED);
			} finally {
				// Keeps the -1 end mark but otherwise returns to idle, so success, failure or an
				// early return all allow the next request.
				if (loadingPage != -1) {
					loadingPage = 0;
				}
				stopXlistRefreshAndLoadMore();
			}
		} else {
			changeLoadingState(LOADING_NETWORK_FAILED);
			stopXlistRefreshAndLoadMore();
		}
	}

	/**
	 * Fetches forum header data and passes the forum to processForumInfo; failures set
	 * LOADING_SRV_HEADER_FAILED.
	 */
	@Background
	void loadForumData() {
		if (forumBean == null)
			return;
		if (NetWorkUtils.isNetworkConnected(this)) {
			try {
				ForumResponse<ForumForumData> resp = rpcForumClient
						.getForumData(
								forumBean.getFid(),
								RequestBeanUtil.getInstance(
										ForumBestActivity.this).getImei());
				if (resp == null) {
					return;
				}
				ForumForumData forumData = resp.getData();
				if (forumData == null) {

					return;
				}
				ForumBean _forumBean = forumData.getForum();
				forumData.getTop_list();
				processForumInfo(_forumBean);
				changeLoadingState(LOADING_SUCCESS);
			} catch (Exception e) {
				changeLoadingState(LOADING_SRV_HEADER_FAILED);
				e.printStackTrace();
			}

		} else {

			changeLoadingState(LOADING_NETWORK_FAILED);
		}
	}

	/**
	 * Runs on the UI thread so forumPosts is only changed there. Page 1 clears earlier posts and
	 * resets pageCount, which makes a refresh replace the list instead of appending duplicates.
	 */
	@UiThread
	void processPostsInfo(List<ForumBean.ForumPostsBean> posts, int page) {
		if (posts == null || posts.size() == 0) {

		} else {
			if (page == 1) {
				forumPosts.clear();
				pageCount = 1;
				stopXlistRefreshAndLoadMore();
			}
			forumPosts.addAll(posts);
		}
		stopXlistRefreshAndLoadMore();
		notifyDataSetChanged();
	}

	@UiThread
	void processForumInfo(ForumBean forum) {
		if (forum == null) {
			return;
		} else {
			this.forumBean = forum;
			try {
				setForumTitle();
				forum_name.setText("" + forum.getName());
				forum_users_tv.setText("" + forum.getUsers());
				forum_posts_tv.setText("" + forum.getPosts());
				ForumUtil.displayImage(forum.getIcon_src(), forum_icon, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void setForumTitle() {
		String title = "精华帖";
		layout_title.setText(title);
	}

	@Click
	void back_image() {
		finish();
	}

	/**
	 * Handles row actions from the adapter; each callback gets the post id (pid) or forum id (fid)
	 * of the tapped row.
	 */
	ForumPostsOnClickListener mForumPostsOnClickListener = new ForumPostsOnClickListener() {

		@Override
		public void onPraise(int pid) {
			//修改显示属性
			refreshPraiseChanged(pid);
			praisePosts(pid);
		}

		// Toggles the like state at once, before the server call returns; the matching post is
		// found by pid and rows are rebuilt.
		private void refreshPraiseChanged(int pid) {
			if (forumPosts == null || forumPosts.size() == 0) {
				return;
			}
			for (ForumBean.ForumPostsBean postsBean : forumPosts) {
				if (postsBean.getPid() == pid) {
					// A liked post loses one like and an unliked post gains one: praise 5 with
					// is_praise false becomes 6 with is_praise true.
					postsBean.setPraise(postsBean.is_praise()?postsBean.getPraise()-1:postsBean.getPraise()+1);
					postsBean.setIs_praise(!postsBean.is_praise());
					notifyDataSetChanged();
					break;
				}
			}
		}

		@Override
		public void onGoFurumPost(int pid) {
			ForumBean.ForumPostsBean postsBean = new ForumBean.ForumPostsBean();
			postsBean.setPid(pid);
			ForumUtil.goForumPostActivity(ForumBestActivity.this, postsBean);
		}

		@Override
		public void onDelete(int pid) {
			showPromptDialog(pid);
		}

		@Override
		public void onGoFurum(int fid) {
			ForumBean forumBean = new ForumBean();
			forumBean.setFid(fid);
			ForumUtil.goForumActivity(ForumBestActivity.this, forumBean);
		}
	};


	/**
	 * Sends the like request; when not logged in it opens the account screen and shows a toast
	 * instead, and the local toggle from refreshPraiseChanged stays as it is.
	 */
	@Background
	void praisePosts (int curPid){
		try {
			if (!ForumUtil.isLogined(this)){
				ForumUtil.goMyAccountCenterActivity(this);

				ToastUtils.getInstance(this).showToastSystem("尚未登录，请先登录！");
			}else {
				ForumPostsPraiseRequestBean request = ForumUtil
						.getForumPostsPraiseRequestParam(this, curPid);
				request.setDevice_id(RequestBeanUtil.getInstance(this).getImei());
				ForumResponse<ForumPostsPraiseData> response = rpcForumClient
						.praiseForumPosts(request.getParams());
				if (response != null) {
					ForumPostsPraiseData data = response.getData();
					if(data.isResult()) {

					}
					ForumUtil.saveForumPostsPraiseRequestResult(request, data);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * The dialog is built once and reused. The positive listener is replaced on every call because
	 * it captures pid, so a reused dialog deletes the post just tapped, not the first one.
	 */
	private void showPromptDialog(final int pid) {

		if (forumDialog == null) {
			forumDialog = new ForumDialog(this);
			forumDialog.setPositiveText("确定");
			forumDialog.setNegativeText("取消");

			forumDialog.setTitle("提示").setContent("确定要删除该帖吗？")
					.setNegativeListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							forumDialog.dismiss();
						}
					});
		}
		forumDialog.setPositiveListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				deletePosts(v.getContext(), pid);
				forumDialog.dismiss();
			}
		});

		if (!forumDialog.isShowing()) {
			forumDialog.show();
		}

	}

	/**
	 * Runs the delete request; the UI is updated only when the server reports success, and
	 * exceptions are swallowed.
	 */
	@Background
	void deletePosts(Context mContext, int pid) {
		try {
			boolean result = false;
			// The delete parameters are built twice, once to check they exist and once for the
			// request.
			if (ForumUtil.getForumPostsDeleteParam(mContext, pid) != null) {
				ForumResponse<ForumPostsDeleteData> response = rpcForumClient
						.deletePosts(ForumUtil.getForumPostsDeleteParam(mContext, pid).getParams());
				ForumPostsDeleteData data = null;
				if (response != null) {
					data = response.getData();
				}
				if (data != null) {
					if (data.isResult()) {
						result = true;
						notifyDeletePost(pid, result);
					}
				}
			}

		} catch (Exception e) {

		}
	}

	/**
	 * Removes the first post with a matching pid and rebuilds the rows; it stops at the first
	 * match.
	 */
	@UiThread
	void notifyDeletePost(int pid, boolean result) {
		if (result) {
			if (forumPosts != null && forumPosts.size() != 0) {
				for (int i = 0; i < forumPosts.size(); i++) {
					ForumBean.ForumPostsBean postsBean = forumPosts.get(i);
					if (postsBean.getPid() == pid) {
						forumPosts.remove(postsBean);
						stopXlistRefreshAndLoadMore();
						notifyDataSetChanged();
						return;
					}
				}
			}

			ToastUtils.getInstance(this).showToastSystem("删除成功");
			return;
		}
		ToastUtils.getInstance(this).showToastSystem("删除失败");
	}

	/**
	 * Stopping is delayed by 3 seconds through mHandler. Each call queues another message, so
	 * several calls stop the list several times.
	 */
	@UiThread
	void stopXlistRefreshAndLoadMore() {
		mHandler.sendEmptyMessageDelayed(0, 3 * 1000);
	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage touches the
	 * list on that thread.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			forum_posts_list.stopRefresh();
			forum_posts_list.stopLoadMore();
			// The "no more" footer is only set once no pull request is running and paging has
			// reached the -1 end mark.
			if (!forum_posts_list.ismPullRequesting()) {
				if (loadingPage == -1) {
					forum_posts_list.setNoMore();
				}
			}
		}
	};

	/**
	 * Failure codes share bit 16 (1 << 4) plus one low bit, for example NETWORK_FAILED = 16 | 1 =
	 * 17. They are OR-ed into loadingState so several failures can be checked together.
	 */
	final private int LOADING = 0;
	final private int LOADING_FAILED = 1 << 4;
	final private int LOADING_SUCCESS = 1 << 5;
	final private int LOADING_NETWORK_FAILED = 1 << 4 | 1 << 0;
	final private int LOADING_DB_FAILED = 1 << 4 | 1 << 1;
	final private int LOADING_SRV_HEADER_FAILED = 1 << 4 | 1 << 2;
	final private int LOADING_SRV_POSTS_FAILED = 1 << 4 | 1 << 3;
	/**
	 * 32 | 1 = 33; it carries the LOADING_SUCCESS bit but is never treated as success, because
	 * success is tested with ==.
	 */
	final private int LOADING_SRV_NO_REC_FAILED = 1 << 5 | 1 << 0;
	private int loadingState = LOADING;

	/**
	 * Merges a new state and switches between the loading, failure and main layouts. The else-if
	 * order matters, since a state holding several flags matches the first branch whose flags are
	 * all set.
	 */
	@UiThread
	void changeLoadingState(int state) {
		// Once the main layout is shown, later failures (such as a failed page 3) never replace
		// the list with the failure screen.
		if (loadingState == LOADING_SUCCESS) {
			return;
		}
		if (state == LOADING_SUCCESS) {
			loadingState = LOADING_SUCCESS;
		} else if (state == LOADING) {
			loadingState = LOADING;
		} else {
			// Accumulates flags: DB_FAILED 18 | NO_REC 33 = 51, which passes checkFailed(51) and
			// selects the "no more" message if the earlier check did not match.
			loadingState |= state;
			if (checkFailed(-11)) {
				loadingState = LOADING_FAILED;
				relodingimag.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						// Retry restarts the whole load, which sets LOADING and so clears the
						// accumulated flags.
						loading();
					}
				});
				failedMessage.setText("网络连接失败，再试试吧~");
				lodingBackImage.setVisibility(View.VISIBLE);
				setNetwork.setVisibility(View.VISIBLE);
				setNetwork.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						ForumUtil.goWirelessSettings((Activity) v.getContext());
					}
				});
			} else if (checkFailed(LOADING_SRV_NO_REC_FAILED | LOADING_DB_FAILED)) {
				loadingState = LOADING_FAILED;
				relodingimag.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						loading();
					}
				});
				failedMessage.setText("没有更多精华，再试试吧~");
				lodingBackImage.setVisibility(View.GONE);
				setNetwork.setVisibility(View.GONE);
			} else if (checkFailed(LOADING_SRV_NO_REC_FAILED | LOADING_DB_FAILED
					| LOADING_SRV_POSTS_FAILED)) {
				loadingState = LOADING_FAILED;
				relodingimag.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						loading();
					}
				});
				failedMessage.setText("加载失败，再试试吧~");
				lodingBackImage.setVisibility(View.GONE);
				setNetwork.setVisibility(View.GONE);
			} else if (checkFailed(LOADING_DB_FAILED | LOADING_SRV_POSTS_FAILED)) {
				loadingState = LOADING_FAILED;
				relodingimag.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						loading();
					}
				});
				failedMessage.setText("加载失败，再试试吧~");
				lodingBackImage.setVisibility(View.GONE);
				setNetwork.setVisibility(View.GONE);
			} else if (checkFailed(LOADING_NETWORK_FAILED)) {
				loadingState = LOADING_FAILED;
				relodingimag.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						loading();
					}
				});
				failedMessage.setText("网络连接失败，再试试吧~");
				lodingBackImage.setVisibility(View.VISIBLE);
				setNetwork.setVisibility(View.VISIBLE);
				setNetwork.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						ForumUtil.goWirelessSettings((Activity) v.getContext());
					}
				});
			}
		}
		switch (loadingState) {
		case LOADING:
			showLoding();
			break;
		case LOADING_FAILED:
			showLodingFailed();
			break;
		case LOADING_SUCCESS:
			showMain();
			break;
		}
	}

	/**
	 * True only if every bit of val is set in loadingState: with state 51, checkFailed(18) is true
	 * and checkFailed(24) is false.
	 */
	boolean checkFailed(int val) {
		return (loadingState & val) == val;
	}

	void showLoding() {
		loding_layout.setVisibility(View.VISIBLE);
		loding_faile.setVisibility(View.GONE);
		layout_forum_main.setVisibility(View.GONE);
	}

	void showLodingFailed() {

		loding_faile.setVisibility(View.VISIBLE);
		loding_layout.setVisibility(View.GONE);
		layout_forum_main.setVisibility(View.GONE);
	}

	void showMain() {
		loding_faile.setVisibility(View.GONE);
		loding_layout.setVisibility(View.GONE);
		layout_forum_main.setVisibility(View.VISIBLE);

	}

	private RelativeLayout mg_forum_forum_best_post;


	/**
	 * Each post gets the current forum's fid and name before its rows are built, so forumBean must
	 * be set here.
	 */
	private void setPostViewsData(List<ForumBean.ForumPostsBean> posts) {

		if (posts == null || posts.size() == 0 ) {
			return;
		}else{
			for (int i = 0; i < posts.size(); i++) {
				ForumBean.ForumPostsBean bean = posts.get(i);
				bean.setFid(forumBean.getFid());
				bean.setFname(forumBean.getName());
				setPostViewData(bean);
			}
		}
	}

	/**
	 * Adds one header, an optional subject, an optional message, an optional thumbnail strip and
	 * one footer for the post.
	 */
	private void setPostViewData(ForumBean.ForumPostsBean posts) {
		AccountBean accountBean = AccountUtil_.getInstance_(this).getAccountData();
		// The owner flag compares the post's uid with the logged-in uid, and is false when there
		// is no account.
		ViewBean headerBean = new ViewBean(ViewType.POST_HEADER, new ViewBean.PostHeader(false,
				posts.getAvatar_src(), posts.getNickname(), posts.getAdd_time(),
				posts.getFirst()>0,posts.getPid(),posts.getFid(),accountBean == null ? false : posts.getUid() == accountBean.getUid()));
		listData.add(headerBean);
		if (posts.getSubject() != null && !StringUtils.isEmpty(posts.getSubject().trim())) {
			ViewBean subjectBean = new ViewBean(ViewType.POST_SUBJECT,
					new ViewBean.PostSubject(posts.getBest()>0, posts.getSubject(),posts.getPid(),posts.getFid()));
			listData.add(subjectBean);
		}
		// The best marker goes on the message row only when there is no subject row; otherwise the
		// subject row shows it.
		if (!StringUtils.isEmpty(posts.getMessage()) && (!StringUtils.isEmpty(posts.getMessage().trim()))) {
			ViewBean messageBean = new ViewBean(ViewType.POST_MESSAGE,
					new ViewBean.PostMessage((posts.getSubject() == null || StringUtils.isEmpty(posts.getSubject().trim())) && posts.getBest()>0,
							posts.getMessage(),posts.getPid(),posts.getFid()));
			listData.add(messageBean);
		}
		List<ForumBean.ForumPostsBean.ResBean> resBeans = posts.getRs_list();
		List<String> picRawList = new ArrayList<String>();
		// Only "pic" entries feed the raw image list, but the full resource list is passed on, and
		// the strip is added whenever resources exist.
		if (resBeans != null && resBeans.size() != 0) {
			for (int i = 0; i < resBeans.size(); i++) {
				ForumBean.ForumPostsBean.ResBean resBean = resBeans.get(i);
				if (resBean.getType().equals("pic")) {
					picRawList.add(resBean.getRaw());
				}
			}
			ViewBean thumbnailBean = new ViewBean(ViewType.POST_IMAGE_THUMBNAIL,
					new ViewBean.PostImageThumbnail(resBeans, picRawList,posts.getPid()));
			listData.add(thumbnailBean);
		}
		// The footer always ends the post's rows, carrying view, comment and like counts plus
		// whether the user liked it.
		ViewBean footerBean = new ViewBean(ViewType.POST_FOOTER, new ViewBean.PostFooter(posts.getPid(),posts.getFid(),
				posts.getFname(), posts.getView(), posts.getCommit(), posts.getPraise(),
				posts.is_praise(),false));
		listData.add(footerBean);
	}

	@Override
	protected void onResume() {

		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {

		MobclickAgent.onPause(this);
		super.onPause();
	}

	/**
	 * Rebuilds every row from forumPosts each time rather than patching rows; synchronized so two
	 * rebuilds cannot interleave clear and add on listData.
	 */
	synchronized void notifyDataSetChanged() {
		if (listData == null) {
			listData = new ArrayList<>();
		}
		listData.clear();
		setPostViewsData(forumPosts);
		notifyAdapter();
	}

	@UiThread
	void notifyAdapter() {
		mForumAdapter.setItems(listData);
		mForumAdapter.notifyDataSetChanged();
	}

	@UiThread
	void showToast(String msg) {
		ToastUtils.getInstance(this).showToastSystem(msg);
	}

	/**
	 * The ismPullRequesting check keeps the footer spinner from restarting while a pull is already
	 * running.
	 */
	@UiThread
	void showMoreLoading() {
		if (!forum_posts_list.ismPullRequesting()) {
			forum_posts_list.setPullLoadEnable(true);
			forum_posts_list.showFooterLoading();
			forum_posts_list.setmPullRequesting(true);
		}
	}
}
