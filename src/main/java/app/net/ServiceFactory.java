/*
 * Builds one shared Retrofit instance and creates API proxies from it. configure must run first.
 * It assembles an OkHttp client with fixed timeouts and the signing interceptor, then stores the
 * Retrofit built on that client in the static field that create reads. Responses are converted
 * with Gson, and calls are adapted to RxJava 2 types.
 */
package app.net;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ServiceFactory {

    /**
     * Shared by all instances, null until configure runs, and replaced by each later call to
     * configure.
     */
    public static Retrofit retrofit;

    public final ServiceFactory configure(HashMap<String, String> headers) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(20, TimeUnit.SECONDS);
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.writeTimeout(20, TimeUnit.SECONDS);
        builder.addInterceptor(new SignatureInterceptor());

        OkHttpClient client = builder.build();

        // build the retrofit instance with a gson converter and an rx call adapter
        // (the base URL must end in "/")
        retrofit = new Retrofit.Builder().client(client)
                .baseUrl(System.getProperty("phonogram.baseUrl", "https://www.service.example/"))
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
        return this;
    }

    public final <T> T create(Class<T> service) {
        if (!service.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        // Rejects a service whose interface inherits from another before Retrofit sees it.
        if (service.getInterfaces().length > 0) {
            throw new IllegalArgumentException("API interfaces must not extend other interfaces.");
        }
        return retrofit.create(service);
    }

}
