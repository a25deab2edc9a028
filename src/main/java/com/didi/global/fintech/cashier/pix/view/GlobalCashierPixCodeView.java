/*
 * FrameLayout that shows a Pix code with confirm, paid and cancel buttons, implementing
 * IGlobalCashierPixView. Every constructor runs init, which inflates the layout and caches the
 * buttons and text views, so all other methods can rely on those fields being set. Callers then
 * register the button callbacks, push the code through updatePixCode, and drive visibility through
 * updateState, which also chooses whether confirm or paid is shown. animExpand is a separate
 * fade-in of the three text views.
 */
package com.didi.global.fintech.cashier.pix.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.didi.global.fintech.cashier.core.contract.IPresenter;
import com.didi.global.fintech.cashier.core.contract.IView;
import com.didi.global.fintech.cashier.pix.contract.GlobalCashierPixState;
import com.didi.global.fintech.cashier.pix.contract.IGlobalCashierPixPresenter;
import com.didi.global.fintech.cashier.pix.contract.IGlobalCashierPixView;
import com.didi.global.fintech.cashier.ui.util.ThemeManager;
import com.didiglobal.driver.au.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class GlobalCashierPixCodeView extends FrameLayout implements IGlobalCashierPixView {

    private IGlobalCashierPixPresenter mPresenter;

    private Button mBtnConfirm;
    private Button mBtnPaid;
    private Button mBtnCancel;
    private TextView mTvPixCodeDetail;
    private TextView mTvPixCodeTitle;
    private TextView mTvPixCodeInfo;

    /**
     * Holds the last non-empty code given to updatePixCode; empty or null input leaves it
     * unchanged.
     */
    private String mPixCode;

    public GlobalCashierPixCodeView(Context context) {
        super(context);
        init();
    }

    public GlobalCashierPixCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GlobalCashierPixCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflates through a cloned inflater whose context is wrapped by ThemeManager, so the
        // layout takes that theme. The result is attached to this view, and the findViewById calls
        // below depend on that attachment.
        LayoutInflater
                .from(getContext())
                .cloneInContext(ThemeManager.getContextThemeWrapper(getContext()))
                .inflate(
                        R.layout.global_cashier_payment_pix_code,
                        this,
                        true);

        mBtnConfirm = findViewById(R.id.btn_pix_code_confirm);
        mBtnPaid = findViewById(R.id.btn_pix_code_paid);
        mBtnCancel = findViewById(R.id.btn_pix_code_cancel);

        mTvPixCodeDetail = findViewById(R.id.tv_pix_code_detail);
        mTvPixCodeTitle = findViewById(R.id.tv_pix_code_title);
        mTvPixCodeInfo = findViewById(R.id.tv_pix_code_info);

        // The button labels are set from string resources when the view is constructed.
        mBtnConfirm.setText(getResources().getString(R.string.GRider_payment_Copy_PIX_ybbs));
        mBtnPaid.setText(getResources().getString(R.string.GRider_payment_I_have_uyIU));
        mBtnCancel.setText(getResources().getString(R.string.GRider_payment_Cancel_ntbd));
    }

    @Override
    public void bindPresenter(IPresenter<? extends IView> presenter) {
        // The cast throws ClassCastException for any presenter that is not an
        // IGlobalCashierPixPresenter.
        mPresenter = (IGlobalCashierPixPresenter) presenter;
    }

    @Override
    public void updatePixCode(String pixcode) {
        // TextUtils.isEmpty is true for both null and "", so such input keeps the previous code
        // and text instead of blanking the view.
        if (TextUtils.isEmpty(pixcode)) {
            return;
        }
        mPixCode = pixcode;
        mTvPixCodeDetail.setText(pixcode);
    }

    @Override
    public void setOnConfirmClickListener(Function0<Unit> listener) {
        // The null check runs at click time, so a null listener leaves a handler that does
        // nothing. Each call replaces the previous click handler on the button.
        mBtnConfirm.setOnClickListener(view -> {
            if (listener == null) {
                return;
            }
            listener.invoke();
        });
    }

    @Override
    public void setOnCancelClickListener(Function0<Unit> listener) {
        mBtnCancel.setOnClickListener(view -> {
            if (listener == null) {
                return;
            }
            listener.invoke();
        });
    }

    @Override
    public void setOnPaidClickListener(Function0<Unit> listener) {
        mBtnPaid.setOnClickListener(view -> {
            listener.invoke();
        });
    }

    public void animExpand(int duration) {
        // Fades the detail, title and info text from transparent to opaque at the same time.
        ObjectAnimator alphaTop = ObjectAnimator.ofFloat(mTvPixCodeDetail, "alpha", 0, 1);
        ObjectAnimator alphaBottom = ObjectAnimator.ofFloat(mTvPixCodeTitle, "alpha", 0, 1);
        ObjectAnimator alphaInfo = ObjectAnimator.ofFloat(mTvPixCodeInfo, "alpha", 0, 1);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(alphaTop, alphaBottom, alphaInfo);
        // Runs for 1.5 times the given duration, truncated to int: 200 gives 300 ms, and 201 gives
        // 301 ms (301.5 truncated).
        animatorSet.setDuration((int) (duration * 1.5));
        animatorSet.start();
    }


    @Override
    public void updateState(GlobalCashierPixState state) {
        switch (state) {
            case Normal:
            case Timeout:
                // Normal shows confirm and hides paid, and Timeout does the reverse; the cancel
                // button is left as it is in both cases.
                mBtnConfirm.setVisibility(state.equals(GlobalCashierPixState.Normal) ? VISIBLE : GONE);
                mBtnPaid.setVisibility(state.equals(GlobalCashierPixState.Timeout) ? VISIBLE : GONE);
                visibility(true);
                break;
            // Any other state hides the whole view and keeps whatever button visibilities the last
            // Normal or Timeout call set.
            default:
                visibility(false);
                break;
        }
    }

    @Override
    public void visibility(boolean b) {
        // Uses GONE rather than INVISIBLE, so the hidden view takes no layout space.
        this.setVisibility(b ? VISIBLE : GONE);
    }

    @Override
    public ViewGroup getView() {
        return this;
    }
}
