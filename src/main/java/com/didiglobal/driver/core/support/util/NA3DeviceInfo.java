package com.didiglobal.driver.core.support.util;

import com.garvidor.didi.tnet.NBaseResponse;

/**
 * The device-info answer that A3TokenManager reads: errno, errmsg and the a3 token in data.
 */
public class NA3DeviceInfo extends NBaseResponse {
    public String data;
}
