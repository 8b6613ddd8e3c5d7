/*
 * Attaches a click listener to the view that passes the captured position to the callback set
 * through setOnclickBiaoqing. The field is read when clicked, so the callback must be set before a
 * click.
 */
package com.lorrenia.mgps.test;

import android.view.View;

public class TestAdpter {

    View view;
    private OnclickBiaoqing onclickBiaoqing;

    /**
     * 为表情列表的表情添加点击监听事件
     */
    void getview(final int position) {

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onclickBiaoqing.clickedPosition(position);
            }

        });
    }

    public void setOnclickBiaoqing(OnclickBiaoqing ocbiaoqing) {
        this.onclickBiaoqing = ocbiaoqing;
    }

    interface OnclickBiaoqing {
        public int clickedPosition(int position);
    }

}
