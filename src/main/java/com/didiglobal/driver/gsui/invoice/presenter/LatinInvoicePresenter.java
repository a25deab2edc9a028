/*
 * Presenter for the invoice registration screen. On create it passes the URL, the prefilled rfc
 * and a message from the launch bundle to the fragment. submitInvoice sends the entered data
 * through RegisterInvoiceRequest while a loading indicator is shown. On success it resets the
 * settings proxy, shows a success toast and finishes the activity. A non-zero errno or a failed
 * request only shows a toast and keeps the screen open.
 */
package com.didiglobal.driver.gsui.invoice.presenter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.didichuxing.driver.sdk.mvp.PresenterGroup;
import com.didichuxing.driver.sdk.util.LoadingManager;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.gsui.invoice.view.LatinInvoiceFragment;
import com.didiglobal.driver.invoice.nmodel.NLatinInvoiceModel;
import com.didiglobal.driver.invoice.request.RegisterInvoiceRequest;
import com.didiglobal.service_api.proxy.SettingsProxy;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.ResponseListener;
import com.garvidor.didi.util.ToastUtils;

public final class LatinInvoicePresenter extends PresenterGroup<LatinInvoiceFragment> {

    private final Context context;

    public LatinInvoicePresenter(Context context, Bundle bundle) {
        super(context, bundle);
        this.context = context;
    }

    public final Context getContext() {
        return context;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A null bundle yields three nulls, and the fragment is still called with them.
        String url = bundle == null ? null : bundle.getString("invoice_url");
        String rfc = bundle == null ? null : bundle.getString("invoice_pre_rfc");
        String msg = bundle == null ? null : bundle.getString("invoice_msg");
        view.fillInvoiceInfo(url, rfc, msg);
    }

    public final void submitInvoice(String rfc, String name, int invoiceType) {
        // The indicator is dismissed first in both callbacks.
        LoadingManager.getInstance().showWithResId(getActivity(), false, 0);
        RegisterInvoiceRequest request = new RegisterInvoiceRequest();
        request.registerInvoice(rfc, name, invoiceType, new ResponseListener<NLatinInvoiceModel>() {
            @Override
            public void onSuccess(String msg, NLatinInvoiceModel model) {
                LoadingManager.getInstance().dismiss();
                // Success needs a model and errno 0. A null model counts as failure with no hint,
                // so the toast receives null.
                boolean success = model != null;
                if (success) {
                    success = model.getErrno() == 0;
                }
                String hintMessage = null;

                if (!success) {
                    if (model != null) {
                        NLatinInvoiceModel.InvoiceModel invoiceModel = model.invoiceModel;
                        if (invoiceModel != null) {
                            hintMessage = invoiceModel.hintMessage;
                        }
                    }
                    ToastUtils.showInfo(hintMessage);
                } else {
                    SettingsProxy.getInstance().reset();
                    Context context = LatinInvoicePresenter.this.getContext();
                    // hintMessage is still null on this branch, so a null context yields a null
                    // toast.
                    ToastUtils.showInfo(context != null ? context.getString(R.string.latin_invoice_success) : hintMessage);

                    // The screen closes only on success.
                    FragmentActivity fragmentActivity = LatinInvoicePresenter.this.getActivity();
                    if (fragmentActivity != null) {
                        fragmentActivity.finish();
                    }
                }
            }

            @Override
            public void onError(String msg, NBaseResponse err) {
                LoadingManager.getInstance().dismiss();
                // Shows the error's errmsg, or null when no error object came back.
                ToastUtils.showInfo(err == null ? null : err.getErrmsg());
            }
        });
    }
}
