package com.lorrenia.mgps.rpc;

import com.lorrenia.mgps.dto.CommonRequestBean;
import com.lorrenia.mgps.dto.ForumBannerBean;
import com.lorrenia.mgps.dto.GiftPackageBean;
import com.lorrenia.mgps.dto.GiftPackageOperationBean;

/** The content server's gift calls and the forum welcome page's banners. */
public interface BannerApi {

    GiftPackageBean getGiftPackageList(CommonRequestBean requestBean);

    GiftPackageOperationBean receiveGiftPackage(CommonRequestBean requestBean);

    ForumBannerBean.ForumBannerResponseBean getBanner(ForumBannerBean.ForumBannerRequestBean requestBean);
}
