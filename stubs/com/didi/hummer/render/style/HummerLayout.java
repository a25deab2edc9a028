// Stand-in for the Hummer JS page container (the maker's engine, served by no registry): the root
// layout of a script page, holding the views of its components.
package com.didi.hummer.render.style;

import android.content.Context;
import android.widget.FrameLayout;

import com.didi.hummer.render.component.view.HMBase;
import com.facebook.yoga.YogaNode;
import com.facebook.yoga.YogaNodeFactory;

public class HummerLayout extends FrameLayout {
    private YogaNode yogaNode;

    public HummerLayout(Context context) {
        super(context);
    }

    public YogaNode getYogaNode() {
        if (yogaNode == null) {
            yogaNode = YogaNodeFactory.create();
        }
        return yogaNode;
    }

    /** Adds a component's view as a child. */
    public void a(HMBase<?> child) {
        addView(child.getView());
    }
}
