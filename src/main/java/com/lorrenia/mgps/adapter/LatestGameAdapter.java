/*
 * Shows recently played games two per row. The flat LatestGameFileTable list is copied and split
 * into pairs, and each pair fills the left and right halves of a latest_game_item row. The
 * constructor and setAdapterList share the same pairing loop, and setAdapterList also calls
 * notifyDataSetChanged. Each half shows the portrait, the name and a coarse age. Tapping a
 * portrait looks up the game's DownloadTask and either opens ChoseFIghtDialog or starts the game
 * through UtilsMy, as UtilsMy.checkIsFight decides.
 */
package com.lorrenia.mgps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.syvilia.android.app.downloader.DownloadTask;
import com.lorrenia.android.app.common.db.manager.DownloadTaskManager;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.ImageLoderDefalutBulder;
import com.lorrenia.mgps.Util.UtilsMy;
import com.lorrenia.mgps.db.tables.LatestGameFileTable;
import com.lorrenia.mgps.dialog.ChoseFIghtDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: LatestGameAdapter 
 * @Description: 最近游戏列表adapter，每行两个游戏
 */
public class LatestGameAdapter extends BaseAdapter{

	/**
	 * Private copy of the entries, so changes to the caller's list show only after setAdapterList
	 * is called again.
	 */
	private List<LatestGameFileTable> latestGameFileTables=new ArrayList<LatestGameFileTable>(0);
	private Context context;
	/**
	 * Rows of one or two entries built from latestGameFileTables; getCount is its size, not the
	 * number of games.
	 */
	private List<List<LatestGameFileTable>> latestGameFileTabless=new ArrayList<List<LatestGameFileTable>>(0);
	private LayoutInflater layoutInflater;
	
	public LatestGameAdapter(Context context) {
		super();
		this.context = context;
	}

	public LatestGameAdapter(Context context, List<LatestGameFileTable> LatestGameFileTableList) {
		super();
		this.context = context;
		
		latestGameFileTables.clear();
		latestGameFileTables.addAll(LatestGameFileTableList);
		
		
		// (n + 1) / 2 rounds up: 5 entries give 3 rows, [0,1], [2,3] and [4], and the last row
		// holds a single entry whenever n is odd.
		for(int i=0;i<(latestGameFileTables.size()+1)/2;i++){
			
			List<LatestGameFileTable> LatestGameFileTableTwo=new ArrayList<LatestGameFileTable>();
			
			LatestGameFileTableTwo.add(latestGameFileTables.get(i*2));

			// Guards the second slot so that an odd last entry is not paired with an index past
			// the end.
			if (i*2+1<latestGameFileTables.size()) {
				
				LatestGameFileTableTwo.add(latestGameFileTables.get(i*2+1));
			}

			latestGameFileTabless.add(LatestGameFileTableTwo);
		}
		
   		layoutInflater = LayoutInflater.from(context);
	}
	

	public void setAdapterList(List<LatestGameFileTable> LatestGameFileTableList){
		
		latestGameFileTabless.clear();
		
		// A null list leaves both lists empty, so getCount is zero after the notify below.
		if (LatestGameFileTableList==null) {
			
			latestGameFileTables=new ArrayList<LatestGameFileTable>();
		}else {
			
			latestGameFileTables.clear();
			latestGameFileTables.addAll(LatestGameFileTableList);
			
			
			for(int i=0;i<(latestGameFileTables.size()+1)/2;i++){
				
				List<LatestGameFileTable> LatestGameFileTableTwo=new ArrayList<LatestGameFileTable>(2);
				
				LatestGameFileTableTwo.add(latestGameFileTables.get(i*2));
				
				if (i*2+1<latestGameFileTables.size()) {
					LatestGameFileTableTwo.add(latestGameFileTables.get(i*2+1));
				}

				
				latestGameFileTabless.add(LatestGameFileTableTwo);
			}
			
		}
		
		
		
		notifyDataSetChanged();
	}
	
	

	@Override
	public int getCount() {
		
		return latestGameFileTabless.size();
	}

