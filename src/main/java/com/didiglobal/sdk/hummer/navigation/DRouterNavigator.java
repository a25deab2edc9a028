/*
 * Builds a request from page.url, attaches page.params as a Bundle when the conversion returns
 * one, and starts it with the given context. The Intent that comes back is turned into a map by
 * the inherited a(Intent), and that map goes to callback.
 */
package com.didiglobal.sdk.hummer.navigation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.didi.drouter.router.i;
import com.didi.drouter.router.l;
import com.didi.hummer.adapter.navigator.NavPage;
import com.didi.hummer.adapter.navigator.b;
import com.didi.hummer.adapter.navigator.impl.c;

import java.util.Map;

public class DRouterNavigator extends c {

    @Override
    public void a(Context context, NavPage page, final b callback) {
        if (page == null) {
            return;
        }
        Bundle bundle = com.didi.drouter.b.a_2.a(page.params);

        i request = com.didi.drouter.api.a_2.a(page.url);
        if (bundle != null) {
            request.a(bundle);
        }

        request.a(context, new l.a_2() {
            @Override
            public void onActivityResult(int requestCode, Intent data) {
                Map<String, Object> resultMap = DRouterNavigator.this.a(data);
                // The result reaches callback only when callback is non-null and a(Intent)
                // returned a map; otherwise it is dropped without notice.
                if (callback != null && resultMap != null) {
                    callback.onResult(resultMap);
                }
            }
        });
    }
}
