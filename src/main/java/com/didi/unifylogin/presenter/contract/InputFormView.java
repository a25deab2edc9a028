/*
 * Input form contract for a BasePresenter in which every method has a default. Void methods do
 * nothing, getInputText and getItems return null, and getInputType returns 0. Callers must
 * therefore handle null and 0 unless the implementer overrides these methods.
 */
package com.didi.unifylogin.presenter.contract;

import java.util.List;

import com.didi.unifylogin.base.presenter.BasePresenter;
import com.didi.unifylogin.utils.input.InputItem;

/**
 * 输入框交互
 */
public interface InputFormView extends BasePresenter {

    /** 重置输入框 */
    default void resetForm() {}
    /** 动态设置按钮可用性 */
    default void setButtonEnabled(boolean enableNext, boolean enableRetry) {}
    /**
     * The default ignores the color.
     */
    default void setTextColor(int textColor) {}
    /** 设置倒计时 */
    default void setCountdown(int countdown) {}
    /** 获取输入框内容 */
    default String getInputText() { return null; }
    /**
     * Returns 0 unless overridden.
     */
    default int getInputType() { return 0; }
    /** 刷新列表 */
    default void refreshList() {}
    /** 获取输入item列表 */
    default List<InputItem> getItems() { return null; }
    /** 清除输入框文本 */
    default void clearInput() {}

}
