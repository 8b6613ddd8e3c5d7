/*
 * Lists games in rows of layout game_app_item, each with icon, name, size, progress and a download
 * button. getView makes a ViewHolder once per inflated row, keeps it as the row's tag, and hands
 * it to bind; holder and bind are public static so they need no adapter instance and take any
 * CollectionBeanSub with its own game id. The button's state lives in the item's DownloadTask:
 * bind labels the button from it, and the click handler reads it again when tapped, creating and
 * storing a task on the item on the first tap. getItems returns the live list, so callers fill it
 * directly and then notify.
 */
package com.lorrenia.mgps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.syvilia.android.app.downloader.DownloadTask;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.ImageLoderDefalutBulder;
import com.lorrenia.mgps.Util.UtilsMy;
import com.lorrenia.mgps.dto.CollectionBeanSub;
import com.lorrenia.mgps.dto.SearchDataBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.php25.PDownload.DownloadTool;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a game list (a collection's games, search results): icon, name, size, download progress
 * and a download button. The button downloads a game that has no task yet, pauses one that is
 * downloading and resumes one that is paused.
 */
public class GameAppAdapter extends BaseAdapter {

	/** The views of one row, kept on the row for in-place progress updates. */
	public static class ViewHolder {
		public ImageView icon;
		public TextView name;
		public TextView appSize;
		public TextView loding_info;
		public ProgressBar progressBar;
		public ProgressBar progressBarZip;
		public Button button;
	}

	private final Context context;
	/**
	 * Final and handed out by getItems, so rows are changed by mutating this list in place.
	 */
	private final List<SearchDataBean> items = new ArrayList<SearchDataBean>();

	public GameAppAdapter(Context context) {
		this.context = context;
	}

	public List<SearchDataBean> getItems() {
		return items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.game_app_item, parent, false);
			// Looking the views up once per inflated row lets recycled rows skip findViewById.
			holder = holder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final SearchDataBean item = items.get(position);
		// The sign id becomes the new task's crc link value if this row starts a download.
		bind(context, holder, item, item.getCrc_sign_id());
		return convertView;
	}

	/** The views of a row of layout game_app_item. */
	public static ViewHolder holder(View row) {
		ViewHolder holder = new ViewHolder();
		holder.icon = (ImageView) row.findViewById(R.id.mgListviewItemIcon);
		holder.name = (TextView) row.findViewById(R.id.mgListviewItemAppname);
		holder.appSize = (TextView) row.findViewById(R.id.app_size);
		holder.loding_info = (TextView) row.findViewById(R.id.loding_info);
		holder.progressBar = (ProgressBar) row.findViewById(R.id.progress_bar);
		holder.progressBarZip = (ProgressBar) row.findViewById(R.id.progress_bar_zip);
		holder.button = (Button) row.findViewById(R.id.mgListviewItemInstall);
		return holder;
	}

	/** Shows a game in a row and makes its button download, pause or resume it. */
	public static void bind(final Context context, ViewHolder holder, final CollectionBeanSub item, final String gameId) {
		// A null URL still goes through the loader, so the icon view is bound again even without
		// an image.
		if (item.getIco_remote() != null) {
			ImageLoader.getInstance().displayImage(item.getIco_remote().trim(), holder.icon,
					ImageLoderDefalutBulder.getListDefaultImageLodeOption());
		} else {
			ImageLoader.getInstance().displayImage(null, holder.icon,
					ImageLoderDefalutBulder.getListDefaultImageLodeOption());
		}
		holder.name.setText(item.getGame_name());
		DownloadTask task = item.getDownloadTask();
		holder.appSize.setText(item.getSize());
		// The cast to int drops any fraction of the progress.
		holder.progressBar.setProgress(task == null ? 0 : (int) task.getProgress());
		holder.loding_info.setText("");
		// Status 2 is the only status that shows pause; any other status of an existing task shows
		// continue.
		holder.button.setText(task == null ? R.string.game_download : task.getStatus() == 2 ? R.string.game_pause : R.string.game_continue);
		holder.button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Read again at tap time rather than using the task from bind time, since an
				// earlier tap may have created one.
				DownloadTask current = item.getDownloadTask();
				// Same status 2 rule as the label: pause and return without calling download.
				if (current != null && current.getStatus() == 2) {
					DownloadTool.pause(current);
					((Button) v).setText(R.string.game_continue);
					return;
				}
				// First tap: the task is built from the item and stored on it, so the next bind
				// and tap find it.
				if (current == null) {
					current = new DownloadTask(context);
					current.setCrc_link_type_val(gameId);
					current.setPackageName(item.getPackage_name());
					current.setPortraitURL(item.getIco_remote());
					current.setShowName(item.getGame_name());
					current.setUrl(item.getDown_url_remote());
					current.setTipBeans(item.getTag_info());
					current.setVer(item.getVer());
					current.setVer_name(item.getVer_name());
					// The rom type comes from the same tag info passed to setTipBeans.
					current.setRomType(UtilsMy.getRomType(item.getTag_info()));
					current.setStarNumber(item.getScore_count());
					current.setShowSize(item.getSize());
					item.setDownloadTask(current);
				}
				// Reached for a new task and for an existing task in any status but 2, so starting
				// and resuming share this call; the label turns to pause at once without waiting
				// for the status to change.
				DownloadTool.download(current, context);
				((Button) v).setText(R.string.game_pause);
			}
		});
	}
}
