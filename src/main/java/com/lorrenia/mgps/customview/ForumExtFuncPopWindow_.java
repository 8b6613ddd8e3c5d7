/*
 * Supplies the context and an RpcForumClient_ and handles threading for ForumExtFuncPopWindow.
 * deletePosts runs the parent's request on BackgroundExecutor, and deleted posts the result to the
 * main looper, so listeners always run on the main thread.
 */
package com.lorrenia.mgps.customview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lorrenia.mgps.rpc.RpcForumClient_;

import org.androidannotations.api.BackgroundExecutor;

/**
 * Generated-style subclass of ForumExtFuncPopWindow: fills the context and the forum client and
 * moves deletePosts to the background and its answer to the main thread.
 */
public final class ForumExtFuncPopWindow_ extends ForumExtFuncPopWindow {

    private Handler handler_ = new Handler(Looper.getMainLooper());

    private ForumExtFuncPopWindow_(Context context) {
        this.context = context;
        rpcForumClient = new RpcForumClient_(context);
    }

    /**
     * Each call returns a new instance; nothing is shared between callers.
     */
    public static ForumExtFuncPopWindow_ getInstance_(Context context) {
        return new ForumExtFuncPopWindow_(context);
    }

    @Override
    void deletePosts(final int pid) {
        // The task has zero delay, so it starts as soon as the executor can take it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    // The parent's body calls deleted, which resolves to this class's override, so
                    // the result still reaches the main thread.
                    ForumExtFuncPopWindow_.super.deletePosts(pid);
                } catch (Throwable e) {
                    // Failures are handed to the default uncaught-exception handler instead of
                    // ending quietly inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void deleted(final int pid, final boolean success) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                ForumExtFuncPopWindow_.super.deleted(pid, success);
            }
        });
    }
}
