/*
 * Defines a window with a name and an integer priority that can be shown, hidden and dismissed,
 * and that reports shows and dismissals to the listener set through setListener. Being Comparable,
 * windows can be sorted, with the order left to implementations.
 */
package com.didiglobal.sdk.priority;

public interface IPriorityWindow extends Comparable<IPriorityWindow> {

    /**
     * 窗口名称
     */
    String getName();

    /**
     * 展示窗口
     */
    void show();

    /**
     * 隐藏窗口
     */
    void hide();

    /**
     * 窗口是否可见
     */
    boolean isVisible();

    /**
     * 获取窗口优先级
     */
    int getPriority();

    /**
     * 关闭窗口
     */
    void dismiss();

    /**
     * 添加窗口展示或者关闭的监听器
     */
    void setListener(Listener listener);

    interface Listener {

        /**
         * 窗口展示后回调
         */
        void onShown(IPriorityWindow window);

        /**
         * 窗口关闭后回调
         */
        void onDismissed(IPriorityWindow window);
    }

    public static enum WindowType{
        DIALOG,
        TOAST,
        TIPS,
        FLOATING
    }


}
