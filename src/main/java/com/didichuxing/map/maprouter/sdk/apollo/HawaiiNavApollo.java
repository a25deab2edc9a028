/*
 * Lazily built singleton that keeps the int returned for map_vendor and exposes it through
 * getVendor. It names map_driver_hawaii_nav_ab as its AB parameter and uses the shared caiman
 * toggle key. init() runs only on the getInstance call that creates the instance.
 */
package com.didichuxing.map.maprouter.sdk.apollo;

import com.didichuxing.apollo.sdk.j;
import com.example.compapollovisitor.DynamicApollo;

/**
 * 海牛特性
 *
 */

public class HawaiiNavApollo extends DynamicApollo
{
    private static HawaiiNavApollo instance = null;

    /**
     * 0 until initParams assigns it.
     */
    private int vendor = 0;

    private HawaiiNavApollo()
    {
    }

    public static HawaiiNavApollo getInstance()
    {
        if (instance == null)
        {
            instance = new HawaiiNavApollo();
            instance.init();
        }
        return instance;
    }

    @Override
    protected void initParams(j param)
    {
        vendor = param.a("map_vendor", 0);
    }

    public int getVendor()
    {
        return vendor;
    }

    @Override
    protected String getABParam()
    {
        return "map_driver_hawaii_nav_ab";
    }
    @Override
    protected String getToggleKey() { return "global_map_caiman_parameter";}
    @Override
    protected boolean reAllow()
    {
        return true;
    }


}
