package com.lorrenia.android.app.common.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Shows a picture from a URL in a view (through Glide, or Fresco for a SimpleDraweeView). A view
 * with no URL keeps what it shows.
 */
public class MyImageLoader {

    public static void load(Context context, String url, ImageView imageView) {
        loadImage(imageView, 0, url);
    }

    public static void load(ImageView imageView, String url) {
        loadImage(imageView, 0, url);
    }

    /** Shows url in imageView, with the picture resId (if not 0) until it arrives or if it fails. */
    public static void loadImage(ImageView imageView, int resId, String url) {
        if (imageView == null || TextUtils.isEmpty(url)) {
            if (imageView != null && resId != 0) {
                imageView.setImageResource(resId);
            }
            return;
        }
        if (resId != 0) {
            Glide.with(imageView.getContext()).load(url).placeholder(resId).error(resId).into(imageView);
        } else {
            Glide.with(imageView.getContext()).load(url).into(imageView);
        }
    }

    public static void loadSystemIcon(ImageView imageView, String url) {
        loadImage(imageView, 0, url);
    }

    public static void displayImage(ImageView imageView, int resId, String url, DisplayImageOptions options) {
        loadImage(imageView, resId, url);
    }

    public static DisplayImageOptions getImageOptions(Context context) {
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    }

    public static void display(SimpleDraweeView view, String url) {
        if (view != null && !TextUtils.isEmpty(url)) {
            view.setImageURI(Uri.parse(url));
        }
    }

    /** The URI of a picture among the app's resources. */
    public static Uri getResourceUri(Context context, int resId) {
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + resId);
    }
}
