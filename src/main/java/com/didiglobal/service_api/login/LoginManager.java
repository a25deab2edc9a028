/*
 * Singleton that delegates login, logout, init and release to a LoginService found through
 * ServiceFactory when the singleton is first created. When no service was found, every call
 * returns without doing anything. This includes login, so the supplied ResponseListener is never
 * invoked and a caller waiting on it gets no callback.
 */
package com.didiglobal.service_api.login;

import com.didiglobal.service_api.model.NLoginResponse;
import com.garvidor.didi.tnet.ResponseListener;

import com.didichuxing.foundation.services.ServiceFactory;

public final class LoginManager implements LoginService {

    private final LoginService service;

    private static final class LoginHolder {
        static final LoginManager INSTANCE = new LoginManager();
    }

    private LoginManager() {
        service = ServiceFactory.load(LoginService.class).get();
    }

    public static final LoginManager getInstance() {
        return LoginHolder.INSTANCE;
    }

    @Override
    public final void login(String phone, String password, int loginType, String token, int entrance, ResponseListener<NLoginResponse> listener) {
        // The listener is passed on unchanged, and results reach the caller only through it.
        if (service != null) {
            service.login(phone, password, loginType, token, entrance, listener);
        }
    }

    @Override
    public final void logout(String token) {
        if (service != null) {
            service.logout(token);
        }
    }

    @Override
    public final void init() {
        if (service != null) {
            service.init();
        }
    }

    @Override
    public final void release() {
        if (service != null) {
            service.release();
        }
    }
}
