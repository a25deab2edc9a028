/*
 * Route handler that passes a HomePageNewFragment to result.a when HomeRevisionHelper reports the
 * new home as selected, and a HomePageFragment otherwise; each call makes a fresh instance.
 */
package com.didiglobal.driver.main;

import com.didi.drouter.router.c;
import com.didi.drouter.router.i;
import com.didi.drouter.router.j;
import com.didiglobal.driver.core.HomeRevisionHelper;

public class HomePageFragmentHandler implements c {

    @Override
    public void handle(i request, j result) {
        if (HomeRevisionHelper.isNewHomeSelected()) {
            result.a(new HomePageNewFragment());
        } else {
            result.a(new HomePageFragment());
        }
    }
}
