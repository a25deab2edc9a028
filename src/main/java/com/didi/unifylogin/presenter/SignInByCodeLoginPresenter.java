/*
 * Requests a sign-in verification code for the stored cell, role and country, through a channel
 * chosen by the registered login provider, and reacts to the server errno. Every response is
 * tracked with its errno. On 0 it sets the login type to sms and passes the response to
 * handleResponse; 41012 moves to email verification and 41015 offers a retry. Any other code shows
 * alternative delivery choices. getChoiceList builds those choices once, from the WhatsApp
 * settings, voice support and a stored email.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.didi.unifylogin.api.ChannelConstants;
import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.base.model.LoginRpcModel;
import com.didi.unifylogin.base.net.pojo.request.SignInByCodeParam;
import com.didi.unifylogin.base.net.pojo.response.SignInByCodeResponse;
import com.didi.unifylogin.listener.LoginListenerRegistry;
import com.didi.unifylogin.utils.EventTracker;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.utils.choice.ChoiceItem;
import com.didi.unifylogin.utils.net.LoginNetCallback;
import com.didi.unifylogin.view.contract.SignInView;
import com.didichuxing.foundation.rpc.Rpc;
import com.didiglobal.driver.au.R;

import java.util.ArrayList;
import java.util.List;

public class SignInByCodeLoginPresenter extends BaseCodePresenter {

    public SignInByCodeLoginPresenter(SignInView view, Context activity) {
        super(view, activity);
    }

    @Override
    public void signIn() {
        // The inherited view field is cast to SignInView, which the constructor already requires.
        SignInView sView = (SignInView) view;
        sView.showLoading(null);
        accountInfo.setUid(sView.getUid());
        // A null provider, or a null or empty provider value, falls back to
        // ChannelConstants.DEFAULT_CHANNEL.
        String thirdPartnerChannel = LoginListenerRegistry.getLoginProvider() != null ?
                LoginListenerRegistry.getLoginProvider().getValue() : null;
        SignInByCodeParam param = new SignInByCodeParam(context, sceneNum())
                .setCell(accountInfo.getCell())
                .setRole(accountInfo.getRole())
                .setCountryId(accountInfo.getCountryId())
                .setChannel(TextUtils.isEmpty(thirdPartnerChannel) ? ChannelConstants.DEFAULT_CHANNEL : thirdPartnerChannel);
        LoginRpcModel.get(context).request(param, new LoginNetCallback<SignInByCodeResponse>(sView, false) {
            @Override
            protected boolean onResponseReady(SignInByCodeResponse response, int rawStatusCode, String rawContent) {
                EventTracker checkTracker = new EventTracker("tone_p_x_login_code_check")
                        .add("errno", response.errno);
                // uid is added only when positive, so zero or negative values never reach the
                // tracker.
                if (response.uid > 0) {
                    checkTracker.add("uid", response.uid);
                }
                checkTracker.track();
                switch (response.errno) {
                    case 0:
                        accountInfo.setLoginType("sms");
                        SignInByCodeLoginPresenter.this.handleResponse(response);
                        break;
                    case 41012:
                        sView.hideLoading();
                        // verifyEmailTexts is stored as its toString() form, or as null when the
                        // response has none.
                        accountInfo.setVerifyEmailTexts(response.verifyEmailTexts == null ? null : response.verifyEmailTexts.toString());
                        goTo(FragmentMessenger.getMessenger());
                        goTo(LoginState.STATE_VERIFY_EMAIL);
                        break;
                    case 41015:
                        sView.hideLoading();
                        sView.showRetry();
                        break;
                    default:
                        sView.hideLoading();
                        sView.showChoices();
                        // When errno is -1 the raw HTTP status is reported instead: errno -1 with
                        // status 500 reports 500, while errno 7 reports 7.
                        EventTracker.report(2, response.error, response.errno != -1 ? response.errno : rawStatusCode, rawContent, "signInByCode", null);
                        new EventTracker("tone_p_x_login_fail_sw").add("errno", response.errno).track();
                        return false;
                }
                return true;
            }

            @Override
            protected void onRequestFailed(Rpc rpc) {
                EventTracker.report(0, null, -1, "", "signInByCode", null);
            }

        });
    }

    @Override
    public List<ChoiceItem> getChoiceList() {
        // The list is built on the first call and cached in choiceList, so later changes to
        // WhatsApp, voice or email settings are not reflected unless choiceList is reset.
        if (choiceList == null) {
            choiceList = new ArrayList<>();
            if (LoginListenerRegistry.getWhatsAppConfig() != null &&
                    LoginListenerRegistry.getWhatsAppConfig().isEnabled() &&
                    LoginListenerRegistry.getWhatsAppConfig().isInstalled()) {
                // The list is still empty here, so index 0 just puts WhatsApp first. The order is
                // WhatsApp (4), voice (1), email code (3); for example, voice support plus a
                // stored email with no WhatsApp gives ids [1, 3].
                choiceList.add(0, new ChoiceItem(4, context.getString(R.string.login_unify_choice_whatsapp)));
            }
            if (accountInfo.isSupportVoice()) {
                choiceList.add(new ChoiceItem(1, context.getString(R.string.login_unify_choice_voice)));
            }
            if (!TextUtils.isEmpty(accountInfo.getEmail())) {
                choiceList.add(new ChoiceItem(3, context.getString(R.string.login_unify_choice_email_code)));
            }
        }
        return choiceList;
    }
}
