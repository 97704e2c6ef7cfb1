package me.dormevel.kilebaselibrary.net;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

/**
 * Base callback of every request. Unwraps the backend envelope {"code", "message", "data"} and
 * hands data to onSuccess as T, the type argument given by the (usually anonymous) subclass. A
 * non-zero code goes to onServiceProcess and then the call is reported through onError, which
 * toasts the message. onStart and onFinish are the no-ops inherited from AbsCallback.
 */
public abstract class JsonCallBack<T> extends AbsCallback<T> {
    private static final String TAG = "JsonCallBack";
    private static final Gson GSON = new Gson();

    /** A failure reported by the backend itself, carrying its message. */
    private static class ServiceException extends Exception {
        ServiceException(String message) {
            super(message);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public T convertResponse(okhttp3.Response response) throws Throwable {
        String text = response.body() == null ? "" : response.body().string();
        JsonObject envelope;
        try {
            envelope = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            // Not an envelope: an HTTP error page counts as a network failure.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            throw e;
        }
        int code = envelope.get("code").getAsInt();
        if (code != 0) {
            JsonElement message = envelope.get("message");
            String msg = message == null || message.isJsonNull() ? "请求失败(" + code + ")" : message.getAsString();
            // Handled on the main thread, ahead of the onError that follows.
            new Handler(Looper.getMainLooper()).post(() -> onServiceProcess(code));
            throw new ServiceException(msg);
        }
        JsonElement data = envelope.get("data");
        Type type = resolveType();
        if (type == String.class) {
            if (data == null || data.isJsonNull()) {
                return null;
            }
            Object value = data.isJsonPrimitive() && data.getAsJsonPrimitive().isString() ? data.getAsString() : data.toString();
            return (T) value;
        }
        return GSON.fromJson(data, type);
    }

    /** Business codes (e.g. 10000 login needed, 10001 verification needed); nothing by default. */
    public void onServiceProcess(int serviceCode) {
    }

    @Override
    public void onError(Response<T> response) {
        Throwable e = response == null ? null : response.getException();
        Log.w(TAG, "request failed", e);
        if (e instanceof ServiceException) {
            ToastUtils.showShort(e.getMessage());
        } else {
            ToastUtils.showShort("网络请求失败，请稍后重试");
        }
    }

    /** Walks the superclass chain from the runtime class until JsonCallBack's T is bound. */
    private Type resolveType() {
        Map<TypeVariable<?>, Type> bound = new HashMap<>();
        Class<?> c = getClass();
        while (c != null && c != JsonCallBack.class) {
            Type sup = c.getGenericSuperclass();
            if (sup instanceof ParameterizedType) {
                ParameterizedType p = (ParameterizedType) sup;
                Class<?> raw = (Class<?>) p.getRawType();
                TypeVariable<?>[] vars = raw.getTypeParameters();
                Type[] args = p.getActualTypeArguments();
                for (int i = 0; i < vars.length; i++) {
                    Type arg = args[i];
                    bound.put(vars[i], bound.containsKey(arg) ? bound.get(arg) : arg);
                }
                c = raw;
            } else {
                c = (Class<?>) sup;
            }
        }
        Type t = bound.get(JsonCallBack.class.getTypeParameters()[0]);
        // Unresolved (raw use) falls back to Gson's plain objects.
        return t == null || t instanceof TypeVariable ? Object.class : t;
    }
}
