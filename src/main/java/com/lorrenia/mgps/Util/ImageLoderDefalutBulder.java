package com.lorrenia.mgps.Util;

import com.MApplication;
import com.lorrenia.android.app.mgsim.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Display options of the image loader for the kinds of pictures the lists show (icons, list rows,
 * grids, avatars): a grey placeholder while loading or when the picture fails, cached in memory
 * and on disk. Asking for options sets the image loader up first if nothing has yet.
 */
public class ImageLoderDefalutBulder {

	private static DisplayImageOptions build() {
		if (!ImageLoader.getInstance().isInited() && MApplication.instance != null) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(MApplication.instance));
		}
		return new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.image_placeholder)
				.showImageForEmptyUri(R.drawable.image_placeholder).showImageOnFail(R.drawable.image_placeholder)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}

	public static DisplayImageOptions getDefaultImageLodeOption() {
		return build();
	}

	public static DisplayImageOptions getListDefaultImageLodeOption() {
		return build();
	}

	public static DisplayImageOptions getGridImageLodeOption() {
		return build();
	}

	public static DisplayImageOptions getCDDefaultImageLodeOption() {
		return build();
	}

	public static DisplayImageOptions getPortraitImageLoadOption() {
		return build();
	}
}
