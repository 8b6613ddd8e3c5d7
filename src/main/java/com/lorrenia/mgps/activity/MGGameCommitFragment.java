/*
 * Loads the comments of one game page by page and appends them to a list that sits inside an inner
 * scroll view. The game id comes from the arguments built by newInstance, and the first page is
 * requested when the views are bound. The inner scroll view calls scrollBottom near the end of the
 * list, which asks for the next page. The list view's pull-requesting flag serves as a guard so
 * only one request runs at a time, and NoMore stops paging once a short or failed page arrives;
 * setFirstData restarts from page 1.
 */
package com.lorrenia.mgps.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorrenia.android.app.common.utils.NetWorkUtils;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.RequestBeanUtil;
import com.lorrenia.mgps.adapter.CommitListAdapter;
import com.lorrenia.mgps.customview.MyInnerScrollView;
import com.lorrenia.mgps.customview.MyParentScrollView;
import com.lorrenia.mgps.customview.NoScrollListView;
import com.lorrenia.mgps.dto.CommitBean;
import com.lorrenia.mgps.dto.CommitDataBean;
import com.lorrenia.mgps.dto.CommonRequestBean;
import com.lorrenia.mgps.dto.CommonRequestBeanInterface;
import com.lorrenia.mgps.dto.RequestCommitArgs;
import com.lorrenia.mgps.rpc.RpcClient;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

