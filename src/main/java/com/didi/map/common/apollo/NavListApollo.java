/*
 * Reads the nav_list string under the key global_driver_available_navlist_config through
 * BaseApollo's initParams hook. getNavList returns that string, or an empty string if initParams
 * has not run.
 */
package com.didi.map.common.apollo;

import com.didichuxing.apollo.sdk.j;
import com.example.compapollovisitor.BaseApollo;

public class NavListApollo extends BaseApollo {

    private String navListJson = "";

    @Override
    protected void initParams(j params) {
        navListJson = params.a("nav_list", "");
    }

    public String getNavList() {
        return navListJson;
    }

    @Override
    protected String getKey() {
        return "global_driver_available_navlist_config";
    }

    @Override
    protected boolean reAllow() {
        return false;
    }
}
