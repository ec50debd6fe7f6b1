package app.net;

import d.e.b.j_2;

import j.c0;
import j.y;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import m.b0;
import m.c0.a.h_2;
import m.u;
import m.z;

/**
 * Builds one shared client and keeps it in the static retrofit field, so configure has to run
 * before create.
 */
public final class ServiceFactory {

    public static z retrofit;

    public final ServiceFactory configure(HashMap<String, String> headers) {
        c0.b builder = new c0.b();
        // Sets timeouts of 20, 10 and 20 seconds, and every request passes through
        // SignatureInterceptor.
        builder.b(20, TimeUnit.SECONDS);
        builder.a(10, TimeUnit.SECONDS);
        builder.c(20, TimeUnit.SECONDS);
        builder.e_3.add(new SignatureInterceptor());

        c0 okBuilder = new c0(builder);

        // build the retrofit instance with a gson converter and an rx call adapter
        u platform = u.a;
        List converterFactories = new ArrayList<>();
        List callAdapterFactories = new ArrayList<>();
        b0.a(okBuilder, "client == null");
        b0.a(okBuilder, "factory == null");
        j_2 gson = new j_2();
        m.d0.a.a converterFactory = new m.d0.a.a(gson);
        b0.a(converterFactory, "factory == null");
        converterFactories.add(converterFactory);
        h_2 callAdapterFactory = new h_2(null, false);
        b0.a(callAdapterFactory, "factory == null");
        callAdapterFactories.add(callAdapterFactory);
        b0.a("https://www.service.example/", "baseUrl == null");
        y.a urlBuilder = new y.a();
        urlBuilder.a(null, "https://www.service.example/");
        y baseUrl = urlBuilder.a();
        b0.a(baseUrl, "baseUrl == null");
        List<String> pathSegments = baseUrl.f;
        // The base URL must end in "/", which is what leaves an empty last path segment.
        if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
            String message = "baseUrl must end in /: " + baseUrl;
            throw new IllegalArgumentException(message);
        }
        if (baseUrl == null) {
            throw new IllegalStateException("Base URL required.");
        }
        Executor callbackExecutor = platform.a();
        ArrayList adapters = new ArrayList<>(callAdapterFactories);
        adapters.addAll(platform.a(callbackExecutor));
        // The +1 makes room for the m.a instance that is placed ahead of the gson factory.
        int converterCount = converterFactories.size() + 1;
        int capacity = platform.c() + converterCount;
        ArrayList converters = new ArrayList<>(capacity);
        // Converters stay in this order: m.a first, then gson, then those supplied by platform.
        converters.add(new m.a());
        converters.addAll(converterFactories);
        converters.addAll(platform.b());
        List unmodifiableConverters = Collections.unmodifiableList(converters);
        List unmodifiableAdapters = Collections.unmodifiableList(adapters);
        retrofit = new z(okBuilder, baseUrl, unmodifiableConverters, unmodifiableAdapters, callbackExecutor, false);
        return this;
    }

    /**
     * Uses the client from the most recent configure call; before any such call, retrofit is null
     * and this throws NullPointerException.
     */
    public final <T> T create(Class<T> service) {
        z retrofitInstance = retrofit;
        if (!service.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        // Only plain interfaces are accepted, and a service that extends another interface is
        // rejected.
        if (service.getInterfaces().length > 0) {
            throw new IllegalArgumentException("API interfaces must not extend other interfaces.");
        }
        // When f is set, every declared method that platform.a rejects is passed to a(method)
        // before the proxy is created.
        if (retrofitInstance.f) {
            u platform = u.a;
            for (Method method : service.getDeclaredMethods()) {
                if (!platform.a(method)) {
                    retrofitInstance.a(method);
                }
            }
        }
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class[]{service}, new m.y(retrofitInstance, service));
    }

}
