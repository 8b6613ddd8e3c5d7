/*
 * Binds a mixed list of game recommendation rows to seven possible row layouts and drives each
 * row's install button through a small download state machine. getView reads each row's showType,
 * inflates or recycles the matching layout with its ViewHolder, then fills it from the row's
 * ModleBean, AppBeanMain and the top-3 or "more" lists, sending taps to IntentUtil with an
 * IntentDateBean. setButn paints a button from the current state and setClickedButn attaches the
 * listener that starts, pauses, resumes, updates or opens a download through DownloadTool. The
 * state lives in the AppListShowBean objects themselves (installType for single-game rows,
 * butnShowTypr per top-3 entry), so a click changes the bean and the next bind of that position
 * repaints from it.
 */
package com.lorrenia.mgps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.github.syvilia.android.app.downloader.DownloadTask;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.ImageLoderDefalutBulder;
import com.lorrenia.mgps.Util.IntentDateBean;
import com.lorrenia.mgps.Util.IntentUtil;
import com.lorrenia.mgps.Util.UtilsMy;
import com.lorrenia.mgps.db.manager.DownloadUtilsManager;
import com.lorrenia.mgps.dto.AppBean;
import com.lorrenia.mgps.dto.AppBeanMain;
import com.lorrenia.mgps.dto.AppListShowBean;
import com.lorrenia.mgps.dto.AppMoreBean;
import com.lorrenia.mgps.dto.ModleBean;
import com.lorrenia.mgps.dto.TipBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.php25.PDownload.DownloadTool;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter whose rows are the AppListShowBean entries in appBeans; getItemViewType and
 * getViewTypeCount must agree so that recycled views always carry the holder type getView expects.
 */
