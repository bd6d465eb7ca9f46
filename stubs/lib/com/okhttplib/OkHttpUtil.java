// Stand-in for okhttplib's OkHttpUtil (library not served): only the members this app calls.
package com.okhttplib;

import android.os.Handler;
import android.os.Looper;

import com.okhttplib.callback.Callback;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends requests on OkHttp's own threads (enqueue) and delivers the result on the main looper:
 * success for HTTP 2xx (retDetail = body), failure otherwise (retDetail = error text).
 */
public class OkHttpUtil {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static OkHttpUtil instance;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    public static synchronized OkHttpUtil getDefault() {
        if (instance == null) {
            instance = new OkHttpUtil();
        }
        return instance;
    }

    /** GET; the params are appended to the URL's query. */
    public void doGetAsync(HttpInfo info, Callback callback) {
        HttpUrl.Builder ub = HttpUrl.get(info.url).newBuilder();
        for (Map.Entry<String, String> e : info.params.entrySet()) {
            if (e.getValue() != null) {
                ub.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        send(new Request.Builder().url(ub.build()).get().build(), info, callback);
    }

    /** POST; a JSON body when addParamJson was used, else the params as a form. */
    public void doPostAsync(HttpInfo info, Callback callback) {
        RequestBody body;
        if (info.paramJson != null) {
            body = RequestBody.create(JSON, info.paramJson);
        } else {
            FormBody.Builder fb = new FormBody.Builder();
            for (Map.Entry<String, String> e : info.params.entrySet()) {
                if (e.getValue() != null) {
                    fb.add(e.getKey(), e.getValue());
                }
            }
            body = fb.build();
        }
        send(new Request.Builder().url(info.url).post(body).build(), info, callback);
    }

    private void send(Request request, final HttpInfo info, final Callback callback) {
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(info, callback, false, "网络连接失败：" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String body = response.body().string();
                    if (response.isSuccessful()) {
                        deliver(info, callback, true, body);
                    } else {
                        deliver(info, callback, false, "请求失败：HTTP " + response.code());
                    }
                } catch (IOException e) {
                    deliver(info, callback, false, "网络连接失败：" + e.getMessage());
                } finally {
                    response.close();
                }
            }
        });
    }

    private void deliver(final HttpInfo info, final Callback callback, final boolean ok, final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                info.setRetDetail(text);
                try {
                    if (ok) {
                        callback.onSuccess(info);
                    } else {
                        callback.onFailure(info);
                    }
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }
}
