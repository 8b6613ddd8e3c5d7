/*
 * Shows the signed-in user's battle record and hero ranking for one game, switching between
 * loading, error and content layouts. afterview builds the API client, the rank list and its
 * adapter, then starts loadRecord off the UI thread. loadRecord fetches the record with the
 * account's uid and token and passes the outcome to the UI-thread methods. Error code 0 fills the
 * content and 701 sends the user to login. No network, no account, a thrown exception or any other
 * code ends in the error layout. Clicking relodingimag shows loading again and repeats the fetch.
 */
package com.lorrenia.mgps.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.BaseActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorrenia.android.app.common.utils.MyImageLoader;
import com.lorrenia.android.app.common.utils.NetWorkUtils;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.AccountUtil_;
import com.lorrenia.mgps.Util.UtilsMy;
import com.lorrenia.mgps.Util.ToastUtil;
import com.lorrenia.mgps.Util.IntentUtil;
import com.lorrenia.mgps.Util.ViewHolder;
import com.lorrenia.mgps.api.ArenaApi;
import com.lorrenia.mgps.api.ArenaApi_;
import com.lorrenia.mgps.dto.AccountBean;
import com.lorrenia.mgps.dto.GameWorldFightRecoderUserInfoBean;
import com.lorrenia.mgps.dto.GameWorldHeroRankBean;
import com.lorrenia.mgps.dto.GameWorldResponse;
import com.lorrenia.mgps.dto.GameworldFightRecoderResultBean;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.gameworld_fight_recoder_layout)
public class GameWorldFightRecoderActivity extends BaseActivity{

	/**
	 * Read from the launching intent's extras and passed to getFightRecord as the game to query.
	 */
	@Extra
    String gameId;

	/**
	 * One of these three is visible at a time. showLoding, showErrorState and showRecord each show
	 * one of them and hide the other two.
	 */
	@ViewById
	LinearLayout loadingLayout,errorLayout,contentLayout;
	@ViewById
	ImageView backgroundImage;
	@ViewById
	SimpleDraweeView avatarImage;
	@ViewById
	TextView nicknameText,levelText,papaMoneyText,winningRateText,battleCountText,
			matchLabelText,matchCountText,matchWinningRateText,matchWinCountText,matchDefeatCountText,
			expText;
	@ViewById
	ProgressBar expProgress;
	@ViewById
	ListView rankList;


	/**
	 * Created in afterview, before loadRecord is first called.
	 */
	ArenaApi recordApi;

	@Background
	void loadRecord(){
		if(NetWorkUtils.isNetworkAvailable(this)){
			GameWorldResponse<GameworldFightRecoderResultBean> record = null;
			try {
				AccountBean accountBean = AccountUtil_
						.getInstance_(this)
						.getAccountData();
				// Without stored account data no request is made. record stays null and the method
				// falls through to the error layout.
				if(accountBean != null){
					record = recordApi.getFightRecord(gameId,
							accountBean.getUid(),
							accountBean.getToken()
					);
				}
			}catch (Exception e){
				e.printStackTrace();
				// A failed request shows the error layout and returns at once, skipping the result
				// checks below.
				showErrorState();
				return;
			}catch (Throwable e){
				// Errors and other non-Exception throwables still switch to the error layout
				// before they are rethrown.
				showErrorState();
				throw e;
			}
			if(record != null){
				// Example: error 0 shows the content and returns. 701 shows a toast, opens login
				// and still falls through to the error layout. Any other code, such as 500, goes
				// straight to the error layout.
				if(record.getError() == 0){
					showRecord(record.getData());
					return;
				}else if(record.getError() == 701){
					showToast("Token失效请重新登录");
					openLogin();
				}
			}
		}else{
			showNetworkError("没有网络");
		}
		showErrorState();
	}


	@UiThread
	void showNetworkError(String msg){
		ToastUtil.getInstance(this).show(msg);
	}

	@Click
	void onUserInfoClick(){
		UtilsMy
				.openUserInfo(GameWorldFightRecoderActivity.this);
	}

	@UiThread
	void openLogin(){
		IntentUtil.getInstance().goLoginBattle(this);
	}

	@UiThread
	void showErrorState(){
		errorLayout.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		contentLayout.setVisibility(View.GONE);
	}

	@UiThread
	void showRecord(GameworldFightRecoderResultBean result){
		loadingLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.GONE);
		contentLayout.setVisibility(View.VISIBLE);
		GameWorldFightRecoderUserInfoBean userInfo = result.getUser_info();
		levelText.setText("等级：" + userInfo.getMatch_level());
		papaMoneyText.setText(""+userInfo.getPapa_money());
		winningRateText.setText(""+userInfo.getBattle_winning_rate() + "%");
		battleCountText.setText(""+userInfo.getBattle_count());

