/*
 * Shared module contract for showing and hiding loading, and for checking whether a context
 * belongs to the module.
 */
package com.didi.payment.base.service;

import android.content.Context;

public interface IModuleService {

    void showLoading(Context context);
    void hideLoading(Context context);
    boolean isModuleContext(Context context);

}
