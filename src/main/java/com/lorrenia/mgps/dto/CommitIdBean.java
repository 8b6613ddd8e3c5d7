package com.lorrenia.mgps.dto;

/**
 * A forum post the fight page links to: its id, title and icon flags ("1|0|0": one flag per icon).
 */
public class CommitIdBean {

    private int id;
    private String title;
    private String pic;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
