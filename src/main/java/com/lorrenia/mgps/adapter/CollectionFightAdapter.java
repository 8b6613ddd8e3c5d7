/*
 * Binds a list of collection entries into rows that each show two entries side by side, and turns
 * taps on either half into actions on that entry's download task. getView maps row p to items 2p
 * and 2p+1, and wrapView fills one half from the entry's screenshot, name and download task
 * status, choosing which overlay, button drawable, size text, speed text and progress bar to show.
 * The download speed is measured between two successive renders of the same entry, using the last
 * time and file length stored on the entry itself. CollectionClick reads the task status on tap
 * and calls DownloadTool to start, pause, delete or re-download, or launches ApFightActivity_ for
 * a finished game whose file still exists.
 */
package com.lorrenia.mgps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.syvilia.android.app.downloader.DownloadTask;
import com.lorrenia.android.app.common.db.manager.DownloadTaskManager;
import com.lorrenia.android.app.common.utils.NetWorkUtils;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.ImageLoderDefalutBulder;
import com.lorrenia.mgps.Util.ToastUtils;
import com.lorrenia.mgps.Util.UtilsMy;
import com.lorrenia.mgps.activity.ApFightActivity_;
import com.lorrenia.mgps.db.manager.EMUUpdateTableManager;
import com.lorrenia.mgps.db.tables.EMUUpdateTable;
import com.lorrenia.mgps.dto.CollectionBeanSub;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.php25.PDownload.DownloadTool;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Each row of the list holds two entries, so the row count is about half the item count and every
 * per-half widget appears twice in the ViewHolder.
 */
