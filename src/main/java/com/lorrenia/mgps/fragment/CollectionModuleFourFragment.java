package com.lorrenia.mgps.fragment;

import android.os.Bundle;

import com.lorrenia.mgps.Util.RequestBeanUtil;
import com.lorrenia.mgps.Util.StaticFinalNumberUtil;
import com.lorrenia.mgps.dto.CollectionDataBean;
import com.lorrenia.mgps.dto.CommonRequestBean;

/**
 * Collection template 4: a collection's games in a paged list, narrowed to a tag. The tag comes
 * from the arguments (StaticFinalNumberUtil.GameType for a server tag, BelongToTag for a stored
 * category) and later from the host's tag picker, which reloads the list from its first page.
 */
public class CollectionModuleFourFragment extends CollectionModuleSixFragment {

	private CollectionDataBean extraCollectionDataBeanFirst;
	private String gameType;
	private String belongToTag;

	public void setExtraCollectionDataBeanFirst(CollectionDataBean collectionDataBean) {
		extraCollectionDataBeanFirst = collectionDataBean;
	}

	public void setExtraCollectionDataBeanFromTag(String belongToTag, String gameType) {
		this.belongToTag = belongToTag;
		this.gameType = gameType;
		if (getView() != null) {
			relodingimag();
		}
	}

	@Override
	public CommonRequestBean getRequestBean(String collection_id, int p) {
		Bundle args = getArguments();
		if (gameType == null && belongToTag == null && args != null) {
			gameType = args.getString(StaticFinalNumberUtil.GameType);
			belongToTag = args.getString(StaticFinalNumberUtil.BelongToTag);
		}
		String tag = gameType != null && gameType.length() > 0 ? gameType : belongToTag;
		return RequestBeanUtil.getInstance(getActivity()).getCollectionRequestBean(collection_id, p, 10, null, tag, null);
	}
}
