/*
 * Lazily built singleton that decides whether the map may be padded. The decision combines the
 * enable value read through BaseApollo with whether map navigation is enabled.
 * BusinessDispatcher's margin runnable checks isPaddingEnabled before it passes margins to the
 * map.
 */
package com.didichuxing.map.maprouter.sdk.apollo;

import com.didichuxing.apollo.sdk.j;
import com.didichuxing.map.maprouter.sdk.MapVendorProvider;
import com.example.compapollovisitor.BaseApollo;

/**
 * setPadding可动态降级.
 */

public class HawaiiPaddingApollo extends BaseApollo {
    private static HawaiiPaddingApollo instance = null;
    /*
     *是否开启padding
     */
    private boolean paddingEnabled = true;

    private HawaiiPaddingApollo() {
    }

    public static HawaiiPaddingApollo getInstance() {
        if (instance == null) {
            instance = new HawaiiPaddingApollo();
            instance.init();
        }
        return instance;
    }

    @Override
    protected void initParams(j param) {
        // The sense is inverted: a value of 0 keeps padding on, and any other value, such as 1,
        // turns it off.
        paddingEnabled = param.a("enable", 0) == 0;
    }

    public boolean isPaddingEnabled() {
        //即使开关关闭，海牛未接管地图情况下仍旧开启padding功能
        return paddingEnabled || !MapVendorProvider.isMapNavEnabled();
    }

    @Override
    protected String getKey() {
        return "map_global_driver_hawaii_padding_AB";
    }

    /**
     * AB只能生效一次
     */
    @Override
    protected boolean reAllow() {
        return false;
    }
}
