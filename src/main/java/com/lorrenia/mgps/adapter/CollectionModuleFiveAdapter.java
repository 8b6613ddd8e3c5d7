/*
 * Shows games two to a row. Each outer list element is one row: its first bean fills the left cell
 * and a second bean, when present, fills the right cell. Tapping a cell builds an IntentDateBean
 * with an IntentToDetialBean and opens the game's detail screen through IntentUtil. Tapping a
 * cell's button drives the same butnShowType states as the single-column adapter: 0 downloads, 1
 * opens or downloads again, 2 pauses and 3 resumes. Those states are stored on each bean, so
 * recycled rows redraw correctly, and setAdapterList swaps in new rows and refreshes the list.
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
import android.widget.TextView;

import com.github.syvilia.android.app.downloader.DownloadTask;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.ImageLoderDefalutBulder;
import com.lorrenia.mgps.Util.IntentDateBean;
import com.lorrenia.mgps.Util.IntentToDetialBean;
import com.lorrenia.mgps.Util.IntentUtil;
import com.lorrenia.mgps.Util.UtilsMy;
import com.lorrenia.mgps.db.manager.DownloadUtilsManager;
import com.lorrenia.mgps.dto.CollectionBeanSub;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.php25.PDownload.DownloadTool;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CollectionModuleFiveAdapter extends BaseAdapter{
	
	/**
	 * Outer list is the rows. Every inner list needs at least one bean, because getView reads
	 * index 0 without checking.
	 */
	private List<List<CollectionBeanSub>> collectionBeanSubList;
	private LayoutInflater layoutInflater;
	private Context context;
	
	public CollectionModuleFiveAdapter(Context context,
			List<List<CollectionBeanSub>> collectionBeanSubList) {
		this.context = context;
		this.collectionBeanSubList = collectionBeanSubList;
		this.layoutInflater=LayoutInflater.from(context);
	}
	 /**
	  * A null argument becomes an empty list, so getCount returns 0 instead of failing.
	  * notifyDataSetChanged then makes the attached list redraw.
	  */
	 public void setAdapterList(List<List<CollectionBeanSub>> collectionBeanSubList)
	    {
	    	if(collectionBeanSubList==null)
	    	{
	    		this.collectionBeanSubList=new ArrayList<List<CollectionBeanSub>>();
	    	}else {
	    		this.collectionBeanSubList=collectionBeanSubList;
			}
	    	
	    	notifyDataSetChanged();
	    }
	
	
	public CollectionModuleFiveAdapter(Context context) {
		this.context=context;
	}

	@Override
	public int getCount() {
		return collectionBeanSubList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the inner list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		
		// The beans of this row, in left-then-right order.
		List<CollectionBeanSub> collectionBeanSub = collectionBeanSubList.get(position);
		ViewHolder mHolder=null;
		if(convertView==null)
		{
			convertView=layoutInflater.inflate(R.layout.collection_five_item, viewGroup, false);
			
			mHolder=new ViewHolder();
			mHolder.layoutLeft=(LinearLayout) convertView.findViewById(R.id.layoutLeft);
			mHolder.imgIconLeft=(ImageView) convertView.findViewById(R.id.imgIconLeft);
			mHolder.textViewLeft=(TextView) convertView.findViewById(R.id.textViewLeft);
			mHolder.buttonInstallLeft=(Button) convertView.findViewById(R.id.buttonInstallLeft);
			
			mHolder.layoutRight=(LinearLayout) convertView.findViewById(R.id.layoutRight);
			mHolder.imgIconRight=(ImageView) convertView.findViewById(R.id.imgIconRight);
			mHolder.textViewRight=(TextView) convertView.findViewById(R.id.textViewRight);
			mHolder.buttonInstallRight=(Button) convertView.findViewById(R.id.buttonInstallRight);
			
			convertView.setTag(mHolder);
		}else{
			mHolder=(ViewHolder) convertView.getTag();
		}
		// An inner list may hold one element; beanSub2 is then null and the right cell is hidden.
		final CollectionBeanSub beanSub=collectionBeanSub.get(0);
		final CollectionBeanSub beanSub2=collectionBeanSub.size()>1?collectionBeanSub.get(1):null;
		
		// Trimmed here, so the left bean's getIco_remote must be non-null.
		ImageLoader.getInstance().displayImage(beanSub.getIco_remote().trim(), mHolder.imgIconLeft,ImageLoderDefalutBulder.getGridImageLodeOption());
		mHolder.textViewLeft.setText(beanSub.getGame_name());
		
		// Set again on every bind, so the captured beanSub is always this row's current left bean.
		mHolder.layoutLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				IntentDateBean datebean = new IntentDateBean();
				datebean.setLink_type(1);
				// Without a game id the tap opens nothing.
				if(beanSub.getGame_id()!=null)
				{
					datebean.setCrc_link_type_val(beanSub.getGame_id());//得到游戏或者应用id
					
					IntentToDetialBean toDetialBean=new IntentToDetialBean();
					toDetialBean.setAppId(beanSub.getGame_id());
					toDetialBean.setAppName(beanSub.getGame_name());
					// Float.parseFloat throws NumberFormatException for a non-numeric score and
					// NullPointerException for a null one, so such a bean aborts the tap. A score
					// of "4.5" gives 4.5f.
					toDetialBean.setStarNUmber(Float.parseFloat(beanSub.getScore_count()));
					toDetialBean.setIconUrl(beanSub.getIco_remote());//得到应用或者游戏详情头像地址
					
					// Fight games ask the detail screen for type 1, all others for type 0.
					if(beanSub.isFight()){
						toDetialBean.setDetialType(1);
					}else {
						toDetialBean.setDetialType(0);
					}
					datebean.setObject(toDetialBean);//设置应用详情或者游戏详情bean数据
					
					IntentUtil.getInstance().intentActivity(context, datebean);
				}
			}
		});
		// The right cell is filled only when the row holds exactly two beans.
		if(collectionBeanSub.size()==2)
		{
			mHolder.layoutRight.setVisibility(View.VISIBLE);
			
			// Same non-null requirement on the icon URL as the left cell.
			ImageLoader.getInstance().displayImage(beanSub2.getIco_remote().trim(), mHolder.imgIconRight,ImageLoderDefalutBulder.getGridImageLodeOption());
			mHolder.textViewRight.setText(beanSub2.getGame_name());
			
			
			mHolder.layoutRight.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					IntentDateBean datebean = new IntentDateBean();
					datebean.setLink_type(1);
					// Mirrors the left cell's tap using beanSub2, and also does nothing when its
					// game id is null.
					if(beanSub2.getGame_id()!=null)
					{
						datebean.setCrc_link_type_val(beanSub2.getGame_id());//得到游戏或者应用id
						
						IntentToDetialBean toDetialBean=new IntentToDetialBean();
						toDetialBean.setAppId(beanSub2.getGame_id());
						toDetialBean.setAppName(beanSub2.getGame_name());
						toDetialBean.setStarNUmber(Float.parseFloat(beanSub2.getScore_count()));
						toDetialBean.setIconUrl(beanSub2.getIco_remote());//得到应用或者游戏详情头像地址
						if(beanSub2.isFight()){
							toDetialBean.setDetialType(1);
						}else {
							toDetialBean.setDetialType(0);
						}
						datebean.setObject(toDetialBean);//设置应用详情或者游戏详情bean数据
						
						IntentUtil.getInstance().intentActivity(context, datebean);
					}
				}
			});
		}else {
			// INVISIBLE still keeps the cell's space in the row. Because the view is not visible,
			// it and its button get no taps.
			mHolder.layoutRight.setVisibility(View.INVISIBLE);
		}
		
		
		//用一个属性来标记鉴别应该显示的图片
				switch (beanSub.getButnShowType()) {
				// The left button's background follows beanSub's type. Any other value keeps the
				// recycled row's old background.
				case 0:
					mHolder.buttonInstallLeft.setBackgroundResource(R.drawable.recom_install_butn);
					break;
				case 1:
					mHolder.buttonInstallLeft.setBackgroundResource(R.drawable.recom_startopen_butn);
					break;
				case 2:
					mHolder.buttonInstallLeft.setBackgroundResource(R.drawable.mygame_pause_butn_selector);
					break;
				case 3:
					mHolder.buttonInstallLeft.setBackgroundResource(R.drawable.mygame_continue_butn_selector);
					break;

				default:
					break;
				}
			
		
		// Re-registered on each bind. The handler reads beanSub's type at tap time and writes the
		// next type back, so repeated taps walk 0 to 2, then 2 to 3, then 3 to 2.
		mHolder.buttonInstallLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				DownloadTask down=new DownloadTask(context);
				down.setPackageName(beanSub.getPackage_name());
				down.setPortraitURL(beanSub.getIco_remote());
				down.setShowName(beanSub.getGame_name());
				down.setUrl(beanSub.getDown_url_remote());
				down.setTipBeans(beanSub.getTag_info());
				down.setCrc_link_type_val(beanSub.getGame_id());
				down.setVer(beanSub.getVer());
				down.setVer_name(beanSub.getVer_name());
				down.setRomType(UtilsMy.getRomType(beanSub.getTag_info()));
				down.setStarNumber(beanSub.getScore_count());
				down.setShowSize(beanSub.getSize());
				switch (beanSub.getButnShowType()) {
				// State 0 to 2: start the download and show pause.
				case 0:
					DownloadTool.download(down);
					view.setBackgroundResource(R.drawable.mygame_pause_butn_selector);
					beanSub.setButnShowType(2);
					break;
				case 1:{
					// Looks up the stored download by package. When nothing is found, the tap has
					// no effect.
					DownloadTask downloadFileOpen =DownloadUtilsManager.queryByPackageNew(beanSub.getPackage_name());
					
					if(downloadFileOpen!=null)
					{
						String filePath=downloadFileOpen.getGameZipPath();
						if(filePath==null)
						{
							filePath="xxxxxxxx";
						}
						
						File file=new File(filePath);
						// Launching here always goes through UtilsMy.startGame with the id stored
						// in the download record, with no fight branch as in the single-column
						// adapter.
						if(file.exists())
						{
							UtilsMy.startGame(context, downloadFileOpen, downloadFileOpen.getCrc_link_type_val(),downloadFileOpen.getGameZipPath(),downloadFileOpen.getTipBeans());
						}else
						{
							// The downloaded file is missing, so the record is deleted and
							// downloaded again, and the button goes to pause state 2.
							DownloadTool.del(downloadFileOpen);
							DownloadTool.download(downloadFileOpen);
							
							view.setBackgroundResource(R.drawable.mygame_pause_butn_selector);
							beanSub.setButnShowType(2);
						}
					}
				}
					break;
				case 2:
					// State 2 to 3: pause and show continue.
					DownloadTool.pause(down);
					view.setBackgroundResource(R.drawable.mygame_continue_butn_selector);
					beanSub.setButnShowType(3);
					break;
				case 3:
					// State 3 to 2: show pause, then resume the same task.
					view.setBackgroundResource(R.drawable.mygame_pause_butn_selector);
					DownloadTool.download(down);
					beanSub.setButnShowType(2);
					break;

				default:
					break;
				}
			}
		});
		
		// The right button state is set from beanSub2 when it exists.
		if(beanSub2!=null) switch (beanSub2.getButnShowType()) {
		// Runs only when beanSub2 exists. In a hidden right cell the button keeps its earlier
		// background.
		case 0:
			mHolder.buttonInstallRight.setBackgroundResource(R.drawable.recom_install_butn);
			break;
		case 1:
			mHolder.buttonInstallRight.setBackgroundResource(R.drawable.recom_startopen_butn);
			break;
		case 2:
			mHolder.buttonInstallRight.setBackgroundResource(R.drawable.mygame_pause_butn_selector);
			break;
		case 3:
			mHolder.buttonInstallRight.setBackgroundResource(R.drawable.mygame_continue_butn_selector);
			break;

		default:
			break;
		}
	
		
		// Registered even when beanSub2 is null. The right cell is then invisible, so this handler
		// is only reached for rows showing two beans.
		mHolder.buttonInstallRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Same task fields as the left button.
				DownloadTask down=new DownloadTask(context);
				down.setPackageName(beanSub2.getPackage_name());
				down.setPortraitURL(beanSub2.getIco_remote());
				down.setShowName(beanSub2.getGame_name());
				down.setUrl(beanSub2.getDown_url_remote());
				down.setTipBeans(beanSub2.getTag_info());
				down.setCrc_link_type_val(beanSub2.getGame_id());
				down.setVer(beanSub2.getVer());
				down.setVer_name(beanSub2.getVer_name());
				down.setRomType(UtilsMy.getRomType(beanSub2.getTag_info()));
				down.setStarNumber(beanSub2.getScore_count());
				down.setShowSize(beanSub2.getSize());
				// Uses beanSub2's type at tap time, with the same transitions as the left button.
				switch (beanSub2.getButnShowType()) {
				case 0:
					DownloadTool.download(down);
					view.setBackgroundResource(R.drawable.mygame_pause_butn_selector);
					beanSub2.setButnShowType(2);
					break;
				case 1:{
					// A missing record for beanSub2's package leaves the button in state 1.
					DownloadTask downloadFileOpen =DownloadUtilsManager.queryByPackageNew(beanSub2.getPackage_name());
					if(downloadFileOpen!=null)
					{
						String filePath=downloadFileOpen.getGameZipPath();
						if(filePath==null)
						{
							filePath="xxxxxxxx";
						}
						
						File file=new File(filePath);
						if(file.exists())
						{

							// Starts the game from the record's own id, zip path and tip beans.
							UtilsMy.startGame(context, downloadFileOpen, downloadFileOpen.getCrc_link_type_val(),downloadFileOpen.getGameZipPath(),downloadFileOpen.getTipBeans());
						}else
						{
							// Deletes the stale record and downloads it again, showing pause.
							DownloadTool.del(downloadFileOpen);
							DownloadTool.download(downloadFileOpen);
							
							view.setBackgroundResource(R.drawable.mygame_pause_butn_selector);
							beanSub2.setButnShowType(2);
						}
					}
				}
					break;
				case 2:
					// State 2 to 3 for the right cell.
					DownloadTool.pause(down);
					view.setBackgroundResource(R.drawable.mygame_continue_butn_selector);
					beanSub2.setButnShowType(3);
					break;
				case 3:
					// State 3 to 2: resume the right cell's download.
					view.setBackgroundResource(R.drawable.mygame_pause_butn_selector);
					DownloadTool.download(down);
					beanSub2.setButnShowType(2);
					break;

				default:
					break;
				}
			}
		});
		return convertView;
	}

	
	/**
	 * Both cells' views for one row. One instance is created per inflated row and kept in its tag.
	 */
	private class ViewHolder{
		LinearLayout layoutLeft,layoutRight;
		ImageView imgIconLeft,imgIconRight;
		TextView textViewLeft,textViewRight;
		Button buttonInstallLeft,buttonInstallRight;
	}
	
}
