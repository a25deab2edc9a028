/*
 * Signs in with a face-recognition secret and passes further face verification to a registered
 * listener when the server asks for it. onReady sends the secret and token. errno 0 completes
 * login, 41000 moves to a new fragment in STATE_CODE, and 41030 hands the returned access token
 * and session id to the face listener. A listener result from 0 to 9 runs onReady again, so the
 * request can repeat until another outcome arrives.
 */
package com.didi.unifylogin.presenter;

import android.content.Context;

import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.base.net.pojo.request.SignInByFaceParam;
import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.didi.unifylogin.base.net.pojo.response.SignInByFaceResponse;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.presenter.contract.ReadyView;
import com.didi.unifylogin.base.presenter.PromptPresenter;
import com.didi.unifylogin.view.contract.SignInByFaceView;
import com.didi.unifylogin.base.model.LoginRpcModel;
import com.didi.unifylogin.utils.net.LoginNetCallback;
import com.didi.unifylogin.utils.EventTracker;
import com.didi.unifylogin.listener.LoginListenerRegistry;
import com.didi.unifylogin.listener.model.FaceLoginInfo;
import com.didichuxing.foundation.rpc.RpcError;

public class SignInByFacePresenter extends PromptPresenter<SignInByFaceView> implements ReadyView {

    public SignInByFacePresenter(SignInByFaceView view, Context context) {
        super(view, context);
    }

    @Override
    public void onReady() {
        // The secret and token are read from the store on each call, including retries started by
        // the face listener.
        final SignInByFaceParam param = new SignInByFaceParam(context, getRequestId())
                .setSecret(store.getSecret())
                .setToken(store.getToken());

        view.showLoading(null);
        LoginRpcModel.getInstance(context).signInByFace(param, new LoginNetCallback<SignInByFaceResponse>(view) {
            @Override
            protected boolean onResponseReady(SignInByFaceResponse response, int showErrno, String showError) {
                EventTracker.track("tone_p_x_login_face_failtoast");
                switch (response.errno) {
                    case 0:
                        // The cast lets the shared login-success handling take this response.
                        handleLoginSuccess((BaseLoginSuccessResponse) response);
                        return true;

                    case 41000:
                        // Moves to a new fragment, then sets STATE_CODE; this case returns true.
                        jumpToFragment(FragmentMessenger.obtain());
                        setState(LoginState.STATE_CODE);
                        return true;

                    // 交给人脸监听处理
                    case 41030:
                        notifyFaceLoginListener(response);
                        return true;

                    default:
                        break;
                }
                return false;
            }

            @Override
            protected void onRequestFailed(RpcError rpcErrorInfo) {

            }
        });
    }

    /**
     * The session id is stored before the listener is called, so it is in the store before any
     * listener result arrives.
     */
    private void notifyFaceLoginListener(SignInByFaceResponse response) {
        store.setSessionId(response.sessionId);

        FaceLoginInfo faceLoginInfo = new FaceLoginInfo();
        faceLoginInfo.setAccessToken(response.accessToken);
        faceLoginInfo.setSessionId(response.sessionId);
        LoginListenerRegistry.getInstance().callFaceListener(faceLoginInfo, new LoginListeners.FaceListener() {
            @Override
            public void onFaceResult(int resultCode, String errMsg) {
                // Codes 0 through 9 retry sign-in through onReady(); for example, 3 retries, while
                // -1 or 10 only send the fail tracking event.
                if (resultCode >= 0 && resultCode < 10) {
                    onReady();
                } else {
                    EventTracker.track("tone_p_x_login_face_failtoast");
                }
            }
        });
    }
}
