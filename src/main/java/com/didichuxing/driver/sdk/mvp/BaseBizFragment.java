/*
 * Fragment base that lets one page host several components. Each component is instantiated by
 * reflection and built against a parent view; its view is added to that parent and its presenter
 * becomes a child of this fragment's PresenterGroup, whose lifecycle it then follows. The group
 * also receives a lazily built PageHelper when the presenter is bound.
 */
package com.didichuxing.driver.sdk.mvp;

import android.view.ViewGroup;

import com.didichuxing.driver.sdk.page.PageHelper;
import com.didichuxing.driver.sdk.page.PageManager;

/**
 * 该类是为了支持在一个页面添加多个组件。其中，每个组件包含自己的布局，独立的Presenter，并自动托管生命周期。
 * {@link PageComponent}
 */
public abstract class BaseBizFragment<P extends PresenterGroup> extends BaseFragment<P> {

    private PageManager pageManager;
    private PageHelper pageHelper;

    @Override
    protected void bindPresenter() {
        // The parent binding runs first, so the presenter exists and holds its view and fragment
        // before the PageHelper is set.
        super.bindPresenter();
        this.presenter.setPageHelper(getPageHelper());
    }

    /**
     * 创建一个组件并返回。本方法会自动将组件的生命周期托管到本Fragment。
     *
     * @param componentClz 组件类型。组件内容包含组件自己的Presenter和View。
     * @param parent       指定组件的View添加到的父容器。
     * @param <T>          被创建的组件类型
     * @return 组件实例。用于通信
     */
    protected <T extends PageComponent> T addComponent(Class<T> componentClz, ViewGroup parent) {
        return addComponent(componentClz.getName(), componentClz, parent, null);
    }

    /**
     * 本方法会被托管生命周期并返回。
     *
     * @param tag              组件的Tag
     * @param componentClz     组件类型。组件内容包含组件自己的Presenter和View。
     * @param parent           指定组件的View添加到的父容器。
     * @param layoutParams     View添加到父容器的LayoutParams。可以为空
     * @param <T>              被创建的组件类型
     * @return 组件实例
     */
    protected <T extends PageComponent> T addComponent(String tag, Class<T> componentClz, ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
        // Requires a public no-argument constructor; if instantiation fails, the trace is printed,
        // nothing is attached and null is returned.
        PageComponent component = null;
        try {
            component = componentClz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        attachComponent(tag, component, parent, layoutParams);
        return (T) component;
    }

    protected void attachComponent(String tag, PageComponent component,  ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
        if (component == null) {
            return;
        }
        // Exceptions are printed and swallowed; the presenter is added as a child only after the
        // view step completes.
        try {
            component.create(getContext(), parent, null);

            if (component.getComponentView() != null && parent != null) {
                if (layoutParams != null) {
                    parent.addView(component.getComponentView().getView(), layoutParams);
                } else {
                    parent.addView(component.getComponentView().getView());
                }
            }
            this.presenter.addChild(component.getPresenter());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Built on the first call and cached, so createPageHelper runs at most once per fragment
     * instance.
     */
    protected final PageHelper getPageHelper() {
        if (pageHelper != null) {
            return pageHelper;
        }
        pageHelper = createPageHelper();
        return pageHelper;
    }


    protected PageHelper createPageHelper() {
        return new PageHelper(getPageManager(), this);
    }


    public PageManager getPageManager() {
        return pageManager;
    }
}
