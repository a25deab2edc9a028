/*
 * Shows a popup with a title, a web view that loads a terms page, an agree button and a close
 * icon. The caller passes the title and a click callback to the constructor. It must then call
 * setData with the URL before the view is built, because initView ends by loading
 * mWebViewModel.url. Agree dismisses the popup and then reports the agree button to the callback,
 * while close only dismisses. The web view is created in code, placed in the layout's container
 * and torn down in onDestroy.
 */
package com.didi.payment.wallet.global.wallet.view.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.onehybrid.container.FusionWebChromeClient;
import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.FusionWebViewClient;
import com.didi.payment.base.web.WebViewModel;
import com.didi.payment.base.widget.DoubleCheckOnClickListener;
import com.didi.sdk.view.SimplePopupBase;
import com.didiglobal.driver.au.R;

public class TermsAndConditionsDialogFragment extends SimplePopupBase {

    /**
     * Set only by setData and read by initWebView, so it must be non-null by the time initView
     * runs.
     */
    protected WebViewModel mWebViewModel;
    private FusionWebView mWebView;
    private LinearLayout mWebViewContainer;

    private DialogBtnClickListener btnClickListener;
    private Context mContext;
    private TextView tvTitle, btnAgree;
    private ImageView btnCloseImg;
    private String titleName;

    public TermsAndConditionsDialogFragment(String titleStr, DialogBtnClickListener callback) {
        this.titleName = titleStr;
        this.btnClickListener = callback;
    }

    @Override
    protected int getLayout() {
        return R.layout.wallet_global_dialog_terms_and_conditions;
    }

    @Override
    protected void initView() {
        mContext = getContext();

        tvTitle = mRootView.findViewById(R.id.dialog_title);
        btnCloseImg = mRootView.findViewById(R.id.btn_closeImg);
        btnAgree = mRootView.findViewById(R.id.btn_agree);

        mWebViewContainer = mRootView.findViewById(R.id.web_view_container);
        // Created here and kept in mWebView so that onDestroy can detach and destroy this same
        // instance.
        mWebView = new FusionWebView(mContext);
        mWebViewContainer.addView(mWebView);

        btnAgree.setOnClickListener(new DoubleCheckOnClickListener() {
            @Override
            public void doClick(View view) {
                TermsAndConditionsDialogFragment.this.dismiss();
                // Dismiss runs first, so the callback fires after the popup is gone. The callback
                // is used without a null check, so the constructor needs a non-null one.
                TermsAndConditionsDialogFragment.this.btnClickListener.onClicked(btnAgree);
            }
        });

        btnCloseImg.setOnClickListener(new DoubleCheckOnClickListener() {
            @Override
            public void doClick(View view) {
                TermsAndConditionsDialogFragment.this.dismiss();
            }
        });

        // A null or empty title keeps the text the layout gives the title view.
        if (titleName != null && !titleName.isEmpty()) {
            tvTitle.setText(titleName);
        }
        initWebView();
    }

    public void setData(String url){
        mWebViewModel = new WebViewModel();
        // With a null url the model keeps its own default url.
        if (url != null)
            mWebViewModel.url = url;

        // Only set on the model; initWebView reads just the url.
        mWebViewModel.isSupportCache = true;
    }
    private void initWebView(){
        mWebView.setWebViewClient(new FusionWebViewClient(mWebView));
        mWebView.setWebChromeClient(new FusionWebChromeClient(mWebView));
        mWebView.setVerticalScrollBarEnabled(true);
        mWebView.setHorizontalScrollBarEnabled(false);

        mWebView.loadUrl(mWebViewModel.url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when the view was never built, in which case there is nothing to release.
        if (mWebView != null) {
            // The web view is taken out of its container before destroy() so that it is no longer
            // attached to a window when released.
            if (mWebView.getParent() != null && mWebView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            }
            mWebView.removeAllViews();
            mWebView.destroy();
        }
    }

    public interface DialogBtnClickListener{
        void onClicked(TextView btn);
    }
}
