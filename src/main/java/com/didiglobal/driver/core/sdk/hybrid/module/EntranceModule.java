/*
 * Lets the page configure and toggle a share entrance: initEntrance parses a ShareModel and hands
 * it to the container, and the later calls reuse that stored model.
 */
package com.didiglobal.driver.core.sdk.hybrid.module;

import com.didi.onehybrid.bridge.JsCallback;
import com.didi.onehybrid.bridge.JsMethod2;
import com.didi.onehybrid.container.HybridContainer;
import com.didiglobal.api.hybrid.AbstractHybridModule;
import com.didiglobal.api.share.ShareModel;

import org.json.JSONObject;

public class EntranceModule extends AbstractHybridModule {
    /**
     * Null until initEntrance runs; showEntrance checks it, while shareSlideUp passes it on as it
     * is.
     */
    private ShareModel mShareModel;

    public EntranceModule(HybridContainer hybridContainer) {
        super(hybridContainer);
    }

    @JsMethod2(value = "initEntrance")
    public void initEntrance(JSONObject jsonObject, JsCallback callBack) {
        if (jsonObject == null) {
            return;
        }
        mShareModel = ShareModel.fromJson(jsonObject);
        getHybridContainer().share(mShareModel);
        if (callBack != null) {
            callBack.onCallBack(new JSONObject());
        }
    }

    @JsMethod2(value = "showEntrance")
    public void showEntrance(JSONObject jsonObject, JsCallback callback) {
        // Reloads only once a model with channel models has been set; otherwise the call does
        // nothing.
        if (!isShareModelValid()) {
            return;
        }
        getHybridContainer().reload2();
    }

    @JsMethod2(value = "hideEntrance")
    public void hideEntrance(JSONObject jsonObject, JsCallback callback) {
        getHybridContainer().goBack();
    }

    /**
     * Both JavaScript names route to this one method.
     */
    @JsMethod2(value = {"shareSlideUp", "invokeEntrance"})
    public void shareSlideUp(JSONObject jsonObject, JsCallback callback) {
        getHybridContainer().shareWithCallback(mShareModel, callback);
    }

    private boolean isShareModelValid() {
        return mShareModel != null && mShareModel.channelModels != null;
    }
}
