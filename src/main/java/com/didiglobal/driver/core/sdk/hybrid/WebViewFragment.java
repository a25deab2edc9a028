/*
 * Supplies the fusion layout for HybridFragment and toggles its error view: loadUrl2 hides it and
 * sendResult shows it, each after calling the base method.
 */
package com.didiglobal.driver.core.sdk.hybrid;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didiglobal.driver.au.R;

public class WebViewFragment extends HybridFragment {

    protected boolean errorEnabled = true;

    protected View errorView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.driver_sdk_fragment_fusion, container, false);
        // Captured only here, so loadUrl2 and sendResult must run after onCreateView.
        errorView = view.findViewById(R.id.error_view_container);
        return view;
    }

    @Override
    public void loadUrl2(String url) {
        super.loadUrl2(url);
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void sendResult(String resultCode, int type, String des) {
        super.sendResult(resultCode, type, des);
        errorView.setVisibility(View.VISIBLE);
    }
}
