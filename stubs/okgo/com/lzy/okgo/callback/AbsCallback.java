// Stand-in for OkGo 3's com.lzy.okgo.callback.AbsCallback. Order of calls: onStart (main thread,
// before the request is built), convertResponse (OkHttp thread), then onSuccess or onError, then
// onFinish (both on the main thread).
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public abstract class AbsCallback<T> {

    public void onStart(Request<T, ? extends Request> request) {
    }

    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
    }

    public void onFinish() {
    }
}
