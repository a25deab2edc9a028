package com.didichuxing.driver.orderflow.common.net.model;

import com.garvidor.didi.tnet.NBaseResponse;

/**
 * The common envelope of the order flow's answers (finishing, arriving...): errno and message.
 */
public class NOrderBaseResponse extends NBaseResponse {
}
