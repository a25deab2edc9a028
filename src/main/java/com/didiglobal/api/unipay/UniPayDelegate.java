/*
 * Lazily created singleton that forwards each UniPayApi call to the implementation created by
 * ComponentRegistry. A call is blocked when the registry reports its method intercepted for this
 * component. The registry is queried with its own method names, such as "initSDK" for init, and
 * those differ from the interface names. Blocked activity-starting calls show the registry's
 * intercept message, while init and handleActivityResult are dropped silently. If no
 * implementation is created, every call does nothing.
 */
package com.didiglobal.api.unipay;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.didi.onehybrid.jsbridge.JsCallback;
import com.didiglobal.api.ComponentRegistry;
import com.didiglobal.component.ComponentId;

import org.json.JSONObject;

public final class UniPayDelegate implements UniPayApi {

    /**
     * Created once when the singleton is built; it may be null, which is why every method checks
     * it.
     */
    private final UniPayApi delegate = ComponentRegistry.INSTANCE.createService(UniPayApi.class);
    /**
     * Read from the ComponentId annotation on UniPayApi, giving "comp_unipay" as the key for the
     * intercept checks.
     */
    private final String componentName = UniPayApi.class.getAnnotation(ComponentId.class).componentName();

    public static final UniPayDelegate getInstance() {
        return UniPayDelegate.Holder.INSTANCE;
    }

    private UniPayDelegate() {
    }

    /**
     * Despite its name, returns true when the registry marks the method intercepted, which means
     * the call is blocked.
     */
    private boolean isEnabled(String methodName) {
        return ComponentRegistry.INSTANCE.isMethodIntercepted(this.componentName, methodName);
    }

    @Override
    public final void init(Application application) {
        boolean intercepted = this.isEnabled("initSDK");
        if (this.delegate != null && !intercepted) {
            this.delegate.init(application);
        }

    }

    @Override
    public final void gotoCreditCard(Activity activity, JSONObject params, JsCallback callback) {
        boolean intercepted = this.isEnabled("gotoCreditCardActivity");
        if (intercepted) {
            ComponentRegistry.INSTANCE.showInterceptMessage(this.componentName);
        }

        if (this.delegate != null && !intercepted) {
            this.delegate.gotoCreditCard(activity, params, callback);
        }
    }

    @Override
    public final void startWallet(Activity activity) {
        boolean intercepted = this.isEnabled("startWalletActivity");
        if (intercepted) {
            ComponentRegistry.INSTANCE.showInterceptMessage(this.componentName);
        }

        if (this.delegate != null && !intercepted) {
            this.delegate.startWallet(activity);
        }
    }

    @Override
    public final void startUniPay(Activity activity, JSONObject params, JsCallback callback) {
        boolean intercepted = this.isEnabled("startUniPayActivity");
        if (intercepted) {
            ComponentRegistry.INSTANCE.showInterceptMessage(this.componentName);
        }

        if (this.delegate != null && !intercepted) {
            this.delegate.startUniPay(activity, params, callback);
        }
    }

    @Override
    public final void handleActivityResult(int requestCode, int resultCode, Intent data) {
        boolean intercepted = this.isEnabled("handleActivityResult");
        if (this.delegate != null && !intercepted) {
            this.delegate.handleActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * The JVM initializes this holder class on the first getInstance call, so the delegate and its
     * registry lookup are created only then, and only once.
     */
    private static final class Holder {

        static final UniPayDelegate INSTANCE = new UniPayDelegate();
    }
}
