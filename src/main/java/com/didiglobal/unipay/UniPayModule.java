/*
 * Exposes the payment features through the UniPayApi interface. init sets up the wallet, web-page
 * opening, the parameter provider, a locale hook and the cashier for the application. The other
 * methods hand each call straight to the shared UniPayManager, including activity results that the
 * host must forward.
 */
package com.didiglobal.unipay;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.didi.onehybrid.jsbridge.JsCallback;
import com.didi.payment.base.proxy.WebViewProxyHolder;
import com.didi.payment.base.web.WalletDiminaUtil;
import com.didi.payment.base.web.WebViewModel;
import com.didi.payment.wallet.global.wallet.WalletComponent;
import com.didi.sdk.pay.provider.ParamsProviderRegistry;
import com.didi.unifiedPay.util.UniPayParamUtil;
import com.didichuxing.driver.sdk.app.ActivityHelper;
import com.didichuxing.driver.sdk.lang.LanguageManager;
import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.api.unipay.UniPayApi;

import org.json.JSONObject;

@AutoRegister
public class UniPayModule implements UniPayApi {


    @Override
    public void init(Application application) {
        WalletComponent.INSTANCE.initSDK(application);
        // Web pages requested by the payment code open through ActivityHelper, using the model's
        // activity and url.
        WebViewProxyHolder.setProxy(new WebViewProxyHolder.IWebViewProxy() {
            @Override
            public void callWebActivity(WebViewModel webViewModel) {
                ActivityHelper.getInstance().openPage(webViewModel.activity, webViewModel.url);
            }
        });
        ParamsProviderRegistry.getInstance().register(new UniPayParamsProvider());

        // Gives the unified-pay code a hook that applies the app's chosen language to a context it
        // passes in.
        UniPayParamUtil.setResourceConfiguration(context -> updateLocale((Context) context));

        CashierManager.Companion.getInstanceHolder().init2(application);
        WalletDiminaUtil.INSTANCE.init(application);
    }

    private static void updateLocale(Context context) {
        Context localeContext = LanguageManager.getInstance().createLocalizedContext(context);
        // When no localized context is made, the resources stay unchanged; otherwise its
        // configuration replaces the context's own while the original display metrics are kept.
        if (localeContext != null) {
            Configuration config = localeContext.getResources().getConfiguration();
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            context.getResources().updateConfiguration(config, dm);
        }
    }

    @Override
    public void gotoCreditCard(Activity activity, JSONObject data, JsCallback callback) {
        UniPayManager.getInstance().gotoCreditCard(activity, data, callback);
    }

    @Override
    public void startWallet(Activity activity) {
        UniPayManager.getInstance().gotoPayMethodList(activity);
    }

    @Override
    public void startUniPay(Activity activity, JSONObject data, JsCallback jsCallback) {
        UniPayManager.getInstance().startUniPay(activity, data, jsCallback);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        UniPayManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
