/*
 * Holds one notice as five String fields, content, target, url, title and type, set and read one
 * to one. type is text, not a number, so code that chooses by it compares strings, and any field
 * that was never set stays null.
 */
package com.lorrenia.mgps.dto;

import java.io.Serializable;

/**
 * A platform notice that the lobby server pushes.
 */
public class ArenaGameNotice implements Serializable {

    private String content;
    private String target;
    private String url;
    private String title;
    private String type;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
