/*
 * Stand-in for the okhttputils library's StringCallback (com.zhy.http.okhttp.callback), which no
 * registry serves: the callback this app passes to execute(). Called on the Android main thread.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

public abstract class StringCallback {

    /** Network failure or a non-2xx HTTP status. */
    public abstract void onError(Call call, Exception e, int id);

    /** The response body of a 2xx answer. */
    public abstract void onResponse(String response, int id);

    /** Runs after onError or onResponse, either way. */
    public void onAfter(int id) {
    }
}
