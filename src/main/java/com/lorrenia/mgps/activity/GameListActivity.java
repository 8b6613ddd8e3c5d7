/*
 * Shows a paged game list for one collection and links each row to any matching local download
 * task. Pages are fetched on a background thread through the REST client and appended to an
 * adapter-backed pull-to-refresh list. Paging state lives in pn: each successful fetch increments
 * it before showMain runs, so pn == 2 there marks the first page. Refresh, reload and the loading
 * view reset pn to 1 before fetching. Download events arrive on a Handler registered with
 * DownloadService in onResume and removed in onDestroy, and they update downloadTasks,
 * downloadTasksMap and the list beans so rows can redraw. Checking a toggle fetches tags and opens
 * a popup of three-per-row radio buttons built in code.
 */
package com.lorrenia.mgps.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.BaseFragmentActivity;
import com.github.syvilia.android.app.downloader.DownloadTask;
import com.lorrenia.android.app.common.db.manager.DownloadTaskManager;
import com.lorrenia.android.app.common.servcie.DownloadService;
import com.lorrenia.android.app.common.utils.NetWorkUtils;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.IntentDateBean;
import com.lorrenia.mgps.Util.IntentUtil;
import com.lorrenia.mgps.Util.RequestBeanUtil;
import com.lorrenia.mgps.Util.UtilsMy;
import com.lorrenia.mgps.adapter.GameAppAdapter;
import com.lorrenia.mgps.customview.IXListViewLoadMore;
import com.lorrenia.mgps.customview.IXListViewRefreshListener;
import com.lorrenia.mgps.customview.MyRadioGroup;
import com.lorrenia.mgps.customview.XListView;
import com.lorrenia.mgps.db.manager.CategoryRecordTableManager;
import com.lorrenia.mgps.db.tables.CategoryRecordTable;
import com.lorrenia.mgps.dto.CommonRequestBean;
import com.lorrenia.mgps.dto.CommonRequestBeanInterface;
import com.lorrenia.mgps.dto.ExclusiveTagBean;
import com.lorrenia.mgps.dto.ExclusiveTagMainBean;
import com.lorrenia.mgps.dto.ExclusiveTagMessageBean;
import com.lorrenia.mgps.dto.RequestGameArgs;
import com.lorrenia.mgps.dto.SearchAppBean;
import com.lorrenia.mgps.dto.SearchDataBean;
import com.lorrenia.mgps.rpc.RpcClient;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.rest.RestService;

@EActivity(R.layout.category_collection_rank)
public class GameListActivity extends BaseFragmentActivity implements AbsListView.OnScrollListener {

	/**
	 * Both colours are shared by every radio button built in popupWindowAddView, whose check
	 * listeners swap a button's text between them.
	 */
	private static int FightBlueColor = 0xFF3A85E2;//选中的文字颜色
	private static int FightTitleHint = 0xFF767676;//没选中的文字颜色
	
	@RestService
	RpcClient rpcClient;

    @StringRes(resName = "net_excption")
    String netExcption;

    @StringRes(resName = "connect_server_excption")
    String netConnectExcption;

	private Context context;

	/**
	 * Sent with every page request through getRequestBean; collectionTitle is shown in the title
	 * bar by showLoding.
	 */
	@Extra
	String collectionId;

	@Extra
	String collectionTitle;
	
	@ViewById
	TextView lineView;

	@ViewById
	XListView rankListView;

	@ViewById
	TextView title_textview;

	@ViewById
	LinearLayout loding_layout;

	@ViewById
	LinearLayout loding_faile;

	@ViewById
	ImageView relodingimag;
	
	@ViewById
	View viewBg;
	
	/**
	 * Checking this fetches tags and opens the popup; the popup's dismiss listener unchecks it, so
	 * the next check fetches again.
	 */
	@ViewById
	ToggleButton toggleButton;

	/**
	 * Next page number to request, starting at 1; getListData increments it after each non-empty
	 * page.
	 */
	private int pn = 1;

	/**
	 * Both positions are written by onScroll and bound the rows updateProgressPartly touches and
	 * the load-more test in onScrollStateChanged.
	 */
	private int lastVisibleIndex = 0;
	
	private int firstVisiblePosition = 0;

	/**
	 * Taken from the adapter's getItems in afterViews; every change to it is followed by
	 * notifyDataSetChanged.
	 */
	private List<SearchDataBean> searchDataBeanList;

