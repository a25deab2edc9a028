/*
 * Runs the wrapped Runnable on a click only when more than interval milliseconds have passed since
 * the last accepted click. Quicker clicks are only logged.
 */
package com.didiglobal.driver.common.ui

import android.view.View
import com.didichuxing.driver.sdk.log.DriverLogger

class DebounceClickListener (private val interval:Long, private val runnable : Runnable): View.OnClickListener{

    /**
     * Starts at construction time, so a click within interval of creating the listener is dropped;
     * with interval 500, clicks at 0 and 300 ms lose the second. After reset() the next click
     * always runs.
     */
    private var lastClickTime : Long = System.currentTimeMillis();

    fun reset(){
        lastClickTime = 0
    }

    override fun onClick(v: View?) {
        v ?: return;
        if(lastClickTime>0){
            val time = System.currentTimeMillis() - lastClickTime
            if(time > interval){
                lastClickTime = System.currentTimeMillis()
                runnable.run()
            }else{
                DriverLogger.getInstance().d4("Debounce 时间小于间隔 为:$time")
            }
        }else{
            lastClickTime = System.currentTimeMillis()
            runnable.run()
        }
    }
}
