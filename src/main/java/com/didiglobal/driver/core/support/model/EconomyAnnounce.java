package com.didiglobal.driver.core.support.model;

import com.google.gson.Gson;

/**
 * 经济条
 */
public class EconomyAnnounce extends BaseAnnounce {

    public EconomyInfoModel model;

    public EconomyAnnounce(String json) {
        super(json);
    }

    @Override
    public String toJson2() {
        // Copies back portal type and push time so that setter changes reach the serialized model.
        model.portalType = mPortalType;
        model.pushTime = mPushTime;
        return new Gson().toJson(model);
    }

    @Override
    public void parseJson(String json) {
        // Title and content come from the model. Expire time and msg id keep their defaults.
        EconomyInfoModel model = new Gson().fromJson(json, EconomyInfoModel.class);
        this.model = model;
        mTitle = model.title;
        mContent = model.content;
        setPortalType(model.portalType);
        setPushTime(model.pushTime);
    }
}
