/*
 * Hosts the home bottom sheet popup inside a full-size FrameLayout aligned to the parent bottom.
 * The popup's list shows sub-components through SubComponentAdapter. Settled sheet state changes
 * update the map padding and are forwarded to the presenter. Presenter data arrives through
 * updateWithResponse, which fills the adapter or switches it to a fallback type. When the sheet is
 * collapsed, it may post a ListItem event on EventBus. A touch filter intercepts plain taps in the
 * bottom band whose height equals the control panel root height.
 */
package com.didiglobal.driver.home.component.bottomsheet

import android.app.Activity
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.common.ui.DarkModeHelper
import com.didiglobal.driver.home.component.bottomsheet.entity.BottomSheetResponse
import com.didiglobal.driver.home.component.bottomsheet.subcomponent.SubComponentAdapter
import com.didiglobal.driver.home.component.bottomsheet.subcomponent.SubComponentDecoration
import com.didiglobal.driver.home.component.bottomsheet.view.GDHomeXPopupV2
import com.didiglobal.driver.home.presenter.ContainerHost
import com.didiglobal.driver.home.presenter.PresenterOwner
import com.didiglobal.driver.home.state.holder.ListItem
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.greenrobot.eventbus.EventBus

class BottomSheetComponentView(context: Context) : FrameLayout(context),
    PresenterOwner<BottomSheetPresenter>, ContainerHost {

    val componentAdapter = SubComponentAdapter(context)
    val xPopupV2 = GDHomeXPopupV2(context)
    val linearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

    private var popupView: View? = null
    private var popupListener: BottomSheetMapPadding? = null

    override fun getContainer(): ViewGroup {
        return xPopupV2.topContainer
    }

    init {
        xPopupV2.mainList.run {
            layoutManager = linearLayoutManager
            adapter = componentAdapter
            // The adapter starts with fallback type 2. updateWithResponse replaces it when an
            // error type is passed.
            componentAdapter.setFallbackType(2)
            addItemDecoration(
                SubComponentDecoration(
                    this.context,
                    R.drawable.home_bottomsheet_divider_shape
                )
            )
        }
        layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT).apply {
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        }

        popupView = xPopupV2.findViewById(R.id.popup)
        popupListener = BottomSheetMapPadding(xPopupV2, popupView)
        // Padding is recomputed only when the popup's top differs from the last value
        // BottomSheetMapPadding stored. This avoids updates on layouts that did not move the
        // sheet.
        xPopupV2.setBottomBehaviorOnLayoutListener(object : GDHomeXPopupV2.CustomBottomBehavior.OnChildLaidOutListener {
            override fun onChildLaidOut(child: View) {
                if (popupListener?.lastTop != popupView?.top) {
                    popupListener?.updatePadding()
                }
            }
        })
        addView(xPopupV2)
        DarkModeHelper.applyToView(xPopupV2)
        xPopupV2.behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // BottomSheetBehavior's dragging and settling states are at or below
                // STATE_SETTLING, so only settled states such as expanded, collapsed, hidden and
                // half-expanded reach the presenter.
                if (newState <= BottomSheetBehavior.STATE_SETTLING) {
                    return
                }
                if (newState == BottomSheetBehavior.STATE_HALF_EXPANDED) {
                    presenter?.refreshSheetScroll()
                }
                popupListener?.updatePadding()
                presenter?.stateChange(newState)
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })
        // In dark mode the popup uses theme style 2, and reverting restores style 1.
        DarkModeManager.registerView(this, object :DarkModeManager.ViewAction() {
            override fun apply() {
                xPopupV2.setThemeStyle(2)
            }

            override fun revert() {
                xPopupV2.setThemeStyle(1)
            }

        })
    }

    fun updateWithResponse(response: BottomSheetResponse.BottomSheetData?, errorType: Int? = null) {
        val activity = context as? Activity
        // Updates arriving after the hosting activity is finishing or destroyed are dropped.
        if (activity != null && (activity.isFinishing || activity.isDestroyed)) {
            return
        }
        var size = -1
        //接口错误的展示
        if(errorType != null) {
            componentAdapter.setFallbackType(errorType)
            size = response?.bottomSheetList?.size?: -1
            notifyIfExpanded(null, size)
        } else if (response != null) {
            componentAdapter.setBottomSheetData(response)
            notifyIfExpanded(response.focusType, -1)
        }
        // This is reset after notifyIfExpanded has read it, so the size check uses the value from
        // before this update.
        presenter?.isPlayerEnabled = false
    }

    private fun notifyIfExpanded(focusType: String?, size: Int) {
        // 当前sheet处于折叠状态时，按条件发送事件
        if (this.getXPopupV2Behavior()?.state == BottomSheetBehavior.STATE_COLLAPSED) {
            if (SubComponentAdapter.ViewTypeMapper.isSupportedType(focusType)) {
                 EventBus.getDefault().post(ListItem())
            } else if (presenter?.isPlayerEnabled == true && size > 0) {
                EventBus.getDefault().post(ListItem())
            }
        }
    }

    fun notifyPopupChanged() {
        popupListener?.updatePadding()
    }

    fun getXPopupV2Behavior(): BottomSheetBehavior<View> {
        return xPopupV2.behavior
    }

    private var dragging = false
    private var touchStartY = 0f
    private var touchInBottomArea = false
    /**
     * Height of the bottom band where taps are intercepted. It is 0 if resources are unavailable,
     * which leaves only the bottom edge.
     */
    private val safeBottomOffset: Int =
        resources?.getDimensionPixelSize(R.dimen.home_control_panel_root_height)?: 0

    private val touchSlop: Int =
        ViewConfiguration.get(context).scaledTouchSlop

    /**
     * Before layout the height is 0, so a large placeholder pushes the band out of reach of any
     * real touch.
     */
    private fun getBtmShtCompViewSafeHeight(): Float {
        return if (height > 0) height.toFloat() else 99999f
    }

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                dragging = false
                touchStartY = event.y
                // Example: height 2000 and safeBottomOffset 200 give a band from y 1800 to 2000.
                touchInBottomArea = touchStartY>= getBtmShtCompViewSafeHeight() - safeBottomOffset && touchStartY <= getBtmShtCompViewSafeHeight()
            }
            MotionEvent.ACTION_MOVE -> {
                if (touchInBottomArea) {
                    val distance = event.y - touchStartY
                    if (!dragging && Math.abs(distance) >= touchSlop) {
                        dragging = true
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                // 底部区域内未拖动的点击直接拦截
                if (touchInBottomArea && !dragging) {
                    return true
                }
            }
        }
        return super.onInterceptTouchEvent(event)
    }
}
