/*
 * Generic network result callback: either a ThreedsError or typed success data.
 */
package global.didi.pay.threeds.network.callback;

import global.didi.pay.threeds.network.model.ThreedsError;

public interface ThreedsNetCallback<T> {

    void onFailure(ThreedsError error);

    void onSuccess(T data);
}
