package com.didi.unifylogin.presenter.contract;

import java.util.List;

import com.didi.unifylogin.base.presenter.BasePresenter;
import com.didi.unifylogin.utils.input.InputItem;

/**
 * 输入框交互
 */
public interface InputFormView extends BasePresenter {

    /** 重置输入框 */
    void resetForm();
    /** 动态设置按钮可用性 */
    void setButtonEnabled(boolean enableNext, boolean enableRetry);
    /**
     * Sets the text color applied to the input form.
     */
    void setTextColor(int textColor);
    /** 设置倒计时 */
    void setCountdown(int countdown);
    /** 获取输入框内容 */
    String getInputText();
    /**
     * Returns the input type of the form's field.
     */
    int getInputType();
    /** 刷新列表 */
    void refreshList();
    /** 获取输入item列表 */
    List<InputItem> getItems();
    /** 清除输入框文本 */
    void clearInput();

}
