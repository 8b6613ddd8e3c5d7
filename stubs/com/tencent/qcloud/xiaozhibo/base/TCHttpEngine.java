// Stand-in for the live-streaming demo library's HTTP engine (com.tencent.qcloud.xiaozhibo.base): GET
// and form POST with OkHttp; the JSON answer, parsed into the callback's type, reaches the callback
// on the main thread.
package com.tencent.qcloud.xiaozhibo.base;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

public class TCHttpEngine {
    private static TCHttpEngine instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized TCHttpEngine getInstance() {
        if (instance == null) {
            instance = new TCHttpEngine();
        }
        return instance;
    }

    public void get(String url, ResultCallback callback) {
        send(new Request.Builder().url(url).build(), callback);
    }

    /** Posts params form-encoded. */
    public void post(String url, Map<String, String> params, ResultCallback callback) {
        FormEncodingBuilder form = new FormEncodingBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            form.add(e.getKey(), e.getValue());
        }
        send(new Request.Builder().url(url).post(form.build()).build(), callback);
    }

    private void send(final Request request, final ResultCallback callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request r, IOException e) {
                main.post(() -> callback.onError(r, e));
            }

            @Override
            public void onResponse(Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.body().string());
                    }
                    Object answer = new Gson().fromJson(response.body().charStream(), callback.type);
                    main.post(() -> callback.onResponse(answer));
                } catch (Exception e) {
                    main.post(() -> callback.onError(request, e));
                }
            }
        });
    }

    /** An answer of type T (the subclass's type argument), or the error that stood in its way. */
    public abstract static class ResultCallback<T> {
        final Type type;

        public ResultCallback() {
            Type s = getClass().getGenericSuperclass();
            type = s instanceof ParameterizedType ? ((ParameterizedType) s).getActualTypeArguments()[0] : Object.class;
        }

        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);
    }
}
