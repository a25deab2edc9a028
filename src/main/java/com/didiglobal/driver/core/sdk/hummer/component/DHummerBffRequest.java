/*
 * Exposes a backend call to script code. The script sets bffId and paramMap and then calls send,
 * which turns the map into a parameter list and passes it to the shared BffCaller. Either outcome
 * is wrapped in an HttpResponse and delivered through callback. While a request is pending, the
 * backing JS object is pinned with protect. The isProtected flag pairs each pin with at most one
 * unprotect, done by whichever of callback or onDestroy runs first. The isDestroyed flag keeps
 * responses that arrive late from reaching a torn-down script.
 */
package com.didiglobal.driver.core.sdk.hummer.component;

import com.didi.hummer.adapter.http.HttpResponse;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.annotation.JsProperty;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.lifecycle.ILifeCycle;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.ResponseListener;
import com.garvidor.didi.tnet.bff.BffCaller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

@Component
public class DHummerBffRequest implements ILifeCycle {

    @JsProperty
    public String bffId;

    @JsProperty
    public Map<String, Object> paramMap;

    /**
     * Set by onDestroy and checked first in callback, so a response that arrives after destruction
     * is dropped without calling the script.
     */
    private AtomicBoolean isDestroyed = new AtomicBoolean(false);

    /**
     * Whether the JS object is currently pinned by send().
     */
    private AtomicBoolean isProtected = new AtomicBoolean(false);

    private JSValue jsValue;

    /**
     * The context is not kept; only the JS object is stored so it can be pinned and unpinned
     * around requests.
     */
    public DHummerBffRequest(HummerContext hummerContext, JSValue jsValue) {
        this.jsValue = jsValue;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
        isDestroyed.set(true);
        // Releases the pin taken in send(), if it is still held, so the pin is released only once.
        if (isProtected.compareAndSet(true, false)) {
            jsValue.unprotect();
        }
    }

    @JsMethod
    public void send(final JSCallback jsCallback) {
        // Because of compareAndSet, a second send while a request is pending does not pin again,
        // and the first response to arrive releases the single pin.
        if (isProtected.compareAndSet(false, true)) {
            jsValue.protect();
        }
        List<BffCaller.Param> params;
        // A null paramMap sends an empty parameter list instead of failing.
        if (null == paramMap) {
            params = new ArrayList<>(0);
        } else {
            params = new ArrayList<>(paramMap.size());
            Iterator<Map.Entry<String, Object>> p = paramMap.entrySet().iterator();
            Map.Entry<String, Object> entry = null;
            while (p.hasNext()) {
                entry = p.next();
                // Each map entry becomes one parameter, in the map's iteration order, with its
                // value passed unchanged.
                params.add(new BffCaller.Param(entry.getKey(), entry.getValue()));
            }
        }
        BffCaller.getInstance().callWithList(bffId, new ResponseListener<HashMap>() {

            @Override
            public void onError(String op, NBaseResponse error) {
                HttpResponse errorResponse = new HttpResponse();
                errorResponse.status = error.getHttpStatus();
                errorResponse.error = new HttpResponse.Error(error.getErrno(), error.getErrmsg());
                callback(jsCallback, errorResponse);
            }

            @Override
            public void onSuccess(String op, HashMap data) {
                HttpResponse hoverResponse = new HttpResponse();
                // Success is always reported as status 200, error code 0 with an empty message,
                // and the decoded map as data.
                hoverResponse.status = 200;
                hoverResponse.error = new HttpResponse.Error(0, "");
                hoverResponse.data = data;
                callback(jsCallback, hoverResponse);
            }
        }, params);

    }

    private void callback(JSCallback jsCallback, HttpResponse result) {
        if (isDestroyed.get()) {
            return;
        }
        // A null callback is skipped but the pin is still released below; release follows call so
        // the callback object is freed after its single use.
        if (jsCallback != null) {
            jsCallback.call(result);
            jsCallback.release();
        }
        // Same compare-and-set as in onDestroy, so whichever runs first releases the pin and the
        // other does nothing.
        if (isProtected.compareAndSet(true, false)) {
            jsValue.unprotect();
        }
    }

}