public class RecomListAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	/**
	 * Rows in display order; each row's showType picks its layout, and its installType or top-3
	 * entries hold the button state that clicks update in place.
	 */
	private List<AppListShowBean> appBeans = new ArrayList<AppListShowBean>();

	private Context context;
	/**
	 * Wrap-content layout parameters with a margin of 5 on the left and right, built once per
	 * adapter.
	 */
	private LinearLayout.LayoutParams params;

	/**
	 * Keeps the caller's list reference as given; unlike setlistData, a null list here is stored
	 * as null.
	 */
	public RecomListAdapter(Context context, List<AppListShowBean> appBeans) {
		this.context = context;
		this.appBeans = appBeans;
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(5, 0, 5, 0);
		layoutInflater = LayoutInflater.from(context);
	}

	/**
	 * 保存 listview 展示的数据并刷新 Listview
	 * @param appBeans
	 */
	public void setlistData(List<AppListShowBean> appBeans){
		// A null list becomes an empty one, so getCount returns 0 instead of throwing.
		if (appBeans == null) {
			this.appBeans = new ArrayList<AppListShowBean>();
		} else {
			this.appBeans = appBeans;
		}
		// Asks the ListView to rebuild its visible rows from the new list.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Row count is the size of the current list; items are fetched by position from appBeans
		// directly, not through getItem.
		return appBeans.size();
	}

	/*
	 * Usage: Useful when our list contains multiple types of row natural number
	 * format
	 */
	@Override
	public int getViewTypeCount() {
		// Android requires every value from getItemViewType to lie between 0 and this count minus
		// one, so showType values must stay within 0 to 6; getView only binds types 1 to 6.
		return 7;
	}

	/*
	 * Usage: To define which ID of the view type at different positions.
	 */
	@Override
	public int getItemViewType(int position) {
		// The row's showType is used unchanged as the view type, so rows with equal showType share
		// recycled views and holders.
		int appBean = appBeans.get(position).getShowType();
		return appBean;
	}

	@Override
	public Object getItem(int i) {
		// No row object or stable id is exposed through getItem or getItemId; callers that need
		// row data must read appBeans by position.
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {

		try {
			// The type decides both which layout is inflated and which holder is read back from a
			// recycled view's tag.
			int type = getItemViewType(i);
			// Only the holder that matches the type is set on any pass; the others stay null and
			// are never touched in the binding switch.
			ViewHolder holder = null;
			ViewHolder1 holder1 = null;
			ViewHolder2 holder2 = null;
			ViewHolder3 holder3 = null;
			ViewHolder4 holder4 = null;
			ViewHolder5 holder5 = null;
			// A fresh view is inflated for the type, its child views are looked up once, and the
			// holder is stored as the view's tag for later reuse.
			if (view == null) {
				switch (type) {
				case 1: // 精品推荐
					view = layoutInflater.inflate(R.layout.mg_boutique_include, null);
					holder4 = new ViewHolder4();
					holder4.recomBoutiqueLayout = (LinearLayout) view.findViewById(R.id.recomBoutiqueLayout);
					holder4.boutiqueIcon = (ImageView) view.findViewById(R.id.boutiqueIcon);
					holder4.boutiqueTipName = (TextView) view.findViewById(R.id.boutiqueTipName);
					holder4.recomBoutiqueAppname = (TextView) view.findViewById(R.id.recomBoutiqueAppname);
					holder4.recomeBoutiqeNumberandsize = (TextView) view.findViewById(R.id.recomeBoutiqeNumberandsize);
					holder4.recomBoutiqueInstallButn = (Button) view.findViewById(R.id.recomBoutiqueInstallButn);
					holder4.recomBoutiqueTips = (LinearLayout) view.findViewById(R.id.recomBoutiqueTips);
					holder4.recomDescribe = (TextView) view.findViewById(R.id.recomDescribe);
					holder4.ratingBar = (RatingBar)view.findViewById(R.id.ratingBar);
					holder4.appsize = (TextView)view.findViewById(R.id.appsize);
					view.setTag(holder4);
					break;
				case 2: // top3 游戏
					view = layoutInflater.inflate(R.layout.mg_top3_include, null);
					holder5 = new ViewHolder5();
					holder5.top3Name = (TextView) view.findViewById(R.id.top3Name);
					holder5.top3More = (TextView) view.findViewById(R.id.top3More);
					holder5.top3FirstIcon = (ImageView) view.findViewById(R.id.top3FirstIcon);
					holder5.top3oneimage = (ImageView) view.findViewById(R.id.top3oneimage);
					holder5.top3FirstAppname = (TextView) view.findViewById(R.id.top3FirstAppname);
					holder5.top3Firstinstallbutn = (Button) view.findViewById(R.id.top3Firstinstallbutn);
					holder5.top3SecondIcon = (ImageView) view.findViewById(R.id.top3SecondIcon);
					holder5.top3Twoimage = (ImageView) view.findViewById(R.id.top3Twoimage);
					holder5.top3SecondAppname = (TextView) view.findViewById(R.id.top3SecondAppname);
					holder5.top3Secondinstallbutn = (Button) view.findViewById(R.id.top3Secondinstallbutn);
					holder5.top3ThreedIcon = (ImageView) view.findViewById(R.id.top3ThreedIcon);
					holder5.top3threeimage = (ImageView) view.findViewById(R.id.top3threeimage);
					holder5.top3ThreeAppname = (TextView) view.findViewById(R.id.top3ThreeAppname);
					holder5.top3Threeinstallbutn = (Button) view.findViewById(R.id.top3Threeinstallbutn);
					holder5.top3FourthIcon = (ImageView) view.findViewById(R.id.top3FourthIcon);
					holder5.top3Fourthimage = (ImageView) view.findViewById(R.id.top3Fourthimage);
					holder5.top3FourthAppname = (TextView) view.findViewById(R.id.top3FourthAppname);
					holder5.top3FourthInstallbutn = (Button) view.findViewById(R.id.top3FourthInstallbutn);
					// The top-3 row itself is marked disabled and non-clickable; its taps are
					// handled by the listeners placed on its icons, buttons and more link during
					// binding.
					view.setEnabled(false);
					view.setClickable(false);
					view.setTag(holder5);
					break;
				case 3: // 广告形式1
                     view = layoutInflater.inflate(R.layout.mg_ad_singgame_include, null);
                     holder1 = new ViewHolder1();
                     holder1.adName = (TextView)view.findViewById(R.id.adName);
                     holder1.adTips  = (LinearLayout) view.findViewById(R.id.adTips);
                     holder1.adMoreButn  = (TextView)view.findViewById(R.id.adMoreButn);
                     holder1.adShowImag = (ImageView) view.findViewById(R.id.adShowImag);
                     holder1.adShowText = (TextView)view.findViewById(R.id.adShowText);
                     holder1.adShowInstallNumber = (TextView)view.findViewById(R.id.adShowInstallNumber);
                     holder1.adBottomTitleText = (TextView)view.findViewById(R.id.adBottomTitleText);
                     view.setTag(holder1);
                     break;
                case 4: // 默认显示部分
                	view = layoutInflater.inflate(R.layout.mg_listviewmainitem_include, null);
                	holder = new ViewHolder();
                	holder.listitem_titlelayout = (LinearLayout) view.findViewById(R.id.listitem_titlelayout);
                	holder.mgListviewItemIcon = (ImageView) view.findViewById(R.id.mgListviewItemIcon);
                	holder.mgListviewAppname = (TextView) view.findViewById(R.id.mgListviewItemAppname);
                	holder.mgListviewItemInstall = (Button) view.findViewById(R.id.mgListviewItemInstall);
                	holder.mgListviewItemNumberandsize = (TextView) view.findViewById(R.id.mgListviewItemNumberandsize);
                	holder.mgListviewItemDescribe =(TextView) view.findViewById(R.id.mgListviewItemDescribe);
                	holder.adBottomTitleText = (TextView)view.findViewById(R.id.adBottomTitleText);
                	holder.mgListviewItemTips = (LinearLayout) view.findViewById(R.id.mgListviewItemTips);
                	holder.appsize = (TextView) view.findViewById(R.id.appsize);
                	holder.ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
                	view.setTag(holder);
                	break;

				case 5: // 少年阅读推荐

					view = layoutInflater.inflate(R.layout.mg_ad_youngyear_include, null);
					holder2 = new ViewHolder2();
					holder2.adMainLayout = (ImageView) view.findViewById(R.id.adMainLayout);
					holder2.adName = (TextView) view.findViewById(R.id.adName);
					holder2.adTips = (LinearLayout) view.findViewById(R.id.adTips);
					holder2.adMoreButn = (TextView) view.findViewById(R.id.adMoreButn);
					holder2.adInstallNumber = (TextView) view.findViewById(R.id.adInstallNumber);
					holder2.adBottomTitleText = (TextView)view.findViewById(R.id.adBottomTitleText);
					view.setTag(holder2);
					break;

				case 6: // 酷跑游戏
					view = layoutInflater.inflate(R.layout.mg_ad_coolgame_include, null);
					holder3 = new ViewHolder3();
					holder3.applayout = (LinearLayout)view.findViewById(R.id.applayout);
					holder3.adMainLayout = (ImageView) view.findViewById(R.id.adMainLayout);
					holder3.adName = (TextView) view.findViewById(R.id.adName);
					holder3.adMoreButn = (TextView) view.findViewById(R.id.adMoreButn);
					holder3.adAppicon = (ImageView) view.findViewById(R.id.adAppicon);
					holder3.adAppname = (TextView) view.findViewById(R.id.adAppname);
					holder3.adFavournumber = (TextView) view.findViewById(R.id.adFavournumber);
					holder3.adDetial = (TextView) view.findViewById(R.id.adDetial);
					holder3.adInstail = (Button) view.findViewById(R.id.adInstail);
					holder3.adBottomTitleText = (TextView)view.findViewById(R.id.adBottomTitleText);
					holder3.ratingBar = (RatingBar)view.findViewById(R.id.ratingBar);
					view.setTag(holder3);
					break;

				default:
					break;
				}
			} else { // 复用
				// A recycled view comes from a row of the same view type, so its tag is cast to
				// that type's holder without checks.
				switch (type) {
				case 1:
					holder4 = (ViewHolder4) view.getTag();
					break;
				case 2:
					holder5 = (ViewHolder5) view.getTag();
					break;
				case 3:
					holder1 = (ViewHolder1) view.getTag();
					break;
				case 4:
					holder = (ViewHolder) view.getTag();
					break;

				case 5: // 少年阅读推荐
					holder2 = (ViewHolder2) view.getTag();
					break;
				case 6: // 酷跑游戏
					holder3 = (ViewHolder3) view.getTag();
					break;

				default:
					break;
				}
			}

			// Binding always runs after the holder is known, for new and recycled views alike, so
			// every field is rewritten for the current position.
			AppListShowBean appBean = appBeans.get(i);

			switch (type) {
			case 1: // 精品推荐
				ModleBean modleBean4 = appBean.getMain();
				final AppBean appBean1 = appBean.getAppBeanMain().getGame_info();

				// The icon loads asynchronously through the shared ImageLoader, using the default
				// display options in this layout and the list options in the others.
				ImageLoader.getInstance().displayImage(appBean1.getIco_remote(), holder4.boutiqueIcon, ImageLoderDefalutBulder.getDefaultImageLodeOption());

				holder4.recomBoutiqueAppname.setText(appBean1.getGame_name());
				holder4.boutiqueTipName.setText(modleBean4.getTitle());
				// Shows download count and size side by side; for example a count of 3000 and size
				// 12.5 give "3000  12.5", while appsize below shows "12.5M".
				holder4.recomeBoutiqeNumberandsize.setText(appBean1.getDown_count() + "  " + appBean1.getAppSize());
				holder4.recomDescribe.setText(appBean1.getInfo());
				holder4.appsize.setText(appBean1.getAppSize()+"M");
				//加载tips标签
				if(appBean.getAppBeanMain()!=null){
					List<TipBean> tips = appBean.getAppBeanMain().getGame_info().getTag_info();
					UtilsMy.addTipsInView(tips, holder4.recomBoutiqueTips, context);
				}

				// setButn paints the button from the row's current installType, then
				// setClickedButn replaces any listener left from an earlier row so taps act on
				// this position.
				setButn(holder4.recomBoutiqueInstallButn, i, type, 0);
				setClickedButn(holder4.recomBoutiqueInstallButn, i, type, 0);

				// A null score leaves the bar at whatever rating the recycled view last showed; a
				// score such as "4.5" gives four and a half stars, and a non-numeric score throws
				// into the outer catch.
				if(appBean1.getScore_count()!=null) {
					holder4.ratingBar.setRating(Float.parseFloat(appBean1.getScore_count()));
				}
				break;

			case 2: // top3游戏
				ModleBean modleBean5 = appBean.getMain();

				// The "more" list supplies the target of the header link; only its first entry is
				// read.
				final List<AppMoreBean> appMoreBean5 = appBean.getMore();

				final List<AppBeanMain> beanMainList = appBean.getTop3bean();

				holder5.top3Name.setText(modleBean5.getTitle());
				// Slots one to three are read with get(0), get(1) and get(2), so a top-3 list
				// shorter than three throws and the outer catch leaves the row partly bound.
				final AppBeanMain bean1 = beanMainList.get(0);

				holder5.top3More.setOnClickListener(new View.OnClickListener() {

					@Override

					public void onClick(View v) {

						// Entries whose link_type is 2 produce no navigation when the more link is
						// tapped.
						if (appMoreBean5.get(0).getLink_type() != 2) {

							IntentDateBean intentDateBean = new IntentDateBean();

							intentDateBean.setJump_type(appMoreBean5.get(0).getJump_type());

							intentDateBean.setLink_type(appMoreBean5.get(0).getLink_type());

							intentDateBean.setLink_type_val(appMoreBean5.get(0).getLink_type_val());

							intentDateBean.setCrc_link_type_val(appMoreBean5.get(0).getCrc_link_type_val());

							intentDateBean.setTpl_type(appMoreBean5.get(0).getTpl_type());

							IntentUtil.getInstance().intentActivity(context, intentDateBean);

						}

					}

				});

				// Each slot shows the icon and name from its entry's game info, and its button
				// index (0 to 3) tells setButn and setClickedButn which top-3 entry holds its
				// state.
				ImageLoader.getInstance().displayImage(bean1.getGame_info().getIco_remote(), holder5.top3FirstIcon, ImageLoderDefalutBulder.getListDefaultImageLodeOption());

				holder5.top3FirstAppname.setText(bean1.getGame_info().getGame_name());

				setButn(holder5.top3Firstinstallbutn, i, type, 0);
				setClickedButn(holder5.top3Firstinstallbutn, i, type, 0);
				final AppBeanMain bean2 = beanMainList.get(1);
				ImageLoader.getInstance().displayImage(bean2.getGame_info().getIco_remote(), holder5.top3SecondIcon, ImageLoderDefalutBulder.getListDefaultImageLodeOption());
				holder5.top3SecondAppname.setText(bean2.getGame_info().getGame_name());

				setButn(holder5.top3Secondinstallbutn, i, type, 1);
				setClickedButn(holder5.top3Secondinstallbutn, i, type, 1);

				AppBeanMain bean3 = beanMainList.get(2);

				ImageLoader.getInstance().displayImage(bean3.getGame_info().getIco_remote(), holder5.top3ThreedIcon, ImageLoderDefalutBulder.getListDefaultImageLodeOption());

				holder5.top3ThreeAppname.setText(bean3.getGame_info().getGame_name());

				setButn(holder5.top3Threeinstallbutn, i, type, 2);
				setClickedButn(holder5.top3Threeinstallbutn, i, type, 2);

				// The fourth slot appears only when the list has at least four entries; its views
				// are shown again here because a recycled row may have hidden them.
				if (beanMainList.size() >= 4) {

					final AppBeanMain bean4 = beanMainList.get(3);
					holder5.top3FourthIcon.setVisibility(View.VISIBLE);
					holder5.top3FourthAppname.setVisibility(View.VISIBLE);
					holder5.top3FourthInstallbutn.setVisibility(View.VISIBLE);

					ImageLoader.getInstance().displayImage(bean4.getGame_info().getIco_remote(), holder5.top3FourthIcon, ImageLoderDefalutBulder.getListDefaultImageLodeOption());

					holder5.top3FourthAppname.setText(bean4.getGame_info().getGame_name());

					setButn(holder5.top3FourthInstallbutn, i, type, 3);
					setClickedButn(holder5.top3FourthInstallbutn, i, type, 3);

					holder5.top3FourthIcon.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							IntentDateBean intentDateBean = new IntentDateBean();
							intentDateBean.setJump_type(bean4.getJump_type());
							intentDateBean.setLink_type(bean4.getLink_type());
							intentDateBean.setLink_type_val(bean4.getLink_type_val());
							intentDateBean.setCrc_link_type_val(bean4.getCrc_link_type_val() + "");
							intentDateBean.setTpl_type(bean4.getTpl_type());
							IntentUtil.getInstance().intentActivity(context, intentDateBean);
						}
					});
				} else {
					// INVISIBLE keeps the slot's space in the layout while hiding it, and hidden
					// views do not receive taps.
					holder5.top3FourthIcon.setVisibility(View.INVISIBLE);
					holder5.top3FourthAppname.setVisibility(View.INVISIBLE);
					holder5.top3FourthInstallbutn.setVisibility(View.INVISIBLE);
				}
				// These icon listeners read the top-3 list again at tap time, so they use the
				// entries held by the row when tapped rather than when bound.
				holder5.top3FirstIcon.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						IntentDateBean intentDateBean = new IntentDateBean();
						List<AppBeanMain> m = appBean.getTop3bean();
						intentDateBean.setJump_type(m.get(0).getJump_type());
						intentDateBean.setLink_type(m.get(0).getLink_type());
						intentDateBean.setLink_type_val(m.get(0).getLink_type_val());
						intentDateBean.setCrc_link_type_val(m.get(0).getCrc_link_type_val() + "");
						intentDateBean.setTpl_type(m.get(0).getTpl_type());
						IntentUtil.getInstance().intentActivity(context, intentDateBean);
					}
				});
				holder5.top3SecondIcon.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						IntentDateBean intentDateBean = new IntentDateBean();
						List<AppBeanMain> m = appBean.getTop3bean();
						intentDateBean.setJump_type(m.get(1).getJump_type());
						intentDateBean.setLink_type(m.get(1).getLink_type());
						intentDateBean.setLink_type_val(m.get(1).getLink_type_val());
						intentDateBean.setCrc_link_type_val(m.get(1).getCrc_link_type_val() + "");
						intentDateBean.setTpl_type(m.get(1).getTpl_type());
						IntentUtil.getInstance().intentActivity(context, intentDateBean);

					}
				});
				holder5.top3ThreedIcon.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						IntentDateBean intentDateBean = new IntentDateBean();
						List<AppBeanMain> m = appBean.getTop3bean();
						intentDateBean.setJump_type(m.get(2).getJump_type());
						intentDateBean.setLink_type(m.get(2).getLink_type());
						intentDateBean.setLink_type_val(m.get(2).getLink_type_val());
						intentDateBean.setCrc_link_type_val(m.get(2).getCrc_link_type_val() + "");
						intentDateBean.setTpl_type(m.get(2).getTpl_type());
						IntentUtil.getInstance().intentActivity(context, intentDateBean);

					}
				});

				break;
                case 3:
                	// Banner row: the title, a picture, optional text and today's install count
                	// come from the row's main bean.
                	final ModleBean modleBean = appBean.getMain();
                	final List<AppMoreBean> appMoreBean = appBean.getMore();
                	holder1.adName.setText(modleBean.getTitle());
                	// The more link always navigates using the first "more" entry, with no
                	// link_type filter unlike the top-3 row.
                	holder1.adMoreButn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							IntentDateBean intentDateBean = new IntentDateBean();
							intentDateBean.setJump_type(appMoreBean.get(0).getJump_type());
							intentDateBean.setLink_type(appMoreBean.get(0).getLink_type());
							intentDateBean.setLink_type_val(appMoreBean.get(0).getLink_type_val());
							intentDateBean.setCrc_link_type_val(appMoreBean.get(0).getCrc_link_type_val());
							intentDateBean.setTpl_type(appMoreBean.get(0).getTpl_type());
							IntentUtil.getInstance().intentActivity(context, intentDateBean);
						}
					});
                	ImageLoader.getInstance().displayImage(modleBean.getPic_remote(), holder1.adShowImag, ImageLoderDefalutBulder.getListDefaultImageLodeOption());
                	// An empty info string hides the text view and any other value shows it; a
                	// null info throws into the outer catch.
                	if(modleBean.getInfo().length()==0){
                		holder1.adShowText.setVisibility(View.GONE);
                	}else {
                		holder1.adShowText.setText(modleBean.getInfo());
                		holder1.adShowText.setVisibility(View.VISIBLE);
                	}
                	// For example a setup count of 5 shows "今日5 万人安装".
                	holder1.adShowInstallNumber.setText("今日"+modleBean.getSetup_count()+" 万人安装");
                	break;

				case 4:  // 普通显示样式
					AppBeanMain appBeanMain = appBean.getAppBeanMain();
					// Only the first row of a group shows the title bar, filled from the main
					// bean; later rows hide it, and recycled views are reset either way.
					if(appBean.isFirst()){
						holder.listitem_titlelayout.setVisibility(View.VISIBLE);
						holder.adBottomTitleText.setText(appBean.getMain().getTitle());
					}else {
						holder.listitem_titlelayout.setVisibility(View.GONE);
					}
					ImageLoader.getInstance().displayImage(appBeanMain.getGame_info().getIco_remote(), holder.mgListviewItemIcon, ImageLoderDefalutBulder.getListDefaultImageLodeOption());
					holder.mgListviewAppname.setText(appBeanMain.getGame_info().getGame_name());
					// For example a download count of 3000 and size 12.5 show "3000人安装   12.5M".
					holder.mgListviewItemNumberandsize.setText(appBeanMain.getGame_info().getDown_count() + "人安装   " + appBeanMain.getGame_info().getAppSize() + "M");
					holder.mgListviewItemDescribe.setText(appBeanMain.getGame_info().getInfo());
					holder.appsize.setText(appBeanMain.getGame_info().getAppSize()+"M");

					//加载Tips标签
					List<TipBean> tipBeans = appBeanMain.getGame_info().getTag_info();
					UtilsMy.addTipsInView(tipBeans, holder.mgListviewItemTips,context);

					// Same rule as the boutique row: a null score leaves the previous rating, and
					// a non-numeric one throws before the button below is bound.
					if(appBeanMain.getGame_info().getScore_count()!=null) {
						holder.ratingBar.setRating(Float.parseFloat(appBeanMain.getGame_info().getScore_count()));
					}


					// The button state comes from the row's installType, as in types 1 and 6.
					setButn(holder.mgListviewItemInstall, i, type, 0);
					setClickedButn(holder.mgListviewItemInstall, i, type, 0);
					break;

			case 5: // 少年阅读广告

				// Picture banner row: picture, title and today's install count come from the main
				// bean, and the more link uses the first "more" entry.
				ModleBean modleBean2 = appBean.getMain();
				final List<AppMoreBean> appMoreBean2 = appBean.getMore();
				ImageLoader.getInstance().displayImage(modleBean2.getPic_remote(), holder2.adMainLayout, ImageLoderDefalutBulder.getListDefaultImageLodeOption());

				holder2.adName.setText(modleBean2.getTitle());
				holder2.adMoreButn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						IntentDateBean intentDateBean = new IntentDateBean();
						intentDateBean.setJump_type(appMoreBean2.get(0).getJump_type());
						intentDateBean.setLink_type(appMoreBean2.get(0).getLink_type());
						intentDateBean.setLink_type_val(appMoreBean2.get(0).getLink_type_val());
						intentDateBean.setCrc_link_type_val(appMoreBean2.get(0).getCrc_link_type_val());
						intentDateBean.setTpl_type(appMoreBean2.get(0).getTpl_type());
						IntentUtil.getInstance().intentActivity(context, intentDateBean);
					}
				});
				// For example a setup count of 120 shows "今日120人安装".
				holder2.adInstallNumber.setText("今日" + modleBean2.getSetup_count() + "人安装");

				//加载tips标签
				if(appBean.getAppBeanMain()!=null){
					List<TipBean> tips = appBean.getAppBeanMain().getGame_info().getTag_info();
					UtilsMy.addTipsInView(tips, holder2.adTips,context);
				}

				break;

			case 6: // 酷跑游戏广告

				// Featured game row combining a banner and a single game with its own install
				// button.
				ModleBean modleBean3 = appBean.getMain();
				final List<AppMoreBean> appMoreBean3 = appBean.getMore();
				ImageLoader.getInstance().displayImage(modleBean3.getPic_remote(), holder3.adMainLayout, ImageLoderDefalutBulder.getListDefaultImageLodeOption());
				holder3.adName.setText(modleBean3.getTitle());
				holder3.adMoreButn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						IntentDateBean intentDateBean = new IntentDateBean();
						intentDateBean.setJump_type(appMoreBean3.get(0).getJump_type());
						intentDateBean.setLink_type(appMoreBean3.get(0).getLink_type());
						intentDateBean.setLink_type_val(appMoreBean3.get(0).getLink_type_val());
						intentDateBean.setCrc_link_type_val(appMoreBean3.get(0).getCrc_link_type_val());
						intentDateBean.setTpl_type(appMoreBean3.get(0).getTpl_type());
						IntentUtil.getInstance().intentActivity(context, intentDateBean);
					}
				});
				// Tapping the banner picture goes to the same target as the more link.
				holder3.adMainLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						IntentDateBean intentDateBean = new IntentDateBean();
						intentDateBean.setJump_type(appMoreBean3.get(0).getJump_type());
						intentDateBean.setLink_type(appMoreBean3.get(0).getLink_type());
						intentDateBean.setLink_type_val(appMoreBean3.get(0).getLink_type_val());
						intentDateBean.setCrc_link_type_val(appMoreBean3.get(0).getCrc_link_type_val());
						intentDateBean.setTpl_type(appMoreBean3.get(0).getTpl_type());
						IntentUtil.getInstance().intentActivity(context, intentDateBean);
					}
				});
				ImageLoader.getInstance().displayImage(appBean.getAppBeanMain().getGame_info().getIco_remote(), holder3.adAppicon, ImageLoderDefalutBulder.getListDefaultImageLodeOption());
				holder3.adAppname.setText(appBean.getAppBeanMain().getGame_info().getGame_name());
				// Concatenating with an empty string passes text to setText; if the count is an
				// int, setText(int) would instead treat it as a string resource id.
				holder3.adFavournumber.setText("" + appBean.getAppBeanMain().getGame_info().getDown_count());
				holder3.adDetial.setText(appBean.getAppBeanMain().getGame_info().getInfo());

				// Tapping the game area goes to the game's own target from AppBeanMain, not to the
				// "more" target used by the banner.
				holder3.applayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						IntentDateBean intentDateBean = new IntentDateBean();
						intentDateBean.setJump_type(appBean.getAppBeanMain().getJump_type());
						intentDateBean.setLink_type(appBean.getAppBeanMain().getLink_type());
						intentDateBean.setLink_type_val(appBean.getAppBeanMain().getLink_type_val());
						intentDateBean.setCrc_link_type_val(appBean.getAppBeanMain().getCrc_link_type_val()+"");
						intentDateBean.setTpl_type(appBean.getAppBeanMain().getTpl_type());
						IntentUtil.getInstance().intentActivity(context, intentDateBean);

					}
				});
				// There is no null check here, so a null score throws inside parseFloat and the
				// outer catch skips the button binding below.
				holder3.ratingBar.setRating(Float.parseFloat(appBean.getAppBeanMain().getGame_info().getScore_count()));

				setButn(holder3.adInstail, i, type, 0);
				setClickedButn(holder3.adInstail, i, type, 0);
				break;

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}

	/**
	 * 设置按钮状态
	 * @param button
	 */
	private void setButn(Button button, int position, int showType, int topPosition) {
		// Types 1, 4 and 6 read state from the row's installType, type 2 from the indexed top-3
		// entry, and other types leave the button untouched.
		switch (showType) {
		case 1: // 精品推荐按钮
		case 4:
		case 6:

			// Mapping shared with the click handler: 0 install, 2 pause, 3 or 6 continue, 5 open,
			// 9 update; any other value keeps the current background.
			int type =appBeans.get(position).getInstallType();
			switch (type) {
			case 0: // 安装
				button.setBackgroundResource(R.drawable.recom_install_butn);
				break;
			case 2: // 暂停
				button.setBackgroundResource(R.drawable.mygame_pause_butn_selector);
				break;
			case 3:
			case 6: // 继续
				button.setBackgroundResource(R.drawable.mygame_continue_butn_selector);
				break;
			case 5: // 打开
				button.setBackgroundResource(R.drawable.recom_startopen_butn);
				break;
			case 9: // 更新
				button.setBackgroundResource(R.drawable.recom_update_butn);
				break;
			default:
				break;
			}
			break;

		case 2: // top3按钮状态

			// topPosition picks the entry inside the row's top-3 list, so it must be below that
			// list's size.
			int topupType =appBeans.get(position).getTop3bean().get(topPosition).getButnShowTypr();
			switch (topupType) {
			case 0: // 安装
				button.setBackgroundResource(R.drawable.recom_install_butn);
				break;
			case 2: // 暂停
				button.setBackgroundResource(R.drawable.mygame_pause_butn_selector);
				break;
			case 3:
			case 6: // 继续
				button.setBackgroundResource(R.drawable.mygame_continue_butn_selector);
				break;
			case 5: // 打开
				button.setBackgroundResource(R.drawable.recom_startopen_butn);
				break;
			case 9: // 更新
				button.setBackgroundResource(R.drawable.recom_update_butn);
				break;
			default:
				break;
			}

			// After the entry's own state, the stored download record for the package is consulted
			// and decides the final background.
			String pakageName = appBeans.get(position).getTop3bean().get(topPosition).getGame_info().getPackageName();
			DownloadTask downloadTask = DownloadUtilsManager.queryByPackageNew(pakageName);
			// No stored record means the game was never downloaded, so the install button is
			// shown.
			if (downloadTask == null) {
				button.setBackgroundResource(R.drawable.recom_install_butn);
				return;
			}
			// When the entry's ver and ver_name differ from the record as UtilsMy.cheekNeedUpdate
			// judges, update wins over every status check below.
			boolean needUpdate = UtilsMy.cheekNeedUpdate(appBeans.get(position).getTop3bean().get(topPosition).getGame_info().getVer(),
					appBeans.get(position).getTop3bean().get(topPosition).getGame_info().getVer_name(),
					downloadTask.getVer(), downloadTask.getVer_name());
			if (needUpdate) {
				button.setBackgroundResource(R.drawable.recom_update_butn);
				return;
		    }
			// The checks run in order update, open (5), pause (2), continue (3 or 6); any other
			// status falls back to install.
			if (downloadTask.getStatus() == 5) {
				button.setBackgroundResource(R.drawable.recom_startopen_butn);
				return;
			}
			if (downloadTask.getStatus() == 2) {// 暂停
				button.setBackgroundResource(R.drawable.mygame_pause_butn_selector);
				return;
			}
			if (downloadTask.getStatus() == 3 || downloadTask.getStatus() == 6) { // 继续
				button.setBackgroundResource(R.drawable.mygame_continue_butn_selector);
				return;
			}
			button.setBackgroundResource(R.drawable.recom_install_butn);
			break;
		default:
			break;
		}
	}

	/**
	 * 设置按钮响应点击状态
	 * @param butn
	 */
	private void setClickedButn(final Button butn, final int i, final int showType, final int topPosition) {
		

		// The listener reads the row's state when clicked rather than when attached, so earlier
		// clicks on the same row are taken into account; onClick has no try block of its own.
		butn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (showType) {
				case 1:
				case 4:
				case 6:
					
					// Single-game rows keep their state in installType, and each branch below
					// moves it to the next state after acting.
					int type =appBeans.get(i).getInstallType();
					AppBean appBean = appBeans.get(i).getAppBeanMain().getGame_info();
					// A new task is built from the game info each time; DownloadTool is given this
					// object rather than the stored record.
					DownloadTask downloadTask = new DownloadTask(context);
					downloadTask.setPackageName(appBean.getPackageName());
					downloadTask.setPortraitURL(appBean.getIco_remote());
					downloadTask.setShowName(appBean.getGame_name());
					downloadTask.setUrl(appBean.getDown_url_remote());
					downloadTask.setTipBeans(appBean.getTag_info());
					downloadTask.setCrc_link_type_val(appBeans.get(i).getAppBeanMain().getCrc_link_type_val());
					downloadTask.setVer_name(appBeans.get(i).getAppBeanMain().getGame_info().getVer_name());
					downloadTask.setVer(appBeans.get(i).getAppBeanMain().getGame_info().getVer());
					downloadTask.setRomType(UtilsMy.getRomType(appBean.getTag_info()));
					downloadTask.setStarNumber(appBean.getScore_count());
					downloadTask.setDescribe(appBean.getInfo());
					// The task's status starts as the current installType, so DownloadTool sees
					// the state the button showed.
					downloadTask.setStatus(type);
					downloadTask.setShowSize(appBean.getAppSize());
					// Transitions: 0 install → download, state 2; 2 → pause, state 3; 3 or 6 →
					// download, state 2; 5 opens the game; 9 deletes and downloads, state 2.
					switch (type) {
					case 0: // 安装
						DownloadTool.download(downloadTask);
						butn.setBackgroundResource(R.drawable.mygame_pause_butn_selector);
						appBeans.get(i).setInstallType(2);
						break;
					case 2:// 暂停
						DownloadTool.pause(downloadTask);
						butn.setBackgroundResource(R.drawable.mygame_continue_butn_selector);
						appBeans.get(i).setInstallType(3);
						break;
					case 3:
					case 6: // 继续
						DownloadTool.download(downloadTask);
						butn.setBackgroundResource(R.drawable.mygame_pause_butn_selector);
						appBeans.get(i).setInstallType(2);
						break;
					case 5: // 打开

						// Opening uses the stored download record, since the game zip path is kept
						// there and not in the list data.
						AppBean appBean2 = appBeans.get(i).getAppBeanMain().getGame_info();
						DownloadTask downloadTaskOpen = DownloadUtilsManager.queryByPackageNew(appBean2.getPackageName());
						String gameZip = downloadTaskOpen.getGameZipPath();
						// A null path is replaced with a fixed literal so a File can still be
						// built and tested for existence.
						if (gameZip == null) {
							gameZip = "xxxxxxxx";
						}
						File file = new File(gameZip);
						// When the game file is missing it is deleted and downloaded again;
						// installType is set to 2 (pause) in this branch.
						if (file  == null || (!file.exists())) {
							// 游戏文件不存在，重新下载
							DownloadTool.del(downloadTask);
							DownloadTool.download(downloadTask);
							butn.setBackgroundResource(R.drawable.mygame_pause_butn_selector);
							appBeans.get(i).setInstallType(2);
							return;
						}

						// Launches with the stored record's crc value, zip path and tags;
						// installType stays 5 because the game remains installed.
						UtilsMy.startGame(context, null, downloadTaskOpen.getCrc_link_type_val(), downloadTaskOpen.getGameZipPath(), downloadTaskOpen.getTipBeans());
						break;
					case 9: // 更新
						// Deleting before downloading replaces the old copy with the version in
						// the task.
						DownloadTool.del(downloadTask);
						DownloadTool.download(downloadTask);
						butn.setBackgroundResource(R.drawable.mygame_pause_butn_selector);
						appBeans.get(i).setInstallType(2);
						break;
					default:
						break;
					}
					break;

				// Top-3 slots keep their state per entry in butnShowTypr and also rely on the
				// stored record looked up below.
				case 2: // top3点击

					int topupType = appBeans.get(i).getTop3bean().get(topPosition).getButnShowTypr();
					 AppBean appBeanTop = appBeans.get(i).getTop3bean().get(topPosition).getGame_info();
					 // The stored record may be null here; the update check below runs inside its
					 // own try so a null record leaves needUpdate false and falls through to the null
					 // check.
					 DownloadTask downloadFiledb = DownloadUtilsManager.queryByPackageNew(appBeanTop.getPackageName());
					DownloadTask downloadTask1 = new DownloadTask(context);
					downloadTask1.setPackageName(appBeanTop.getPackageName());
					downloadTask1.setPortraitURL(appBeanTop.getIco_remote());
					downloadTask1.setShowName(appBeanTop.getGame_name());
					downloadTask1.setUrl(appBeanTop.getDown_url_remote());
					downloadTask1.setTipBeans(appBeanTop.getTag_info());
					// The crc value for a top-3 slot comes from its game info's crc_sign_id,
					// whereas single-game rows take it from AppBeanMain.
					downloadTask1.setCrc_link_type_val(appBeans.get(i).getTop3bean().get(topPosition).getGame_info().getCrc_sign_id());
					downloadTask1.setRomType(UtilsMy.getRomType(appBeanTop.getTag_info()));
					downloadTask1.setStarNumber(appBeanTop.getScore_count());
					downloadTask1.setDescribe(appBeanTop.getInfo());

					// Starts false so that, when the check throws, the click continues as if no
					// update were needed.
					boolean needUpdate = false;
					try {
						needUpdate = UtilsMy.cheekNeedUpdate(appBeans.get(i).getTop3bean().get(topPosition).getGame_info().getVer(),
								appBeans.get(i).getTop3bean().get(topPosition).getGame_info().getVer_name(),
								downloadFiledb.getVer(), downloadFiledb.getVer_name());
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The order of checks decides the action: update first, then a missing record,
					// then status 5, then pause, and finally resume.
					if (needUpdate) {
						DownloadTool.del(downloadTask1);
						DownloadTool.download(downloadTask1);
						butn.setBackgroundResource(R.drawable.mygame_pause_butn_selector);
						appBeans.get(i).getTop3bean().get(topPosition).setButnShowTypr(2);
						return;
					}
					
					// With no stored record the game has never been fetched, so a fresh download
					// starts and the slot shows pause.
					if (downloadFiledb == null) {
						DownloadTool.download(downloadTask1);
						butn.setBackgroundResource(R.drawable.mygame_pause_butn_selector);
						appBeans.get(i).getTop3bean().get(topPosition).setButnShowTypr(2);
						return;
					}
					
					// Status 5 opens the game when its zip file is present, and downloads again
					// when the path is null or the file is gone.
					if (downloadFiledb.getStatus() == 5) {

						File file2 = null;
						if (downloadFiledb.getGameZipPath() != null) {
							file2 = new File(downloadFiledb.getGameZipPath());
						}
						if (file2 == null ||  !file2.exists()) {
							DownloadTool.download(downloadTask1);
							butn.setBackgroundResource(R.drawable.mygame_pause_butn_selector);
							appBeans.get(i).getTop3bean().get(topPosition).setButnShowTypr(2);
							return;
						}

						// Returning here keeps the slot state unchanged after launching.
						UtilsMy.startGame(context, null, downloadFiledb.getCrc_link_type_val(), downloadFiledb.getGameZipPath(), downloadFiledb.getTipBeans());
						return;
					}
					
					
					// A pause is decided by the entry's butnShowTypr or by a stored record status of
					// 2 (downloading).
					if ( topupType == 2 ) {// 暂停
						// Pausing and resuming act on the stored record, unlike install and update
						// which use the new task built above.
						butn.setBackgroundResource(R.drawable.mygame_continue_butn_selector);
						DownloadTool.pause(downloadFiledb);
						appBeans.get(i).getTop3bean().get(topPosition).setButnShowTypr(3);
						return;
					}
					if (downloadFiledb.getStatus() == 2) {
						butn.setBackgroundResource(R.drawable.mygame_continue_butn_selector);
						DownloadTool.pause(downloadFiledb);
						appBeans.get(i).getTop3bean().get(topPosition).setButnShowTypr(3);
						return;
					}
					// Any remaining state, such as 3 or 6, resumes the stored download and shows
					// pause.
					butn.setBackgroundResource(R.drawable.mygame_pause_butn_selector);
					DownloadTool.download(downloadFiledb);
					appBeans.get(i).getTop3bean().get(topPosition).setButnShowTypr(2);
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Holder for the plain list row (type 4), including the group title bar shown on the first row
	 * of a group.
	 */
	class ViewHolder {

		LinearLayout listitem_titlelayout;
		/**
		 * mgListviewItemIcon:图标 mgListviewAppname 游戏名称 mgListviewItemInstall 安装
		 * mgListviewItemNumberandsize:安装人数和大小 mgListviewItemDescribe 描述 mgListviewItemTips
		 * tips标签
		 */
		TextView adBottomTitleText;
		ImageView mgListviewItemIcon;
		TextView mgListviewAppname;
		Button mgListviewItemInstall;
		TextView mgListviewItemNumberandsize;
		TextView mgListviewItemDescribe;
		LinearLayout mgListviewItemTips;
		TextView appsize;
		RatingBar ratingBar;
	}

	/**
	 * Holder for the banner row (type 3).
	 */
	class ViewHolder1 {
		TextView adName;
		LinearLayout adTips;
		TextView adMoreButn;
		ImageView adShowImag;
		TextView adShowText;
		TextView adShowInstallNumber;
		TextView adBottomTitleText;
	}

	// 少年阅读
	class ViewHolder2 {
		/**
		 * Holder for the picture banner row (type 5); adMainLayout is the banner picture.
		 */
		ImageView adMainLayout;
		TextView adName;
		LinearLayout adTips;
		TextView adMoreButn;
		TextView adInstallNumber;
		TextView adBottomTitleText;
	}

	// 酷跑游戏广告
	class ViewHolder3 {
		/**
		 * Holder for the featured game row (type 6); applayout is the tappable area around the
		 * single game.
		 */
		LinearLayout applayout;
		ImageView adMainLayout;
		TextView adName;
		TextView adMoreButn;
		ImageView adAppicon; // 酷跑游戏图标
		TextView adAppname;  // 酷跑游戏应用名称
		TextView adFavournumber; // 酷跑游戏赞的人数
		TextView adDetial;      //酷跑游戏介绍
		Button adInstail;      //酷跑游戏安装
		TextView adBottomTitleText;
		RatingBar ratingBar;
	}

//精品推荐
	
	class ViewHolder4 {
		/**
		 * Holder for the boutique row (type 1).
		 */
		private LinearLayout recomBoutiqueLayout;
		private ImageView boutiqueIcon;
		private TextView boutiqueTipName;
		private TextView recomBoutiqueAppname;
		private TextView recomeBoutiqeNumberandsize;
		private Button recomBoutiqueInstallButn;
		private LinearLayout recomBoutiqueTips;
		private TextView recomDescribe;
		RatingBar ratingBar;
		private TextView appsize;
	}
	//top3 游戏
	
	class ViewHolder5 {
		/**
		 * Holder for the top-3 row (type 2); each slot has an icon, a second image, a name and a
		 * button, and the fourth slot is shown only when a fourth entry exists.
		 */
		private TextView top3Name;
		private TextView top3More;
		private ImageView top3FirstIcon;
		private ImageView top3oneimage;
		private TextView top3FirstAppname;
		private Button top3Firstinstallbutn;
		private ImageView top3SecondIcon;
		private ImageView top3Twoimage;
		private TextView top3SecondAppname;
		private Button top3Secondinstallbutn;
		private ImageView top3ThreedIcon;
		private ImageView top3threeimage;
		private TextView top3ThreeAppname;
		private Button top3Threeinstallbutn;
		private ImageView top3FourthIcon;
		private ImageView top3Fourthimage;
		private TextView top3FourthAppname;
		private Button top3FourthInstallbutn;
	}

}
