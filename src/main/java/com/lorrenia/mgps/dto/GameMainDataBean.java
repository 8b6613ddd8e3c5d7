package com.lorrenia.mgps.dto;

/**
 * One game's battle hub (GameMainActivity): its name and icon, the notice, its forum, the two ad
 * pictures and the video.
 */
public class GameMainDataBean {

    private String game_name;
    private String ico_remote;
    private String notice;
    private int forum_id;
    private String ad_first_pic;
    private String ad_second_pic;
    private String video_pic;
    private String video_url;

    public String getGame_name() {
        return game_name;
    }

    public String getIco_remote() {
        return ico_remote;
    }

    public String getNotice() {
        return notice;
    }

    public int getForum_id() {
        return forum_id;
    }

    public String getAd_first_pic() {
        return ad_first_pic;
    }

    public String getAd_second_pic() {
        return ad_second_pic;
    }

    public String getVideo_pic() {
        return video_pic;
    }

    public String getVideo_url() {
        return video_url;
    }
}
