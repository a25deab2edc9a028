/*
 * Guide operations delegated from GuideManager: show and dismiss take a Context plus an id, hide
 * takes only the id, and reset takes no arguments.
 */
package com.didiglobal.service_api.guide;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.Map;

/**
 * 引导服务接口
 */

public abstract interface GuideService {

    public abstract void reset();

    public abstract void show(Context context, String id);

    public abstract void dismiss(Context context, String id);

    public abstract void hide(String id);

    public abstract boolean showGuide(Activity context, Map<String, Object> map, View.OnClickListener listener);

}
