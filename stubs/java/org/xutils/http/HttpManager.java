// Stand-in for xUtils3's HTTP manager behind x.http() (not served by any registry): real HTTP with
// OkHttp 3 on a background thread, answers delivered to the callback on the main looper. One cookie
// jar serves every request of the app. Proxy and trust are the JVM's defaults.
package org.xutils.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Runs each request on a daemon pool thread and posts every callback through a main-looper
 * Handler: a ProgressCallback gets onWaiting, then onStarted, then onLoading for downloads, and
 * each request ends in onSuccess or onError followed by onFinished. Whether the answer is a File
 * or text comes from the type argument that the callback's class, or one of its superclasses,
 * gives CommonCallback directly; otherwise it is a String. GET puts non-null values in the query
 * string, and POST sends a form, or a multipart body when a value is a File. Any non-2xx status
 * becomes an HttpException carrying the body text. Download progress is posted at most once per
 * 200 ms, plus a final report.
 */
public final class HttpManager {

    private static final String TAG = "xutils.http";
    private static final long PROGRESS_INTERVAL_MS = 200;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .cookieJar(new SharedCookieJar())
            .build();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        private int count;

        @Override
        public synchronized Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "xutils-http-" + (++count));
            thread.setDaemon(true);
            return thread;
        }
    });

    public HttpManager() {
    }

    /**
     * Sends the parameters as a url-encoded form, or as multipart/form-data when the params say
     * so or hold a file.
     */
    public <T> void post(RequestParams params, Callback.CommonCallback<T> callback) {
        request("POST", params, callback);
    }

    /**
     * Sends the parameters in the query string.
     */
    public <T> void get(RequestParams params, Callback.CommonCallback<T> callback) {
        request("GET", params, callback);
    }

    private <T> void request(final String method, final RequestParams params,
                             final Callback.CommonCallback<T> callback) {
        final boolean toFile = resultType(callback) == File.class;
        if (callback instanceof Callback.ProgressCallback) {
            final Callback.ProgressCallback<T> progress = (Callback.ProgressCallback<T>) callback;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    progress.onWaiting();
                }
            });
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Object result;
                try {
                    result = execute(method, params, callback, toFile);
                } catch (Throwable ex) {
                    deliverError(callback, ex);
                    return;
                }
                deliverSuccess(callback, result);
            }
        });
    }

    private Object execute(String method, RequestParams params, Callback.CommonCallback<?> callback,
                           boolean toFile) throws IOException {
        Request request = buildRequest(method, params);
        if (callback instanceof Callback.ProgressCallback) {
            final Callback.ProgressCallback<?> progress = (Callback.ProgressCallback<?>) callback;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    progress.onStarted();
                }
            });
        }
        try (Response response = client.newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful()) {
                String message = response.message().isEmpty() ? "HTTP " + response.code() : response.message();
                throw new HttpException(response.code(), message, body == null ? null : body.string());
            }
            if (toFile) {
                return saveToFile(body, params.getSaveFilePath(), callback);
            }
            return body == null ? "" : body.string();
        }
    }

    private Request buildRequest(String method, RequestParams params) {
        HttpUrl url = HttpUrl.get(params.getUri());
        List<String> names = params.getNames();
        List<Object> values = params.getValues();
        if ("GET".equals(method)) {
            HttpUrl.Builder urlBuilder = url.newBuilder();
            for (int i = 0; i < names.size(); i++) {
                if (values.get(i) != null) {
                    urlBuilder.addQueryParameter(names.get(i), String.valueOf(values.get(i)));
                }
            }
            return new Request.Builder().url(urlBuilder.build()).get().build();
        }
        boolean multipart = params.isMultipart();
        for (Object value : values) {
            if (value instanceof File) {
                multipart = true;
            }
        }
        RequestBody body;
        if (multipart) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            int parts = 0;
            for (int i = 0; i < names.size(); i++) {
                Object value = values.get(i);
                if (value instanceof File) {
                    File file = (File) value;
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
                    builder.addFormDataPart(names.get(i), file.getName(), RequestBody.create(mediaType, file));
                    parts++;
                } else if (value != null) {
                    builder.addFormDataPart(names.get(i), (String) value);
                    parts++;
                }
            }
            // A multipart body needs at least one part; without any, an empty form is sent.
            body = parts == 0 ? new FormBody.Builder().build() : builder.build();
        } else {
            FormBody.Builder builder = new FormBody.Builder();
            for (int i = 0; i < names.size(); i++) {
                if (values.get(i) != null) {
                    builder.add(names.get(i), (String) values.get(i));
                }
            }
            body = builder.build();
        }
        return new Request.Builder().url(url).post(body).build();
    }

    /**
     * Writes the body to the given path (or a temporary file), telling a ProgressCallback how far
     * it has got.
     */
    private File saveToFile(ResponseBody body, String path, Callback.CommonCallback<?> callback)
            throws IOException {
        File file = path == null ? File.createTempFile("xutils", null) : new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Callback.ProgressCallback<?> progress = callback instanceof Callback.ProgressCallback
                ? (Callback.ProgressCallback<?>) callback : null;
        long total = body.contentLength();
        long current = 0;
        long lastReport = 0;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                current += read;
                long now = System.currentTimeMillis();
                if (progress != null && now - lastReport >= PROGRESS_INTERVAL_MS) {
                    lastReport = now;
                    postLoading(progress, total, current);
                }
            }
        }
        if (progress != null) {
            postLoading(progress, total < 0 ? current : total, current);
        }
        return file;
    }

    private void postLoading(final Callback.ProgressCallback<?> progress, final long total, final long current) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                progress.onLoading(total, current, true);
            }
        });
    }

    private <T> void deliverSuccess(final Callback.CommonCallback<T> callback, final Object result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    try {
                        callback.onSuccess((T) result);
                    } catch (Throwable ex) {
                        Log.e(TAG, "onSuccess threw", ex);
                        callback.onError(ex, true);
                    }
                } finally {
                    callback.onFinished();
                }
            }
        });
    }

    private void deliverError(final Callback.CommonCallback<?> callback, final Throwable ex) {
        Log.e(TAG, "request failed: " + ex);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onError(ex, false);
                } finally {
                    callback.onFinished();
                }
            }
        });
    }

    /**
     * The type argument the callback's class gives CommonCallback (or one of its subtypes);
     * String when none can be read.
     */
    private static Type resultType(Object callback) {
        for (Class<?> c = callback.getClass(); c != null; c = c.getSuperclass()) {
            for (Type type : c.getGenericInterfaces()) {
                if (type instanceof ParameterizedType) {
                    ParameterizedType parameterized = (ParameterizedType) type;
                    Type raw = parameterized.getRawType();
                    if (raw instanceof Class
                            && Callback.CommonCallback.class.isAssignableFrom((Class<?>) raw)) {
                        return parameterized.getActualTypeArguments()[0];
                    }
                }
            }
        }
        return String.class;
    }

    /**
     * Keeps cookies by name whatever host set them and sends them all to every host: the app
     * reaches one backend under several host names, and its login session must carry across them.
     */
    private static final class SharedCookieJar implements CookieJar {

        private final Map<String, Cookie> cookies = new LinkedHashMap<>();

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
            long now = System.currentTimeMillis();
            for (Cookie cookie : list) {
                if (cookie.expiresAt() <= now) {
                    cookies.remove(cookie.name());
                } else {
                    cookies.put(cookie.name(), cookie);
                }
            }
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            long now = System.currentTimeMillis();
            List<Cookie> result = new ArrayList<>();
            for (Cookie cookie : new ArrayList<>(cookies.values())) {
                if (cookie.expiresAt() <= now) {
                    cookies.remove(cookie.name());
                } else {
                    result.add(cookie);
                }
            }
            return result;
        }
    }
}
