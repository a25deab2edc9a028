/*
 * Navigates to the model's url through DRouter, with the model params converted by a_2.a into
 * Bundle extras.
 */
package com.didiglobal.driver.sdk.zeus.action;

import android.content.Context;
import android.os.Bundle;

import com.didi.drouter.api.DRouter;
import com.didi.drouter.router.Request;
import com.didiglobal.driver.sdk.zeus.model.RouteModel;

public class RouteAction extends AbsZeusAction<RouteModel> {

    @Override
    protected Class<RouteModel> modelClass() {
        return RouteModel.class;
    }

    @Override
    protected void performAction(Context context, RouteModel model) {
        Bundle extras = com.didi.drouter.b.a_2.a(model.params);
        Request request = DRouter.build(model.url);
        // Extras are attached only when the conversion returns a Bundle, so a route without params
        // starts with none.
        if (extras != null) {
            request.putExtras(extras);
        }

        request.start(context);
    }
}
