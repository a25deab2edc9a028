package com.didichuxing.driver.sdk.mvp;

/**
 * A component that makes a view and its presenter for a host, such as the safety bubble: a page
 * component under the name that these components extend.
 */
public abstract class SafetyComponent<V extends MvpView, P extends IPresenter> extends PageComponent<V, P> {
}
