/*
 * Builds one Retrofit ApiService on the first getService call, and every later call reuses it. Its
 * OkHttp client keeps cookies in memory per host and applies fixed timeouts. It runs each request
 * through an interceptor that encrypts parameters and adds language, appId and clientId headers.
 * Responses are decoded by JsonConverterFactory with a lenient Gson and exposed as RxJava2
 * Observables for ApiClient.
 */
package com.ralbenex.videopro.api;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import com.ralbenex.videopro.VideoApplication;
import com.ralbenex.videopro.api.converter.JsonConverterFactory;
import com.ralbenex.videopro.util.DesCipher;
import com.ralbenex.videopro.util.UrlParams;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import org.jetbrains.annotations.NotNull;

class ApiProvider {
    /**
     * Host-keyed cookies shared by all requests of this client; they live only in memory and are
     * lost when the process ends.
     */
    private final static ConcurrentHashMap<String, List<Cookie>> cookieStore = new ConcurrentHashMap<>();
    private static ApiService service;

    static ApiService getService() {
        if (service == null) {
            OkHttpClient.Builder okHttpBuilder = new OkHttpClient().newBuilder();
            // A read or write stall past 30 seconds, or a connect past 10, surfaces as an
            // InterruptedIOException, which ApiCallback shows as connect_timeout.
            okHttpBuilder.readTimeout(30, TimeUnit.SECONDS);
            okHttpBuilder.writeTimeout(30, TimeUnit.SECONDS);
            okHttpBuilder.connectTimeout(10, TimeUnit.SECONDS);
            okHttpBuilder.cookieJar(new CookieJar() {
                @Override
                public void saveFromResponse(@NotNull HttpUrl url, @NotNull List<Cookie> cookies) {
                    // Replaces the host's stored list with the cookies from this response rather
                    // than merging them.
                    cookieStore.put(url.host(), cookies);
                }

                @NotNull
                @Override
                public List<Cookie> loadForRequest(@NotNull HttpUrl url) {
                    List<Cookie> cookies = cookieStore.get(url.host());
                    // OkHttp expects a non-null list, so a host with no stored cookies gets an
                    // empty one.
                    if (cookies == null) cookies = new ArrayList<>();
                    return cookies;
                }
            });
            okHttpBuilder.addInterceptor(createHeaderInterceptor());


            // Lenient mode lets Gson accept JSON that strict parsing would reject.
            Gson gson = new GsonBuilder()
                    .setLenient()
                    .create();

            //Retrofit配置
            service = new Retrofit.Builder()
                    .baseUrl(ServiceConfig.BASE_URL)
                    .client(okHttpBuilder.build())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(JsonConverterFactory.create(gson))
                    .build()
                    .create(ApiService.class);
        }
        return service;
    }

    private static HttpLoggingInterceptor createLoggingInterceptor() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(message -> Log.e("OkHttp", "log = " + message));
        httpLoggingInterceptor.level(HttpLoggingInterceptor.Level.BODY);
        return httpLoggingInterceptor;
    }

    // Re-packs form fields and query parameters into an encrypted "encData" value and adds common headers.
    private static Interceptor createHeaderInterceptor() {
        return chain -> {
            Request request = chain.request();
            Request newRequest;
            // Only POST keeps its method; every other method falls to the else branch and is
            // rebuilt as a GET.
            if (request.method().equals("POST")) {
                // Only a non-empty form body is re-packed. Other POSTs, such as an empty or
                // non-form body, keep their body and just receive the headers.
                if (request.body() != null && request.body() instanceof FormBody && ((FormBody) request.body()).size() > 0) {
                    FormBody.Builder newFormBodyBuilder = new FormBody.Builder();
                    FormBody oldFormBody = (FormBody) request.body();

                    JsonObject payload = new JsonObject();
                    for (int i = 0; i < oldFormBody.size(); i++) {
                        // Names and values are copied in their URL-encoded form, exactly as the
                        // form holds them.
                        payload.addProperty(oldFormBody.encodedName(i), oldFormBody.encodedValue(i));
                    }
                    // The millisecond timestamp is added after the form fields, so a form field
                    // named timestamp is overwritten. For example, mobile=123 and password=x
                    // become {"mobile":"123","password":"x","timestamp":…} before encryption.
                    payload.addProperty("timestamp", System.currentTimeMillis());
                    try {
                        String encData = DesCipher.encrypt(payload.toString());
                        newFormBodyBuilder.add("encData", encData);
                    } catch (Exception e) {
                        // If encryption throws, the new form is left without fields and the
                        // request goes out with an empty form body.
                        e.printStackTrace();
                    }

                    // addHeader appends, so a same-named header already on the request is kept
                    // alongside these.
                    newRequest = request.newBuilder()
                            .post(newFormBodyBuilder.build())
                            .addHeader("language", VideoApplication.isChineseLocale() ? "cn" : "en")
                            .addHeader("appId", VideoApplication.appKey)
                            .addHeader("clientId", VideoApplication.launchTimestamp)
                            .build();
                } else {
                    newRequest = request.newBuilder()
                            .addHeader("language", VideoApplication.isChineseLocale() ? "cn" : "en")
                            .addHeader("appId", VideoApplication.appKey)
                            .addHeader("clientId", VideoApplication.launchTimestamp)
                            .method("POST", request.body())
                            .build();
                }
            } else {
                String url = request.url().toString();
                // Parameters are read from the full URL string. GET endpoints without a query,
                // like the Auth-header-only calls, pass through with just the headers added.
                Map<String, String> params = UrlParams.parse(url);
                if (params.size() > 0) {
                    JsonObject payload = new JsonObject();
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        payload.addProperty(entry.getKey(), entry.getValue());
                    }
                    payload.addProperty("timestamp", System.currentTimeMillis());
                    try {
                        String encData = DesCipher.encrypt(payload.toString());
                        // Everything after the first ? is dropped and replaced by the single
                        // encData parameter. If encryption throws, url still holds the original,
                        // so the plain query goes out.
                        String baseUrl = url.split("\\?")[0];
                        url = String.format("%s?encData=%s", baseUrl, encData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                newRequest = request.newBuilder()
                        .url(url)
                        .get()
                        .addHeader("language", VideoApplication.isChineseLocale() ? "cn" : "en")
                        .addHeader("appId", VideoApplication.appKey)
                        .addHeader("clientId", VideoApplication.launchTimestamp)
                        .build();
            }

            return chain.proceed(newRequest);
        };
    }
}
