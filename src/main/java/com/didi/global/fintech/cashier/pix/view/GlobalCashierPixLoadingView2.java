package com.didi.global.fintech.cashier.pix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.didi.global.fintech.cashier.pix.contract.GlobalCashierPixState;
import com.didi.global.fintech.cashier.pix.contract.IGlobalCashierPixLoadingView;
import com.didiglobal.driver.au.R;

/**
 * FrameLayout implementing IGlobalCashierPixLoadingView from the
 * gloabl_cashier_payment_pix_loading_copy layout. Every constructor calls init, which caches the
 * title text and the Lottie animation view. updateState maps GlobalCashierPixState onto
 * visibility: Loading and Success show the container, and all other states remove it.
 */
public class GlobalCashierPixLoadingView2 extends FrameLayout implements IGlobalCashierPixLoadingView {

    private TextView mTitle;

    private LottieAnimationView mProcessIcon;

    public GlobalCashierPixLoadingView2(@NonNull Context context) {
        super(context);
        init();
    }

    public GlobalCashierPixLoadingView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GlobalCashierPixLoadingView2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflated with the context's own theme, since no ThemeManager wrapper is applied, and
        // attached to this view before the findViewById lookups.
        LayoutInflater
                .from(getContext())
                .inflate(R.layout.gloabl_cashier_payment_pix_loading_copy, this, true);
        mTitle = findViewById(R.id.g_payment_title_top);
        mProcessIcon = findViewById(R.id.g_payment_process_icon);
    }

    @Override
    public void updateState(GlobalCashierPixState state) {
        switch (state) {
            case Loading:
            case Success:
                // The animation is set to VISIBLE in both shown states and never reset here, so
                // other states rely on the container going GONE to hide it.
                mProcessIcon.setVisibility(VISIBLE);
                visibility(true);
                break;
            default:
                visibility(false);
        }
    }

    @Override
    public void visibility(boolean b) {
        // GONE takes the view out of layout, so no blank space remains where it was.
        this.setVisibility(b ? VISIBLE : GONE);
    }

    @Override
    public View getView() {
        return this;
    }
}
