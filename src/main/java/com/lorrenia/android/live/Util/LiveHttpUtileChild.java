package com.lorrenia.android.live.Util;

import android.os.Handler;
import android.os.Looper;

import com.MApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbevo.sim.statistic.http.StatHttp;
import com.lorrenia.android.live.dto.LiveResponseMain;
import com.lorrenia.mgps.dto.LiveFourmTopAd;
import com.lorrenia.mgps.rpc.RpcRoot;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * The live calls of the app's screens, against the content server: the answer comes to the
 * callback on the main thread.
 */
public class LiveHttpUtileChild {

    /** The live entry at the top of the forum's welcome page (live/forum_top). */
    public static void geForumTop(final Map<String, String> params, final StatHttp.ResultCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    StringBuilder url = new StringBuilder(RpcRoot.get(MApplication.instance)).append("live/forum_top?");
                    for (Map.Entry<String, String> e : params.entrySet()) {
                        url.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(e.getValue(), "UTF-8")).append('&');
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
                    final LiveResponseMain<LiveFourmTopAd> answer;
                    try (InputStream in = connection.getInputStream()) {
                        answer = new Gson().fromJson(new InputStreamReader(in, "UTF-8"),
                                new TypeToken<LiveResponseMain<LiveFourmTopAd>>() {
                                }.getType());
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(answer);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(null, e);
                        }
                    });
                }
            }
        }).start();
    }
}
