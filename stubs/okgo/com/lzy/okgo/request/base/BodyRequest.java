// Stand-in for OkGo 3's body requests (POST, DELETE): a JSON body from upJson, or the params as a
// form body; isSpliceUrl(true) moves the params into the query string.
package com.lzy.okgo.request.base;

import com.lzy.okgo.utils.HttpUtils;

import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

@SuppressWarnings("unchecked")
public abstract class BodyRequest<T, R extends BodyRequest> extends Request<T, R> {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final String method;
    protected boolean spliceUrl;
    private String json;

    protected BodyRequest(String url, String method) {
        super(url);
        this.method = method;
    }

    public R upJson(String json) {
        this.json = json;
        return (R) this;
    }

    public R isSpliceUrl(boolean spliceUrl) {
        this.spliceUrl = spliceUrl;
        return (R) this;
    }

    @Override
    protected okhttp3.Request generateRequest(okhttp3.Request.Builder builder) {
        RequestBody body = null;
        String target = url;
        // With a JSON body the params can only travel in the query string.
        if (spliceUrl || json != null) {
            target = HttpUtils.createUrlFromParams(url, params.urlParamsMap);
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
                for (String value : entry.getValue()) {
                    form.add(entry.getKey(), value);
                }
            }
            body = form.build();
        }
        if (json != null) {
            body = RequestBody.create(JSON, json);
        }
        // OkHttp needs a body for POST even when everything is in the URL.
        if (body == null && "POST".equals(method)) {
            body = RequestBody.create(null, new byte[0]);
        }
        return builder.url(target).method(method, body).build();
    }
}
