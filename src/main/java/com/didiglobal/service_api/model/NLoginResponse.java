package com.didiglobal.service_api.model;

import com.garvidor.didi.tnet.NBaseResponse;

/**
 * The server's answer to a driver's login.
 */
public class NLoginResponse extends NBaseResponse {
}
