/* Stand-in for EasyHttp (com.hjq.http, not served here): only the members the app calls, over the served OkHttp. */
package com.hjq.http.request;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.hjq.http.EasyConfig;
import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.model.BodyType;
import com.hjq.http.model.HttpHeaders;
import com.hjq.http.model.HttpParams;
import com.hjq.http.model.ResponseClass;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One request: the api object's fields become the parameters, the server gives host and body
 * type, the config's headers and interceptor are applied, and the config's handler reads the
 * response into the listener's type. Listener calls come on the main thread, and stop when the
 * lifecycle owner is destroyed.
 */
public abstract class HttpRequest<T extends HttpRequest<?>> {
    protected static final Gson GSON = new Gson();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final LifecycleOwner lifecycleOwner;
    private IRequestApi requestApi;
    private Object tag;
    /** The listener of the request being sent (null for execute). */
    protected OnHttpListener<?> listener;

    protected HttpRequest(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    @SuppressWarnings("unchecked")
    public T api(IRequestApi api) {
        this.requestApi = api;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T tag(String tag) {
        this.tag = tag;
        return (T) this;
    }

    public IRequestApi getRequestApi() {
        return requestApi;
    }

    /** Writes the method, url and body of the request. */
    protected abstract void build(Request.Builder builder, String url, HttpParams params);

    protected IRequestServer getServer() {
        return requestApi instanceof IRequestServer ? (IRequestServer) requestApi : EasyConfig.getInstance().getServer();
    }

    protected BodyType getBodyType() {
        return getServer().getBodyType();
    }

    protected static String toText(Object value) {
        if (value instanceof String || value instanceof Number || value instanceof Boolean
                || value instanceof Character || value instanceof Enum) {
            return String.valueOf(value);
        }
        return GSON.toJson(value);
    }

    private Call newCall() {
        EasyConfig config = EasyConfig.getInstance();
        HttpParams params = new HttpParams();
        for (Class<?> c = requestApi.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || field.isAnnotationPresent(HttpIgnore.class) || params.get(field.getName()) != null) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    params.put(field.getName(), field.get(requestApi));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        HttpHeaders headers = new HttpHeaders();
        for (Map.Entry<String, String> entry : config.getHeaders().entrySet()) {
            headers.put(entry.getKey(), entry.getValue());
        }
        if (config.getInterceptor() != null) {
            config.getInterceptor().interceptArguments(this, params, headers);
        }
        Request.Builder builder = new Request.Builder().tag(Object.class, tag);
        for (Map.Entry<String, String> entry : headers.getHeaders().entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        build(builder, getServer().getHost() + requestApi.getApi(), params);
        Request request = builder.build();
        if (config.isLogEnabled()) {
            Log.d("EasyHttp", request.method() + " " + request.url() + " " + params.getParams());
        }
        return config.getClient().newCall(request);
    }

    private boolean isAlive() {
        return lifecycleOwner == null
                || lifecycleOwner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED;
    }

    /** Sends the request in the background; the listener hears of it on the main thread. */
    public void request(OnHttpListener<?> listener) {
        Type type = resultType(listener.getClass(), OnHttpListener.class);
        this.listener = listener;
        Call call = newCall();
        if (lifecycleOwner != null && Looper.myLooper() == Looper.getMainLooper()) {
            lifecycleOwner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) call.cancel();
            });
        }
        post(() -> listener.onStart(call));
        enqueue(call, listener, type, EasyConfig.getInstance().getRetryCount());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void enqueue(Call call, OnHttpListener listener, Type type, int retriesLeft) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call failed, IOException e) {
                // A failed call is sent again at once, with no pause between tries, whereas
                // EasyHttp waits the configured retry time before each new try.
                if (retriesLeft > 0 && !failed.isCanceled()) {
                    enqueue(failed.clone(), listener, type, retriesLeft - 1);
                    return;
                }
                finish(failed, listener, null, EasyConfig.getInstance().getHandler().requestFail(HttpRequest.this, e));
            }

            @Override
            public void onResponse(Call done, Response response) {
                try (Response r = response) {
                    Object result = EasyConfig.getInstance().getHandler().requestSucceed(HttpRequest.this, r, type);
                    finish(done, listener, result, null);
                } catch (Exception e) {
                    finish(done, listener, null, EasyConfig.getInstance().getHandler().requestFail(HttpRequest.this, e));
                }
            }
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void finish(Call call, OnHttpListener listener, Object result, Exception error) {
        post(() -> {
            if (!isAlive()) return;
            if (error == null) {
                listener.onSucceed(result);
            } else {
                listener.onFail(error);
            }
            listener.onEnd(call);
        });
    }

    protected static void post(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    /** Sends the request on this thread and returns the response read as the class's type. */
    @SuppressWarnings("unchecked")
    public <Bean> Bean execute(ResponseClass<Bean> responseClass) throws Exception {
        Type type = resultType(responseClass.getClass(), ResponseClass.class);
        try (Response response = newCall().execute()) {
            return (Bean) EasyConfig.getInstance().getHandler().requestSucceed(this, response, type);
        } catch (Exception e) {
            throw EasyConfig.getInstance().getHandler().requestFail(this, e);
        }
    }

    /** The type argument that a listener or response class gives to the generic type it extends. */
    private static Type resultType(Class<?> clazz, Class<?> generic) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType
                    && (((ParameterizedType) superType).getRawType() == HttpCallback.class
                    || ((ParameterizedType) superType).getRawType() == generic)) {
                return ((ParameterizedType) superType).getActualTypeArguments()[0];
            }
            for (Type itf : c.getGenericInterfaces()) {
                if (itf instanceof ParameterizedType
                        && generic.isAssignableFrom((Class<?>) ((ParameterizedType) itf).getRawType())) {
                    return ((ParameterizedType) itf).getActualTypeArguments()[0];
                }
            }
        }
        return Object.class;
    }
}
