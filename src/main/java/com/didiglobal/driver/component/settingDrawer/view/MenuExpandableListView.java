package com.didiglobal.driver.component.settingDrawer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView with the three standard view constructors; its touch handling passes every
 * event straight to the base list, so it behaves as a plain ExpandableListView.
 */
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
