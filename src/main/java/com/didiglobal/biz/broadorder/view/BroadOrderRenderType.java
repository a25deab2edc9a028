package com.didiglobal.biz.broadorder.view;

/** How an order card is drawn: by the Hummer engine's template, or by the app's own layout. */
public enum BroadOrderRenderType {
    HUMMER(2),
    XML(1);

    private final int type;

    BroadOrderRenderType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
