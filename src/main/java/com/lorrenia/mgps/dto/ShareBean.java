package com.lorrenia.mgps.dto;

/** What a web page asks to share: title, text, its url and picture. */
public class ShareBean {

    private String title;
    private String text;
    private String url;
    private String imageUrl;

    public String getTitle() { return title; }
    public String getText() { return text; }
    public String getUrl() { return url; }
    public String getImageUrl() { return imageUrl; }
}
