/*
 * Operations a host needs on top of IHummerDelegagte: a load callback, JS-callable functions,
 * preparation, access to the container, context and engine, and the container gravity.
 */
package com.didiglobal.sdk.hummer.delegate;

import android.view.ViewGroup;

import com.didi.hummer.context.a_2;
import com.didi.hummer.delegate.IHummerDelegagte;
import com.didi.hummer.e_2;
import com.didiglobal.sdk.hummer.callback.JsCallable;
import com.didiglobal.sdk.hummer.callback.LoadCallback;

public interface IGHmDelegate extends IHummerDelegagte {

    void setLoadCallback(LoadCallback callback);

    void registerJsCallable(String name, JsCallable callable);

    void prepare();

    ViewGroup getContainerView();

    a_2 getHummerContext();

    e_2 getHummerEngine();

    void setGravity(int gravity);
}
