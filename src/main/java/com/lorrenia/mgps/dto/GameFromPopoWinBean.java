package com.lorrenia.mgps.dto;

/** The popup a game's detail shows to a user who came from a given place: a title and a text. */
public class GameFromPopoWinBean {

    private String title;
    private String content;

    public String getTitle() { return title; }
    public String getContent() { return content; }
}
