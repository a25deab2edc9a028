/*
 * CYBS 3DS callbacks: the shared failure and cancel callbacks, plus a success callback carrying
 * the response data.
 */
package global.didi.pay.threeds.method.cybs;

import global.didi.pay.threeds.method.base.IBase3DSListener;
import global.didi.pay.threeds.network.model.ThreedsCybsDataResponse;

public interface ICybs3DSListener extends IBase3DSListener {
    void onSuccess(ThreedsCybsDataResponse data);
}
