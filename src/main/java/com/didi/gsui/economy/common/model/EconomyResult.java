package com.didi.gsui.economy.common.model;

/**
 * A grab result with its texts, from the grab reply (mIsHttpResult) or from a grab push.
 */
public class EconomyResult extends AbsStriveResult {
    public String mTitle;
    public String mText;
    public boolean mIsHttpResult;
    public int is_serial;
    public String toast_text;
    /**
     * Seconds between queries while the result is WAIT.
     */
    public int multiple_pick_query_freq;
}