		UtilsMy.loadImage(this, userInfo.getAvatar_src(), avatarImage);
		nicknameText.setText(userInfo.getNickname());
		this.matchCountText.setText("" + userInfo.getMatch_count());
		this.matchWinningRateText.setText("" + userInfo.getMatch_winning_rate() + "%");
		this.matchWinCountText.setText("" + userInfo.getMatch_winning_count());
		this.matchDefeatCountText.setText("" + userInfo.getMatch_defeat_count());
		this.matchLabelText.setText("匹配赛");
		// Float division keeps the fraction: 30 of 120 exp gives 0.25 * 100 = 25. A next-level
		// value of 0 does not throw: the quotient is Infinity, which casts to Integer.MAX_VALUE,
		// or NaN, which casts to 0.
		int progress = (int) (((float)userInfo.getMatch_curr_ex()) / userInfo.getMatch_next_ex() * 100);
		this.expProgress.setProgress(progress);
		this.expText.setText(userInfo.getMatch_curr_ex() + "/" + userInfo.getMatch_next_ex());

		List<GameWorldHeroRankBean> heroRank = result.getHero_rank();
		// A null hero list leaves the previous rows in place. A non-null list replaces them
		// entirely, so a reload never duplicates rows.
		if(heroRank != null){
			heroRanks.clear();
			heroRanks.addAll(heroRank);
		}

		// Runs after heroRanks is updated, on the UI thread, so the ListView redraws from the new
		// rows.
		this.rankAdapter.notifyDataSetChanged();
	}

	@Click
	void onBackClick(){
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@AfterViews
	void afterview() {
		recordApi = new ArenaApi_(this);
		heroRanks = new ArrayList<>();
		rankAdapter = new RankAdapter();
		rankList.setAdapter(rankAdapter);
		loadRecord();
		showLoding();
	}

	@Click
	void relodingimag() {
		showLoding();
		loadRecord();
	}

	@UiThread
	void showLoding() {
		loadingLayout.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);
		contentLayout.setVisibility(View.GONE);
	}

	@UiThread
	void showToast(String msg){
		ToastUtil.getInstance(this).show(msg);
	}

	/**
	 * Both fields stay null until afterview. getCount reads heroRanks, so the adapter must not be
	 * attached earlier.
	 */
	private RankAdapter rankAdapter;
	private List<GameWorldHeroRankBean> heroRanks;
	class RankAdapter extends BaseAdapter{

		LayoutInflater inflater = LayoutInflater.from(GameWorldFightRecoderActivity.this);

		@Override
		public int getCount() {
			return heroRanks.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled convertView is reused as it is. Only a missing row is inflated, and it is
			// not attached to parent.
			if(convertView == null){
			convertView=inflater.inflate(R.layout.gameworld_bang_itemlayout, parent,false);
			}
			SimpleDraweeView iconimage = ViewHolder.get(convertView,R.id.userIcon);
			TextView mingchang = ViewHolder.get(convertView,R.id.mingci);//排名
			TextView fightniLi = ViewHolder.get(convertView,R.id.zhandouli);//战斗力
			TextView shenglvText = ViewHolder.get(convertView,R.id.shenglv);//胜率
			TextView shengli = ViewHolder.get(convertView,R.id.shengchang);//胜利
			GameWorldHeroRankBean heroRankBean = heroRanks.get(position);
			MyImageLoader.displayImage(iconimage, R.drawable.network_unlogin,heroRankBean.getAvatar_src(),
					MyImageLoader.getImageOptions(iconimage.getContext()));
			mingchang.setText(rankLabel(heroRankBean.getRank()));
			fightniLi.setText(heroRankBean.getFighting() + "战斗力");
			shenglvText.setText("胜率" + heroRankBean.getWinning_rate() + "%");
			shengli.setText("胜利" + heroRankBean.getWinning_count() + "场");

			return convertView;
		}
		
		/**
		 * Ranks 1 to 10 map to their own label. Any other value, such as 0, 11 or a negative rank,
		 * keeps the default label.
		 */
		private String rankLabel(int rank){
			String mingci = "无";
			switch(rank){
			case 1:
				mingci = "第一名";
				break;
			case 2:
				mingci = "第二名";
				break;
			case 3:
				mingci = "第三名";
				break;
			case 4:
				mingci = "第四名";
				break;
			case 5:
				mingci = "第五名";
				break;
			case 6:
				mingci = "第六名";
				break;
			case 7:
				mingci = "第七名";
				break;
			case 8:
				mingci = "第八名";
				break;
			case 9:
				mingci = "第九名";
				break;
			case 10:
				mingci = "第十名";
				break;
			default:
				break;

			}
			return mingci;
		}
		
	};
}
