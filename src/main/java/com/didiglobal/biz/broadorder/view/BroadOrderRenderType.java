package com.didiglobal.biz.broadorder.view;

/** How an order card is drawn: by the Hummer engine's template, or by the app's own layout. */
public enum BroadOrderRenderType {
    HUMMER,
    XML
}
