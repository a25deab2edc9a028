package com.didi.consume.phone.view.contract;

/** The default phone page and what it asks of its presenter. */
public interface DefaultPhoneContract {

    interface DefaultPhoneView {
        void showActivityText(String text);

        void showDefaultPhone(String phone);

        void onRequestFailed();
    }

    interface DefaultPhoneActions {
        void loadIntentExtras();

        void requestDefaultPhone(int rechargeAmount);

        void openActivityUrl();
    }
}
