/*
 * Lazily built singleton that reports, through isDirect, whether the direct value under
 * global_map_driver_loc_notify_type equals 1. reAllow returns false here.
 */
package com.didichuxing.map.maprouter.sdk.apollo;

import com.didichuxing.apollo.sdk.j;
import com.example.compapollovisitor.BaseApollo;

public class LocNotifyTypeApollo extends BaseApollo {
    private static LocNotifyTypeApollo instance = null;

    private boolean direct = false;

    private LocNotifyTypeApollo() {
    }

    public static LocNotifyTypeApollo getInstance() {
        if (instance == null) {
            instance = new LocNotifyTypeApollo();
            instance.init();
        }
        return instance;
    }
    @Override
    protected void initParams(j param) {
        int type = param.a("direct", 0);
        // Only an exact 1 gives true; 0 or 2 give false, and so does the state before initParams
        // runs.
        direct = (type == 1);
    }

    public boolean isDirect(){
        return direct;
    }

    @Override
    protected String getKey() {
        return "global_map_driver_loc_notify_type";
    }

    @Override
    protected boolean reAllow()
    {
        return false;
    }

}
