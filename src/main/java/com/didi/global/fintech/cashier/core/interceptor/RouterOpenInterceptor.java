package com.didi.global.fintech.cashier.core.interceptor;

import android.content.Context;
import android.content.Intent;

import com.didi.drouter.api.DRouter;
import com.didi.drouter.router.Request;
import com.didi.global.fintech.cashier.user.model.CashierParam;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Opens the cashier screen that an adapter names, through DRouter, with the order being paid and
 * the pay's unique id. The first action hears that the screen was opened, the second that the
 * adapter declined it; each gets an intent of the extras.
 */
public final class RouterOpenInterceptor implements BaseInterceptor<BaseRouterAdapter<?>> {

    private final String uniqueId;
    private CashierParam cashierParam;

    public RouterOpenInterceptor(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public CashierParam getCashierParam() {
        return cashierParam;
    }

    public void setCashierParam(CashierParam cashierParam) {
        this.cashierParam = cashierParam;
    }

    @SafeVarargs
    @Override
    public final void intercept(Context context, BaseRouterAdapter<?> data, Function1<? super Intent, Unit>... actions) {
        Request request = DRouter.build(data.getRouter())
                .putExtra("args_param", cashierParam)
                .putExtra("args_unique_id", uniqueId)
                .putExtra("DRouter_start_activity_request_code", data.requestCode());
        if (!data.open()) {
            if (actions.length > 1) {
                actions[1].invoke(new Intent().putExtras(request.a()));
            }
            return;
        }
        data.assemble(request);
        request.start(context);
        if (actions.length > 0) {
            actions[0].invoke(new Intent().putExtras(request.a()));
        }
    }
}
