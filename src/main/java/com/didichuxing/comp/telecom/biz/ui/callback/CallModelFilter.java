package com.didichuxing.comp.telecom.biz.ui.callback;

import androidx.annotation.Nullable;

import com.didichuxing.comp.telecom.core.voip.VoipCallModel;

/**
 * @module 通话数据过滤器
 */
public interface CallModelFilter {
    /**
     * @param model 数据模型
     * @return 是否通过
     */
    boolean accepts(@Nullable VoipCallModel model);
}
