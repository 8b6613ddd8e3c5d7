/*
 * Registers itself with the adapter as its click listener; the callback ignores the position and
 * returns 0.
 */
package com.lorrenia.mgps.test;

public class TestActiviity implements TestAdpter.OnclickBiaoqing {
    TestAdpter testAdpter;

    void onCreat() {
        //testAdpter 为表情列表控件的adpter
        testAdpter.setOnclickBiaoqing(this);
    }


    @Override
    public  int  clickedPosition(int position) {
        return 0;
    }
}
