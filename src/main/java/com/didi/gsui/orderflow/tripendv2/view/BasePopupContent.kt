package com.didi.gsui.orderflow.tripendv2.view

import android.content.Context
import android.view.View
import com.didiglobal.ui.popup.BottomPopupWindow
import com.didiglobal.ui.widget.GlobalButtonGroup

/**
 * 弹窗内容基类。
 *
 * 定义弹窗内容的通用接口和默认实现。
 * 子类需要继承此类并实现 [createView] 方法来定义具体的内容。
 */
abstract class BasePopupContent {

    /**
     * 弹窗引用，通过 [attachPopup] 设置。
     */
    protected var popup: BottomPopupWindow? = null
        /**
         * Subclasses can read popup, but only attachPopup sets it. It stays null until attachPopup
         * is called.
         */
        private set

    /**
     * 绑定承载此内容的弹窗。
     *
     * @param bottomPopupWindow 弹窗实例
     */
    open fun attachPopup(bottomPopupWindow: BottomPopupWindow) {
        // Must run before any callback that uses popup.
        popup = bottomPopupWindow
    }

    /**
     * 获取弹窗标题。
     *
     * @return 标题文本
     */
    open fun getTitle(): String = ""

    /**
     * 是否为全宽弹窗。
     *
     * @return true 表示全宽
     */
    open fun isFullWidth(): Boolean = false

    /**
     * 是否允许点击外部区域关闭弹窗。
     *
     * @return true 表示允许，false 表示不允许
     */
    open fun isTouchOutsideEnabled(): Boolean = false

    /**
     * 创建主内容视图。
     *
     * @param context 上下文，用于获取 LayoutInflater 等系统服务
     * @return 弹窗主体内容视图
     */
    abstract fun createView(context: Context): View

    /**
     * 创建顶部自定义视图。
     *
     * @param context 上下文
     * @return 顶部视图，null 表示不需要
     */
    open fun createTopView(context: Context): View? = null

    /**
     * 创建按钮组。
     *
     * @param context 上下文
     * @return 按钮组，null 表示不需要按钮
     */
    open fun createButtonGroup(context: Context): GlobalButtonGroup? = null

    /**
     * 获取视图回调。
     *
     * @param context 上下文
     * @return 回调函数，默认为 null
     */
    open fun getViewCallback(context: Context): ((View) -> Boolean)? = null

    /**
     * 视图启动回调。
     *
     * @param context 上下文
     */
    open fun onStart(context: Context) = Unit

    /**
     * 分离回调，用于清理资源、移除监听器等。
     *
     * @param context 上下文
     */
    open fun onDetach(context: Context) = Unit

    /**
     * 显示回调。
     *
     * 在弹窗显示时调用，用于设置显示相关的配置。
     *
     * @param context 上下文
     */
    open fun onShow(context: Context) = Unit
}
