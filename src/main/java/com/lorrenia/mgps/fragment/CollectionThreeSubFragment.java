/*
 * Shows one game from a collection: once the views are bound it reads the collection id and
 * position from the fragment arguments and fetches that collection entry off the main thread. It
 * then inflates a single game row into game_lay and puts the game's text under it, on the main
 * thread. Any failure while fetching or unpacking the reply ends in a long toast with the
 * connection-error text.
 */
package com.lorrenia.mgps.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrenia.android.app.common.manager.DialogManager;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.RequestBeanUtil;
import com.lorrenia.mgps.adapter.GameAppAdapter;
import com.lorrenia.mgps.dto.CollectionBeanSub;
import com.lorrenia.mgps.dto.CollectionModuleBean;
import com.lorrenia.mgps.rpc.RpcClient;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.rest.RestService;

/**
 * One tab of collection template 3: the game at position "pn" of the collection "collection_id",
 * with its text and its download button.
 */
@EFragment(R.layout.collection_three_sub_fragment)
public class CollectionThreeSubFragment extends Fragment {

	@ViewById
	LinearLayout game_lay;
	@ViewById
	TextView textViewDesc;
	@RestService
	RpcClient rpcClient;
	@StringRes(resName = "connect_server_excption")
	String netConnectExcption;

	@AfterViews
	void afterViews() {
		Bundle args = getArguments();
		// pn falls back to 1 when the arguments carry no "pn" entry, but the arguments Bundle
		// itself must already be set when the view is created.
		getGame(args.getString("collection_id"), args.getInt("pn", 1));
	}

	@Background
	void getGame(String collectionId, int pn) {
		try {
			CollectionModuleBean bean = rpcClient.getCollectionModuleData(
					RequestBeanUtil.getInstance(getActivity()).getCollectionRequestBean(collectionId, pn, 1));
			// Only the first element at each level of the reply is used, so an empty or null level
			// throws here and is handled by the catch below, the same way as a network error.
			showGame(bean.getMessages().getData().get(0).getInfo().get(0).get(0).getSub().get(0));
		} catch (Exception e) {
			e.printStackTrace();
			serverConnectionException();
		}
	}

	@UiThread
	void showGame(CollectionBeanSub game) {
		Context context = getActivity();
		// The reply can arrive after the fragment has left its activity, and in that case nothing
		// is shown.
		if (context == null) {
			return;
		}
		View row = View.inflate(context, R.layout.game_app_item, null);
		GameAppAdapter.bind(context, GameAppAdapter.holder(row), game, game.getGame_id());
		game_lay.addView(row);
		textViewDesc.setText(game.getInfo());
	}

	@UiThread
	void serverConnectionException() {
		DialogManager.getInstance().makeText(getActivity(), netConnectExcption, Toast.LENGTH_LONG);
	}
}
