// Stand-in for the Hummer JS page container (the maker's engine, served by no registry): the base of
// a native view component, which creates its view with the page context and lays out by a yoga node.
package com.didi.hummer.render.component.view;

import android.content.Context;
import android.view.View;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;
import com.facebook.yoga.YogaNode;
import com.facebook.yoga.YogaNodeFactory;

public abstract class HMBase<T extends View> {
    private final T view;
    private YogaNode yogaNode;

    public HMBase(HummerContext context, JSValue jsValue, String viewID) {
        view = createViewInstance(context);
    }

    protected abstract T createViewInstance(Context context);

    public T getView() {
        return view;
    }

    public YogaNode getYogaNode() {
        if (yogaNode == null) {
            yogaNode = YogaNodeFactory.create();
        }
        return yogaNode;
    }

    /** Applies one style; false when the key is not handled here. */
    public boolean setStyle(String key, Object value) {
        return false;
    }

    public void onDestroy() {
    }
}
