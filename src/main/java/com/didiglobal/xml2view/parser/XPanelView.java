package com.didiglobal.xml2view.parser;

import android.view.View;

import com.facebook.yoga.YogaNode;

/** A view that a card's XML element becomes: it takes the attributes that only it knows. */
public interface XPanelView {

    View getView();

    /** An attribute that the renderer does not apply itself. */
    void setAttribute(String key, String value, YogaNode node);

    /** Called once every attribute of the element has been applied. */
    void onBound();
}
