// Stand-in for DRouter, the maker's page and service router (served by no registry): a route
// request, that is the target uri, its extras and the context it starts from. Starting it runs the
// interceptors registered for the uri, then opens the target that DRouter holds for it (an
// activity or fragment class, or a handler) and reports the result to the callback.
package com.didi.drouter.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.didi.drouter.api.DRouter;

import java.util.List;

public class i {
    /** The extras handed to the target. */
    public final Bundle a = new Bundle();
    private final Uri uri;
    private Context context;
    private Runnable next = () -> { };
    private l callback;
    private RouterCallback routerCallback;

    public i(String uri) {
        this.uri = Uri.parse(uri == null ? "" : uri);
    }

    public Bundle a() {
        return a;
    }

    /** Adds the extras; returns this request. */
    public i a(Bundle extras) {
        if (extras != null) {
            a.putAll(extras);
        }
        return this;
    }

    public void a(Context context) {
        dispatch(context, null, null);
    }

    public void a(Context context, l callback) {
        dispatch(context, callback, null);
    }

    public void a(Context context, RouterCallback callback) {
        dispatch(context, null, callback);
    }

    /** Adds a whole-number extra; returns this request. */
    public i a(String key, int value) {
        a.putInt(key, value);
        return this;
    }

    /** Adds a text extra; returns this request. */
    public i a(String key, String value) {
        a.putString(key, value);
        return this;
    }

    /** Adds a serializable extra; returns this request. */
    public i a(String key, java.io.Serializable value) {
        a.putSerializable(key, value);
        return this;
    }

    /** Starts the request from the application. */
    public void c() {
        dispatch(null, null, null);
    }

    /** The extra's whole number, or 0. */
    public int b(String key) {
        return a.getInt(key);
    }

    /** The extra's yes or no, or false. */
    public boolean a(String key) {
        return a.getBoolean(key);
    }

    /** The extra's text, or null. */
    public String c(String key) {
        return a.getString(key);
    }

    public Context d() {
        return context;
    }

    public Uri getUri() {
        return uri;
    }

    public Uri e() {
        return uri;
    }

    /** The extra under the key, as the serializable it was put as, or null. */
    public java.io.Serializable e(String key) {
        return a.getSerializable(key);
    }

    /** The interceptor chain: a() lets the request go on. */
    public Chain g() {
        return new Chain(this, next);
    }

    protected final void dispatch(Context from, l callback, RouterCallback routerCallback) {
        context = from != null ? from : DRouter.getContext();
        this.callback = callback;
        this.routerCallback = routerCallback;
        for (String name : uri.getQueryParameterNames()) {
            if (!a.containsKey(name)) {
                a.putString(name, uri.getQueryParameter(name));
            }
        }
        String key = DRouter.keyOf(uri);
        List<d> interceptors = DRouter.interceptorsOf(key);
        runFrom(0, interceptors, key, callback, routerCallback);
    }

    private void runFrom(int index, List<d> interceptors, String key, l callback, RouterCallback routerCallback) {
        if (index < interceptors.size()) {
            next = () -> runFrom(index + 1, interceptors, key, callback, routerCallback);
            interceptors.get(index).handle(this);
            return;
        }
        Result result = new Result(this);
        open(DRouter.targetOf(key), result);
        if (callback != null) {
            callback.onResult(result);
        }
        if (routerCallback != null) {
            routerCallback.onResult(result);
        }
    }

    @SuppressWarnings("unchecked")
    private void open(Object target, Result result) {
        if (target == null || context == null) {
            return;
        }
        result.found = true;
        if (target instanceof Class) {
            result.target = (Class<?>) target;
        }
        if (target instanceof Class && Activity.class.isAssignableFrom((Class<?>) target)) {
            // DRouter hands the page the uri that it was opened by.
            Intent intent = new Intent(context, (Class<?>) target).putExtras(a).putExtra("DRouter_request_build_uri", uri.toString());
            int requestCode = a.getInt("DRouter_start_activity_request_code", -1);
            if (context instanceof Activity && requestCode >= 0) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        } else if (target instanceof Class && Fragment.class.isAssignableFrom((Class<?>) target)) {
            try {
                Fragment fragment = ((Class<? extends Fragment>) target).newInstance();
                fragment.setArguments(new Bundle(a));
                result.a(fragment);
            } catch (ReflectiveOperationException e) {
                result.found = false;
            }
        } else if (target instanceof c) {
            ((c) target).handle(this, result);
        } else if (target instanceof IRouterHandler && this instanceof Request) {
            ((IRouterHandler) target).handle((Request) this, result);
        } else {
            result.found = false;
        }
    }

    public static final class Chain {
        private final i request;
        private final Runnable next;

        Chain(i request, Runnable next) {
            this.request = request;
            this.next = next;
        }

        public void a() {
            next.run();
        }

        /** Stops this request here: its target is not opened. */
        public void b() {
        }

        /** Stops this request and starts one for the other uri, with the extras, from the same context. */
        public void a(String uri, Bundle extras) {
            new Request(uri).a(extras).dispatch(request.context, request.callback, request.routerCallback);
        }
    }
}
