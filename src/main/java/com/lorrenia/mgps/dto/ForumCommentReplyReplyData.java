/*
 * Carries the three values returned for a comment reply: a success flag, the integer rid and an
 * integer reward_money. The field names match the keys in the sample comment. A mapper can
 * therefore fill it through the no-argument constructor and setters, and any field left unset
 * stays false or 0.
 */
package com.lorrenia.mgps.dto;

public class ForumCommentReplyReplyData {

    /**
     * result : false
     * rid : 0
     * reward_money : 0
     */

    private boolean result;
    private int rid;
    private int reward_money;

    public ForumCommentReplyReplyData() {
    }

    public ForumCommentReplyReplyData(boolean result, int rid, int reward_money) {
        this.result = result;
        this.rid = rid;
        this.reward_money = reward_money;
    }

    public int getReward_money() {
        return reward_money;
    }

    public void setReward_money(int reward_money) {
        this.reward_money = reward_money;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }
}
