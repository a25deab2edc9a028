/*
 * Controller for the copy-code dialog. show takes a FragmentManager, updateState pushes a
 * GlobalCashierPixState, and onClick receives three callbacks, one each for the cancel, copy and
 * paid actions.
 */
package com.didi.global.fintech.cashier.pix.contract;

import androidx.fragment.app.FragmentManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface IGlobalCashierPixCopyController {

    public void show(FragmentManager manager);

    public void updateState(GlobalCashierPixState state);

    public void finish();

    public void onClick(Function0<Unit> onCancel, Function0<Unit> copyCode, Function0<Unit> onPaid);
}
