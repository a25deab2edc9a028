package com.didi.payment.base.utils;

import android.content.Intent;

public final class IntentUtil {

    private IntentUtil() {
    }

    /** The intent, or an empty one for none, so that callers may read its extras. */
    public static Intent getIntent(Intent intent) {
        return intent == null ? new Intent() : intent;
    }
}
