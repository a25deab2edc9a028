package com.didiglobal.biz.broadorder.view;

/** Where an order card is shown: in the order page's fragment, a dialog, or a floating window. */
public enum BroadOrderContainerType {
    FRAGMENT(1),
    DIALOG(2),
    WINDOW(3);

    private final int type;

    BroadOrderContainerType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
