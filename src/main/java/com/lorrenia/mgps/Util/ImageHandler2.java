/*
 * Drives the auto-scrolling page carousel of MGPapaMainFragment.dayGameViewPager from messages,
 * holding the fragment only through a WeakReference. MSG_UPDATE_IMAGE moves the pager one page
 * forward and MSG_PAGE_CHANGED syncs the counter after a manual swipe; MSG_KEEP_SILENT and
 * MSG_BREAK_SILENT only log. The handler never posts its own next message, so whoever sends
 * MSG_UPDATE_IMAGE decides the timing.
 */
package com.lorrenia.mgps.Util;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lorrenia.mgps.activity.MGPapaMainFragment;

import java.lang.ref.WeakReference;

public class ImageHandler2 extends Handler {
    /**
     * 请求更新显示的View。
     */

    public static final int MSG_UPDATE_IMAGE = 1;
    /**
     * 请求暂停轮播。
     */
    public static final int MSG_KEEP_SILENT = 2;
    /**
     * 请求恢复轮播。
     */
    public static final int MSG_BREAK_SILENT = 3;
    /**
     * 记录最新的页号，当用户手动滑动时需要记录新页号，否则会弹回原来页面
     */

    public static final int MSG_PAGE_CHANGED = 4;

    public static final long MSG_DELAY = 4000;

    /**
     * Counter of the page last shown; this class only increments it or overwrites it from arg1 and
     * never wraps it.
     */
    private int currentItem = 0;
    //使用弱引用避免Handler泄露.这里的泛型参数可以不是Activity，也可以是Fragment等
    private WeakReference<MGPapaMainFragment> weakReference;

    public ImageHandler2(WeakReference<MGPapaMainFragment> wk) {
        weakReference = wk;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Log.d("infoo", "receive message " + msg.what);
        // Returns null once the fragment has been collected; every message is then dropped.
        MGPapaMainFragment activity = weakReference.get();
        if (activity == null) {
            //Activity已经回收，无需再处理UI了
            Log.d("infoo", "sorry,activity done!!! ");
            return;
        }
        switch (msg.what) {
            case MSG_UPDATE_IMAGE:

                // Example: after a swipe reports arg1 = 3, the next MSG_UPDATE_IMAGE shows page 4.
                currentItem++;

                activity.dayGameViewPager.setCurrentItem(currentItem);


                Log.v("infoo", " ready for next   ");
                break;

            case MSG_KEEP_SILENT:
                //只要不发送消息就暂停了
                Log.v("infoo", " stop running  ");
                break;
            case MSG_BREAK_SILENT:
                Log.v("infoo", " start running  ");
                break;
            case MSG_PAGE_CHANGED:
                //记录当前的页号，避免播放的时候页面显示不正确。
                currentItem = msg.arg1;

                Log.v("infoo", " write down page no.  " + currentItem);
                break;
            default:
                break;
        }
    }


}
