package com.didiglobal.biz.broadorder.view;

/** Where an order card is shown: in the order page's fragment, a dialog, or a floating window. */
public enum BroadOrderContainerType {
    FRAGMENT,
    DIALOG,
    WINDOW
}