	@Override
	public Object getItem(int position) {
		
		return latestGameFileTabless.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.latest_game_item,
					null);
			viewHolder = new ViewHolder();
			viewHolder.latestLayoutLeft = (LinearLayout) convertView.findViewById(R.id.latestLayoutLeft);
			viewHolder.latestLayoutRight = (LinearLayout) convertView.findViewById(R.id.latestLayoutLeft);
			viewHolder.latestImgLeft = (ImageView) convertView.findViewById(R.id.latestImgLeft);
			viewHolder.latestImgRight = (ImageView) convertView.findViewById(R.id.latestImgRight);
			viewHolder.latestNameLeft = (TextView) convertView.findViewById(R.id.latestNameLeft);
			viewHolder.latestNameRight = (TextView) convertView.findViewById(R.id.latestNameRight);
			viewHolder.latestTimeLeft = (TextView) convertView.findViewById(R.id.latestTimeLeft);
			viewHolder.latestTimeRight = (TextView) convertView.findViewById(R.id.latestTimeRight);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();			
		}
		// Read once so that both halves of the row measure their age against the same instant.
		long now_time=System.currentTimeMillis();
		if (latestGameFileTabless!=null&&latestGameFileTabless.size()>0) {
			
			final List<LatestGameFileTable> LatestGameFileTables =latestGameFileTabless.get(position);
			ImageLoader.getInstance().displayImage(
					LatestGameFileTables.get(0).getPortraitURL().trim(), viewHolder.latestImgLeft,ImageLoderDefalutBulder.getCDDefaultImageLodeOption());
			
			viewHolder.latestImgLeft.setScaleType(ImageView.ScaleType.CENTER_CROP);
			viewHolder.latestNameLeft.setText(LatestGameFileTables.get(0).getShowName());
			// Age in whole seconds. For example, 90,000 s gives 90000/3600 = 25 hours, which is at
			// least 24, so 25/24 = 1 day is shown. 7,200 s gives 2 hours, 150 s gives 2 minutes,
			// and anything below 60 s falls to the last branch.
			long time_s=(now_time-LatestGameFileTables.get(0).getCreateTime())/1000;
			if (time_s/3600>=24) {
				viewHolder.latestTimeLeft.setText(time_s/3600/24+"天前");
			} else if (time_s/3600>=1) {
				viewHolder.latestTimeLeft.setText(time_s/3600+"小时前");
			} else if (time_s>=60) {
				viewHolder.latestTimeLeft.setText(time_s/60+"分钟前");
			} else {
				viewHolder.latestTimeLeft.setText("刚刚");
			}
			
			viewHolder.latestImgLeft.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The entry is read at tap time from the pair captured at bind time; rebinding
					// a recycled view sets a new listener with its own pair.
					final LatestGameFileTable latestGameFileTable=LatestGameFileTables.get(0);
					try {
						final DownloadTask mDownloadTask=getDownloadFile(latestGameFileTable);
						// The stored task's tip beans decide the path: a true checkIsFight opens
						// the choice dialog with the task, otherwise the game starts directly with
						// the task's crc_link_type_val and game zip path.
						if (UtilsMy.checkIsFight(mDownloadTask.getTipBeans())) {
							
							new ChoseFIghtDialog(context, R.style.HKDialogLoading, mDownloadTask).show();						
						}else {
							
							UtilsMy.startGame(context, mDownloadTask, mDownloadTask.getCrc_link_type_val(), mDownloadTask.getGameZipPath(), mDownloadTask.getTipBeans());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			});
			
			
			if (LatestGameFileTables.size()==2) {
				
				viewHolder.latestNameRight.setVisibility(View.VISIBLE);
				viewHolder.latestTimeRight.setVisibility(View.VISIBLE);
				viewHolder.latestImgRight.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
						LatestGameFileTables.get(1).getPortraitURL().trim(), viewHolder.latestImgRight,ImageLoderDefalutBulder.getCDDefaultImageLodeOption());
				viewHolder.latestImgRight.setScaleType(ImageView.ScaleType.CENTER_CROP);
				

				long time_s_right=(now_time-LatestGameFileTables.get(1).getCreateTime())/1000;
				if (time_s_right/3600>=24) {
					viewHolder.latestTimeRight.setText(time_s_right/3600/24+"天前");
				} else if (time_s_right/3600>=1) {
					viewHolder.latestTimeRight.setText(time_s_right/3600+"小时前");
				} else if (time_s_right>=60) {
					viewHolder.latestTimeRight.setText(time_s_right/60+"分钟前");
				} else {
					viewHolder.latestTimeRight.setText("刚刚");
				}
				
				viewHolder.latestNameRight.setText(LatestGameFileTables.get(1).getShowName());
				viewHolder.latestImgRight.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						final LatestGameFileTable latestGameFileTable=LatestGameFileTables.get(1);
						try {
							final DownloadTask mDownloadTask=getDownloadFile(latestGameFileTable);
							
							if (UtilsMy.checkIsFight(mDownloadTask.getTipBeans())) {
								
								new ChoseFIghtDialog(context, R.style.HKDialogLoading, mDownloadTask).show();						
							}else {
								
								UtilsMy.startGame(context, mDownloadTask, mDownloadTask.getCrc_link_type_val(), mDownloadTask.getGameZipPath(), mDownloadTask.getTipBeans());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}
				});
			}else {
				
				// INVISIBLE rather than GONE keeps the right half's space in the row; the branch
				// above sets it back to VISIBLE whenever a recycled view later gets a full pair.
				viewHolder.latestNameRight.setVisibility(View.INVISIBLE);
				viewHolder.latestTimeRight.setVisibility(View.INVISIBLE);
				viewHolder.latestImgRight.setVisibility(View.INVISIBLE);
			}
			
		}
		return convertView;
	}

	/**
	 * Lookups for both halves of a row, made once at inflation and kept in the view tag.
	 */
	private class ViewHolder {
		LinearLayout latestLayoutLeft;
		LinearLayout latestLayoutRight;
		ImageView latestImgLeft;
		ImageView latestImgRight;
		TextView latestNameLeft;
		TextView latestNameRight;
		TextView latestTimeLeft;
		TextView latestTimeRight;
	}
	
	/**
	* @Title: getPictures 
	* @Description: 获取指定路径中的图片
	* @param strPath
	* @return List<String> 返回类型 
	 */
	public List<String> getPictures(String strPath) {
	    List<String> list = new ArrayList<String>();
	    
	    File f = new File(strPath);
	    
	    // listFiles returns null when the path is not a directory or cannot be read, and the
	    // method then returns null rather than an empty list.
	    File[] files = f.listFiles();
	    
	    if (files == null) {
	        return null;
	    }
	    
	    for (int i = 0; i < files.length; i++) {
	        File file = files[i];
	        if (file.isFile()) {
	            try {
	                // The last dot of the whole path marks the extension, and it is lowercased
	                // before comparing. So "/x/a.PNG" matches .png, while "/x.d/readme" yields
	                // ".d/readme" and is skipped.
	                int end = file.getPath().lastIndexOf(".");
	                if (end > 0) {
	                    String type = file.getPath().substring(end);
	                    if (type.toLowerCase().equals(".jpg") || type.toLowerCase().equals(".jpeg") ||
	                            type.toLowerCase().equals(".bmp") ||
	                            type.toLowerCase().equals(".png") ||
	                            type.toLowerCase().equals(".gif")) {
	                        list.add(file.getPath());//获取一个文件夹下面的所有图片的路径名
	                    }
	                }
	            } catch (Exception e) {
	                // A failure on one file is printed and the loop moves on to the next file.
	                e.printStackTrace();
	            }
	        }
	    }
	    return list;
	}
	
	
	public static DownloadTask getDownloadFile(LatestGameFileTable latestGameFileTable) {

		// This fresh task is returned only when the lookup throws; otherwise the result of
		// getByGameId is returned as it is.
		DownloadTask mDownloadTask=new DownloadTask();
		try {
			// The table row's crc_link_type_val serves as the game id for the lookup.
			mDownloadTask = DownloadTaskManager.getInstance().getByGameId(latestGameFileTable.getCrc_link_type_val());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return mDownloadTask;
	}

}
