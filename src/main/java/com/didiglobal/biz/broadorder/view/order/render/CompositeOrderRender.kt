/*
 * Forwards each OrderPresenter call to every child render whose supports() accepts the render type
 * fixed at construction, so callers hold one presenter whatever the type. The child list is built
 * once and holds a single HummerOrderRender, so a HUMMER type reaches it and any other type turns
 * most calls into no-ops. The supports() filter is checked again on every call rather than cached.
 */
package com.didiglobal.biz.broadorder.view.order.render

import android.content.Context
import android.os.Bundle
import android.view.View
import com.didiglobal.biz.broadorder.view.BroadOrderRenderType
import com.didiglobal.biz.broadorder.view.order.page.OrderPageListener
import com.didiglobal.biz.broadorder.view.order.page.OrderPresenter

/**
 * 组合多个渲染器，只调用支持当前渲染类型的渲染器
 */
open class CompositeOrderRender(private val context: Context, private val renderType: BroadOrderRenderType) : OrderPresenter {

    /**
     * Filled only in the init block below; being private and never changed afterwards, the set of
     * reachable renders is fixed per instance.
     */
    private val renders = mutableListOf<OrderPresenter>()

    init {
        renders.add(HummerOrderRender(context))

    }

    override fun init(bundle: Bundle, callBack: ViewCallback, businessCallBack: OrderPageListener) {
        renders.forEach {
            if (it.supports(renderType)) {
                it.init(bundle, callBack, businessCallBack)
            }
        }
    }

    /**
     * The composite itself claims no type, so if it were nested inside another composite that one
     * would never forward calls to it.
     */
    override fun supports(renderType: BroadOrderRenderType): Boolean {
        return false
    }

    override fun show() {
        renders.forEach {
            if (it.supports(renderType)) {
                it.show()
            }
        }
    }

    override fun hide() {
        renders.forEach {
            if (it.supports(renderType)) {
                it.hide()
            }
        }
    }

    override fun showError(message: String) {
        renders.forEach {
            if (it.supports(renderType)) {
                it.showError(message)
            }
        }
    }

    override fun onRefresh() {
        renders.forEach {
            if (it.supports(renderType)) {
                it.onRefresh()
            }
        }
    }

    override fun onPause() {
        renders.forEach {
            if (it.supports(renderType)) {
                it.onPause()
            }
        }
    }

    override fun setLoading(loading: Boolean) {
        renders.forEach {
            if (it.supports(renderType)) {
                it.setLoading(loading)
            }
        }
    }

    override fun onResume() {
        renders.forEach {
            if (it.supports(renderType)) {
                it.onResume()
            }
        }
    }

    override fun onDestroy() {
        renders.forEach {
            if (it.supports(renderType)) {
                it.onDestroy()
            }
        }
    }

    /**
     * Returns the view of the first matching child; when none matches, it builds a new
     * HummerOrderRender that is not kept in renders and never gets init, so the caller still
     * receives a non-null View.
     */
    override fun getView(): View {
        renders.forEach {
            if (it.supports(renderType)) {
                return it.getView()
            }
        }

        return HummerOrderRender(context).getView()
    }

    override fun release() {
        renders.forEach {
            if (it.supports(renderType)) {
                it.release()
                // Unlike the other forwarding methods, release stops after the first matching
                // child.
                return
            }
        }
    }


}
