package com.didi.payment.wallet.global.wallet.contract;

import android.app.Activity;
import android.view.View;

import com.didi.payment.commonsdk.net.PixQrCodeQueryResp;
import com.didi.payment.wallet.global.wallet.view.view.home.v3.resp.HomePageInfo;
import com.didi.payment.wallet_ui.bubble.BubbleViewObserver;

/** The wallet home's page and its presenter, as the v3 home page, fragment and side page use them. */
public interface WalletHomeContract {

    interface Presenter {
        void init();

        void onResume();

        void onDestroy();

        void requestData();

        void requestDataIfNeeded();

        void requestPwdGuideData();

        /** Looks for a Pix code the user copied. */
        void checkQRCode(String source);
    }

    /** What the page tells its presenter. */
    interface V3Listener {
        void onRefreshPage();
    }

    /** What the v2 home's list rows tell the home (the slice holds none of its rows' clicks). */
    interface V2Listener {
    }

    interface V3View extends WalletLoadingContract {
        void setListener(V3Listener listener);

        void initLoadingDialog(Activity activity);

        void releaseLoadingDialog();

        void showEmpty(String msg, int code);

        void updateContent(HomePageInfo info);

        void configBack(boolean showBack, View.OnClickListener listener);

        void configBottom(int padding);

        void onQRCodeDetected(PixQrCodeQueryResp.QRCodeData data);

        BubbleViewObserver getBubbleObserver();

        void onHomeViewPause();

        void onHomeViewStop();
    }
}
