package com.didiglobal.biz.broadorder.vm;

/** What the grab button offers: not chosen yet, a plain grab, a fixed counter-offer or a free one. */
public enum StriveOrderButtonType {
    UNSET,
    NORMAL,
    FIXED_BARGAIN,
    FREE_BARGAIN
}
