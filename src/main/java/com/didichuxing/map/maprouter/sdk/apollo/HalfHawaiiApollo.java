/*
 * Lazily built singleton that keeps the int returned for map_vendor and exposes it through
 * getVendor. It names map_driver_half_hawaii_ab as its AB parameter and uses the shared caiman
 * toggle key. init() runs only when getInstance first creates the instance.
 */
package com.didichuxing.map.maprouter.sdk.apollo;

import com.didichuxing.apollo.sdk.j;
import com.example.compapollovisitor.DynamicApollo;

public class HalfHawaiiApollo extends DynamicApollo
{
    private static HalfHawaiiApollo instance = null;

    /**
     * 0 until initParams assigns it.
     */
    private int vendor = 0;

    private HalfHawaiiApollo()
    {
    }

    public static HalfHawaiiApollo getInstance()
    {
        if (instance == null)
        {
            instance = new HalfHawaiiApollo();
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
        return "map_driver_half_hawaii_ab";
    }
    @Override
    protected String getToggleKey() { return "global_map_caiman_parameter";}
    @Override
    protected boolean reAllow()
    {
        return true;
    }
}
