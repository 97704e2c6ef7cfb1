// Stand-in for OkGo 3's body requests (POST, DELETE): a JSON body from upJson; the params always
// travel in the query string (every POST here sends JSON, so no form body is built).
package com.lzy.okgo.request.base;

import com.lzy.okgo.utils.HttpUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

@SuppressWarnings("unchecked")
public abstract class BodyRequest<T, R extends BodyRequest> extends Request<T, R> {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final String method;
    private String json;

    protected BodyRequest(String url, String method) {
        super(url);
        this.method = method;
    }

    public R upJson(String json) {
        this.json = json;
        return (R) this;
    }

    /** The params are in the query string already, so nothing changes. */
    public R isSpliceUrl(boolean spliceUrl) {
        return (R) this;
    }

    @Override
    protected okhttp3.Request generateRequest(okhttp3.Request.Builder builder) {
        String target = HttpUtils.createUrlFromParams(url, params.urlParamsMap);
        RequestBody body = json == null ? null : RequestBody.create(JSON, json);
        return builder.url(target).method(method, body).build();
    }
}
