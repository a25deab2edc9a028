package com.didiglobal.pay.paysecure.net.pojo.response;

/** The data of the gatekeeper's response, which comes before a password step. */
public final class GateKeeperResponse extends BaseData {
}
