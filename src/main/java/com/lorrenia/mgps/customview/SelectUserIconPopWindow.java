package com.lorrenia.mgps.customview;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorrenia.android.app.common.pop.BasePopupWindow;
import com.lorrenia.android.app.mgsim.R;

/**
 * Popup that fills the screen with the two ways to pick a user icon (take a photo, choose one
 * from the album); a pick is handed to the ClickPopItem by its view id, and any click routed to
 * onClick closes it.
 */
public class SelectUserIconPopWindow extends BasePopupWindow implements
		View.OnClickListener {

	private View view;

	private ClickPopItem clickPopItem;

	public interface ClickPopItem {

		public void hasClickpop(int viewitem);

	}

	public SelectUserIconPopWindow(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		view = LayoutInflater.from(context).inflate(R.layout.select_user_icon_pop, null);
		view.findViewById(R.id.full_main).setOnClickListener(this);
		view.findViewById(R.id.take_photo).setOnClickListener(this);
		view.findViewById(R.id.choose_photo).setOnClickListener(this);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setContent(view);
	}

	public void show() {
		showAtLocation((View) view.findViewById(R.id.full_main), Gravity.CENTER, 0, 0);
	}

	public void setClickPopItem(ClickPopItem clickPopItem) {
		this.clickPopItem = clickPopItem;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.full_main:
			dismiss();
			break;
		default:
			if (clickPopItem != null) {
				clickPopItem.hasClickpop(v.getId());
			}
			break;
		}
		// Runs for every clicked view, so any view using this listener closes the popup, not only
		// full_main.
		dismiss();
	}
}
