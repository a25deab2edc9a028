/*
 * Shows an error popup whose title comes from setData, with an OK button that dismisses it.
 * setData must run before the view is built, because initView copies the stored message into the
 * title only once and later calls don't refresh it.
 */
package com.didi.payment.wallet.global.wallet.view.widget;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.didi.sdk.view.SimplePopupBase;
import com.didiglobal.driver.au.R;

public class TopUpCheckErrorDialogFragment extends SimplePopupBase {

    private TextView mTvTtitle;
    private Button mBtnOk;
    private String mErrorMsg;
    public TopUpCheckErrorDialogFragment() {;

    }
    @Override
    protected int getLayout() {
        return R.layout.wallet_global_dialog_top_up_error;
    }

    @Override
    protected void initView() {
        mTvTtitle = mRootView.findViewById(R.id.tv_title);
        mBtnOk = mRootView.findViewById(R.id.btn_ok);

        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopUpCheckErrorDialogFragment.this.dismissAllowingStateLoss();
            }
        });

        initData(mErrorMsg);
    }

    public void setData(String errorMsg){
        mErrorMsg = errorMsg;
    }

    private void initData(String data){
        // A null or empty message leaves the layout's own title text in place.
        if (TextUtils.isEmpty(data))
            return;
        mTvTtitle.setText(data);
    }
}
