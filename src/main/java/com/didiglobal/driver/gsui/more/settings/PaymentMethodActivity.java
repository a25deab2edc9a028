/*
 * Lets the driver choose which payment channels are enabled. onCreate wires the views through
 * getPageName and then fetches the channel list. showPaymentMethods wraps that list in
 * PaymentMethodAdapter, whose checkbox listeners write each row's state back into the channel's
 * mIsSelected. The confirm button calls onDismiss, which reads those flags from the adapter and
 * sends the selected pay types as one comma-separated string; on success it broadcasts a local
 * change notice and closes the page. On failure, the server's errmsg is shown as a toast when the
 * response has one.
 */
package com.didiglobal.driver.gsui.more.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.ui.ImageLoader;
import com.didiglobal.driver.core.app.base.RawActivity;
import com.didiglobal.driver.gsui.payment.PaymentMethodApi;
import com.didiglobal.driver.nmodel.NPaymentMethodResponse;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.ResponseListener;
import com.garvidor.didi.util.ToastUtils;

import java.util.List;

/**
 * 支付方式 界面
 */
public class PaymentMethodActivity extends RawActivity {

    /**
     * Null until getPageName runs; its adapter is set only after a successful fetch, and onDismiss
     * reads the selection back from it.
     */
    private ListView paymentList;
    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_method);

        // The views and listeners are wired before the request starts, so the success callback can
        // use titleText and paymentList.
        getPageName();
        showLoadingDialog();

        // 首先获取支付方式列表
        PaymentMethodApi paymentMethodApi = new PaymentMethodApi();
        paymentMethodApi.getPayType(new ResponseListener<NPaymentMethodResponse>() {
            @Override
            public void onError(final String tag, final NBaseResponse response) {
                hideLoadingDialog();
                if (response != null && !TextUtils.isEmpty(response.getErrmsg())) {
                    ToastUtils.showInfo(response.getErrmsg());
                }
                finish();
            }

            @Override
            public void onSuccess(final String tag, final NPaymentMethodResponse response) {
                hideLoadingDialog();
                // A null response leaves the page open with an empty list. Only errno 0 counts as
                // success; any other code shows a toast and closes the page.
                if (response == null) {
                    return;
                }
                if (response.getErrno() == 0) {
                    showPaymentMethods(response);
                } else {
                    if (!TextUtils.isEmpty(response.getErrmsg())) {
                        ToastUtils.showInfo(response.getErrmsg());
                    }
                    finish();
                }
            }
        });
    }

    private void getPageName() {
        titleBar.setTitle(getString(R.string.settings_payment_methods), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleText = findViewById(R.id.payment_method_activity_text_title);
        paymentList = findViewById(R.id.payment_method_activity_list);
        // Tapping anywhere on a row toggles its checkbox, which runs the adapter's change
        // listener; a disabled box (mIsModifiable not 1) ignores the tap.
        paymentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                CheckBox checkBox = view.findViewById(R.id.settings_payment_method_item_checkbox);
                if (checkBox != null && checkBox.isEnabled()) {
                    // 判断是否选中,反选
                    checkBox.setChecked(!checkBox.isChecked());
                }
            }
        });
        findViewById(R.id.payment_method_activity_button_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The setPayType callbacks inside onDismiss hide this loading dialog again.
                showLoadingDialog();
                onDismiss();
            }
        });
    }

    private void showPaymentMethods(NPaymentMethodResponse response) {
        if (response == null) {
            return;
        }
        // Only a non-empty title replaces the layout's default text.
        if (!TextUtils.isEmpty(response.mData.mTitle)) {
            titleText.setText(response.mData.mTitle);
        }
        PaymentMethodAdapter paymentMethodAdapter = new PaymentMethodAdapter(this, response.mData.mPayments);
        paymentList.setAdapter(paymentMethodAdapter);
    }

    /**
     * Builds the payType list from the adapter's channels rather than from the row views, because
     * each checkbox listener has already copied its state into mIsSelected. For channels with pay
     * types a, b and c where a and c are selected, the loop yields "a,c," and dropping the
     * trailing comma gives "a,c". With nothing selected the string is empty and is still sent.
     */
    private void onDismiss() {
        // 拼装选中的 payType 字符串
        StringBuilder builder = new StringBuilder();
        final ListAdapter adapter = paymentList.getAdapter();
        // With no adapter set, no request is made.
        if (adapter == null) {
            return;
        }
        PaymentMethodAdapter paymentMethodAdapter = (PaymentMethodAdapter)adapter;
        NPaymentMethodResponse.PaymentChannel paymentChannel;
        for (int i = 0; i < paymentMethodAdapter.getCount(); i++) {
            paymentChannel = paymentMethodAdapter.getItem(i);
            if (paymentChannel == null) {
                continue;
            }
            if (paymentChannel.mIsSelected == 1) {
                builder.append(paymentChannel.mPayType);
                builder.append(",");
            }
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }

        // 更新支付方式列表
        PaymentMethodApi paymentMethodApi = new PaymentMethodApi();
        paymentMethodApi.setPayType(builder.toString(), new ResponseListener<NBaseResponse>() {
            @Override
            public void onError(final String tag, final NBaseResponse response) {
                hideLoadingDialog();
                if (response != null && !TextUtils.isEmpty(response.getErrmsg())) {
                    ToastUtils.showInfo(response.getErrmsg());
                }
            }

            @Override
            public void onSuccess(final String tag, final NBaseResponse response) {
                hideLoadingDialog();
                if (response == null) {
                    return;
                }
                // Sends the local broadcast action_modify_payment_method before closing; nothing
                // is sent on failure or on a non-zero errno.
                if (response.getErrno() == 0) {
                    LocalBroadcastManager.getInstance(getApplicationContext())
                            .sendBroadcast(new Intent("action_modify_payment_method"));
                    finish();
                } else {
                    if (!TextUtils.isEmpty(response.getErrmsg())) {
                        ToastUtils.showInfo(response.getErrmsg());
                    }
                }
            }
        });
    }

    /**
     * Maps the channel list to rows, reusing recycled views through a ViewHolder stored as the
     * view's tag. It also carries the selection state, since its listeners update the channel
     * objects it holds.
     */
    private class PaymentMethodAdapter extends ArrayAdapter<NPaymentMethodResponse.PaymentChannel> {

        public PaymentMethodAdapter(Context context, List<NPaymentMethodResponse.PaymentChannel> items) {
            super(context, R.layout.settings_payment_method_list_item, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view without a ViewHolder tag is treated as no view, and a new row is
            // inflated.
            ViewHolder holder = convertView != null ? (ViewHolder)convertView.getTag() : null;
            if (holder == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.settings_payment_method_list_item, null);
                holder = new ViewHolder();
                holder.bindViews(convertView);
                convertView.setTag(holder);
            }
            final NPaymentMethodResponse.PaymentChannel item = getItem(position);
            if (item != null) {
                // icon
                ImageLoader.loadImage(PaymentMethodActivity.this, holder.iconView, item.mIconUrl);
                // name
                holder.nameView.setText(item.mName);
                // remark
                if (TextUtils.isEmpty(item.mRemark)) {
                    holder.remarkView.setVisibility(View.GONE);
                } else {
                    holder.remarkView.setVisibility(View.VISIBLE);
                    holder.remarkView.setText(item.mRemark);
                }
                // tips
                if (!TextUtils.isEmpty(item.mTip)) {
                    holder.tipsView.setText(item.mTip);
                }

                // checkbox
                final ViewHolder boundHolder = holder;
                // Keeps the model in step with the checkbox. mIsSelected becomes 1 or 0, and when
                // the channel has a tip, the tip shows only while the box is unchecked.
                final CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                        if (!TextUtils.isEmpty(item.mTip)) {
                            boundHolder.tipsView.setVisibility(isChecked ? View.GONE : View.VISIBLE);
                        }
                        final NPaymentMethodResponse.PaymentChannel paymentChannel = getItem(position);
                        if (paymentChannel == null) {
                            return;
                        }
                        paymentChannel.mIsSelected = isChecked ? 1 : 0;
                    }
                };
                // The listener is attached before setChecked, so the programmatic check also
                // updates the model and the tip visibility.
                holder.checkBox.setOnCheckedChangeListener(changeListener);
                boolean isSelected = item.mIsSelected == 1;
                holder.checkBox.setChecked(isSelected);
                // 确保应用holder.checkBox.setChecked()
                if (!isSelected) {
                    changeListener.onCheckedChanged(holder.checkBox, isSelected);
                }
                // The enabled state is set last; it blocks only user taps, not the programmatic
                // setChecked above.
                holder.checkBox.setEnabled(item.mIsModifiable == 1);
            }
            return convertView;
        }

        /**
         * Caches the five child views of one row so getView avoids repeated findViewById calls.
         */
        private class ViewHolder {
            public ImageView iconView;
            public TextView nameView;
            public TextView remarkView;
            public CheckBox checkBox;
            public TextView tipsView;

            public void bindViews(View view) {
                iconView = view.findViewById(R.id.settings_payment_method_item_image_icon);
                nameView = view.findViewById(R.id.settings_payment_method_item_text_name);
                remarkView = view.findViewById(R.id.settings_payment_method_item_text_remark);
                checkBox = view.findViewById(R.id.settings_payment_method_item_checkbox);
                tipsView = view.findViewById(R.id.settings_payment_method_item_tips);
            }
        }
    }
}
