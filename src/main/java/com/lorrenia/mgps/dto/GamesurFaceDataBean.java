package com.lorrenia.mgps.dto;

import java.util.List;

/**
 * What the fight page shows of a game besides the battle cards: its forum posts (titles with
 * their icon flags) and its ads.
 */
public class GamesurFaceDataBean {

    private List<CommitIdBean> postid;
    private List<RecomDatabean> adinfo;

    public List<CommitIdBean> getPostid() {
        return postid;
    }

    public List<RecomDatabean> getAdinfo() {
        return adinfo;
    }
}
