/*
 * Runs the game search screen: typing fetches keyword suggestions, and picking a suggestion or
 * pressing Enter runs a paged keyword search whose empty first page falls back to a default game
 * list. Download tasks are loaded from the database into a list and into a map keyed by link
 * value, then attached to result items whose sign id equals that value. EventBus download events,
 * received only between onStart and onStop, add, update, remove or redraw those tasks. The show*
 * methods switch which of the suggestion list, result list, progress, empty and retry views is
 * visible, and each search term is stored in a history table.
 */
package com.lorrenia.mgps.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.BaseFragmentActivity;
import com.MApplication;
import com.github.syvilia.android.app.downloader.DownloadTask;
import com.lorrenia.android.app.common.db.manager.DownloadTaskManager;
import com.lorrenia.android.app.common.manager.DialogManager;
import com.lorrenia.android.app.common.servcie.DownloadService;
import com.lorrenia.android.app.common.utils.NetWorkUtils;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.ActivityStack;
import com.lorrenia.mgps.Util.RequestBeanUtil;
import com.lorrenia.mgps.Util.UtilsMy;
import com.lorrenia.mgps.adapter.SearchResultAdapter;
import com.lorrenia.mgps.adapter.SearchSuggestAdapter;
import com.lorrenia.mgps.customview.OnLoadMoreListener;
import com.lorrenia.mgps.customview.XListView2;
import com.lorrenia.mgps.db.manager.SearchRecordManager;
import com.lorrenia.mgps.db.tables.SearchRecordTable;
import com.lorrenia.mgps.dto.CollectionBeanSub;
import com.lorrenia.mgps.dto.CommonRequestBean;
import com.lorrenia.mgps.dto.SearchAutoDataBean;
import com.lorrenia.mgps.dto.SearchDataBean;
import com.lorrenia.mgps.event.DownloadEvent;
import com.lorrenia.mgps.rpc.RpcClient;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索页
 */
