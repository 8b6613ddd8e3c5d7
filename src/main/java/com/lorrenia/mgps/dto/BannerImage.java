package com.lorrenia.mgps.dto;

import android.widget.ImageView;

/**
 * One page of a banner pager: the view that shows it and the picture's URL.
 */
public class BannerImage {

    private ImageView imageView;
    private String url;

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
