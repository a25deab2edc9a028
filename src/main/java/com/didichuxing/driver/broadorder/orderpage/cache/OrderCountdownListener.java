package com.didichuxing.driver.broadorder.orderpage.cache;

/**
 * 此类用做弹单页面倒计时监听
 */
public interface OrderCountdownListener {

    /**
     * 开始倒计时回调
     */
    void onStart();

    /**
     * 开始倒计时延迟回调
     * @param delayTime
     */
    void onStartDelayed(long delayTime);

    /**
     * 倒计时结束回调
     */
    void onFinish();

    /**
     * 倒计时进度回调
     */
    void onTick(long millisUntilFinished);
}
