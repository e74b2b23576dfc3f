/*
 * Replacement for the RxHttpUtils library (com.allen.library), which is not served.
 * Only the members the app calls, doing the real work on Retrofit 2 + OkHttp 3 + RxJava 2.
 * The setting "bookstore.server" (system property) or BOOKSTORE_SERVER (environment variable)
 * names the stand-in server's base address; requests for the app's own hosts are rewritten onto it.
 */
package com.allen.library;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RxHttpUtils {

    /** System property naming the stand-in server's base address, e.g. http://127.0.0.1:8080/ */
    public static final String SERVER_PROPERTY = "bookstore.server";
    /** Environment variable read when the system property is not set. */
    public static final String SERVER_ENV = "BOOKSTORE_SERVER";

    /** The app's own hosts; only these are sent to the stand-in server. */
    private static final Set<String> APP_HOSTS = new HashSet<>(Arrays.asList(
            "api.bookstore.example", "report.bookstore.example", "bookstore.example", "api.example"));

    private static final String BASE_URL = "http://api.bookstore.example/";

    private static final RxHttpUtils sInstance = new RxHttpUtils();
    private static final Map<Object, List<Disposable>> disposables = new HashMap<>();

    private final Retrofit retrofit;

    private RxHttpUtils() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new ServerInterceptor())
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static RxHttpUtils getSInstance() {
        return sInstance;
    }

    public <K> K createSApi(Class<K> cls) {
        return retrofit.create(cls);
    }

    public static <K> K createApi(Class<K> cls) {
        return sInstance.createSApi(cls);
    }

    /** Disposes every request registered under one of the tags; none of them calls back after this. */
    public static void cancel(Object... tags) {
        List<Disposable> gone = new ArrayList<>();
        synchronized (disposables) {
            for (Object tag : tags) {
                List<Disposable> list = disposables.remove(tag);
                if (list != null) {
                    gone.addAll(list);
                }
            }
        }
        for (Disposable d : gone) {
            d.dispose();
        }
    }

    public static void addDisposable(Object tag, Disposable d) {
        synchronized (disposables) {
            List<Disposable> list = disposables.get(tag);
            if (list == null) {
                list = new ArrayList<>();
                disposables.put(tag, list);
            }
            list.add(d);
        }
    }

    public static void removeDisposable(Object tag, Disposable d) {
        synchronized (disposables) {
            List<Disposable> list = disposables.get(tag);
            if (list != null && list.remove(d) && list.isEmpty()) {
                disposables.remove(tag);
            }
        }
    }

    /** The stand-in server's base address from the setting, or null when it is not set. */
    static HttpUrl serverUrl() {
        String value = System.getProperty(SERVER_PROPERTY);
        if (value == null || value.trim().isEmpty()) {
            value = System.getenv(SERVER_ENV);
        }
        return value == null || value.trim().isEmpty() ? null : HttpUrl.parse(value.trim());
    }

    /** Rewrites requests for the app's own hosts onto the stand-in server; nothing else is touched. */
    static class ServerInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            HttpUrl server = serverUrl();
            if (server != null && APP_HOSTS.contains(request.url().host())) {
                HttpUrl url = request.url().newBuilder()
                        .scheme(server.scheme()).host(server.host()).port(server.port()).build();
                request = request.newBuilder().url(url).build();
            }
            return chain.proceed(request);
        }
    }
}
