/*
 * Stand-in for the picker library's wheel (com.contrarywind:wheelview), which Maven Central does
 * not serve (it was published on JCenter only): a plain view under its name, for the wallet's
 * WalletWheelView, which nothing in the slice shows.
 */
package com.contrarywind.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class WheelView extends View {
    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
