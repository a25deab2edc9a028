/*
 * Stand-in of the 3DS SDK's native challenge screen (com.solretix, outside code that no registry
 * serves; the SDK's classes keep the scrambled names that the code uses). It does not run a
 * challenge: no access control server is reached, nothing is sent or checked. It holds only what
 * the app's pieces of the screen (its inner classes $1 to $12) call: the views that they
 * show, hide, enable and focus, reached through the synthetic accessors under their names, and the
 * cancel, send and message steps (cancel closes the screen; the others do nothing here).
 */
package com.solretix.challenge;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class setTextSelectHandleRight extends Activity {
    private final WeakReference<Context> context = new WeakReference<>(this);
    private View whyInfoSection;
    private TextView whyInfoLabel;
    private View expandInfoSection;
    private TextView expandInfoLabel;
    private setTextScaleX resendButton;
    private boolean resendShown;
    private String uiType;
    private setFallbackLineSpacing challengeField;
    private View submitButton;
    private View progress;
    private String transactionId;
    private String challengeInfoText;

    static View access$11900(setTextSelectHandleRight screen) {
        return screen.whyInfoSection;
    }

    static TextView access$12000(setTextSelectHandleRight screen) {
        return screen.whyInfoLabel;
    }

    static View access$12100(setTextSelectHandleRight screen) {
        return screen.expandInfoSection;
    }

    static TextView access$12500(setTextSelectHandleRight screen) {
        return screen.expandInfoLabel;
    }

    static setTextScaleX access$11400(setTextSelectHandleRight screen) {
        return screen.resendButton;
    }

    static boolean access$11500(setTextSelectHandleRight screen) {
        return screen.resendShown;
    }

    static String access$9900(setTextSelectHandleRight screen) {
        return screen.uiType;
    }

    static setFallbackLineSpacing access$9000(setTextSelectHandleRight screen) {
        return screen.challengeField;
    }

    static View access$10600(setTextSelectHandleRight screen) {
        return screen.submitButton;
    }

    static View access$11600(setTextSelectHandleRight screen) {
        return screen.progress;
    }

    static WeakReference<Context> access$9600(setTextSelectHandleRight screen) {
        return screen.context;
    }

    static String access$10900(setTextSelectHandleRight screen) {
        return screen.transactionId;
    }

    static String access$11100(setTextSelectHandleRight screen) {
        return screen.challengeInfoText;
    }

    /** Cancel: closes the screen. */
    static void access$12800(setTextSelectHandleRight screen) {
        screen.finish();
    }

    /** Sends a challenge message: no access control server here, nothing is sent. */
    static void access$8900(setTextSelectHandleRight screen, pf message) {
    }

    /** Shows the challenge's info text: the stand-in shows nothing. */
    static void access$12700(setTextSelectHandleRight screen, String infoText) {
    }

    /** Takes the server's reply into the screen: there is none here. */
    static void access$9400(setTextSelectHandleRight screen, setDividerDrawable reply) {
    }

    /** Refreshes the screen after a reply: nothing to refresh. */
    static void access$12900(setTextSelectHandleRight screen) {
    }
}
