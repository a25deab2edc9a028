/*
 * Login contract whose login call takes credentials, a login type, a token and an entrance code.
 * It reports the outcome through a ResponseListener typed to NLoginResponse rather than through a
 * return value.
 */
package com.didiglobal.service_api.login;

import com.didiglobal.service_api.model.NLoginResponse;
import com.garvidor.didi.tnet.ResponseListener;

public abstract interface LoginService {

    public abstract void init();

    public abstract void logout(String token);

    public abstract void release();

    public abstract void login(String phone,
                               String password,
                               int loginType,
                               String token,
                               int entrance,
                               ResponseListener<NLoginResponse> listener);
}