	private GameAppAdapter gameAppAdapter;
	
	List<DownloadTask> downloadTasks;

	/**
	 * Keyed by crc_link_type_val for direct lookup in the receive handlers, and kept in step with
	 * downloadTasks when tasks are added or removed.
	 */
	private Map<String, DownloadTask> downloadTasksMap = new ConcurrentHashMap<String, DownloadTask>();

	@AfterViews
	void afterViews() {
		context = this;
		// Seeds the task list and map from the stored downloads; if findAll returns null,
		// downloadTasks stays null and the Handler ignores every message.
		downloadTasks=DownloadTaskManager.getInstance().findAll();
		if(downloadTasks!=null&&downloadTasks.size()>0){
			for(DownloadTask d:downloadTasks){
				downloadTasksMap.put(d.getCrc_link_type_val(), d);
			}
		}

        gameAppAdapter = new GameAppAdapter(context);
		searchDataBeanList = gameAppAdapter.getItems();
		rankListView.setAdapter(gameAppAdapter);
		// The spinner is shown first because getListData returns at once and fills the list later
		// from a background thread.
		showLoding();
		getListData();

		rankListView.setPullLoadEnable(new IXListViewLoadMore() {

			@Override
			public void onLoadMore() {
				getListData();
			}
		});

		rankListView.setPullRefreshEnable(new IXListViewRefreshListener() {

			@Override
			public void onRefresh() {
				// Resetting to 1 makes the next successful fetch leave pn at 2, so showMain clears
				// the old rows before adding the fresh page.
				pn = 1;
				getListData();
			}
		});

		rankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> adapterView,
					View view, int position, long id) {

				// Position 0 is not treated as a data row, so position 1 maps to index 0; any
				// position outside the bean list returns without navigating.
				int postion = position - 1;

				if (postion >= searchDataBeanList.size() || postion < 0) {
					return;
				}

				IntentDateBean intentDateBean = new IntentDateBean();
				intentDateBean.setLink_type(1);
				SearchDataBean searchDataBean = searchDataBeanList.get(postion);
				intentDateBean.setTpl_type(searchDataBean.getGame_info_tpl_type());

				// Rows without a crc_sign_id do nothing on click, since the intent needs that
				// value to pick its target.
				if(searchDataBean.getCrc_sign_id()!=null){
					intentDateBean.setCrc_link_type_val(searchDataBean
							.getCrc_sign_id());
				}else{
					return;
				}

				IntentUtil.getInstance().intentActivity(context, intentDateBean);
			}
		});
		
		rankListView.setOnScrollListener(this);
		
		// Unchecked before the listener is attached, so this call cannot trigger a tag fetch.
		toggleButton.setChecked(false);
		toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					getExclusiveTag();
				}
			}
		});
	}

	@Background
	void getExclusiveTag() {
		// Does nothing offline; the popup only opens when the request succeeds and the response
		// and its messages are non-null, and exceptions are only printed.
		if (NetWorkUtils.isNetworkConnected(context)) {
			CommonRequestBeanInterface<CommonRequestBean<ArrayList>> request = new CommonRequestBeanInterface<CommonRequestBean<ArrayList>>() {
			};
			CommonRequestBean commonRequestBean = getRequestTagBean();
			request.setObject(commonRequestBean);

			try {
				ExclusiveTagMainBean exclusiveTagMainBean = rpcClient
						.getExclusiveTag(request);
				if(exclusiveTagMainBean!=null){
					ExclusiveTagMessageBean exclusiveTagMessageBean  = exclusiveTagMainBean.getMessages();
					if(exclusiveTagMessageBean!=null){
						// showPopUp is @UiThread, so the popup is built on the main thread even
						// though this method runs in the background.
						showPopUp(exclusiveTagMessageBean.getData());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public CommonRequestBean getRequestTagBean() {
		return RequestBeanUtil.getInstance(context).getExclusiveTagBean();
	}

	@Background
	synchronized void getListData() {

		if (NetWorkUtils.isNetworkConnected(context)) {
			List<SearchDataBean> paramList = new ArrayList<SearchDataBean>();
			try {
				CommonRequestBeanInterface<CommonRequestBean<RequestGameArgs>> request = new CommonRequestBeanInterface<CommonRequestBean<RequestGameArgs>>() {
				};
				CommonRequestBean commonRequestBean = getRequestBean(pn);
				request.setObject(commonRequestBean);

				SearchAppBean searchAppBean = rpcClient.getGameListData(request);
				// A null response or null messages throws here and goes to the catch block's
				// failure path.
				paramList = searchAppBean.getMessages().getData();

				if (paramList != null&& paramList.size() > 0) {
					// pn is incremented before showMain is posted to the UI thread, so showMain
					// sees the new value; the first page leaves pn at 2.
					pn++;
					showMain(paramList);
				} else {
					// In this branch the list is null or empty, so the test reduces to pn != 1: an
					// empty later page marks the end, while an empty first page only shows the
					// failure view.
					if (pn != 1 || (paramList != null && paramList.size() != 0))
						noMore();
					showLodingFailed();
				}
				// The load-more footer is stopped on every path, success, failure or offline.
				updateListFooter();
			} catch (Exception e) {
				e.printStackTrace();
				// paramList is still the empty list created above unless the fetch returned before
				// the exception, so again only pages after the first call noMore.
				if (pn != 1 || (paramList != null && paramList.size() != 0)) {
					noMore();
				}
				showLodingFailed();
				updateListFooter();
			}

		} else {
			updateListFooter();
			showLodingFailed();
		}

	}

	@UiThread
	void showLoding() {
		title_textview.setText(collectionTitle);

		loding_layout.setVisibility(View.VISIBLE);
		loding_faile.setVisibility(View.GONE);
		rankListView.setVisibility(View.GONE);
	}

	@UiThread
	void showLodingFailed() {

		// The error view appears only when nothing has loaded yet; a failed later page keeps the
		// rows already shown.
		if ((searchDataBeanList == null || searchDataBeanList.size() == 0)) {
			loding_faile.setVisibility(View.VISIBLE);
			loding_layout.setVisibility(View.GONE);
			rankListView.setVisibility(View.GONE);
		}
	}

	@UiThread
	void showMain(List<SearchDataBean> result) {
		loding_faile.setVisibility(View.GONE);
		loding_layout.setVisibility(View.GONE);
		rankListView.setVisibility(View.VISIBLE);
		// pn == 2 means this result is page 1, so earlier rows are cleared; for example, a refresh
		// sets pn to 1, the fetch raises it to 2, and the old list is replaced.
		if (pn == 2) {
			searchDataBeanList.clear();
		}
		// Download tasks are attached before the beans join the shown list, so new rows draw with
		// their current download state.
		updateDowStateList(result);
		searchDataBeanList.addAll(result);

		if (pn == 2&&searchDataBeanList.size() < 10) {
		}
		gameAppAdapter.notifyDataSetChanged();
	}

	private void updateDowStateList(List<SearchDataBean> result) {
		/**
		 * 更新当前的下载状态
		 */
		for (SearchDataBean coll : result) {
			// Linear search by crc value; the first task whose crc_link_type_val equals the bean's
			// crc_sign_id is attached and the search stops.
			for (DownloadTask file : downloadTasks) {
				if (file.getCrc_link_type_val().equals(
						coll.getCrc_sign_id())) {
					coll.setDownloadTask(file);
					break;
				}
			}
		}
	}


	@Click
	void relodingimag() {
		// Reload starts from the first page and shows the spinner again; this matters only while
		// the error view is visible.
		pn = 1;
		showLoding();
		getListData();
	}

	@Click
	void searchImage() {
		SearchHintActivity_.intent(context).start();
	}
	
	private PopupWindow popupWindow;
	@UiThread
	void showPopUp(List<ExclusiveTagBean> exclusiveTagBeans) {
		// The popup content is rebuilt from scratch each time the toggle is checked: a white
		// vertical layout that gets one titled radio group per tag section.
		final LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		
		// The same leading bean named "全部" is placed first in both sections.
		ExclusiveTagBean exclusiveTagBean = new ExclusiveTagBean();
		exclusiveTagBean.setName("全部");
		List<ExclusiveTagBean> exclusiveTagBeanList = new ArrayList<ExclusiveTagBean>();
		// The server section is added only for non-null data; when it is skipped,
		// exclusiveTagBeanList stays empty and adds (0 + 2) / 3 = 0 rows to the height below.
		if(exclusiveTagBeans != null){
			exclusiveTagBeanList.add(exclusiveTagBean);
			exclusiveTagBeanList.addAll(exclusiveTagBeans);
			popupWindowAddView("啪啪专属", exclusiveTagBeanList, layout);
		}

		List<CategoryRecordTable> categoryRecordTables  =CategoryRecordTableManager.getInstance().findAll();
		List<ExclusiveTagBean> exclusiveGameTagBeans = new ArrayList<ExclusiveTagBean>();
		// The platform section is the leading entry plus seven fixed names, eight entries in all.
		// It is added whenever findAll returns non-null, and the records themselves are not read
		// here.
		if(categoryRecordTables!=null){
			exclusiveGameTagBeans.add(exclusiveTagBean);
			for(int i=0;i<7;i++){
				ExclusiveTagBean exclusiveTagBean2 = new ExclusiveTagBean();
				switch (i) {
				case 0:
					exclusiveTagBean2.setName("大型破解");
					exclusiveTagBean2.setId("");
					break;
				case 1:
					exclusiveTagBean2.setName("街机");
					exclusiveTagBean2.setId("");
					break;
				case 2:
					exclusiveTagBean2.setName("FC");
					exclusiveTagBean2.setId("");
					break;
				case 3:
					exclusiveTagBean2.setName("PSP");
					exclusiveTagBean2.setId("");
					break;
				case 4:
					exclusiveTagBean2.setName("GBA");
					exclusiveTagBean2.setId("");
					break;
				case 5:
					exclusiveTagBean2.setName("SFC");
					exclusiveTagBean2.setId("");
					break;
				case 6:
					exclusiveTagBean2.setName("MD");
					exclusiveTagBean2.setId("");
					break;
				default:
					break;
				}
				exclusiveGameTagBeans.add(exclusiveTagBean2);
			}
			
			popupWindowAddView("平台分类", exclusiveGameTagBeans, layout);
			
		}


		
		int windowHeight = 0;
		
		WindowManager wm1 = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// (n + 2) / 3 is the number of rows of three, rounded up. For example, 8 entries give (8 +
		// 2) / 3 = 3 rows. Each group's row count is multiplied by the tag row's height, and 200 is
		// added on top.
		int rowHeight = getResources().getDimensionPixelSize(R.dimen.mg_exclusive_tag_row_height);
		windowHeight = (((exclusiveTagBeanList.size()+2)/3)*rowHeight)+200+(((exclusiveGameTagBeans.size()+2)/3)*rowHeight);
		// For example, five server tags make six entries and two rows, and the platform section's
		// eight entries make three rows, so the popup is 5 × rowHeight + 200 pixels tall and as
		// wide as the default display.
		popupWindow = new PopupWindow(layout, wm1.getDefaultDisplay().getWidth(),windowHeight);
		// Focus, outside touch and a background drawable together let a tap outside close the
		// popup, which fires the dismiss listener.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		int[] location = new int[2];  
		lineView.getLocationOnScreen(location); 
		// viewBg and the popup content share one enter animation; the dismiss listener plays the
		// exit animation on viewBg and hides it.
		viewBg.setVisibility(View.VISIBLE);
		viewBg.startAnimation(AnimationUtils.loadAnimation(context,R.anim.anim_bookshelf_folder_editer_enter));
		layout.startAnimation(AnimationUtils.loadAnimation(context,R.anim.anim_bookshelf_folder_editer_enter));
		// Anchored directly below lineView.
		popupWindow.showAsDropDown(lineView);
		popupWindow.setOnDismissListener(new poponDismissListener(layout));
	}
	
	/**
	 * Restores the screen when the popup closes. Unchecking the toggle here does not refetch,
	 * because the toggle's listener acts only when the toggle becomes checked.
	 */
	class poponDismissListener implements PopupWindow.OnDismissListener {
		private LinearLayout layout;

		public poponDismissListener(LinearLayout layout) {
			this.layout = layout;
		}

		@Override
		public void onDismiss() {
			layout.setVisibility(View.GONE);
			viewBg.startAnimation(AnimationUtils.loadAnimation(context,
					R.anim.anim_bookshelf_folder_editer_exit));
			viewBg.setVisibility(View.GONE);
			toggleButton.setChecked(false);
		}
	}
	
	/**
	 * Adds a title TextView and then a MyRadioGroup to the layout. The group holds horizontal rows
	 * of three weighted RadioButtons, with unused slots hidden, and its first button is checked.
	 */
	void popupWindowAddView(String tvTitle,List<ExclusiveTagBean> exclusiveTagBeans,LinearLayout layout){
		TextView tv = new TextView(this);
		tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		tv.setText(tvTitle);
		tv.setPadding(25, 20, 0, 0);
		tv.setTextSize(18);
		tv.setTextColor(0xFF3C3C3C);
		layout.addView(tv);
		
		MyRadioGroup radioGroup = new MyRadioGroup(this);
		radioGroup.setOrientation(RadioGroup.VERTICAL);
		radioGroup.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,RadioGroup.LayoutParams.WRAP_CONTENT));
		radioGroup.setPadding(15, 0, 15, 30);
		radioGroup.setGravity(Gravity.CENTER);
		
		// One params object with weight 1 is reused for every button, so each row splits its width
		// into three equal columns.
		RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
				RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT, 1);
		layoutParams.setMargins(10, 0, 10, 0);
		
		// Loops over (n + 2) / 3 rows; for example, n = 8 gives rows 0 to 2.
		for(int i=0;i<(exclusiveTagBeans.size()+2)/3;i++){
			LinearLayout layoutRadioGroup = new LinearLayout(this);
			layoutRadioGroup.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
					RadioGroup.LayoutParams.WRAP_CONTENT));
			layoutRadioGroup.setOrientation(LinearLayout.HORIZONTAL);
			
			final RadioButton radioButtonVerticalFirst = new RadioButton(this);
			// For each row the loop produces, i*3 is below the size; for n = 7 the rows start at
			// indices 0, 3 and 6.
			if(i*3<exclusiveTagBeans.size()){
				radioButtonVerticalFirst.setText(exclusiveTagBeans.get(i*3).getName());	
				radioButtonVerticalFirst.setTextColor(FightTitleHint);
				radioButtonVerticalFirst.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
				radioButtonVerticalFirst.setGravity(Gravity.CENTER);
				radioButtonVerticalFirst.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if(isChecked){
							radioButtonVerticalFirst.setTextColor(FightBlueColor);
						}else{
							radioButtonVerticalFirst.setTextColor(FightTitleHint);
						}
					}
				});	
			}
			
			final RadioButton radioButtonVerticalSecond = new RadioButton(this);
			radioButtonVerticalSecond.setTextColor(FightTitleHint);
			radioButtonVerticalSecond.setGravity(Gravity.CENTER);
			radioButtonVerticalSecond.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
			radioButtonVerticalSecond.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked){
						radioButtonVerticalSecond.setTextColor(FightBlueColor);
					}else{
						radioButtonVerticalSecond.setTextColor(FightTitleHint);
					}
				}
			});
			
			// Slots past the end are INVISIBLE rather than GONE, so they keep their weighted width
			// and the visible buttons stay aligned in columns; with n = 8 the last row shows
			// indices 6 and 7 and hides the third slot.
			if(i*3+1<exclusiveTagBeans.size()){			
				radioButtonVerticalSecond.setVisibility(View.VISIBLE);;
				radioButtonVerticalSecond.setText(exclusiveTagBeans.get(i*3+1).getName());
			}
			else{	
				radioButtonVerticalSecond.setVisibility(View.INVISIBLE);
				radioButtonVerticalSecond.setText("");
			}
			final RadioButton radioButtonVerticalThree = new RadioButton(this);		
			radioButtonVerticalThree.setTextColor(FightTitleHint);
			radioButtonVerticalThree.setGravity(Gravity.CENTER);
			radioButtonVerticalThree.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
			radioButtonVerticalThree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked){
						radioButtonVerticalThree.setTextColor(FightBlueColor);
					}else{
						radioButtonVerticalThree.setTextColor(FightTitleHint);
					}
				}
			});
			if(i*3+2<exclusiveTagBeans.size()){
				radioButtonVerticalThree.setText(exclusiveTagBeans.get(i*3+2).getName());
				radioButtonVerticalThree.setVisibility(View.VISIBLE);
			}
			else{
				radioButtonVerticalThree.setText("");
				radioButtonVerticalThree.setVisibility(View.INVISIBLE);
			}
			
			layoutRadioGroup.addView(radioButtonVerticalFirst,layoutParams);
			layoutRadioGroup.addView(radioButtonVerticalSecond,layoutParams);
			layoutRadioGroup.addView(radioButtonVerticalThree,layoutParams);
			layoutRadioGroup.setPadding(0, 40, 0, 0);
			
			// Buttons sit inside nested LinearLayouts, not directly in the group; a plain
			// RadioGroup links only direct RadioButton children, so exclusive checking across rows
			// depends on MyRadioGroup.
			radioGroup.addView(layoutRadioGroup);
		}
		
		// The first button of the first row, the leading entry, is checked, which also fires its
		// listener and colours it blue; the group is added only when the list is non-empty, while
		// the title is always added.
		if(exclusiveTagBeans.size()>0){
			((RadioButton)((LinearLayout)radioGroup.getChildAt(0)).getChildAt(0)).setChecked(true);
			layout.addView(radioGroup);
		}
	}



	@Click
	void title_textview() {
		finish();
	}

	@Click
	void mg_loading() {
		pn = 1;
		getListData();
	}

	@UiThread
	void updateListFooter() {
		// Ends the list's load-more footer state after every fetch attempt.
		rankListView.stopLoadMore();
	}

	@UiThread
	void noMore() {
		rankListView.setNoMore();
	}

	/**
	 * Passes the page number and collectionId; the remaining arguments are the same for every
	 * page.
	 */
	public CommonRequestBean getRequestBean(int pn) {
		return RequestBeanUtil.getInstance(context).getGameListRequestBean(
				pn,collectionId, 1, "35", "");
	}
	
    /**
     * Created as a field, so it is bound to the main looper when the activity is built, and
     * messages from DownloadService are handled on the UI thread. Each msg.what is mapped to an
     * updateUI key, with what values 5 and 11 both mapping to 5, and msg.obj is cast to
     * DownloadTask.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DownloadTask task = (DownloadTask)msg.obj;
            if(downloadTasks != null) {
                switch (msg.what) {
                    case 2: {
                        updateUI(task, 1);
                        break;
                    }
                    case 3: {
                        updateUI(task, 2);
                        break;
                    }
                    case 8: {
                        // 只刷新可见条目的进度
                        if(downloadTasksMap!=null&&!downloadTasksMap.isEmpty()){
                            updateProgressPartly();
                        }
                        break;
                    }
                    case 7: {
                        updateUI(task, 3);
                        break;
                    }
                    case 5:
                    case 11:
                        updateUI(task, 5);
                        break;
                    case 6: {
                        updateUI(task, 6);
                        break;
                    }
                    case 10: {
                        updateUI(task, 7);
                        break;
                    }
                    case 12: {
                        updateUI(task, 8);
                        break;
                    }
                    case 13: {
                        updateUI(task, 9);
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        }
    };
    @Override
    public void onResume() {
        super.onResume();

        // Registered under the simple class name, so a second instance of this activity would
        // replace this entry; it is removed in onDestroy, so updates keep arriving while the
        // activity is paused.
        DownloadService.listeners.put(getClass().getSimpleName(),handler);
    }

	@Override
	protected void onDestroy() {
		DownloadService.listeners.remove(getClass().getSimpleName());
		super.onDestroy();
	}

    private void updateProgressPartly(){
        // Visits each visible adapter position and maps it to a child view by subtracting
        // firstVisiblePosition; with first 4 and i = 6, child 2 is used.
        for (int i = firstVisiblePosition; i <= lastVisibleIndex; i++) {

            SearchDataBean item = (SearchDataBean) rankListView
                    .getItemAtPosition(i);
            if (item != null) {
                DownloadTask downloadTask = item.getDownloadTask();
                // Only tasks with status 2 or 12 get a live progress refresh.
                if (downloadTask != null
                        && (downloadTask.getStatus() == 2 || downloadTask
                        .getStatus() == 12)) {
                    View view = rankListView.getChildAt(i
                            - firstVisiblePosition);

                    if (view.getTag() instanceof GameAppAdapter.ViewHolder) {
                        GameAppAdapter.ViewHolder viewHolder = (GameAppAdapter.ViewHolder) view
                                .getTag();

                        try {
                            // Current numbers come from DownloadService's own task, and showSize
                            // is multiplied by 1024 * 1024, so "1.5" becomes 1,572,864.
                            DownloadTask task = DownloadService.getTask(item
                                    .getCrc_sign_id());

                            long apkSize = (long) (Double.parseDouble(task
                                    .getShowSize()) * 1024 * 1024);

                            if (downloadTask.getSize() == 0) {

                                viewHolder.appSize.setText(UtilsMy
                                        .FormatFileSize(task.getCurrentSize())
                                        + "/"
                                        + UtilsMy.FormatFileSize(apkSize));
                            } else {
                                viewHolder.appSize.setText(UtilsMy
                                        .FormatFileSize(task.getCurrentSize())
                                        + "/"
                                        + UtilsMy.FormatFileSize(apkSize));
                            }
                            // Status 12 drives progressBarZip, other statuses drive progressBar,
                            // and the speed text is set only for status 2.
                            if (downloadTask.getStatus() == 12) {
                                viewHolder.progressBarZip
                                        .setProgress((int) task.getProgress());
                            } else {
                                viewHolder.progressBar
                                        .setProgress((int) task.getProgress());
                            }
                            if (downloadTask.getStatus() == 2)
                                viewHolder.loding_info
                                        .setText(task.getSpeed()
                                                + "/S");

                        } catch (Exception e) {
                            // Any failure, such as a null service task or an unparsable showSize,
                            // is printed and only that row is skipped.
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

    }

    //更新UI
    @UiThread
    void updateUI(DownloadTask task, int key) {
        // Keys 1, 2, 7, 8 and 9 all go to receiveStart; key 4 and any unknown key are ignored, as
        // is a null task.
        if (task != null) {
            switch (key) {
                case 1:
                case 2:
                case 7:
                case 8:
                case 9:
                    receiveStart(task);
                    break;
                case 3:
                    receiveDelete(task);
                    break;
                case 5:
                    receiveSuccess(task);
                    break;
                case 6:
                    receiveError(task);
                    break;

                default:
                    break;
            }
        }
    }

    private void receiveStart(DownloadTask task) {
        UtilsMy.wrapDownloadTask(downloadTasks);
        // Only tasks not already in the map are added to the list, the map and the first bean with
        // the same crc; known tasks only trigger a redraw.
        if (!downloadTasksMap.containsKey(task.getCrc_link_type_val())) {
            downloadTasks.add(task);
            for (SearchDataBean sub : searchDataBeanList) {
                if (task.getCrc_link_type_val().equals(
                        sub.getCrc_sign_id())) {
                    sub.setDownloadTask(task);
                    break;
                }
            }
            downloadTasksMap.put(task.getCrc_link_type_val(), task);

        }
        gameAppAdapter
                .notifyDataSetChanged();
    }

    private void receiveDelete(DownloadTask task) {
        // Removes the first task with a matching key from both the list and the map and detaches
        // it from its bean, then stops searching.
        for (Iterator<DownloadTask> iterator = downloadTasks.iterator(); iterator
                .hasNext();) {
            DownloadTask d = iterator.next();
            if (d.getCrc_link_type_val().equals(
                    task.getCrc_link_type_val())) {
                downloadTasksMap.remove(d.getCrc_link_type_val());
                iterator.remove();
                for (Iterator<SearchDataBean> iterator1 = searchDataBeanList
                        .iterator(); iterator1.hasNext();) {
                    SearchDataBean item = iterator1.next();
                    if (task.getCrc_link_type_val().equals(
                            item.getCrc_sign_id())) {
                        item.setDownloadTask(null);
                        break;
                    }
                }
                break;
            }
        }
        gameAppAdapter
                .notifyDataSetChanged();
    }

    private void receiveSuccess(DownloadTask task) {
        if (downloadTasksMap == null || task == null) {
            return;
        }
        // The map holds the same task objects as downloadTasks, and those are attached to the
        // beans in updateDowStateList, so updating fields in place changes what the row draws.
        DownloadTask d = downloadTasksMap.get(task
                .getCrc_link_type_val());
        if (d != null) {
            d.setStatus(task.getStatus());
            d.setVer(task.getVer());
            d.setCfg_ver(task.getCfg_ver());
            d.setSource_ver(task.getSource_ver());
            gameAppAdapter
                    .notifyDataSetChanged();
        }
    }

    private void receiveError(DownloadTask task) {
        if (downloadTasksMap == null || task == null) {
            return;
        }
        try {
            // When no task matches, d is null; the exception is caught and printed, and no redraw
            // happens.
            DownloadTask d = downloadTasksMap.get(task
                    .getCrc_link_type_val());
            d.setStatus(task.getStatus());
            gameAppAdapter
                    .notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Click
    void setNetwork(){
        UtilsMy.setNetWorlk(context);
    }

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		// Index of the last visible position; first 3 with 5 visible gives 7.
		lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
		firstVisiblePosition =firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A page is fetched when scrolling stops with fewer than 10 items past the last visible
        // one; with 30 items and last index 22, 8 remain and a fetch starts.
        if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getCount()-lastVisibleIndex<10){
			getListData();
		}
	}

}
