/*
 * Lazily built singleton that turns the experiment value isTreatmentGroup into a bucket number,
 * which callers read through getGroup. It overrides DynamicApollo's hooks for the AB parameter
 * name and the toggle key. init() runs only on the getInstance call that creates the instance.
 */
package com.didichuxing.map.maprouter.sdk.apollo;

import com.didichuxing.apollo.sdk.j;
import com.example.compapollovisitor.DynamicApollo;

public class BigHalfHawaiiApollo extends DynamicApollo{

    private static BigHalfHawaiiApollo instance = null;

    /**
     * 默认分桶
     */
    private int group = 0;

    private BigHalfHawaiiApollo()
    {
    }

    public static BigHalfHawaiiApollo getInstance()
    {
        if (instance == null)
        {
            instance = new BigHalfHawaiiApollo();
            instance.init();
        }
        return instance;
    }

    @Override
    protected void initParams(j param)
    {
        int key =  param.a("isTreatmentGroup", 0);
        if(key ==1){
            // Only an exact 1 picks bucket 2; a value of 0 or 3 gives bucket 0, which is also the
            // value before initParams runs.
            group = 2; //实验组
        }
        else {
            group = 0; //对照组
        }
    }


    public int getGroup()
    {
        return group;
    }


    @Override
    protected String getABParam() {
        return "map_driver_big_half_hawaii_ab";
    }
    @Override
    protected String getToggleKey() { return "global_map_caiman_parameter";}
    @Override
    protected boolean reAllow()
    {
        return true;
    }
}
