/*
 * Makes a component a container. After its own attach, it loads the components bound to its class,
 * attaches them in getOrder order, gives their presenters to its presenter and adds their views to
 * its container. collectData merges its own requests and every child's into one flat list.
 */
package com.didiglobal.driver.home.presenter;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import com.didichuxing.foundation.services.ServiceFactory;
import com.didiglobal.driver.home.presenter.annotation.BindComponent;
import com.garvidor.didi.tnet.bff.BffRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class ParentComponent<P extends ContainerPresenter<V>, V extends ContainerHost> extends ComponentBase<P, V> {

    private List<ComponentBase> children;

    public ParentComponent() {
        children = new ArrayList<>();
    }

    @Override
    public Object collectData(boolean immediately) {
        // Always returns a non-null list, unlike the base version.
        return collectChildData(immediately);
    }

    @Override
    public void attach(Context context, Lifecycle lifecycle) {
        // Runs first so that the presenter and view exist before children are added to them.
        super.attach(context, lifecycle);

        attachChildren(context, lifecycle);
    }

    // Collects the components whose BindComponent annotation points at this class,
    // attaches them in order and adds their views to this container.
    private void attachChildren(Context context, Lifecycle lifecycle) {

        for (ComponentBase component : ServiceFactory.load(ComponentBase.class)) {
            if (component == null) {
                continue;
            }

            BindComponent bindComponent = component.getClass().getAnnotation(BindComponent.class);
            // Needs an exact runtime class match, so a subclass of this parent does not receive
            // children bound to its superclass.
            if (bindComponent == null || bindComponent.componentClass() != getClass()) {
                continue;
            }

            children.add(component);
        }

        // Ascending and stable: orders 3, 1, 1 attach as 1, 1, 3, with the two 1s kept in load
        // order.
        Collections.sort(children, (o1, o2) -> o1.getOrder() - o2.getOrder());

        // Every child attaches before any is added, so each child presenter and view exists by the
        // next loop.
        for (ComponentBase component : children) {
            if (component == null) {
                continue;
            }
            component.attach(context, lifecycle);
        }

        for (ComponentBase component : children) {
            if (component == null) {
                continue;
            }
            presenter.addPresenter(component.presenter);
            Object childView = component.getView();
            if (childView instanceof View) {
                view.getContainer().addView((View) childView);
            }
        }
    }

    public List<BffRequest> collectChildData(boolean immediately) {
        List<BffRequest> result = new ArrayList<>();

        // This parent's own requests come first, then each child's in sorted order.
        addResult(result, super.collectData(immediately));
        for (ComponentBase component : children) {
            if (component == null) {
                continue;
            }
            addResult(result, component.collectData(immediately));
        }

        return result;
    }

    @SuppressWarnings("unchecked")
    private void addResult(List<BffRequest> requests, Object data) {
        if (data instanceof BffRequest) {
            requests.add((BffRequest) data);
        } else if (data instanceof List) {
            for (Object bff : ((List) data)) {
                if (bff instanceof BffRequest) {
                    requests.add((BffRequest) bff);
                }
            }
        }
    }
}
