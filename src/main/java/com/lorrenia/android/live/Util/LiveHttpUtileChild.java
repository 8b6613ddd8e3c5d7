/*
 * Builds GET URLs from the RpcRoot address, a path and URL-encoded parameters. Each request runs
 * on a new thread, and its JSON body is parsed with Gson into a given Type. The result or the
 * exception is posted to the main looper. The typed calls go through the generic get, which reads
 * the parse type from the caller's GsonResponsePasare subclass and adapts it to a
 * StatHttp.ResultCallback. geForumTop passes its type explicitly.
 */
package com.lorrenia.android.live.Util;

import android.os.Handler;
import android.os.Looper;

import com.MApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbevo.sim.statistic.http.HttpClientManager.GsonResponsePasare;
import com.ixbevo.sim.statistic.http.StatHttp;
import com.lorrenia.android.live.dto.LiveResponseMain;
import com.lorrenia.mgps.dto.LiveFourmTopAd;
import com.lorrenia.mgps.rpc.RpcRoot;

import com.squareup.okhttp.Request;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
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
        get("live/forum_top", params, new TypeToken<LiveResponseMain<LiveFourmTopAd>>() {
        }.getType(), callback);
    }

    /** The contributors of anchor uid this week, one page (live/contribution_week). */
    public static <T> void getContryButionWeek(int uid, Map<String, String> params, GsonResponsePasare<T> callback) {
        // Writes into the caller's map, so "anchor" stays there for any later call that reuses the
        // map.
        params.put("anchor", uid + "");
        get("live/contribution_week", params, callback);
    }

    /** The contributors of anchor uid overall, one page (live/contribution_all). */
    public static <T> void getContryButionAll(int uid, Map<String, String> params, GsonResponsePasare<T> callback) {
        params.put("anchor", uid + "");
        get("live/contribution_all", params, callback);
    }

    /** The income of anchor uid with one page of its records (live/income). */
    public static <T> void getIncomList(int uid, Map<String, String> params, GsonResponsePasare<T> callback) {
        get("live/income", params, callback);
    }

    /** A call whose answer is read as the callback's type argument. */
    private static <T> void get(String path, Map<String, String> params, final GsonResponsePasare<T> callback) {
        // T is read from the callback's generic superclass, so the callback must be a
        // parameterized subclass such as new GsonResponsePasare<X>(){}. Otherwise the cast throws
        // on the calling thread before any request starts.
        Type type = ((ParameterizedType) callback.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        get(path, params, type, new StatHttp.ResultCallback() {
            @Override
            public void onError(Request request, Exception ex) {
                callback.onError(request, ex);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(Object response) {
                // The response was parsed with the type read from this same callback, so it has
                // T's shape as far as Gson built it.
                callback.onResponse((T) response);
            }
        });
    }

    private static void get(final String path, final Map<String, String> params, final Type type,
                            final StatHttp.ResultCallback callback) {
        // Created on the caller's thread but bound to the main looper, so both outcomes reach the
        // callback on the UI thread whichever thread called.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The path is appended with no separator, so the root must end with '/'. Each
                    // parameter leaves a trailing '&': page=2 on "live/income" gives root +
                    // "live/income?page=2&", and an empty map leaves a bare '?'.
                    StringBuilder url = new StringBuilder(RpcRoot.get(MApplication.instance)).append(path).append('?');
                    for (Map.Entry<String, String> e : params.entrySet()) {
                        // A null key or value makes URLEncoder.encode throw, which the catch below
                        // turns into onError.
                        url.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(e.getValue(), "UTF-8")).append('&');
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
                    final Object answer;
                    // For an HTTP error status (400 and above), getInputStream throws an
                    // IOException, which is delivered through onError.
                    try (InputStream in = connection.getInputStream()) {
                        answer = new Gson().fromJson(new InputStreamReader(in, "UTF-8"), type);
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
                            // This path has no OkHttp Request, so onError always receives null for
                            // it.
                            callback.onError(null, e);
                        }
                    });
                }
            }
        }).start();
    }
}