@EFragment(R.layout.mg_game_commit_layout)
public class MGGameCommitFragment extends Fragment implements
		MyInnerScrollView.ScrollBottomListener {

	private Context context;

	@ViewById
	NoScrollListView commitListView;

	@ViewById
	TextView xlistview_footer_hint_textview, textMsg;

	@ViewById
	MyInnerScrollView mInnerScrollView;

	@ViewById
	ProgressBar xlistview_footer_progressbar;

	private CommitListAdapter commitListAdapter;

	/**
	 * Shared with the adapter; page 1 replaces its contents and later pages append to it.
	 */
	private List<CommitDataBean> commitDataBeanList = new ArrayList<CommitDataBean>();

	private String gameId;
	/**
	 * Current page number, starting at 1; scrollBottom raises it before each further request and
	 * setFirstData resets it.
	 */
	private int pn = 1;
	/**
	 * Set by setNoMore and cleared by setPullLoadEnable or setFirstData; while it is true,
	 * scrollBottom requests nothing.
	 */
	private boolean NoMore = false;

	@AfterViews
	void afterViews() {
		context = getActivity();
		final Bundle bundle = getArguments();
		if (bundle != null) {
			textMsg.setFocusable(true);
			textMsg.setFocusableInTouchMode(true);
			textMsg.requestFocus();
			gameId = bundle.getString("GameID");
			// The parent scroll view is only linked here, so setParentScrollView has to be called
			// before the views are bound for it to take effect.
			if (mParentScrollView != null) {
				mInnerScrollView.setParentScrollView(mParentScrollView);
			}
			mInnerScrollView.setScrollBottomListener(this);

			commitListAdapter = new CommitListAdapter(context,
					commitDataBeanList);

			commitListView.setAdapter(commitListAdapter);
			commitListAdapter.notifyDataSetChanged();
			getGameCommentList();
		}

	}

	public static MGGameCommitFragment newInstance(String gameID) {
		MGGameCommitFragment tabFragment = new MGGameCommitFragment_();
		Bundle bundle = new Bundle();
		bundle.putString("GameID", gameID);
		tabFragment.setArguments(bundle);
		return tabFragment;
	}

	private MyParentScrollView mParentScrollView;

	public void setParentScrollView(MyParentScrollView scrollView) {
		this.mParentScrollView = scrollView;
	}

	@RestService
	RpcClient rpcClient;

	final AtomicInteger count = new AtomicInteger(0);

	/**
	 * Runs only when online. The pull-requesting flag is cleared in finally, after success or
	 * failure alike, and at once when offline.
	 */
	@Background
	void getGameCommentList() {
		if (NetWorkUtils.isNetworkConnected(context)) {
			count.set(count.get() + 1);
			List<CommitDataBean> dataBeans = new ArrayList<CommitDataBean>();
			try {
				CommonRequestBeanInterface<CommonRequestBean<RequestCommitArgs>> requestBeanInterface = new CommonRequestBeanInterface<CommonRequestBean<RequestCommitArgs>>() {
				};
				CommonRequestBean commonRequestBean = getRequestBean(pn);
				requestBeanInterface.setObject(commonRequestBean);
				CommitBean commitBean = rpcClient
						.getGameCommentListData(requestBeanInterface);
				count.set(count.get() - 1);
				dataBeans = commitBean.getMessages().getData();
				// A non-empty list goes to showMain. A null or empty list reaches the else branch.
				if (dataBeans != null && dataBeans.size() > 0) {
					showMain(dataBeans);
				} else {
					// An empty first page hides the list; an empty later page just shows the
					// end-of-list footer.
					if (pn == 1 && (dataBeans == null || dataBeans.size() == 0)) {
						FirstNoMore();
					} else {
						setNoMore();
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
				count.set(count.get() - 1);
				// dataBeans is still the empty list created above when the call or the reply
				// unpacking threw. A failure on page 1 therefore hides the list, while a failure
				// on a later page ends paging until setFirstData resets it.
				if (pn == 1 && (dataBeans == null || dataBeans.size() == 0)) {
					FirstNoMore();
				} else {
					setNoMore();
				}
			} finally {
				commitListView.setmPullRequesting(false);
			}
		} else {
			commitListView.setmPullRequesting(false);
		}
	}

	@UiThread
	void showMain(List<CommitDataBean> commitDataBeans) {
		commitListView.setVisibility(View.VISIBLE);
		// Page 1 replaces the shown comments, so a restart from setFirstData does not duplicate
		// them.
		if (pn == 1) {
			commitDataBeanList.clear();
		}
		commitDataBeanList.addAll(commitDataBeans);
		Log.i("showMain", pn + "");
		// A page of fewer than 10 items is taken as the last one. For example, 7 items ends
		// paging, while exactly 10 re-enables the footer for another load.
		if (commitDataBeans.size() < 10) {
			setNoMore();
		} else {
			if (commitDataBeanList.size() == 0) {
				commitListView.setVisibility(View.GONE);
			} else {
				setPullLoadEnable();
			}

		}
		commitListAdapter.notifyDataSetChanged();

	}

	/**
	 * Ignored while a request is in flight; otherwise it resets paging and reloads page 1.
	 */
	public void setFirstData() {
		if (!commitListView.ismPullRequesting()) {
			commitListView.setmPullRequesting(true);
			NoMore = false;
			pn = 1;
			getGameCommentList();
		}
	}

	@UiThread
	void FirstNoMore() {
		commitListView.setVisibility(View.GONE);
	}

	@UiThread
	void setNoMore() {
		xlistview_footer_progressbar.setVisibility(View.GONE);
		xlistview_footer_hint_textview.setVisibility(View.VISIBLE);
		xlistview_footer_hint_textview.setText("亲，到底了");
		NoMore = true;
	}

	@UiThread
	void setPullLoadEnable() {
		xlistview_footer_progressbar.setVisibility(View.GONE);
		xlistview_footer_hint_textview.setVisibility(View.VISIBLE);
		xlistview_footer_hint_textview
				.setText("查看更多");
		NoMore = false;
	}

	@UiThread
	void startLoadMore() {
		xlistview_footer_progressbar.setVisibility(View.VISIBLE);
		xlistview_footer_hint_textview.setVisibility(View.GONE);
	}

	public CommonRequestBean getRequestBean(int pn) {
		return RequestBeanUtil.getInstance(context).getGameCommentListRequestBean(pn, gameId);
	}

	private int lastVisibleIndex = 0;

	@Override
	public void scrollBottom() {
		if (!commitListView.ismPullRequesting()) {
			if (!NoMore) {
				lastVisibleIndex = commitListView.getLastVisiblePosition();
				if (NetWorkUtils.isNetworkConnected(context)) {
					// Loads more only when one of the last four rows is visible. With 20 comments,
					// last visible position 16 triggers a request and position 15 does not.
					if (lastVisibleIndex > commitDataBeanList.size() - 5) {
						// The flag is raised before the background call so a second bottom event
						// during the request is ignored.
						commitListView.setmPullRequesting(true);
						startLoadMore();
						pn += 1;
						getGameCommentList();
					}
				}
			}
		}
	}
}
