package com.lorrenia.mgps.dto;

/**
 * A game's detail as template four shows it: the detail with its voucher and gift package, the
 * game's video, whether the user follows the game, a notice, and a popup for where the user came from.
 */
public class GamedetialModleFourBean extends DetailResultBeanV3 {

    private String video_url;
    private boolean follow;
    private String notice;
    private GameFromPopoWinBean popo_win;

    public String getVideo_url() { return video_url; }
    public boolean isFollow() { return follow; }
    public String getNotice() { return notice; }
    public GameFromPopoWinBean getPopo_win() { return popo_win; }
}
