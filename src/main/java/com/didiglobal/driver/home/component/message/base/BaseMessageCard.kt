/*
 * A rounded, shadowed card is the shared base for message cards. It styles itself and attaches
 * subclass content while it is being built. showMessage has the subclass bind data and then shows
 * the card, and hideCard runs the subclass onHide hook before removing the card from layout. A
 * click always fires the secondary callback first and then either asks for the message hall or
 * fires the primary callback. Night mode swaps the card background and shadow together with a
 * subclass-supplied theme action.
 */
package com.didiglobal.driver.home.component.message.base

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.home.component.message.mannager.MessageCenter
import com.didiglobal.driver.home.state.TipState
import com.didiglobal.driver.home.style.ViewElevation
import com.didiglobal.kotlinext.color
import com.didiglobal.kotlinext.dp
import org.greenrobot.eventbus.EventBus

/**
 * 消息公共卡片ui
 */
abstract class BaseMessageCard<T : MessageIndex>(context: Context, val containerType: Int) : CardView(context) {

    /**
     * Set to true by showMessage and never cleared by hideCard; subclasses read and change it
     * through isRendered and setRender.
     */
    private var rendered: Boolean = false
    /**
     * Null by default, so clicks then reach no callbacks, though the home multi-message TipState
     * post still happens.
     */
    protected var mClickListener: ClickListener? = null

    init {
        initCard()
    }

    protected fun isRendered(): Boolean {
        return rendered
    }

    protected fun setRender(rendered: Boolean) {
        this.rendered = rendered
    }

    /**
     * Runs from the base constructor, so attachCard and getThemeListener execute before any
     * subclass property initializers have run.
     */
    fun initCard() {
        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            marginStart = dp(12)
            marginEnd = dp(12)
            // 消息大厅
            if (containerType == 2) {
                topMargin = dp(16)
            }
        }
        radius = dp(24).toFloat()
        setCardBackgroundColor(color(R.color.white))
        ViewElevation.applyElevation(this, dp(5).toFloat(), color(R.color.message_card_shadow))
        // attach contentView
        attachCard(this)
        // Example: with containerType 1 and messageCount 2, onSecondaryClick runs, a TipState is
        // posted and onPrimaryClick is skipped; with messageCount 1 or containerType 2,
        // onPrimaryClick runs instead.
        setOnClickListener {
            mClickListener?.onSecondaryClick()
            // 首页且有多条消息时,进入消息大厅
            if (containerType == 1 && MessageCenter.instance.messageCount > 1) {
                EventBus.getDefault().post(TipState())
            } else {
                mClickListener?.onPrimaryClick()
            }
        }
        // The subclass action is listed before the base action that sets card background and
        // shadow colours, and both are combined into a single theme action for this card.
        DarkModeManager.instance.applyTheme(this, DarkModeManager.combine(listOf(getThemeListener(), object : DarkModeManager.ViewAction() {
            override fun apply() {
                setCardBackgroundColor(color(R.color.color_333333))
                ViewElevation.applyElevation(this@BaseMessageCard, dp(5).toFloat(), color(R.color.message_card_shadow_night))
            }

            override fun revert() {
                setCardBackgroundColor(color(R.color.white))
                ViewElevation.applyElevation(this@BaseMessageCard, dp(5).toFloat(), color(R.color.message_card_shadow))
            }
        })))
    }

    protected abstract fun attachCard(cardView: CardView)

    /**
     * Binding happens before the card becomes visible, so subclasses can fill views while the card
     * may still be GONE.
     */
    fun showMessage(message: T) {
        bindMessage(message)
        rendered = true
        visibility = View.VISIBLE
    }

    /**
     * 绑定数据
     */
    protected abstract fun bindMessage(message: T)

    /**
     * onHide runs while the card is still visible; the rendered flag is left unchanged.
     */
    fun hideCard() {
        onHide()
        visibility = View.GONE
    }

    /**
     * 隐藏卡片时回调,子类按需重写
     */
    protected open fun onHide() {

    }

    abstract fun getMessageType(): Int

    /**
     * 夜间模式下的主题切换
     */
    protected abstract fun getThemeListener(): DarkModeManager.ViewAction


    /**
     * Maps containerType 1 to "home" and 2 to "msg_hall"; any other value yields "unknown".
     */
    protected fun getPos(): String {
        return when (containerType) {
            1 -> "home"
            2 -> "msg_hall"
            else -> "unknown"
        }
    }

    interface ClickListener {
        fun onPrimaryClick()
        fun onSecondaryClick()
    }
}
