/*
 * Lists single games from CollectionBeanSub items, each row with an icon, a name and one button
 * whose picture and action follow the bean's butnShowType. That field is a small state machine
 * kept on the bean: 0 starts a download, 1 opens the downloaded game or downloads it again when
 * its file is gone, 2 pauses and 3 resumes. The click handler reads the type at click time, calls
 * DownloadTool, swaps the button background and writes the new type back into the bean. A recycled
 * row that getView redraws later therefore shows the same state.
 */
package com.lorrenia.mgps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.syvilia.android.app.downloader.DownloadTask;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.ImageLoderDefalutBulder;
import com.lorrenia.mgps.Util.UtilsMy;
import com.lorrenia.mgps.activity.ApFightActivity_;
import com.lorrenia.mgps.db.manager.DownloadUtilsManager;
import com.lorrenia.mgps.dto.CollectionBeanSub;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.php25.PDownload.DownloadTool;

import java.io.File;
import java.util.List;

public class CollectionModuleAdapter extends BaseAdapter{
	/**
	 * Child views of one row, kept in that row's tag.
	 */
	private class ViewHolder{
		ImageView imgIconAlbum;
		TextView textViewAlbum;
		Button buttonInstall;
	}
	private Context context;
	private List<CollectionBeanSub> collectionBeanSubList;
	private LayoutInflater layoutInflater;
	
	public CollectionModuleAdapter(Context context,
			List<CollectionBeanSub> collectionBeanSubList) {
		this.context = context;
		this.collectionBeanSubList = collectionBeanSubList;
		this.layoutInflater=LayoutInflater.from(context);
	
	}
    
	public CollectionModuleAdapter(Context context) {
		this.context=context;
	}




	@Override
	public int getCount() {
		return collectionBeanSubList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the bean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		// Declared final so the click listener below can capture this row's bean.
		final CollectionBeanSub collectionBeanSub = collectionBeanSubList.get(position);
		ViewHolder mHolder=null;
		if(convertView==null)
		{
			convertView=layoutInflater.inflate(R.layout.collection_one_item, viewGroup, false);
			
			mHolder=new ViewHolder();
			mHolder.imgIconAlbum=(ImageView) convertView.findViewById(R.id.imgIconAlbum);
			mHolder.textViewAlbum=(TextView) convertView.findViewById(R.id.textViewAlbum);
			mHolder.buttonInstall=(Button) convertView.findViewById(R.id.buttonInstall);
			
			convertView.setTag(mHolder);
		}else{
			mHolder=(ViewHolder) convertView.getTag();
		}
		
		// The icon URL is trimmed here, so getIco_remote must be non-null.
		ImageLoader.getInstance().displayImage(collectionBeanSub.getIco_remote().trim(), mHolder.imgIconAlbum,ImageLoderDefalutBulder.getListDefaultImageLodeOption());
		mHolder.textViewAlbum.setText(collectionBeanSub.getGame_name());
		
		//用一个属性来标记鉴别应该显示的图片
		switch (collectionBeanSub.getButnShowType()) {
		case 0:
			mHolder.buttonInstall.setBackgroundResource(R.drawable.recom_install_butn);
			break;
		case 1:
			mHolder.buttonInstall.setBackgroundResource(R.drawable.recom_startopen_butn);
			break;
		case 2:
			mHolder.buttonInstall.setBackgroundResource(R.drawable.mygame_pause_butn_selector);
			break;
		case 3:
			mHolder.buttonInstall.setBackgroundResource(R.drawable.mygame_continue_butn_selector);
			break;

		default:
			break;
		}
		// A new listener is set on every bind, replacing the one that pointed at the row's
		// previous bean.
		mHolder.buttonInstall.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// This task is built from the bean and used by cases 0, 2 and 3. Case 1 works from
				// the stored download record instead.
				DownloadTask down=new DownloadTask(context);
				down.setPackageName(collectionBeanSub.getPackage_name());
				down.setPortraitURL(collectionBeanSub.getIco_remote());
				down.setShowName(collectionBeanSub.getGame_name());
				down.setUrl(collectionBeanSub.getDown_url_remote());
				down.setTipBeans(collectionBeanSub.getTag_info());
				down.setCrc_link_type_val(collectionBeanSub.getGame_id());
				down.setVer(collectionBeanSub.getVer());
				down.setVer_name(collectionBeanSub.getVer_name());
				down.setRomType(UtilsMy.getRomType(collectionBeanSub.getTag_info()));
				down.setStarNumber(collectionBeanSub.getScore_count());
				down.setShowSize(collectionBeanSub.getSize());
				
				switch (collectionBeanSub.getButnShowType()) {
				// State 0 to 2: start the download and show the pause button.
				case 0:
					DownloadTool.download(down);
					view.setBackgroundResource(R.drawable.mygame_pause_butn_selector);
					collectionBeanSub.setButnShowType(2);
					break;
				case 1:{
					// Looks up the saved download for this package. With no record, the tap does
					// nothing and the state stays 1.
					DownloadTask downloadFileOpen =DownloadUtilsManager.queryByPackageNew(collectionBeanSub.getPackage_name());
					if(downloadFileOpen!=null)
					{
						String filePath=downloadFileOpen.getGameZipPath();
						if(filePath==null)
						{
							filePath="xxxxxxxx";
						}
						
						File file=new File(filePath);
						// When the downloaded file is on disk the game is launched: through
						// ApFightActivity_ if the bean is marked as a fight game, otherwise
						// through UtilsMy.startGame.
						if(file.exists())
						{
							if(collectionBeanSub.isFight()){
								ApFightActivity_
								.intent(context) //传入Activity
								.gId(collectionBeanSub.getGame_id())
								.gIcon(collectionBeanSub.getIco_remote().trim())
								.gName(collectionBeanSub.getGame_name())
								.gPackageName(collectionBeanSub.getPackage_name())
								.romPath(downloadFileOpen.getGameZipPath())
								.tipBeans(downloadFileOpen.getTipBeans())
								.start();
							}else {
								UtilsMy.startGame(context, downloadFileOpen, collectionBeanSub.getGame_id(),downloadFileOpen.getGameZipPath(),downloadFileOpen.getTipBeans());
							}
						}else
						{
							// The file is gone, so the old record is deleted and the same record
							// is downloaded again. The button then moves to the pause state 2.
							DownloadTool.del(downloadFileOpen);
							DownloadTool.download(downloadFileOpen);

							view.setBackgroundResource(R.drawable.mygame_pause_butn_selector);
							collectionBeanSub.setButnShowType(2);
						}
					}
				}
					break;
				case 2:
					// State 2 to 3: pause the task and show the continue button.
					DownloadTool.pause(down);
					view.setBackgroundResource(R.drawable.mygame_continue_butn_selector);
					collectionBeanSub.setButnShowType(3);
					break;
				case 3:
					// State 3 to 2: resume by handing the same task to DownloadTool.download
					// again.
					view.setBackgroundResource(R.drawable.mygame_pause_butn_selector);
					DownloadTool.download(down);
					collectionBeanSub.setButnShowType(2);
					break;

				default:
					break;
				}
			}
		});
		return convertView;
	}

}
