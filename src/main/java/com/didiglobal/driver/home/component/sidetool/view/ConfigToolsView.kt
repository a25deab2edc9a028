/*
 * Builds a vertical column of icon cards for the left or right side toolbar from server menu
 * settings. When the store has no settings, it falls back to a JSON copy cached in preferences.
 * Each card loads a light and dark icon, may offer a guide bubble, and on tap opens its URL or
 * router path through DRouter. Exposure is tracked on every rebuild and clicks on every tap. After
 * rendering, the guide tips manager is told which side was shown.
 */
package com.didiglobal.driver.home.component.sidetool.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import com.didi.drouter.api.DRouter
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.common.viewstate.ImageViewTarget
import com.didiglobal.driver.common.ui.ImageLoader
import com.didiglobal.driver.core.support.config.DriverInfoPreferences
import com.didiglobal.driver.core.support.util.GsonUtil
import com.didiglobal.driver.home.HomeOmegaUtil
import com.didiglobal.driver.home.component.guide.GuideTipsManager
import com.didiglobal.driver.home.component.guide.GuideTipsManager.TipsInfo
import com.didiglobal.driver.home.setting.settingDrawer.NIndexSettingInfoV2
import com.didiglobal.driver.home.setting.settingDrawer.NIndexSettingInfoV2.MenuItem
import com.didiglobal.driver.home.setting.settingDrawer.SettingDrawerStore
import com.didiglobal.driver.home.style.ViewElevation
import com.didiglobal.kotlinext.dp
import com.didiglobal.kotlinext.getColorRes
import java.lang.ref.WeakReference

class ConfigToolsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = VERTICAL
    }

    /**
     * Holds the list last rendered, so a repeat call with an equal list skips the rebuild.
     */
    private var menuItems : List<MenuItem?>? = null

    /**
     * Expects TYPE_LEFT or TYPE_RIGHT; any other value renders nothing and sends no guide update.
     */
    fun showMenus(type : Int) {
        val info = SettingDrawerStore.getInstance().getSettingInfo()
        if (info != null) {
            when(type){
                TYPE_LEFT -> {
                    renderMenus(type,info.indexLeftMenus)
                }
                TYPE_RIGHT -> {
                    renderMenus(type,info.indexRightMenus)
                }
                else ->{
                }
            }
        }else{
            // If there are no live settings and no usable cache, the existing cards stay as they
            // are.
            loadCachedMenus(type)
        }

        // The 2 and 3 here match the positions that showBubble gives each side's tips.
        if (type == TYPE_LEFT){
            GuideTipsManager.instance.updateTypeState(2)
        } else if (type == TYPE_RIGHT){
            GuideTipsManager.instance.updateTypeState(3)
        }
    }
    private fun loadCachedMenus(type: Int) {
        // The empty default makes the isEmpty check below skip parsing when nothing was cached.
        val json = DriverInfoPreferences.getInstance().getString2("menu_index_response_json", "")
        if (!TextUtils.isEmpty(json)) {
            try {
                val cachedInfo = GsonUtil.getGson().fromJson(json, NIndexSettingInfoV2::class.java)
                // Gson can return null, for example for a JSON "null" literal, so a null result
                // renders nothing.
                cachedInfo?.let {
                    if (type == TYPE_LEFT) {
                        renderMenus(type, it.indexLeftMenus)
                    } else if (type == TYPE_RIGHT) {
                        renderMenus(type, it.indexRightMenus)
                    }
                }
            } catch (e: Exception) {
                // Ignore unparsable cached menus
            }
        }
    }

    /**
     * Rebuilds every card from scratch; a null list clears the column and adds no cards.
     */
    private fun renderMenus(type: Int,menus: List<MenuItem?>?) {
        // Uses equals, so an equal list (or null after null) returns at once and keeps the current
        // cards, listeners and tips.
        if (menuItems == menus){
            return
        }
        menuItems = menus
        removeAllViews()
        menus?.let {
            for (menu in it) {
                // Null entries are skipped without leaving a gap.
                if (menu == null){
                    continue
                }

                val card = CardView(context)
                // Each card is 50dp square with 12dp margins on both sides and 16dp below, so the
                // column is 74dp wide plus any padding.
                val lp = LayoutParams(50.dp(), 50.dp())
                lp.marginStart = 12.dp()
                lp.marginEnd = 12.dp()
                lp.bottomMargin = 16.dp()
                card.layoutParams = lp
                card.setCardBackgroundColor(R.color.white_transparent.getColorRes())
                card.radius = 20.dp().toFloat()

                val icon = ImageView(context)
                val ivlp = LayoutParams(50.dp(), 50.dp())
                ivlp.gravity = Gravity.CENTER
                icon.layoutParams = ivlp

                ImageLoader.loadImage(icon.context, icon,menu.menuIcon)
                // Binding after the initial load lets dark mode swap in menuIconDark and back.
                DarkModeManager.bindView(icon, ImageViewTarget(icon, menu.menuIcon, menu.menuIconDark))

                card.addView(icon)
                ViewElevation.applyElevation(
                    card,
                    10.dp(),
                    R.color.slide_tool_shadow.getColorRes()
                )

                showBubble(type,card,menu)

                // menuUrl wins over menuRouter; if both are empty, a tap only sends the click
                // event.
                var action: String? = null
                if (!menu.menuUrl.isNullOrEmpty()) {
                    action = menu.menuUrl
                } else if (!menu.menuRouter.isNullOrEmpty()) {
                    action = menu.menuRouter
                }
                // action is fixed when the card is built, so a later settings change needs a new
                // render to update it.
                card.setOnClickListener {
                    if (!action.isNullOrEmpty()) {
                        DRouter.build(action).c()
                    }
                    HomeOmegaUtil.trackMapAllIconClick(type, menu.id, action)
                }
                // Fired each time the cards are rebuilt, not only the first time they appear.
                HomeOmegaUtil.trackMapAllIconExposure(type, menu.id, action)
                addView(card)
            }
        }
    }

    /**
     * Offers a tip only when the bubble flag is on and the text is not empty.
     */
    private fun showBubble(type:Int,card: View, menu: MenuItem) {
        if (!menu.menuBubbleShow || menu.menuBubbleText.isNullOrEmpty()){
            return
        }
        // The key combines side and menu id, for example side_tool_1_7 for left item 7, so each
        // side keeps its own tip for the same id.
        val tipsKey = "side_tool_${type}_${menu.id}"
        var pos = if (type == TYPE_LEFT) { 2 } else { 3 }
        // The card is held weakly so a pending tip does not keep a removed card alive.
        val tipsInfo = TipsInfo(pos, tipsKey,WeakReference(card), menu.menuBubbleText)
        GuideTipsManager.instance.offerTips(tipsInfo)

    }

    companion object{
        const val TYPE_LEFT = 1
        const val TYPE_RIGHT = 2
    }
}
