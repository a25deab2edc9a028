/*
 * Process-wide facade for FlutterChannel that forwards each call to an implementation loaded from
 * ServiceFactory. The implementation is looked up once, when the singleton is first created. If no
 * implementation is found, each call does nothing, and the MethodChannel.Result passed in is never
 * invoked.
 */
package com.didiglobal.biz_flutter;

import android.content.Context;

import com.didichuxing.foundation.services.ServiceFactory;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public final class FlutterBridge implements FlutterChannel {

    /**
     * Resolved once, when the holder creates the instance; a service registered after that is not
     * picked up.
     */
    private final FlutterChannel delegate = ServiceFactory.load(FlutterChannel.class).get();

    private FlutterBridge() {
    }

    public static final FlutterBridge getInstance() {
        return Holder.instance;
    }

    @Override
    public final void sendEvent(final Context context, final String route, final HashMap<String, Object> parameters) {
        if (delegate != null) {
            delegate.sendEvent(context, route, parameters);
        }
    }

    @Override
    public final void invokeMethod(final Map<String, ?> parameters, final MethodChannel.Result result) {
        if (delegate != null) {
            delegate.invokeMethod(parameters, result);
        }
    }

    @Override
    public final void invokeMethodWithResult(final Map<String, ?> parameters, final MethodChannel.Result result) {
        if (delegate != null) {
            delegate.invokeMethodWithResult(parameters, result);
        }
    }


    /**
     * Initialization-on-demand holder: the JVM creates the instance lazily and thread-safely on
     * the first getInstance call.
     */
    private static final class Holder {
        static final FlutterBridge instance;

        static {
            instance = new FlutterBridge();
        }

        private Holder() {
        }
    }
}
