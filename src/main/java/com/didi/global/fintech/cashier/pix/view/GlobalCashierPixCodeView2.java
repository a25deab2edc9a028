/*
 * FrameLayout for the Pix copy-code dialog, implementing IGlobalCashierPixDialogView with paid and
 * cancel buttons and a title. Constructors run init to inflate the copy layout and cache those
 * views. Each click setter wraps the caller's callback so that a tracking event, tagged with the
 * pressed button, is sent first. updateState decides whether the paid button and the whole view
 * are visible.
 */
package com.didi.global.fintech.cashier.pix.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.didi.global.fintech.cashier.base.ut.CashierUT;
import com.didi.global.fintech.cashier.pix.contract.GlobalCashierPixState;
import com.didi.global.fintech.cashier.pix.contract.IGlobalCashierPixDialogView;
import com.didi.global.fintech.cashier.ui.util.ThemeManager;
import com.didiglobal.driver.au.R;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class GlobalCashierPixCodeView2 extends FrameLayout implements IGlobalCashierPixDialogView {

    private Button mBtnPaid;
    private Button mBtnCancel;
    private TextView mTvPixCodeTitle;

    public GlobalCashierPixCodeView2(Context context) {
        super(context);
        init();
    }

    public GlobalCashierPixCodeView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GlobalCashierPixCodeView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater
                .from(getContext())
                .cloneInContext(ThemeManager.getContextThemeWrapper(getContext()))
                .inflate(
                        R.layout.global_cashier_payment_pix_code_copy,
                        this,
                        true);
        // Both lookups rely on the layout above having been inflated and attached to this view.
        mBtnPaid = findViewById(R.id.btn_pix_code_paid);
        mBtnCancel = findViewById(R.id.btn_pix_code_cancel);

        mTvPixCodeTitle = findViewById(R.id.tv_pix_code_title);

    }

    @Override
    public void setOnCancelClickListener(Function0<Unit> listener) {
        // The params map is built once per setter call and shared by every click on that handler.
        // button_name 0 marks cancel here, and 1 marks paid below, under the same event name.
        Map<String, Object> params = new HashMap<>();
        params.put("button_name", 0);
        mBtnCancel.setOnClickListener(view -> {
            // The event is tracked before the callback runs, so it is recorded ahead of any work
            // the callback does.
            CashierUT.INSTANCE.trackEvent("fin_pix_copy_code_payment_result_popup_ck", params);
            listener.invoke();
        });
    }

    @Override
    public void setOnPaidClickListener(Function0<Unit> listener) {
        Map<String, Object> params = new HashMap<>();
        // Value 1 separates paid clicks from cancel clicks, which use 0 under the same event name.
        params.put("button_name", 1);
        mBtnPaid.setOnClickListener(view -> {
            CashierUT.INSTANCE.trackEvent("fin_pix_copy_code_payment_result_popup_ck", params);
            listener.invoke();
        });
    }

    public void animExpand(int duration) {
        ObjectAnimator alphaBottom = ObjectAnimator.ofFloat(mTvPixCodeTitle, "alpha", 0, 1);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(alphaBottom);
        // Fades only the title in, over 1.5 times the duration truncated to int; for example, 100
        // gives 150 ms.
        animatorSet.setDuration((int) (duration * 1.5));
        animatorSet.start();
    }

    @Override
    public void updateState(GlobalCashierPixState state) {
        switch (state) {
            case Normal:
            case Timeout:
                // The paid button shows only for Timeout, and Normal hides it while keeping the
                // view visible; every other state hides the view.
                mBtnPaid.setVisibility(state.equals(GlobalCashierPixState.Timeout) ? VISIBLE : GONE);
                visibility(true);
                break;
            default:
                visibility(false);
                break;
        }
    }

    @Override
    public void visibility(boolean b) {
        // GONE removes the view from layout instead of leaving blank space.
        this.setVisibility(b ? VISIBLE : GONE);
    }

    @Override
    public ViewGroup getView() {
        return this;
    }
}
