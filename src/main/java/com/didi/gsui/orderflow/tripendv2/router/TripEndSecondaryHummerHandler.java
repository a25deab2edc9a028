/*
 * Turns a routed request into a TripEndSecondaryFragment built from the request's page data and
 * hummer_params, then hands that fragment to result.a. A request without page data produces no
 * fragment.
 */
package com.didi.gsui.orderflow.tripendv2.router;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.drouter.router.c;
import com.didi.drouter.router.i;
import com.didi.drouter.router.j;
import com.didi.gsui.orderflow.tripendv2.cashback.TripEndSecondaryFragment;
import com.didiglobal.sdk.hummer.GHmNavPage;

import java.util.HashMap;

public class TripEndSecondaryHummerHandler implements c {
    
    @Override
    public void handle(i request, j result) {
        String pageData = request.a.getString("KEY_PAGE_DATA");
        // A null or empty page string skips all the work, so result.a is not called for it.
        if (!TextUtils.isEmpty(pageData)) {
            TripEndSecondaryFragment fragment = new TripEndSecondaryFragment(true);
            Bundle bundle = new Bundle();
            
            // If hummer_params is absent, the null map is passed on to GHmNavPage unchanged.
            HashMap params = (HashMap) request.a.get("hummer_params");
            bundle.putSerializable("KEY_PAGE_DATA", new GHmNavPage(pageData, params));
            
            fragment.setArguments(bundle);
            
            result.a(fragment);
        }
    }
}
