/* Stand-in for EasyHttp (com.hjq.http, not served here): only the members the app calls, over the served OkHttp. */
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.listener.OnUpdateListener;
import com.hjq.http.model.BodyType;
import com.hjq.http.model.HttpParams;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Sends the api's fields in the body: a form (a list as repeated keys), JSON when the server asks
 * for it, or a multipart form when a field holds a File (its progress goes to an OnUpdateListener).
 */
public abstract class BodyRequest<T extends BodyRequest<?>> extends HttpRequest<T> {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    protected BodyRequest(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    @Override
    protected void build(Request.Builder builder, String url, HttpParams params) {
        RequestBody body;
        // Only a field that is itself a File makes the body multipart, so a list of Files is sent
        // as text here, whereas EasyHttp sends each file in such a list as its own part.
        if (params.getParams().values().stream().anyMatch(value -> value instanceof File)) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, Object> entry : params.getParams().entrySet()) {
                if (entry.getValue() instanceof File) {
                    File file = (File) entry.getValue();
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    multipart.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(file,
                            MediaType.parse(type == null ? "application/octet-stream" : type)));
                } else {
                    multipart.addFormDataPart(entry.getKey(), toText(entry.getValue()));
                }
            }
            body = multipart.build();
            if (listener instanceof OnUpdateListener) body = new ProgressBody(body, (OnUpdateListener<?>) listener);
        } else if (getBodyType() == BodyType.JSON) {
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

    /** A body that tells its listener each whole percent it has written. */
    private static final class ProgressBody extends RequestBody {
        private final RequestBody body;
        private final OnUpdateListener<?> listener;

        ProgressBody(RequestBody body, OnUpdateListener<?> listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written;
                private int percent = -1;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    int now = total <= 0 ? 100 : (int) (written * 100 / total);
                    if (now != percent) {
                        percent = now;
                        post(() -> listener.onProgress(now));
                    }
                }
            });
            body.writeTo(counting);
            counting.flush();
        }
    }
}
