/*
 * Lets a caller receive an EconomyResult on success or on failure.
 */
package com.didi.gsui.economy.common;

import com.didi.gsui.economy.common.model.EconomyResult;

/**
 * 结果回调，交由调用方处理。
 */
public interface EconomyResultCallback {
    void onSuccess(EconomyResult result);

    void onFailure(EconomyResult result);
}
