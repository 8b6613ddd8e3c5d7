package com.lorrenia.mgps.dto;

import java.util.List;

/** The hot comments of a game, most praised first. */
public class InformationCommentBack {

    private List<InformationCommentBean> hot;

    public List<InformationCommentBean> getHot() { return hot; }
}
