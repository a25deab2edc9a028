/*
 * Builds a centered alert dialog fragment through its nested Builder. The Builder collects the
 * title, message, button labels, button listeners and cancelability. build hands the Builder
 * itself to a new fragment, which reads it when createContentView inflates the layout.
 * LoginApiSwitch.isPassengerStyle selects both the layout and the dialog width, and onStart sizes
 * the window and dims what lies behind it. Button clicks only forward to the supplied listeners;
 * the fragment does not dismiss itself.
 */
package com.didi.unifylogin.utils.customview;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.didi.sdk.view.dialog.AlertDialogBase;
import com.didi.unifylogin.api.LoginApiSwitch;
import com.didiglobal.driver.au.R;

public class LoginAlertDialogFragment extends AlertDialogBase {

    /**
     * The fragment keeps a reference to this Builder rather than copying its values. Setters
     * called after build still take effect if they run before the fragment creates its view.
     */
    public static class Builder {
        Context context;

        /**
         * Defaults to true, so a dialog built without setCancelable is cancelable.
         */
        boolean cancelable = true;

        String message;
        String titleText;

        String positiveText;
        String negativeText;
        OnDialogButtonClickListener positiveListener;
        OnDialogButtonClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String titleText) {
            this.titleText = titleText;

            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;

            return this;
        }

        public Builder setNegativeButton(String text, OnDialogButtonClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;

            return this;
        }

        public Builder setPositiveButton(String text, OnDialogButtonClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;

            return this;
        }

        /**
         * Set the Dialog to be cancelable or not.
         * 设置Dialog是否可以被取消
         *
         * @param cancelable true则可以被取消,false则不能被取消
         * @return Builder
         */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;

            return this;
        }

        public LoginAlertDialogFragment build() {
            return LoginAlertDialogFragment.newInstance(context, this);
        }
    }

    /**
     * 界面View
     */
    private TextView titleTextView;
    /**
     * Found by ID in whichever of the two layouts createContentView inflates, so both layouts must
     * provide all four IDs.
     */
    private TextView messageTextView;
    private TextView negativeButton;
    private TextView positiveButton;

    private Builder builder;


    /**
     * Copied from the Builder in createContentView. confirmListener holds the negative button's
     * listener and cancelListener holds the positive button's.
     */
    private LoginAlertDialogFragment.OnDialogButtonClickListener confirmListener;
    private LoginAlertDialogFragment.OnDialogButtonClickListener cancelListener;

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (null != dialog) {
            DisplayMetrics dm = new DisplayMetrics();
            // The width is a fraction of the screen width. On a 1080-pixel-wide screen it is 1080
            // * 0.701 = 757 pixels in passenger style and 1080 * 0.777 = 839 pixels otherwise,
            // with the int cast dropping the fraction.
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window window = dialog.getWindow();
            int dialogWidth ;
            if(LoginApiSwitch.isPassengerStyle()){
                dialogWidth= (int) (dm.widthPixels * 0.701);
            } else{
                dialogWidth= (int) (dm.widthPixels * 0.777);
            }
            window.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams params = window.getAttributes();
            //控制背景变暗程度
            params.dimAmount = 0.4f;
            //背景变暗
            params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(params);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflateer, ViewGroup container) {

        View view;
        if(LoginApiSwitch.isPassengerStyle()){
            // Inflated without a parent, so the layout root's own layout parameters are not
            // applied and the window size set in onStart governs the width.
            view = inflateer.inflate(R.layout.login_unify_fragment_login_alert_dialog_passenger_style, null);
        } else{
            view = inflateer.inflate(R.layout.login_unify_fragment_login_alert_dialog, null);
        }
        titleTextView = (TextView) view.findViewById(R.id.txt_title);
        messageTextView = (TextView) view.findViewById(R.id.txt_messsage);
        negativeButton = (TextView) view.findViewById(R.id.btn_negative);
        positiveButton = (TextView) view.findViewById(R.id.btn_positive);


        // A click only calls the matching listener, passing this fragment and the clicked view.
        // With a null listener the click does nothing, and the dialog stays open unless the
        // listener dismisses it.
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onButtonClick(LoginAlertDialogFragment.this, v);
                }
            }
        });

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onButtonClick(LoginAlertDialogFragment.this, v);
                }
            }
        });

        // Text and listeners can be set after the click handlers are attached because no click can
        // arrive before this view is returned.
        titleTextView.setText(builder.titleText);
        messageTextView.setText(builder.message);
        negativeButton.setText(builder.negativeText);
        positiveButton.setText(builder.positiveText);
        // The negative button's handler calls confirmListener and the positive button's calls
        // cancelListener. Each button therefore ends up calling the listener passed to its own
        // Builder setter.
        confirmListener = builder.negativeListener;
        cancelListener = builder.positiveListener;

        return view;
    }

    /**
     * 点击回调
     */
    public interface OnDialogButtonClickListener {

        /**
         * Receives the fragment, so the handler can dismiss it, along with the clicked button
         * view.
         */
        void onButtonClick(LoginAlertDialogFragment dialog, View view);
    }

    /**
     * 创建对话框实例
     **/
    private static LoginAlertDialogFragment newInstance(Context context, Builder builder) {
        // Cancelability goes through the DialogFragment's setCancelable, so it applies to the
        // dialog the fragment creates later.
        LoginAlertDialogFragment dialog = new LoginAlertDialogFragment();

        dialog.builder = builder;
        dialog.setCancelable(builder.cancelable);

        return dialog;
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        try {
            // Any exception from the base show is logged and dropped, leaving the caller running
            // without a dialog.
            super.show(fragmentManager, tag);
        } catch (Exception e) {
            Log.e("AlertDialogFragment", "show dialog error", e);
        }
    }

}
