package com.didiglobal.driver.base.mmsc;

/**
 * Display target: strategies show a payload, dismiss it with a completion callback, or reset it to
 * idle.
 */
public interface MessageSlot<T> {

    public interface Callback {
        public void run();
    }

    public void show(T t);

    public void dismiss(Callback callback);

    public void onIdle();

    public void setCallback(Callback callback);


}
