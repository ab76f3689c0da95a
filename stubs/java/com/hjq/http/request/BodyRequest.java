/* Stand-in for EasyHttp (com.hjq.http, not served here): only the members the app calls, over the served OkHttp. */
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.model.BodyType;
import com.hjq.http.model.HttpParams;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Sends the api's fields in the body: a form (a list as repeated keys), or JSON when the server asks for it. */
public abstract class BodyRequest<T extends BodyRequest<?>> extends HttpRequest<T> {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    protected BodyRequest(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    @Override
    protected void build(Request.Builder builder, String url, HttpParams params) {
        RequestBody body;
        if (getBodyType() == BodyType.JSON) {
            body = RequestBody.create(GSON.toJson(params.getParams()), JSON);
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> entry : params.getParams().entrySet()) {
                if (entry.getValue() instanceof Iterable) {
                    for (Object item : (Iterable<?>) entry.getValue()) form.add(entry.getKey(), toText(item));
                } else {
                    form.add(entry.getKey(), toText(entry.getValue()));
                }
            }
            body = form.build();
        }
        builder.url(url).post(body);
    }
}
