/*
 * Adds no behavior to ExpandableListView: each constructor passes straight to the framework and
 * onTouchEvent forwards the event unchanged. It behaves exactly like the base class while giving
 * layouts a distinct class name to reference.
 */
package com.didiglobal.driver.home.setting.settingDrawer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListView;

class MenuExpandableListView extends ExpandableListView {
    public MenuExpandableListView(Context context) {
        super(context);
    }

    public MenuExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }
}
