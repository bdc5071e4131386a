/*
 * Stand-in for the okhttputils library (com.zhy.http.okhttp), which no registry serves: only the
 * calls this app makes (post().url().addParams().build().execute()), sent through okhttp3.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtils {

    private static OkHttpClient sClient;
    private static Handler sMainHandler;

    private static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient();
        }
        return sClient;
    }

    private static synchronized Handler mainHandler() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    /** Collects the url and the form fields of one POST. */
    public static class PostFormBuilder {
        private String url;
        private final FormBody.Builder form = new FormBody.Builder();

        public PostFormBuilder url(String url) {
            this.url = url;
            return this;
        }

        /** A field whose value is null is left out of the form. */
        public PostFormBuilder addParams(String key, String value) {
            if (value != null) {
                form.add(key, value);
            }
            return this;
        }

        public RequestCall build() {
            return new RequestCall(new Request.Builder().url(url).post(form.build()).build());
        }
    }

    /** One built request; execute() enqueues it and reports on the main thread. */
    public static class RequestCall {
        private final Request request;
        /**
         * Always 0 here. The library's builders set it through an id(int) call, which this stub
         * does not offer.
         */
        private final int id = 0;

        RequestCall(Request request) {
            this.request = request;
        }

        /**
         * The library's execute first calls the callback's onBefore. This stub's StringCallback
         * has no onBefore, and nothing is called before the request is enqueued.
         */
        public void execute(final StringCallback callback) {
            client().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    deliver(callback, call, null, e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        String body = response.body() != null ? response.body().string() : "";
                        if (response.isSuccessful()) {
                            deliver(callback, call, body, null);
                        } else {
                            deliver(callback, call, null,
                                    new IOException("HTTP " + response.code() + " " + response.message()));
                        }
                    } catch (IOException e) {
                        deliver(callback, call, null, e);
                    } finally {
                        response.close();
                    }
                }
            });
        }

        private void deliver(final StringCallback callback, final Call call,
                             final String body, final Exception error) {
            mainHandler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (error != null) {
                            callback.onError(call, error, id);
                        } else {
                            callback.onResponse(body, id);
                        }
                    } finally {
                        callback.onAfter(id);
                    }
                }
            });
        }
    }
}
