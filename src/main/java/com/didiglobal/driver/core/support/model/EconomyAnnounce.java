package com.didiglobal.driver.core.support.model;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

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
        // Null, empty or malformed input reads as an empty model, so model is never null.
        EconomyInfoModel model = null;
        try {
            model = new Gson().fromJson(json, EconomyInfoModel.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        if (model == null) {
            model = new EconomyInfoModel();
        }
        this.model = model;
        mTitle = model.title;
        mContent = model.content;
        setPortalType(model.portalType);
        setPushTime(model.pushTime);
    }
}