public class SearchListActivity extends BaseFragmentActivity implements
	AbsListView.OnScrollListener
{
	// 日志用的TAG
	private static String TAG = SearchListActivity.class.getSimpleName();
	// 上下文对象
	private Context context;
	// Controller类对象
	RpcClient dataHelper;

	// 顶部的输入框
	EditText searchInput;
	// 输入框获得焦点时显示联想搜索的列表
	ListView suggestList;
	ImageView searchIcon;
	ImageView searchClearButton;

	// 显示搜索结果的列表
	XListView2 resultList;
	/**
	 * Made visible in every state except while suggestions are displayed, when showSuggestions
	 * hides it.
	 */
	LinearLayout loadingLayout;
	LinearLayout emptyLayout;
	LinearLayout progressLayout;
	ImageView emptyIcon;
	TextView emptyText;
	TextView emptyHintText;
	Button retryButton;

	// 获取键盘输入管理器
	InputMethodManager inputMethodManager;

    // 用户没有网络
    String noNetworkMessage;
    // 服务器数据请求异常
    String errorMessage;

	/**
	 * Put into the input field by initViews and used there for the first keyword search.
	 */
	String initialKeyword;
	// 搜索热点关键字的下一页页码
	private int suggestPage = 1;
	// 搜索热点关键字的一页的数据量
	private int suggestLimit = 50;
	// 搜索结果的当前页码
	private int currentPage = 1;
	// 搜索结果中每页的数据量
	private int pageSize = 20;
	// 搜索结果列表的显示数据
	private List<SearchDataBean> dataItems;
	// 联想搜索关键字的显示数据
	private List<SearchAutoDataBean> suggestItems;
	// 搜索结果列表的适配器
	private SearchResultAdapter resultAdapter;
	// 联想搜索关键字列表的适配器
	private SearchSuggestAdapter suggestAdapter;
	// 相关下载任务
	private List<DownloadTask> downloadTasks;
	// 相关下载任务在map中
	private Map<String, DownloadTask> downloadTaskMap = new ConcurrentHashMap<String, DownloadTask>();

	/**
	 * Part of the list header, shown only when the default list is displayed after a search found
	 * nothing.
	 */
	private LinearLayout headerLayout;

	// 联想搜索的结果是否为空
	boolean suggestionsEmpty;

	/**
	 * Guards searchResults, so a load-more that arrives while a search is running returns at once.
	 */
	boolean isLoading = false;
	// 列表最后一个条目的位置
	private int lastVisiblePos = 0;
	// 列表第一个条目的位置
	private int firstVisiblePos = 0;

	/**
	 * A task whose link value is not yet in the map is added to the list and map and set on the
	 * first item with a matching sign id; for a known link value only the list is redrawn.
	 * wrapDownloadTask is applied to the whole list before the check.
	 */
	private void addDownloadTask(DownloadTask downloadTask)
	{
		UtilsMy.wrapDownloadTask(downloadTasks);

		if (!downloadTaskMap.containsKey(downloadTask.getCrc_link_type_val()))
		{
			downloadTasks.add(downloadTask);

			// The loop stops at the first matching item, so a second item with the same sign id
			// does not get the task here.
			for (SearchDataBean IDataItems : dataItems)
			{
				if (IDataItems.getCrc_sign_id().equals(downloadTask.getCrc_link_type_val()))
				{
					IDataItems.setDownloadTask(downloadTask);
					break;
				}
			}

			downloadTaskMap.put(downloadTask.getCrc_link_type_val(),
					downloadTask);

		}
		// Called even when the task was already known, so the row is redrawn with its current
		// state.
		resultAdapter.notifyDataSetChanged();
	}

	/**
	 * Removes the first task with the same link value from the list and the map, and clears it
	 * from the first item with that sign id.
	 */
	private void removeDownloadTask(DownloadTask downloadTask)
	{
		for (Iterator<DownloadTask> iterator = downloadTasks.iterator(); iterator
				.hasNext();)
		{
			DownloadTask downloadTask1 = iterator.next();
			if (downloadTask1.getCrc_link_type_val().equals(
					downloadTask.getCrc_link_type_val()))
			{
				downloadTaskMap.remove(downloadTask1.getCrc_link_type_val());

				// Removing through the iterator is what lets the loop change downloadTasks while
				// it walks it; calling remove on the list here would make the next iterator.next()
				// throw ConcurrentModificationException.
				iterator.remove();

				for (SearchDataBean IDataItems : dataItems)
				{
					if (IDataItems.getCrc_sign_id().equals(downloadTask.getCrc_link_type_val()))
					{
						IDataItems.setDownloadTask(null);
						break;
					}
				}
				break;
			}

		}

		resultAdapter.notifyDataSetChanged();

	}

	/**
	 * 给列表中的各个游戏设置相应的下载任务
	 */
	private void attachTasksToItems(List<SearchDataBean> dataItems)
	{
		// Walks the passed list, not the field with the same name; each item gets the first task
		// whose link value equals its sign id, and an item with no match keeps any task it already
		// had.
		for (SearchDataBean IDataItems : dataItems)
        {
            for (DownloadTask downloadTask : downloadTasks)
            {
                if (downloadTask.getCrc_link_type_val().equals(
                        IDataItems.getCrc_sign_id()))
                {
                    IDataItems.setDownloadTask(downloadTask);
                    break;
                }
            }
        }
	}

	/**
	 * Registers an unknown task the same way addDownloadTask does, though without
	 * wrapDownloadTask, and then copies status and version fields from the event's task onto the
	 * stored one.
	 */
	private void updateDownloadTask(DownloadTask downloadTask)
	{
		if (downloadTaskMap != null && downloadTask != null)
		{

			if (!downloadTaskMap.containsKey(downloadTask.getCrc_link_type_val()))
			{
				downloadTasks.add(downloadTask);

				for (SearchDataBean IDataItems : dataItems)
				{

					// 给相同的匹配
					if (IDataItems.getCrc_sign_id().equals(downloadTask.getCrc_link_type_val()))
					{
						IDataItems.setDownloadTask(downloadTask);
						break;
					}
				}
				downloadTaskMap.put(downloadTask.getCrc_link_type_val(),
						downloadTask);
			}

			// For a task added just above this is the same object, so the copies change nothing;
			// for a known task they update the instance that result items already point to, which
			// the redraw then shows.
			DownloadTask downloadTask1 = downloadTaskMap.get(downloadTask.getCrc_link_type_val());
			if (downloadTask1 != null)
			{
				downloadTask1.setStatus(downloadTask.getStatus());
				downloadTask1.setVer(downloadTask.getVer());
				downloadTask1.setCfg_ver(downloadTask.getCfg_ver());
				downloadTask1.setSource_ver(downloadTask.getSource_ver());
				resultAdapter.notifyDataSetChanged();
			}

		}
	}

	/**
	 * 输入法点击完成时隐藏键盘并获取联想搜索
	 */
	@SuppressWarnings("unused")
	protected Boolean onEditorAction(TextView view, int actionId, KeyEvent event)
	{
		// Only the Done action is handled: it hides the keyboard, fetches suggestions for the
		// current text and returns true; every other action returns false and is left to the
		// default handling.
		switch (actionId)
		{
		case EditorInfo.IME_ACTION_DONE:
			InputMethodManager inputMethodManager = (InputMethodManager) view.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
					InputMethodManager.RESULT_UNCHANGED_SHOWN);

			searchSuggestions(searchInput.getText().toString());

			return true;
		}
		return false;
	}

	/**
	 * 没有搜索结果时显示的提示
	 */
	void showEmptyState()
	{
		// Hides the suggestion and result lists and fills the empty layout with the no-result icon
		// and text, with the hint shown and the retry button hidden.
		suggestList.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);

		resultList.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);

		emptyIcon.setImageResource(R.drawable.sorrow);
		emptyText.setText("未搜索到相应游戏");
		progressLayout.setVisibility(View.GONE);
		emptyHintText.setVisibility(View.VISIBLE);
		retryButton.setVisibility(View.GONE);
	}

	/**
	 * 按类型处理下载任务的变化
	 */
	void dispatchTaskEvent(DownloadTask downloadTask, int type)
	{
		// Internal codes: 3 removes, 1, 2, 7 and 8 add, 5 updates and 6 clears; any other code,
		// such as the 9 sent for event type 13, does nothing, as does a null task.
		if (downloadTask != null)
		{
			switch (type)
			{
			case 3:
				removeDownloadTask(downloadTask);
				break;
			case 1:
			case 2:
			case 7:
			case 8:
				addDownloadTask(downloadTask);

				break;
			case 5:
				updateDownloadTask(downloadTask);
				break;

			case 6:
				// 更新数据
				clearDownloadTask(downloadTask);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 获取联想搜索的关键字
	 */
	void searchSuggestions(String programName)
	{
		// data starts as an empty list, so after a failed request the finally block still shows an
		// empty suggestion list, which sets suggestionsEmpty to true.
		List<SearchAutoDataBean> data = new ArrayList<>();

		if (NetWorkUtils.isNetworkConnected(context))
		{
			try
			{
				CommonRequestBean commonRequestBean = buildSuggestRequest(programName);
				// A null data list from the response is passed on as it is; showSuggestions treats
				// null as empty.
				data = dataHelper.searchAuto(commonRequestBean).getMessages().getData();

			}
			catch (Exception e)
			{
				e.printStackTrace();
				showErrorMessage();
			}
			finally
			{
				showSuggestions(data, programName);
			}
		}
		else
		{
			// Without a network only a toast is shown, and the suggestion list keeps its previous
			// content.
			showNoNetworkMessage();
		}
	}

	/**
	 * 按关键字分页搜索游戏
	 */
	void searchResults(String programName, int searchPage)
	{
		// isLoading is set back to false at the end on every path, because exceptions from the
		// request are caught inside.
		if (isLoading)
		{
			return;
		}
		isLoading = true;

		List<SearchDataBean> data = new ArrayList<>();

		if (NetWorkUtils.isNetworkConnected(context))
		{
			try
			{
				CommonRequestBean commonRequestBean = buildSearchRequest(programName, searchPage);
				// If the response data is null, addAll throws, and the catch block shows the
				// failed state with the retry button.
				data.addAll(dataHelper.searchInfo(commonRequestBean).getMessages().getData());

				// Example: a first page of 15 items raises currentPage from 1 to 2 and
				// appendResults replaces the old items; an empty first page loads the default
				// list; an empty later page marks the list as having no more pages.
				if (data != null && data.size() > 0)
				{
					// Raised before appendResults is called, since appendResults treats
					// currentPage 2 as the first page of a new search.
					currentPage += 1;
					appendResults(data, programName);
				}
				else if (currentPage == 1 && data.size() == 0)
				{
					searchGames();

				}
				else
				{
					showNoMore();
				}
				// Reached after each outcome of the request, so the list's load-more state is
				// always ended.
				stopLoadMore();

			}
			catch (Exception e)
			{
				e.printStackTrace();
				showFailed();
				stopLoadMore();
			}

		}
		else
		{
			stopLoadMore();
			showFailed();

		}
		isLoading = false;
	}

	/**
	 * 显示默认游戏列表，并显示未搜索到结果的头部
	 */
	void showResults(List<SearchDataBean> data)
	{

		// Shows the default games under the not-found header, with the empty and progress layouts
		// hidden.
		suggestList.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		headerLayout.setVisibility(View.VISIBLE);
		resultList.setVisibility(View.VISIBLE);

		emptyLayout.setVisibility(View.GONE);
		progressLayout.setVisibility(View.GONE);

		// Resets paging, so a later load-more requests page 1 of the typed keyword again.
		currentPage = 1;
		dataItems.clear();
		// Tasks are attached before the items enter the adapter's list, so the first redraw
		// already shows download state.
		attachTasksToItems(data);// 设置下载连接

		dataItems.addAll(data);
		resultAdapter.notifyDataSetChanged();
		resultList.setSelection(0);
		// The default list is marked as having no more pages.
		resultList.setNoMore();
	}

	/**
	 * 追加一页搜索结果
	 */
	void appendResults(List<SearchDataBean> data, String programName)
	{
		// Called with currentPage already raised, so currentPage 2 means the first page of a new
		// search: the old items are cleared, and fewer than 10 new items mark the end. Example: a
		// first page of 7 items clears the list, adds 7 and calls showNoMore.
		suggestionsEmpty = false;
		suggestList.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		resultList.setVisibility(View.VISIBLE);
		// The not-found header is hidden because keyword results are being shown.
		headerLayout.setVisibility(View.GONE);

		emptyLayout.setVisibility(View.GONE);
		progressLayout.setVisibility(View.GONE);
		if (currentPage == 2)
		{
			dataItems.clear();
			if (data.size() < 10)
			{
				showNoMore();
			}
		}

		attachTasksToItems(data);
		dataItems.addAll(data);

		// 更新列表
		resultAdapter.notifyDataSetChanged();
		emptyHintText.setVisibility(View.GONE);
	}

	public CommonRequestBean buildSuggestRequest(String programName)
	{
		// Requests the searchAuto data for the typed name with suggestPage and suggestLimit.
		return RequestBeanUtil.getInstance(context).getSearchRequest("searchAuto", programName, suggestPage, suggestLimit);
	}

	public CommonRequestBean buildSearchRequest(String programName, int searchPage)
	{
		// Requests the searchInfo data for the name and page, with pageSize items per page.
		return RequestBeanUtil.getInstance(context).getSearchRequest("searchInfo", programName, searchPage, pageSize);
	}

	/**
	 * 关闭当前页面并打开主页面
	 */
	void openMainActivity()
	{
		// Finishes this screen and starts the main activity with FLAG_ACTIVITY_CLEAR_TOP and
		// MainPos 1 in its extras; the flag brings an existing instance of that activity forward
		// and closes the activities above it. MApplication.isSearchOpen is then set to false.
		finish();
		Intent intent = new Intent();
		intent.setClass(context, MGMainActivity_.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle bundle = new Bundle();
		bundle.putInt("MainPos", 1);
		intent.putExtras(bundle);
		startActivity(intent);
		MApplication.isSearchOpen = false;

	}

	void showSuggestions(List<SearchAutoDataBean> collectionItems,
			String programName)
	{

		// 原先clear adapter中的数据，再添加data中的数据。
		// 更新adapter会导致重绘，重新加载数据 重用convertView
		suggestItems.clear();
		// The list is refilled in place, so the object bound to suggestAdapter stays the same.
		if (collectionItems != null && collectionItems.size() > 0)
		{
			suggestItems.addAll(collectionItems);
		}
		// Example: null or empty input leaves suggestItems empty, so this becomes true and
		// refreshSearch will load the default list instead of a keyword search.
		suggestionsEmpty = suggestItems == null || suggestItems.size() <= 0;

		loadingLayout.setVisibility(View.GONE);
		suggestList.setVisibility(View.VISIBLE);
		// 重新设置布局，同时更新显示区域的高度
		suggestList.requestLayout();
		// 更新suggestList列表
		suggestAdapter.notifyDataSetChanged();

	}

	/**
	 * Order matters here: download tasks are loaded before any search so attachTasksToItems can
	 * match them, and dataItems must end up as the adapter's list before results are added.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	void initViews()
	{
		context = this;
		resultList.setVisibility(View.VISIBLE);
		showLoading();
		ActivityStack.getInstance().addActivity(this);

		// The map gets one entry per link value; if two stored tasks share a link value, the later
		// one replaces the earlier in the map but both stay in the list.
		downloadTasks = DownloadTaskManager.getInstance().findAll();
		if (downloadTasks != null && downloadTasks.size() > 0)
		{
			for (DownloadTask downloadTask : downloadTasks)
			{
				downloadTaskMap.put(downloadTask.getCrc_link_type_val(),
						downloadTask);
			}
		}

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// The text watcher is added further down, so setting the initial text here does not fetch
		// suggestions.
		searchInput.setText(initialKeyword);
		Editable etext = searchInput.getText();
		// Places the cursor after the preset text.
		if (etext instanceof Spannable)
		{
			Selection.setSelection((Spannable) etext, etext.length());
		}

		suggestItems = new ArrayList<SearchAutoDataBean>();
		// This list is replaced two lines below by the adapter's items, which is the list the
		// result view displays.
		dataItems = new ArrayList<>();
		resultAdapter = new SearchResultAdapter(context,
                searchInput.getText().toString());
		dataItems = resultAdapter.getItems();
        if (resultList == null)
        {
            resultList = (XListView2) findViewById(R.id.searchListView);
        }

		LayoutInflater localLayoutInflater = LayoutInflater.from(context);
		// The header is inflated without a parent and holds headerLayout, which showResults and
		// appendResults show or hide.
		View header = localLayoutInflater.inflate(
				R.layout.search_failed_header, null);
		// The header is added before setAdapter; on older Android versions ListView requires
		// addHeaderView to be called first.
		resultList.addHeaderView(header);
		resultList.setAdapter(resultAdapter);
		headerLayout = (LinearLayout) header
                .findViewById(R.id.searchHeaderLayout);
		suggestAdapter = new SearchSuggestAdapter(context, suggestItems);
		suggestList.setAdapter(suggestAdapter);

		resultList.setPreLoadCount(10);

		// 为suggestList添加监听器。条目被点击后按该游戏名搜索
		suggestList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> paramAnonymousAdapterView,
					View paramAnonymousView, int position, long arg3)
			{
				// The suggestion list has no header, so position indexes suggestItems directly.
				showLoading();
				currentPage = 1;
				saveSearchRecord(suggestItems.get(position).getGame_name().toString());
				searchInput.clearFocus();
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(),
						InputMethodManager.RESULT_UNCHANGED_SHOWN);
				searchResults(suggestItems.get(position).getGame_name().toString(), currentPage);

			}
		});

		// 为输入框添加按键监听器，按下回车键时按输入的内容搜索
		searchInput
				.setOnKeyListener(new View.OnKeyListener()
				{

					@Override
					public boolean onKey(View arg0, int keyCode, KeyEvent event)
					{
						// Only Enter with non-empty text starts a search; returning false leaves
						// the key to the field's default handling.
						if (keyCode == KeyEvent.KEYCODE_ENTER&& searchInput.getText().toString().length()>0)
						{
  							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
  							imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
  							showLoading();
  							// Old results are cleared before the new first page is requested.
  							dataItems.clear();
  							currentPage = 1;
  							saveSearchRecord(searchInput.getText().toString());
  							searchInput.clearFocus();
  							inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
  							searchResults(searchInput.getText().toString(), currentPage);
						}
						return false;
					}
				});

		// 给输入框添加文字改变监听器，改变时获取联想搜索
		searchInput.addTextChangedListener(new TextWatcher()
		{
			public void afterTextChanged(Editable paramAnonymousEditable)
			{
			}

			public void beforeTextChanged(CharSequence paramAnonymousCharSequence,
					int paramAnonymousInt1, int paramAnonymousInt2,
					int paramAnonymousInt3)
			{
			}

			public void onTextChanged(CharSequence paramAnonymousCharSequence,
					int paramAnonymousInt1, int paramAnonymousInt2,
					int paramAnonymousInt3)
			{
				// Every non-empty change fetches suggestions; deleting all text leaves the
				// previous suggestions in place.
				if (paramAnonymousCharSequence.length() > 0)
				{
					searchSuggestions(searchInput.getText().toString());
				}
			}
		});
		resultList.setPullLoadEnable(new OnLoadMoreListener()
		{

			@Override
			public void onLoadMore()
			{
				Log.d(TAG, "method onLoadMore() called.");
				// Uses the current input and currentPage, which the last non-empty page advanced,
				// so this asks for the next page.
				searchResults(searchInput.getText().toString(), currentPage);
			}
		});
		// 给resultList添加滑动监听器
		resultList.setOnScrollListener(this);
		showLoading();
		// suggestionsEmpty is still false here unless suggestions were already fetched, so this
		// normally runs the keyword search for initialKeyword.
		if (suggestionsEmpty)
		{
			searchGames();
		}
		else
		{
			searchResults(initialKeyword, 1);
		}

	}

	/**
	 * 按输入框中的内容重新搜索
	 */
	void refreshSearch()
	{
		// The list is reset and cleared even when the input is empty; the final notify then shows
		// the empty list.
		resultList.reset();
		dataItems.clear();
		if (searchInput.getText().length() > 0)
		{
			showLoading();
			currentPage = 1;
			saveSearchRecord(searchInput.getText().toString());
			searchInput.clearFocus();
			inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
			// An earlier suggestion fetch that found nothing leads straight to the default list,
			// skipping the keyword search.
			if (suggestionsEmpty)
			{
				searchGames();
			}
			else
			{
				searchResults(searchInput.getText().toString(), currentPage);
			}
			searchInput.setSelection(searchInput.getText().length());
		}
		resultAdapter.notifyDataSetChanged();
	}

	/**
	 * 重新加载第一页搜索结果
	 */
	void retrySearch()
	{
		// Acts only while the retry button is visible; showFailed shows it and showEmptyState
		// hides it.
		if (retryButton.getVisibility() != View.GONE)
		{
			currentPage = 1;
			showLoading();
			searchResults(searchInput.getText().toString(), 1);
		}
	}

	void close()
	{
		this.finish();
	}

	/**
	 * 搜索结果为空时获取默认的游戏列表
	 */
	void searchGames()
	{
		// Requests the default list; an exception or an empty result both end in showEmptyState
		// through the finally block, with no toast and no retry button, unlike searchResults.
		List<SearchDataBean> data = new ArrayList<>();
		if (NetWorkUtils.isNetworkConnected(context))
		{
			try
			{
				CommonRequestBean commonRequestBean = buildDefaultRequest();
				// If the response data is null, addAll throws, which also leads to the empty
				// state.
				data.addAll(dataHelper.getDefaultGames(commonRequestBean).getMessages().getData());

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				if (data != null && data.size() > 0)
				{
					showResults(data);
				}
				else
				{
					showEmptyState();
				}
			}
		}
		else
		{
			showEmptyState();
		}
	}

	/**
	 * 执行搜索等待的时候，显示加载提示
	 */
	void showLoading()
	{

		// Hides both lists and shows only the progress layout while a request runs.
		suggestList.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		resultList.setVisibility(View.GONE);
		progressLayout.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.GONE);
	}

	/**
	 * 搜索失败时显示重新加载按钮
	 */
	void showFailed()
	{
		// Same layout as the empty state, but with the retry button shown and the hint text
		// hidden.
		suggestList.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		resultList.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
		progressLayout.setVisibility(View.GONE);
		retryButton.setVisibility(View.VISIBLE);
		emptyHintText.setVisibility(View.GONE);
	}

	void stopLoadMore()
	{
		resultList.stopLoadMore();
	}

	void showNoMore()
	{
		resultList.setNoMore();
	}

	public CommonRequestBean buildDefaultRequest()
	{
		return RequestBeanUtil.getInstance(context).getDefaultRequest();
	}

	void showErrorMessage()
	{
		DialogManager.getInstance().makeText(context, errorMessage, Toast.LENGTH_LONG);
	}

	void showNoNetworkMessage()
	{

		DialogManager.getInstance().makeText(context, noNetworkMessage, Toast.LENGTH_LONG);
	}

	void showDownloadPrompt()
	{
		UtilsMy.showDownloadPrompt(this);
	}

    @Override
    public void onDestroy()
    {
        // Removes the entry that initViews added to ActivityStack.
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }



    /**
     * Runs on the main thread and maps event types to dispatch codes: 2 to 1, 3 to 2, 10 to 7 and
     * 12 to 8 add; 7 to 3 removes; 5 and 11 to 5 update; 6 clears; 13 goes to 9, which
     * dispatchTaskEvent ignores. Type 8 redraws only the visible progress rows, without refreshing
     * the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadEvent event)
    {
        DownloadTask task = event.getTask();
        switch (event.getType())
        {

        case 2:
            dispatchTaskEvent(task, 1);
            break;
        case 3:
            dispatchTaskEvent(task, 2);
            break;

        case 5:
        case 11:
            dispatchTaskEvent(task, 5);
            break;

        case 7:
            dispatchTaskEvent(task, 3);
            break;
        case 10:
            dispatchTaskEvent(task, 7);
            break;
        case 6:
            dispatchTaskEvent(task, 6);
            break;

        case 12:
        	 dispatchTaskEvent(task, 8);
            break;
        case 13:
       	 dispatchTaskEvent(task, 9);
           break;
        case 8:
            //下载中，更新列表进度条
            if (downloadTaskMap != null && !downloadTaskMap.isEmpty())
            {
                updateVisibleProgress();
            }

            break;
        default:
            break;
        }
    }
	
    
    
    @Override
    protected void onResume()
    {
        super.onResume();
    }

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount)
	{
		// Example: firstVisibleItem 3 with 5 visible rows gives positions 3 to 7; these positions
		// include the header.
		lastVisiblePos = firstVisibleItem + visibleItemCount - 1;
		firstVisiblePos = firstVisibleItem;
	}

	 /**
     * 更新当前可见条目的下载进度
     */
    private void updateVisibleProgress()
    {
        // Updates the views of visible rows directly instead of redrawing the whole list, reading
        // live progress from DownloadService by sign id; a range beyond the list count skips the
        // update.
        if (firstVisiblePos < 0 || lastVisiblePos >= resultList.getCount())
            return;
        for (int i = firstVisiblePos; i <= lastVisiblePos; i++)
        {
            SearchDataBean IDataItem = null;
            try
            {
                // Positions include the header view, whose item is not a SearchDataBean; a failed cast
                // leaves IDataItem null and the row is skipped.
                IDataItem = (SearchDataBean) resultList.getItemAtPosition(i);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            if (IDataItem != null)
            {
                DownloadTask task = IDataItem.getDownloadTask();
                if (task != null)
                {
                    // Only tasks with status 2 or 12 have their rows updated.
                    if (task.getStatus() == 2
                            || task.getStatus() == 12)
                    {
                        // 如果task正在下载，更新进度
                        View view = resultList.getChildAt(i - firstVisiblePos);
                        // Views without a SearchResultAdapter.ViewHolder tag, such as the header,
                        // are skipped.
                        if (view.getTag() instanceof SearchResultAdapter.ViewHolder)
                        {
                            SearchResultAdapter.ViewHolder holder = (SearchResultAdapter.ViewHolder) view.getTag();

                            try
                            {
                                DownloadTask downloadTask = DownloadService.getTask(IDataItem.getCrc_sign_id());
                                // A task missing from the service skips only this row; later rows
                                // are still updated on this event.
                                if (downloadTask == null)
                                    continue;

                                // showSize is parsed as a decimal and scaled by 1024 * 1024, e.g.
                                // 2.5 gives 2621440; text that is not a number throws and is
                                // caught below.
                                long size = (long) (Double.parseDouble(downloadTask
                                        .getShowSize())
                                        * 1024 * 1024);
                                if(task.getSize()==0){
                                    holder.sizeText.setText(UtilsMy.FormatFileSize(downloadTask
                                            .getCurrentSize()) + "/" + UtilsMy.FormatFileSize(size));
                                }else{
                                    holder.sizeText.setText(UtilsMy.FormatFileSize(downloadTask
                                                    .getCurrentSize()) + "/" + UtilsMy.FormatFileSize(size));
                                }
                                // Status 12 drives patchProgressBar and status 2 drives
                                // progressBar; the speed text is set only for status 2.
                                if (task.getStatus() == 12)
                                    holder.patchProgressBar.setProgress((int) downloadTask
                                            .getProgress());
                                else
                                    holder.progressBar.setProgress((int) downloadTask
                                            .getProgress());
                                if (task.getStatus() == 2
                                        )
                                    holder.speedText.setText(downloadTask
                                            .getSpeed() + "/S");

                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }

    }
    
    
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		
	}

	/**
	 * Stores the term with the current time in one of three ways: an empty table just saves it;
	 * more than 100 rows first deletes the rows that findOrdered picks over create_time; otherwise
	 * every row with the same name is deleted, so a repeated term is kept once with the newest
	 * time. Example: 100 rows take the third branch, 101 take the second.
	 */
	private void saveSearchRecord(String name)
    {
        List<SearchRecordTable> tabseList = SearchRecordManager.getInstance().findAll();
        if (tabseList == null || tabseList.size() == 0)
        {
            SearchRecordTable table = new SearchRecordTable();
            table.setName(name);
            table.setCreate_time(System.currentTimeMillis());
            SearchRecordManager.getInstance().save(table);
        }
        else if (tabseList.size() > 100)
        {
            

            // Rows with the same name are not removed in this branch before the new row is saved.
            SearchRecordManager.getInstance().deleteAll(SearchRecordManager.getInstance().findOrdered(10L, tabseList.size(), "create_time", false));
            SearchRecordTable table = new SearchRecordTable();
            table.setName(name);
            table.setCreate_time(System.currentTimeMillis());
            SearchRecordManager.getInstance().save(table);
        }
        else
        {
            for (SearchRecordTable sr : tabseList)
            {
                if (sr.getName().equals(name))
                {
                    SearchRecordManager.getInstance().delete(sr);

                }

            }
            SearchRecordTable table = new SearchRecordTable();
            table.setName(name);
            table.setCreate_time(System.currentTimeMillis());
            SearchRecordManager.getInstance().save(table);

        }
    }
    
    @Override
    protected void onStart()
    {
        super.onStart();
        // Events are received only while the screen is started; onStop unregisters before
        // super.onStop, so events sent while stopped are not applied here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop()
    {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
    
    
    /**
     * Looks up the stored task by link value and passes it, possibly null, to wrapDownloadTask;
     * any exception is printed and ignored, and the list is then redrawn.
     */
    private void clearDownloadTask(DownloadTask downloadTask)
    {
        if (downloadTaskMap != null && downloadTask != null)
        {
            try
            {

                DownloadTask task = downloadTaskMap.get(downloadTask.getCrc_link_type_val());
                UtilsMy.wrapDownloadTask(task);

                resultAdapter.notifyDataSetChanged();

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }
    }
}
