package global.didi.pay.threeds.method.base;

import global.didi.pay.threeds.ThreeDSFactory;
import global.didi.pay.threeds.network.model.ThreedsError;

/**
 * Shared by the Adyen and CYBS flows; each sub-interface adds its own onSuccess.
 */
public interface IBase3DSListener {

    /**
     * 3DS验证失败
     *
     * @param error 失败原因
     * @param model 从哪个类型接收到了失败回调（ADYEN\CYBS）
     */
    void onFailure(ThreedsError error, ThreeDSFactory.ThreeDSModel model);

    /**
     * 3DS验证取消
     *
     * @param error 取消信息
     * @param model 从哪个类型接收到了取消回调（ADYEN\CYBS）
     */
    void onCancel(ThreedsError error, ThreeDSFactory.ThreeDSModel model);
}