public class CollectionFightAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * The adapter holds this list itself, with no copy, so getCount and getView always read its
	 * current contents.
	 */
	private List<CollectionBeanSub> items=new ArrayList<CollectionBeanSub>();

	/**
	 * Returns the live list, so callers can add or remove entries through it and the next render
	 * will see them.
	 */
	public List<CollectionBeanSub> getItems() {
		return items;
	}

	public CollectionFightAdapter(Context context){
		this.context=context;
		layoutInflater=LayoutInflater.from(context);
	}

	/**
	 * The caller's list is kept by reference, so later changes made to it by the caller are what
	 * this adapter renders.
	 */
	public CollectionFightAdapter(Context context,List<CollectionBeanSub> items){
		this.context=context;
		layoutInflater=LayoutInflater.from(context);
		this.items=items;
	}

	@Override
	public int getCount() {
		// Rounds up so an odd last entry still gets a row: 5 items give (5+1)/2 = 3 rows, and the
		// third row shows only item 4 on its left. An empty list gives 0 rows.
		return (items.size()+1)/2;
	}

	@Override
	public Object getItem(int position) {
		// Looks up by the raw position, not by the row's 2p index used in getView.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses convertView through the ViewHolder stored in its tag, then fills the left half from
	 * item 2p and the right half from item 2p+1 when it exists.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		if(convertView==null){
			convertView=layoutInflater.inflate(R.layout.fight_game_item,parent,false);
			viewHolder=new ViewHolder();

			viewHolder.fightLayoutLeft=(LinearLayout)convertView.findViewById(R.id.fightLayoutLeft);
			viewHolder.fightLayoutRight=(LinearLayout)convertView.findViewById(R.id.fightLayoutRight);
			viewHolder.layoutLeftBg=(RelativeLayout)convertView.findViewById(R.id.layoutLeftBg);
			viewHolder.layoutRightBg=(RelativeLayout)convertView.findViewById(R.id.layoutRightBg);
			viewHolder.fightImgLeft=(ImageView)convertView.findViewById(R.id.fightImgLeft);
			viewHolder.fightImgRight=(ImageView)convertView.findViewById(R.id.fightImgRight);
			viewHolder.fightNameLeft=(TextView)convertView.findViewById(R.id.fightNameLeft);
			viewHolder.fightNameRight=(TextView)convertView.findViewById(R.id.fightNameRight);
			viewHolder.mgListviewItemInstall=(ImageView)convertView.findViewById(R.id.mgListviewItemInstall);
			viewHolder.mgListviewItemInstallRight=(ImageView)convertView.findViewById(R.id.mgListviewItemInstallRight);
			viewHolder.fightIconLeft =(ImageView)convertView.findViewById(R.id.fightIconLeft);
			viewHolder.fightIconRight=(ImageView)convertView.findViewById(R.id.fightIconRight);
			viewHolder.roundImgLeft=(ImageView)convertView.findViewById(R.id.roundImgLeft);
			viewHolder.roundImgRight=(ImageView)convertView.findViewById(R.id.roundImgRight);
			viewHolder.sizeLeft=(TextView)convertView.findViewById(R.id.sizeLeft);
			viewHolder.speedLeft=(TextView)convertView.findViewById(R.id.speedLeft);
			viewHolder.sizeRight=(TextView)convertView.findViewById(R.id.sizeRight);
			viewHolder.speedRight=(TextView)convertView.findViewById(R.id.speedRight);
			viewHolder.progressBarLeft=(ProgressBar)convertView.findViewById(R.id.progressBarLeft);
			viewHolder.progressBarRight=(ProgressBar)convertView.findViewById(R.id.progressBarRight);


			// The tag lets later calls with this recycled view skip every findViewById lookup.
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder)convertView.getTag();
		}
		//左边view
		CollectionBeanSub collectionBeanSubLeft=items.get(position*2);
		// Item 2p always exists for any row below getCount, because 2p is at most size-1.
		wrapView(collectionBeanSubLeft, viewHolder,true);
		//右边view
		if(position*2+1<items.size()){
			CollectionBeanSub collectionBeanSubright=items.get(position*2+1);
			wrapView(collectionBeanSubright,viewHolder, false);
		}else{
            // The last row of an odd-sized list has no right entry, so that half is hidden but
            // still takes up its space. wrapView makes it visible again when the view is recycled
            // for a full row.
            viewHolder.fightLayoutRight.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
	/**
	 * Renders one entry into either the left or the right set of widgets. Because views are
	 * recycled, every branch must set the visibility of each widget it relies on, otherwise a
	 * state from the previous entry stays on screen.
	 */
	private void wrapView(final CollectionBeanSub collectionBeanSub, final ViewHolder viewHolder,boolean isLeft){

		if(isLeft){

			// The image's tag holds the URL last loaded into it, so a recycled view reloads only
			// when the URL differs. A null URL always goes through displayImage so that a stale
			// picture from a previous entry is replaced.
			if(viewHolder.fightImgLeft.getTag()!=null){
				 if(collectionBeanSub.getScreenshot_pic()!=null && !collectionBeanSub.getScreenshot_pic().equals(viewHolder.fightImgLeft.getTag())){
                     ImageLoader.getInstance().displayImage(collectionBeanSub.getScreenshot_pic(), viewHolder.fightImgLeft, ImageLoderDefalutBulder.getDefaultImageLodeOption());
					viewHolder.fightImgLeft.setTag(collectionBeanSub.getScreenshot_pic());
				}else if(collectionBeanSub.getScreenshot_pic()==null){
					 ImageLoader.getInstance().displayImage(collectionBeanSub.getScreenshot_pic(), viewHolder.fightImgLeft, ImageLoderDefalutBulder.getDefaultImageLodeOption());
					 viewHolder.fightImgLeft.setTag(collectionBeanSub.getScreenshot_pic());
				}
			}else{
				ImageLoader.getInstance().displayImage(collectionBeanSub.getScreenshot_pic(), viewHolder.fightImgLeft, ImageLoderDefalutBulder.getDefaultImageLodeOption());
				viewHolder.fightImgLeft.setTag(collectionBeanSub.getScreenshot_pic());
			}

            viewHolder.fightNameLeft.setText(collectionBeanSub.getGame_name());

			// With no download task the entry has never been queued, so the status overlays and
			// the progress panel are all hidden.
			if(collectionBeanSub.getDownloadTask()==null){
				viewHolder.roundImgLeft.setVisibility(View.INVISIBLE);
				viewHolder.fightIconLeft.setVisibility(View.INVISIBLE);
				viewHolder.layoutLeftBg.setVisibility(View.GONE);
			}else{
				// Each status picks the button drawable and which overlay widgets appear. The
				// size, speed and progress widgets are only filled for statuses 2, 3, 6 and 10.
				switch (collectionBeanSub.getDownloadTask().getStatus()) {
					case 0:
					case 7:
						viewHolder.roundImgLeft.setVisibility(View.INVISIBLE);
						viewHolder.fightIconLeft.setVisibility(View.INVISIBLE);
						viewHolder.layoutLeftBg.setVisibility(View.GONE);
						break;
					// Status 5 shows recom_fight_butn and the fightIcon overlay. The round image
					// shows only while the task reports it has not been opened yet.
					case 5:
						viewHolder.mgListviewItemInstall.setImageResource(R.drawable.recom_fight_butn);
						if(!collectionBeanSub.getDownloadTask().isOpen()){
							viewHolder.roundImgLeft.setVisibility(View.VISIBLE);
						}else {
							viewHolder.roundImgLeft.setVisibility(View.INVISIBLE);
						}
						viewHolder.fightIconLeft.setVisibility(View.VISIBLE);
						viewHolder.layoutLeftBg.setVisibility(View.GONE);
						break;
					// Status 2 is the only case that computes a live speed from how much the file
					// has grown since the last render.
					case 2:
						viewHolder.mgListviewItemInstall.setImageResource(R.drawable.recom_pause_butn);
						viewHolder.layoutLeftBg.setVisibility(View.VISIBLE);
						viewHolder.sizeLeft.setVisibility(View.VISIBLE);
						viewHolder.speedLeft.setVisibility(View.VISIBLE);
						viewHolder.progressBarLeft.setVisibility(View.VISIBLE);
						viewHolder.roundImgLeft.setVisibility(View.INVISIBLE);
						viewHolder.fightIconLeft.setVisibility(View.INVISIBLE);
						if(collectionBeanSub.getDownloadTask() != null) {
							File file = new File(collectionBeanSub.getDownloadTask().getPath());
							// When the task has no size yet, the total is shown as the entry's own
							// size number followed by "M", not as a formatted byte count.
							if (collectionBeanSub.getDownloadTask().getSize() == 0) {
								viewHolder.sizeLeft.setText(UtilsMy.FormatFileSize(file.length()) + "/" + collectionBeanSub.getSize() + "M");
							} else {
								viewHolder.sizeLeft.setText(UtilsMy.FormatFileSize(file.length()) + "/" + UtilsMy.FormatFileSize(collectionBeanSub.getDownloadTask().getSize()));
							}
							if(file!=null && file.exists()){
								// A zero last size or time counts as no earlier sample, so on the
								// first render the whole current file length and the full epoch
								// time are the deltas.
								long deltaSize=file.length()-((collectionBeanSub.getLastCompleteSize()==0)?0:collectionBeanSub.getLastCompleteSize());
								long deltaTime=System.currentTimeMillis()-((collectionBeanSub.getLastTime()==0)?0:collectionBeanSub.getLastTime());
								// Converts milliseconds to whole seconds and forces a minimum of
								// 1. For example, 2,000,000 bytes gained over 4,500 ms gives
								// deltaTime 4 and a speed of 500,000 per second. A gap under one
								// second also becomes 1, so the division never hits zero.
								deltaTime =(deltaTime==0)?1:deltaTime/1000;
								deltaTime=(deltaTime==0)?1:deltaTime;
								long speed=deltaSize/deltaTime;
								int speed_int=(int)speed;
								viewHolder.speedLeft.setText(UtilsMy.FormatFileSizeForSpeed(speed_int)+"/S");
								// Stores this sample on the entry so the next render measures
								// speed from this point. This only works because the same entry
								// object survives between refreshes.
								collectionBeanSub.setLastTime(System.currentTimeMillis());
								collectionBeanSub.setLastCompleteSize(file.length());

							}
							// A failure while computing progress is printed and swallowed, so one
							// bad task does not stop the row from rendering.
							try {
								viewHolder.progressBarLeft.setProgress((int) DownloadTool.progress(collectionBeanSub.getDownloadTask().getPath(), collectionBeanSub.getDownloadTask().getSize()));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						break;
					// Statuses 3 and 6 show recom_continue_butn, a fixed speed of 0KB/S, and the
					// size and progress from the current file.
					case 3:
					case 6:
						viewHolder.mgListviewItemInstall.setImageResource(R.drawable.recom_continue_butn);
						viewHolder.layoutLeftBg.setVisibility(View.VISIBLE);
						viewHolder.sizeLeft.setVisibility(View.VISIBLE);
						viewHolder.speedLeft.setVisibility(View.VISIBLE);
						viewHolder.progressBarLeft.setVisibility(View.VISIBLE);
						viewHolder.roundImgLeft.setVisibility(View.INVISIBLE);
						viewHolder.fightIconLeft.setVisibility(View.INVISIBLE);
						if(collectionBeanSub.getDownloadTask() != null) {
							String pathCache = collectionBeanSub.getDownloadTask().getPath();
							try {
								// A null or empty path leaves file null, so file.length() throws
								// inside the try, and the size text and progress are not updated
								// for this render.
								File file = (pathCache!=null&&(!pathCache.equals("")))?new File(pathCache):null;
								if (collectionBeanSub.getDownloadTask().getSize() == 0) {
									viewHolder.sizeLeft.setText(UtilsMy.FormatFileSize(file.length()) + "/" + collectionBeanSub.getDownloadTask().getShowSize() + "M");
								} else {
									viewHolder.sizeLeft.setText(UtilsMy.FormatFileSize(file.length()) + "/" + UtilsMy.FormatFileSize(collectionBeanSub.getDownloadTask().getSize()));
								}
								viewHolder.progressBarLeft.setProgress((int) DownloadTool.progress(collectionBeanSub.getDownloadTask().getPath(), collectionBeanSub.getDownloadTask().getSize()));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						viewHolder.speedLeft.setText("0KB/S");
						break;
					// Status 9 shows recom_update_butn with the panel visible but the size, speed
					// and progress widgets gone.
					case 9:
						viewHolder.mgListviewItemInstall.setImageResource(R.drawable.recom_update_butn);
						viewHolder.layoutLeftBg.setVisibility(View.VISIBLE);
						viewHolder.roundImgLeft.setVisibility(View.INVISIBLE);
						viewHolder.fightIconLeft.setVisibility(View.INVISIBLE);
						viewHolder.sizeLeft.setVisibility(View.GONE);
						viewHolder.speedLeft.setVisibility(View.GONE);
						viewHolder.progressBarLeft.setVisibility(View.GONE);
						break;
					// Status 10 shows recom_wait_butn with size and progress like a paused task,
					// and a fixed speed of 0KB/S.
					case 10:
						viewHolder.mgListviewItemInstall.setImageResource(R.drawable.recom_wait_butn);
						viewHolder.layoutLeftBg.setVisibility(View.VISIBLE);
						viewHolder.sizeLeft.setVisibility(View.VISIBLE);
						viewHolder.speedLeft.setVisibility(View.VISIBLE);
						viewHolder.progressBarLeft.setVisibility(View.VISIBLE);
						viewHolder.roundImgLeft.setVisibility(View.INVISIBLE);
						viewHolder.fightIconLeft.setVisibility(View.INVISIBLE);
						if(collectionBeanSub.getDownloadTask() != null) {
							File file = new File(collectionBeanSub.getDownloadTask().getPath());
							if (collectionBeanSub.getDownloadTask().getSize() == 0) {
								viewHolder.sizeLeft.setText(UtilsMy.FormatFileSize(file.length()) + "/" + collectionBeanSub.getDownloadTask().getShowSize() + "M");
							} else {
								viewHolder.sizeLeft.setText(UtilsMy.FormatFileSize(file.length()) + "/" + UtilsMy.FormatFileSize(collectionBeanSub.getDownloadTask().getSize()));
							}
							try {
								viewHolder.progressBarLeft.setProgress((int) DownloadTool.progress(collectionBeanSub.getDownloadTask().getPath(), collectionBeanSub.getDownloadTask().getSize()));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						viewHolder.speedLeft.setText("0KB/S");
						break;
					default:
						break;
				}
			}
            // A new listener is bound on every render, so a tap always acts on the entry currently
            // shown in this half.
            viewHolder.fightLayoutLeft.setOnClickListener(new CollectionClick(collectionBeanSub));
		}else{
			// Undoes the INVISIBLE set by getView when this recycled view last held an odd final
			// row.
			viewHolder.fightLayoutRight.setVisibility(View.VISIBLE);
			// Same URL-tag check as the left half; the tag is just set before the load here.
			if(viewHolder.fightImgRight.getTag()!=null){
				if(collectionBeanSub.getScreenshot_pic()!=null && !collectionBeanSub.getScreenshot_pic().equals(viewHolder.fightImgRight.getTag())){
					viewHolder.fightImgRight.setTag(collectionBeanSub.getScreenshot_pic());
					ImageLoader.getInstance().displayImage(collectionBeanSub.getScreenshot_pic(), viewHolder.fightImgRight, ImageLoderDefalutBulder.getDefaultImageLodeOption());

				}else if(collectionBeanSub.getScreenshot_pic()==null){
					viewHolder.fightImgRight.setTag(collectionBeanSub.getScreenshot_pic());
					ImageLoader.getInstance().displayImage(collectionBeanSub.getScreenshot_pic(), viewHolder.fightImgRight, ImageLoderDefalutBulder.getDefaultImageLodeOption());
				}
			}else{
				ImageLoader.getInstance().displayImage(collectionBeanSub.getScreenshot_pic(), viewHolder.fightImgRight, ImageLoderDefalutBulder.getDefaultImageLodeOption());
				viewHolder.fightImgRight.setTag(collectionBeanSub.getScreenshot_pic());
			}
			viewHolder.fightNameRight.setText(collectionBeanSub.getGame_name());

			if(collectionBeanSub.getDownloadTask()==null){
				viewHolder.roundImgRight.setVisibility(View.INVISIBLE);
				viewHolder.fightIconRight.setVisibility(View.INVISIBLE);
				viewHolder.layoutRightBg.setVisibility(View.GONE);
			}else{
				switch (collectionBeanSub.getDownloadTask().getStatus()) {
					case 0:
					case 7:
						viewHolder.roundImgRight.setVisibility(View.INVISIBLE);
						viewHolder.fightIconRight.setVisibility(View.INVISIBLE);
						viewHolder.layoutRightBg.setVisibility(View.GONE);
						break;
					case 5:
						viewHolder.mgListviewItemInstallRight.setImageResource(R.drawable.recom_fight_butn);
						if(!collectionBeanSub.getDownloadTask().isOpen()){
							viewHolder.roundImgRight.setVisibility(View.VISIBLE);
						}else {
							viewHolder.roundImgRight.setVisibility(View.INVISIBLE);
						}
						viewHolder.fightIconRight.setVisibility(View.VISIBLE);
						viewHolder.layoutRightBg.setVisibility(View.GONE);
						break;
					case 2:
						viewHolder.mgListviewItemInstallRight.setImageResource(R.drawable.recom_pause_butn);
						viewHolder.layoutRightBg.setVisibility(View.VISIBLE);
						viewHolder.roundImgRight.setVisibility(View.INVISIBLE);
						viewHolder.fightIconRight.setVisibility(View.INVISIBLE);
						viewHolder.sizeRight.setVisibility(View.VISIBLE);
						viewHolder.speedRight.setVisibility(View.VISIBLE);
						viewHolder.progressBarRight.setVisibility(View.VISIBLE);
						if(collectionBeanSub.getDownloadTask() != null) {
							File file = new File(collectionBeanSub.getDownloadTask().getPath());
							if (collectionBeanSub.getDownloadTask().getSize() == 0) {
								viewHolder.sizeRight.setText(UtilsMy.FormatFileSize(file.length()) + "/" + collectionBeanSub.getSize() + "M");
							} else {
								viewHolder.sizeRight.setText(UtilsMy.FormatFileSize(file.length()) + "/" + UtilsMy.FormatFileSize(collectionBeanSub.getDownloadTask().getSize()));
							}
							// On this half the progress bar is updated only when the file exists,
							// unlike the left half.
							if(file!=null && file.exists()){
								long deltaSize=file.length()-((collectionBeanSub.getLastCompleteSize()==0)?0:collectionBeanSub.getLastCompleteSize());
								long deltaTime=System.currentTimeMillis()-((collectionBeanSub.getLastTime()==0)?0:collectionBeanSub.getLastTime());
								deltaTime =(deltaTime==0)?1:deltaTime/1000;
								deltaTime=(deltaTime==0)?1:deltaTime;
								// The new sample is stored before the speed is divided out; the
								// values used come from the locals already taken, so the result
								// matches the left half.
								collectionBeanSub.setLastTime(System.currentTimeMillis());
								collectionBeanSub.setLastCompleteSize(file.length());
								long speed=deltaSize/deltaTime;
								int speed_int=(int)speed;
								viewHolder.speedRight.setText(UtilsMy.FormatFileSizeForSpeed(speed_int)+"/S");
								try {
									viewHolder.progressBarRight.setProgress((int) DownloadTool.progress(collectionBeanSub.getDownloadTask().getPath(), collectionBeanSub.getDownloadTask().getSize()));
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
						break;
					case 3:
					case 6:
						viewHolder.mgListviewItemInstallRight.setImageResource(R.drawable.recom_continue_butn);
						viewHolder.layoutRightBg.setVisibility(View.VISIBLE);
						viewHolder.roundImgRight.setVisibility(View.INVISIBLE);
						viewHolder.fightIconRight.setVisibility(View.INVISIBLE);
						viewHolder.sizeRight.setVisibility(View.VISIBLE);
						viewHolder.speedRight.setVisibility(View.VISIBLE);
						viewHolder.progressBarRight.setVisibility(View.VISIBLE);
						// The progress call sits in the same try as the size text, so a null file
						// path skips both updates.
						try {
							if(collectionBeanSub.getDownloadTask() != null) {
								String pathCache = collectionBeanSub.getDownloadTask().getPath();
								File file = (pathCache!=null&&(!pathCache.equals("")))?new File(pathCache):null;
								if (collectionBeanSub.getDownloadTask().getSize() == 0) {
									viewHolder.sizeRight.setText(UtilsMy.FormatFileSize(file.length()) + "/" + collectionBeanSub.getDownloadTask().getShowSize() + "M");
								} else {
									viewHolder.sizeRight.setText(UtilsMy.FormatFileSize(file.length()) + "/" + UtilsMy.FormatFileSize(collectionBeanSub.getDownloadTask().getSize()));
								}
							}

							viewHolder.speedRight.setText("0KB/S");
							viewHolder.progressBarRight.setProgress((int) DownloadTool.progress(collectionBeanSub.getDownloadTask().getPath(), collectionBeanSub.getDownloadTask().getSize()));
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 9:
						viewHolder.mgListviewItemInstallRight.setImageResource(R.drawable.recom_update_butn);
						viewHolder.layoutRightBg.setVisibility(View.VISIBLE);
						viewHolder.roundImgRight.setVisibility(View.INVISIBLE);
						viewHolder.fightIconRight.setVisibility(View.INVISIBLE);
						viewHolder.sizeRight.setVisibility(View.GONE);
						viewHolder.speedRight.setVisibility(View.GONE);
						viewHolder.progressBarRight.setVisibility(View.GONE);
						break;
					case 10:
						viewHolder.mgListviewItemInstallRight.setImageResource(R.drawable.recom_wait_butn);
						viewHolder.layoutRightBg.setVisibility(View.VISIBLE);
						viewHolder.roundImgRight.setVisibility(View.INVISIBLE);
						viewHolder.fightIconRight.setVisibility(View.INVISIBLE);
						viewHolder.sizeRight.setVisibility(View.VISIBLE);
						viewHolder.speedRight.setVisibility(View.VISIBLE);
						viewHolder.progressBarRight.setVisibility(View.VISIBLE);
						if(collectionBeanSub.getDownloadTask() != null) {
							File file = new File(collectionBeanSub.getDownloadTask().getPath());
							if (collectionBeanSub.getDownloadTask().getSize() == 0) {
								viewHolder.sizeRight.setText(UtilsMy.FormatFileSize(file.length()) + "/" + collectionBeanSub.getDownloadTask().getShowSize() + "M");
							} else {
								viewHolder.sizeRight.setText(UtilsMy.FormatFileSize(file.length()) + "/" + UtilsMy.FormatFileSize(collectionBeanSub.getDownloadTask().getSize()));
							}
							try {
								viewHolder.progressBarRight.setProgress((int) DownloadTool.progress(collectionBeanSub.getDownloadTask().getPath(), collectionBeanSub.getDownloadTask().getSize()));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						viewHolder.speedRight.setText("0KB/S");
						break;
					default:
						break;
				}
			}
			viewHolder.fightLayoutRight.setOnClickListener(new CollectionClick(collectionBeanSub));
		}
	}
	
	/**
	 * Holds the widgets for both halves of one row, found once per inflated view and reused
	 * through the view's tag.
	 */
	private class ViewHolder{
        LinearLayout fightLayoutLeft;
        LinearLayout fightLayoutRight;
        ImageView fightImgLeft;
        ImageView fightImgRight;
        TextView fightNameLeft;
        TextView fightNameRight;
        ImageView mgListviewItemInstall;
        ImageView mgListviewItemInstallRight;
        RelativeLayout layoutLeftBg;
        RelativeLayout layoutRightBg;
        ImageView roundImgLeft;
        ImageView roundImgRight;
        ImageView fightIconLeft;
        ImageView fightIconRight;
        TextView sizeLeft;
        TextView speedLeft;
        TextView sizeRight;
        TextView speedRight;
        ProgressBar progressBarLeft;
        ProgressBar progressBarRight;

	}

	/**
	 * Tap handler for one half, bound to the entry that half showed when it was last rendered.
	 */
	class CollectionClick implements View.OnClickListener {

		CollectionBeanSub collectionBeanSub;

		public CollectionClick(CollectionBeanSub collectionBeanSub) {
			this.collectionBeanSub = collectionBeanSub;
		}

		@Override
		public void onClick(View v) {
			// An entry without a task gets a fresh DownloadTask built from its fields with status
			// 0, so the switch below starts its first download.
			DownloadTask task = collectionBeanSub.getDownloadTask();
			if (task == null) {
				task= new DownloadTask(context);
				task.setPackageName(collectionBeanSub.getPackage_name());
				task.setPortraitURL(collectionBeanSub.getIco_remote());
				task.setShowName(collectionBeanSub.getGame_name());
				task.setUrl(collectionBeanSub.getDown_url_remote());
				task.setTipBeans(collectionBeanSub.getTag_info());
				task.setCrc_link_type_val(collectionBeanSub.getGame_id());
				task.setVer(collectionBeanSub.getVer());
				task.setVer_name(collectionBeanSub.getVer_name());
				task.setRomType(UtilsMy.getRomType(collectionBeanSub.getTag_info()));
				task.setScreenshot_pic(collectionBeanSub.getScreenshot_pic());
				task.setStarNumber(collectionBeanSub.getScore_count());
				task.setDescribe(collectionBeanSub.getInfo());
				task.setStatus(0);
				task.setShowSize(collectionBeanSub.getSize());
				task.setCfg_ver(collectionBeanSub.getCfg_ver());
				task.setCfg_ver_name(collectionBeanSub.getCfg_ver_name());
				task.setCfg_down_url(collectionBeanSub.getCfg_down_url());
				task.setDownloadType(collectionBeanSub.getDownloadType());
			}
			// Acts on the task status read at tap time. Statuses 2 and 10 pause; 0, 1, 3 and 6
			// download; other values not listed do nothing.
			switch (task.getStatus()) {
				case 0:
					DownloadTool.download(task);
					break;
				case 2:
				case 10:
					DownloadTool.pause(task);
					break;
				case 7:
					//先删除旧任务，再继续往下重新下载
					DownloadTool.del(task);
				// Status 7 falls through to this download after deleting the old task.
				case 1:
				case 3:
				case 6:
					DownloadTool.download(task);
					break;
				// For a finished task, the game is launched only when its file path is set, the
				// file is on disk, and UtilsMy.alowStartGame returns a non-null result for the
				// task's tag info.
				case 5:

					if (task != null && task.getGameZipPath() != null) {//游戏文件是否存在
						File file = new File(task.getGameZipPath());
						if (file != null && file.exists()) {//文件存在，直接进入下一步
							if (UtilsMy.alowStartGame(context,task.getTipBeans())!= null) {
								ApFightActivity_.intent(context)
										.gId(collectionBeanSub.getGame_id())
										.gIcon(collectionBeanSub.getIco_remote().trim())
										.gName(collectionBeanSub.getGame_name())
										.gPackageName(collectionBeanSub.getPackage_name())
										.romPath(task.getGameZipPath())
										.tipBeans(task.getTipBeans())
										.start();
							}
						} else {//文件不存在，重新下载
							// The finished file is missing, so the task is deleted and downloaded
							// again, and its status is set to 3 on this object.
							DownloadTool.del(task);
							DownloadTool.download(task);
							task.setStatus(3);
						}
					}

					break;
				// Status 9 needs a network connection. The entry's download type chooses between
				// re-downloading the whole game with updated version data (type 1) and calling
				// UtilsMy.updatePeizhiwenjian (type 2).
				case 9:
					if(NetWorkUtils.isNetworkConnected(context)) {
						switch(collectionBeanSub.getDownloadType()) {
							case 1:
								if(task.getCrc_link_type_val() != null && !task.getCrc_link_type_val().equals("")) {
									// Reuses the id of the stored task for this game id, then
									// copies the version and version name from the update table
									// row found by the entry's game id, before the delete and
									// re-download.
									task.setId(DownloadTaskManager.getInstance().getByGameId(task.getCrc_link_type_val()).getId());
									EMUUpdateTable emuUpdateTable= EMUUpdateTableManager.getInstance().findByCrc(collectionBeanSub.getGame_id());
									task.setVer(emuUpdateTable.getVer());
									task.setVer_name(emuUpdateTable.getVer_name());

									DownloadTool.del(task);
									DownloadTool.download(task);
								}
								break;
							case 2:
								UtilsMy.updatePeizhiwenjian(task);
								break;
						}
					}else{
						// Without a network, no update is tried; a system toast is shown instead.
						ToastUtils.getInstance(context).showToastSystem("网络异常");
					}
					break;
				default:
					break;
			}

		}
	}

}
