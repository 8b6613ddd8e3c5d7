package com.lorrenia.android.live.dto;

import java.util.List;

/**
 * The signed-in anchor's income: charm gathered, cash already drawn, whether drawing is allowed,
 * and one page of the income records.
 */
public class LiveIncomData {

    private int add_up_charm;
    private int has_been_cash;
    private boolean isAllowWithdraw;
    private List<LiveIncomListItem> list;

    public int getAdd_up_charm() { return add_up_charm; }
    public int getHas_been_cash() { return has_been_cash; }
    public boolean getisAllowWithdraw() { return isAllowWithdraw; }
    public List<LiveIncomListItem> getList() { return list; }
}
