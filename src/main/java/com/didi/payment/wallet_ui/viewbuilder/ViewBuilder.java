package com.didi.payment.wallet_ui.viewbuilder;

import android.content.Context;
import android.view.View;

/** Builds a view for a container (a drawer, a tip) once the container knows its context. */
public interface ViewBuilder {
    View build(Context context);
}
