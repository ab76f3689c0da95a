/* Stand-in for EasyHttp (com.hjq.http, not served here): only the members the app calls, over the served OkHttp. */
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.model.HttpParams;

import okhttp3.HttpUrl;
import okhttp3.Request;

/** Sends the api's fields as query parameters (a list as repeated keys). */
public final class GetRequest extends HttpRequest<GetRequest> {
    public GetRequest(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    @Override
    protected void build(Request.Builder builder, String url, HttpParams params) {
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        for (java.util.Map.Entry<String, Object> entry : params.getParams().entrySet()) {
            if (entry.getValue() instanceof Iterable) {
                for (Object item : (Iterable<?>) entry.getValue()) urlBuilder.addQueryParameter(entry.getKey(), toText(item));
            } else {
                urlBuilder.addQueryParameter(entry.getKey(), toText(entry.getValue()));
            }
        }
        builder.url(urlBuilder.build()).get();
    }
}
