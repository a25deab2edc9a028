/*
 * Plain stand-in for the sign-in SDK's page view (com.didi.unifylogin.base.view.ability), the
 * maker's sign-in library, not rebuilt: what every sign-in page shows while a request runs or fails.
 */
package com.didi.unifylogin.base.view.ability;

import com.didi.unifylogin.base.view.AbsLoginBaseActivity;
import java.util.List;
/**
 * Only getActivity has to be implemented; each other method is a default that does nothing or
 * returns null, except showErrorById and showErrorRes, which pass their resource id on to
 * showError(int), and showDialog, which passes its arguments to the four-argument showInfoDialog,
 * so a page that overrides just those targets changes all of them.
 */
public interface LoginBaseView {
    default void showError(int messageRes) {
    }

    default void showErrorById(int messageRes) {
        showError(messageRes);
    }

    default void showErrorRes(int messageRes) {
        showError(messageRes);
    }

    default void showSuccessToast(int messageRes) {
    }

    default void showToast(int messageRes) {
    }

    /** A dialog with a title, a message and its buttons (the second one optional). */
    default void showInfoDialog(String title, String message, String button, android.view.View.OnClickListener listener) {
    }

    default void showInfoDialog(String title, String message, String positive, String negative,
                                android.view.View.OnClickListener positiveListener, android.view.View.OnClickListener negativeListener) {
    }

    default void showDialog(String title, String message, String button, android.view.View.OnClickListener listener) {
        showInfoDialog(title, message, button, listener);
    }

    default AbsLoginBaseActivity getBaseActivity() {
        return null;
    }

    default String getPhoneCode() {
        return null;
    }

    default String getExtra() {
        return null;
    }

    default void showPromoConfig(Object promoConfig) {
    }




    default void hideLoading() {


    }


    default void showError(String arg0) {


    }


    default void setTips(String arg0) {


    }


    default void setTitle(String arg0) {


    }


    default void showFailedInfo(String arg0) {


    }


    default void finishWithResult(int arg0) {


    }


    default void showLoading(Object arg0) {


    }


    default String getInputCell() {


        return null;


    }


    default void onError() {


    }


    default void showTips(CharSequence arg0) {


    }


    default void dismissLoading() {


    }


    androidx.fragment.app.FragmentActivity getActivity();


    default String getCode() {


        return null;


    }


    default void clearCode() {


    }


    default void onFlowFinish(int arg0) {


    }


    default String getPhone() {


        return null;


    }


    default void setSubTitle(String arg0) {


    }


    default void setSubTitle(CharSequence arg0) {


    }


    default void setWarning(CharSequence arg0) {


    }




    default void showConfirmDialog() {


    }


    default void showReasons(List<com.didi.unifylogin.view.adpter.DeleteAccountReasonsAdapter.ReasonItem> arg0) {


    }


    default java.util.ArrayList<String> getSelectedReasons() {


        return null;


    }


    default void showEmail(int arg0, long arg1) {


    }


    default void onCloseView() {


    }


    default void onSkipDone() {


    }


    default String getEmail() {


        return null;


    }


    default String getNameInput() {


        return null;


    }


    default String getIdNumberInput() {


        return null;


    }


    default String getIdExtraInput() {


        return null;


    }


    default void setSwitchText(String arg0) {


    }


    default void setTipText(Object arg0) {


    }


    default androidx.fragment.app.FragmentActivity getFragmentActivity() {


        return null;


    }


    default android.app.Activity getHostActivity() {


        return null;


    }


    default String getInputEmail() {


        return null;


    }


    default String getPassword() {


        return null;


    }


    default void startCountDown() {


    }


    default String getSecret() {


        return null;


    }


    default String getUid() {


        return null;


    }


    default void showChoices() {


    }


    default void updateAuthList(Object arg0) {


    }


    default void showVerifyTimeout() {


    }

}
