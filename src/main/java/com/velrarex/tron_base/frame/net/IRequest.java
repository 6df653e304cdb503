package com.velrarex.tron_base.frame.net;

import com.google.gson.Gson;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's backend: Retrofit services on its base URL, and the explorer links built on it.
 * The base URL is a setting (system property "velrarex.backend.url"), by default this machine.
 */
public class IRequest {
    public static final String BASE_URL_KEY = "velrarex.backend.url";
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8091/";

    private static final Map<Class<?>, Object> services = new ConcurrentHashMap<>();
    private static Retrofit retrofit;
    private static String retrofitUrl;

    public static String getBaseUrl() {
        String url = System.getProperty(BASE_URL_KEY, DEFAULT_BASE_URL);
        return url.endsWith("/") ? url : url + "/";
    }

    /** Points the app at another backend; the next getAPI builds its services anew. */
    public static void setBaseUrl(String url) {
        System.setProperty(BASE_URL_KEY, url);
    }

    /** A service of the backend, with RxJava 1 and RxJava 2 return types both served. */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T getAPI(Class<T> service) {
        String url = getBaseUrl();
        // Rebuilt when the URL changed since the last build, so setBaseUrl takes effect on the
        // next call.
        if (retrofit == null || !url.equals(retrofitUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(new OkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create(new Gson()))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            retrofitUrl = url;
            // Services built for the old URL are dropped.
            services.clear();
        }
        // One service instance per interface per base URL.
        return (T) services.computeIfAbsent(service, retrofit::create);
    }

    /** The explorer page of a contract. */
    public static String getContractUrl(String contractAddress) {
        return getBaseUrl() + "explorer/contract/" + contractAddress;
    }

    /** The explorer page of an account. */
    public static String getAccountUrl(String address) {
        return getBaseUrl() + "explorer/address/" + address;
    }

    /** The explorer's TRC20 token page; the caller appends the contract address. */
    public static String getTronscan20TokenIntroduceUrl() {
        return getBaseUrl() + "explorer/token20/";
    }

    /** The websocket that scans shielded notes. */
    public static String getShieldNoteUrl() {
        return getBaseUrl().replaceFirst("^http", "ws") + "shield/notes";
    }
}
