package com.didichuxing.driver.orderflow.common.net.model;

import com.garvidor.didi.tnet.NBaseResponse;

/**
 * The answer to saving a carpool passenger's new seat count.
 */
public class NChangeSeatSaveResponse extends NBaseResponse {
}
