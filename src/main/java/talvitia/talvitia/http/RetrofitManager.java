/*
 * Keeps one Retrofit setup with fixed timeouts, Gson conversion and the RxJava call adapter, and
 * hands out service proxies through create.
 */
package talvitia.talvitia.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import talvitia.talvitia.BuildConfig;

public class RetrofitManager {
    private static RetrofitManager instance;
    private static String instanceUrl;
    private final Retrofit retrofit;

    private RetrofitManager(String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    public static String getBaseUrl() {
        // When the system property is set, it overrides the build's main url.
        return System.getProperty("talvitia.main_url", BuildConfig.MAIN_URL);
    }

    /** A new instance is made when the base url setting changed (tests start their own server). */
    public static synchronized RetrofitManager getInstace() {
        String url = getBaseUrl();
        // The instance is rebuilt when the url differs from the one it was built with, so services
        // created before the change keep the old base url.
        if (instance == null || !url.equals(instanceUrl)) {
            instance = new RetrofitManager(url);
            instanceUrl = url;
        }
        return instance;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
