/*
 * Sends a plain asynchronous GET through OkHttp, outside the Retrofit service, so these requests
 * carry none of its encryption or common headers. A new client is built on every call, but cookies
 * survive between calls through a static map keyed by host.
 */
package com.ralbenex.videopro.api;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

public class ProtocolRequester {
    /**
     * Package-visible and separate from ApiProvider's store; each response replaces the host's
     * whole cookie list.
     */
    static ConcurrentHashMap<String, List<Cookie>> cookieStore = new ConcurrentHashMap<>();


    private static HttpLoggingInterceptor createLoggingInterceptor() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
            }
        });
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return httpLoggingInterceptor;
    }

    public static void get(String url, Callback callback) {
        try {
            // Only a 10 second connect timeout is set; read and write keep OkHttp's defaults.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(10000, TimeUnit.MILLISECONDS)
                    .cookieJar(new CookieJar() {
                        @Override
                        public List<Cookie> loadForRequest(HttpUrl url) {
                            List<Cookie> cookies = cookieStore.get(url.host());
                            if (cookies == null) cookies = new ArrayList<>();
                            return cookies;
                        }

                        @Override
                        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                            cookieStore.put(url.host(), cookies);
                        }
                    })
                    .build();
            Request request = new Request.Builder()
                    .get()
                    .url(url)
                    .build();
            // Returns at once, and the callback runs on an OkHttp worker thread, not the main
            // thread.
            client.newCall(request).enqueue(callback);
        } catch (Exception e) {
            // Catches failures while building the call, such as a URL that Request.Builder
            // rejects. Network failures go to the callback's onFailure instead.
            e.printStackTrace();
        }
    }
}
