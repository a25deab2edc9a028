package com.didi.gsui.orderflow.common.biz;

import com.garvidor.didi.tnet.NBaseResponse;

/**
 * The reply to the cash payment notice (rich notification type 4); only its status is read.
 */
public class CashPayNoticeTTSResponse extends NBaseResponse {
}
