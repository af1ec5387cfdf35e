/*
 * Keeps one process-wide HttpManager that lazily creates and caches the Retrofit proxy for Apis.
 * provideApi compares the current base URL setting with the one the cached proxy was built for. It
 * rebuilds the OkHttp client and the proxy only when no proxy exists yet or the two URLs differ.
 * Every client it builds copies the server's clock from each response's Date header into
 * HttpConstants.server_time.
 */
package cn.misatix.data.http.core.http;

import cn.misatix.data.http.core.config.HttpConstants;
import cn.misatix.data.http.core.http.api.Apis;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client of the app server at the base URL setting (HttpConstants). The
 * client is built again when the setting changes.
 */
public class HttpManager {
    /**
     * volatile makes the double-checked locking in getInstance hand other threads a fully
     * constructed object.
     */
    private static volatile HttpManager instance;
    private Apis apis;
    /**
     * The URL the cached apis was built for; it is null until the first provideApi call.
     */
    private String baseUrl;

    public static HttpManager getInstance() {
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager();
                }
            }
        }
        return instance;
    }

    public synchronized Apis provideApi() {
        String url = HttpConstants.getBaseUrl();
        // A rebuild happens on the first call or after the URL setting changes. The setting must
        // not be null, since equals is called on it.
        if (apis == null || !url.equals(baseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .addInterceptor(chain -> {
                        // The header is read after proceed, so it is taken from every response
                        // that arrives, error statuses included. A call that throws never reaches
                        // it.
                        Response response = chain.proceed(chain.request());
                        // VIP end times are compared with the server's clock
                        Date date = response.headers().getDate("Date");
                        if (date != null) {
                            // The Date header is parsed to milliseconds, and the division stores
                            // whole seconds: 1,700,000,000,750 ms becomes 1,700,000,000.
                            HttpConstants.server_time = date.getTime() / 1000;
                        }
                        return response;
                    })
                    .build();
            // Retrofit rejects a base URL whose path does not end in '/', so the setting must end
            // with one. The RxJava2 adapter made by create() runs each call synchronously on the
            // subscribing thread.
            apis = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(Apis.class);
            // The URL is recorded only after the build succeeds, so a failed build leaves the old
            // URL and proxy in place.
            baseUrl = url;
        }
        return apis;
    }
}
