// Stand-in for DRouter, the maker's page and service router (served by no registry). Routes are
// registered at run time, by uri without its query (scheme://host/path): an activity or fragment
// class, or a handler, and the interceptors that see each request first; services by interface
// and alias. On first use it loads the table that DRouter's build plugin generates into the app
// (com.didi.drouter.loader.host.RouterLoader).
package com.didi.drouter.api;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import com.didi.drouter.router.Request;
import com.didi.drouter.router.d;
import com.didi.drouter.service.ServiceLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DRouter {
    private static final Map<String, Object> ROUTES = new ConcurrentHashMap<>();
    private static final Map<String, List<d>> INTERCEPTORS = new ConcurrentHashMap<>();
    private static final Map<String, Object> SERVICES = new ConcurrentHashMap<>();
    private static volatile boolean loaded;

    private DRouter() {
    }

    /** Loads the generated route table once; without it only routes registered at run time exist. */
    private static void load() {
        if (loaded) {
            return;
        }
        synchronized (DRouter.class) {
            if (loaded) {
                return;
            }
            loaded = true;
            try {
                Class.forName("com.didi.drouter.loader.host.RouterLoader").getMethod("load").invoke(null);
            } catch (ClassNotFoundException e) {
                // no generated table in this app
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("can't load the route table", e);
            }
        }
    }

    /** The application, which requests started without a context start from. */
    public static Context getContext() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public static Request build(String uri) {
        load();
        return new Request(uri);
    }

    public static Request a(String uri) {
        return build(uri);
    }

    public static <T> ServiceLoader<T> build(Class<T> service) {
        load();
        return new ServiceLoader<>(service);
    }

    public static <T> ServiceLoader<T> a(Class<T> service) {
        return build(service);
    }

    /** Binds a service interface, under an alias ("" for none), to an implementation class or instance; null unbinds it. */
    public static void registerService(Class<?> service, String alias, Object implementation) {
        String key = service.getName() + "#" + (alias == null ? "" : alias);
        if (implementation == null) {
            SERVICES.remove(key);
        } else {
            SERVICES.put(key, implementation);
        }
    }

    public static Object serviceOf(Class<?> service, String alias) {
        load();
        return SERVICES.get(service.getName() + "#" + (alias == null ? "" : alias));
    }

    /** Binds a uri to an activity or fragment class, or to a handler. */
    public static void register(String uri, Object target) {
        ROUTES.put(keyOf(Uri.parse(uri)), target);
    }

    /** Adds an interceptor that sees each request for the uri before its target. */
    public static void addInterceptor(String uri, d interceptor) {
        String key = keyOf(Uri.parse(uri));
        List<d> list = new ArrayList<>(interceptorsOf(key));
        list.add(interceptor);
        INTERCEPTORS.put(key, list);
    }

    public static Object targetOf(String key) {
        load();
        Object target = ROUTES.get(key);
        if (target == null && key.contains("://")) {
            target = ROUTES.get(key.substring(0, key.indexOf("://") + 3) + "*");
        }
        return target;
    }

    public static List<d> interceptorsOf(String key) {
        load();
        List<d> list = INTERCEPTORS.get(key);
        if (list == null && key.contains("://")) {
            list = INTERCEPTORS.get(key.substring(0, key.indexOf("://") + 3) + "*");
        }
        return list == null ? Collections.emptyList() : list;
    }

    /** scheme://host/path, lower-cased scheme and host, without query, fragment or trailing slash. */
    public static String keyOf(Uri uri) {
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase();
        String host = uri.getHost() == null ? "" : uri.getHost().toLowerCase();
        String path = uri.getPath() == null ? "" : uri.getPath();
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        return scheme + "://" + host + path;
    }
}
