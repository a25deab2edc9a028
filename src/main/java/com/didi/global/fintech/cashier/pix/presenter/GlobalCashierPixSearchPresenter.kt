/*
 * Drives the PIX bank search screen. Binding a view attaches header, search and suggestion binders
 * to the view's sub-views, then wires the search field so each non-blank input filters the banks
 * through PixActionManager and shows the matches in the suggestion list. Binders are looked up by
 * type in the inherited viewBinders list, and a missing binder silently skips its call. Picking a
 * bank closes the cashier through the callback and records the choice, while tapping a bank logo
 * routes to that bank's details.
 */
package com.didi.global.fintech.cashier.pix.presenter

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import com.didi.global.fintech.cashier.core.api.ICashierBaseProcessor
import com.didi.global.fintech.cashier.core.api.ICashierOperateProcessor
import com.didi.global.fintech.cashier.core.contract.IGlobalCashierBaseView
import com.didi.global.fintech.cashier.core.contract.IGlobalCashierCallback
import com.didi.global.fintech.cashier.core.contract.IGlobalCashierHeaderViewBinder
import com.didi.global.fintech.cashier.core.interceptor.PixOpenBankDetailsRouterAdapter
import com.didi.global.fintech.cashier.core.processor.PaySyncLoadingProcessor
import com.didi.global.fintech.cashier.core.viewbinder.GlobalCashierHeaderViewBinder
import com.didi.global.fintech.cashier.core.vm.PixActionManager
import com.didi.global.fintech.cashier.pix.contract.IGlobalCashierPixBankSearchViewBinder
import com.didi.global.fintech.cashier.pix.contract.IGlobalCashierPixMainPresenter
import com.didi.global.fintech.cashier.pix.contract.IGlobalCashierPixSearchView
import com.didi.global.fintech.cashier.pix.viewbinder.GlobalCashierPixBankSearchViewBinder
import com.didi.global.fintech.cashier.pix.viewbinder.GlobalCashierPixBankSuggestViewBinder
import com.didi.global.fintech.cashier.ui.viewholder.PixBankData

class GlobalCashierPixSearchPresenter(
    context: Context,
    lifecycleOwner: LifecycleOwner,
    viewModelStoreOwner: ViewModelStoreOwner,
    sessionId: String?,
    private val callback: IGlobalCashierCallback
) : GlobalCashierPixCorePresenter(context, lifecycleOwner, viewModelStoreOwner, sessionId),
    IGlobalCashierPixMainPresenter {

    /**
     * Created once per presenter; onBind registers it as an operate processor.
     */
    private val loadingProcessor: PaySyncLoadingProcessor = PaySyncLoadingProcessor(context, lifecycleOwner)

    /**
     * Yields null when the bound view is not a search view, so the binders below then get null
     * targets.
     */
    override fun IView(): IGlobalCashierPixSearchView? = mView as? IGlobalCashierPixSearchView

    override fun bindView(view: IGlobalCashierBaseView) {
        super.bindView(view)

        // The binders are attached here, before the type lookups below that configure them.
        GlobalCashierHeaderViewBinder(this).viewBind(IView()?.headerView())
        GlobalCashierPixBankSearchViewBinder(this).viewBind(IView()?.searchView())
        GlobalCashierPixBankSuggestViewBinder(this).viewBind(IView()?.suggestView())

        // 初始化uiState
        (viewBinders.firstOrNull { it is IGlobalCashierHeaderViewBinder } as? IGlobalCashierHeaderViewBinder)?.setupView(null) // 标题栏
        (viewBinders.firstOrNull { it is IGlobalCashierPixBankSearchViewBinder } as? IGlobalCashierPixBankSearchViewBinder)?.style(IGlobalCashierPixBankSearchViewBinder.Style.SearchPage)
        (viewBinders.firstOrNull { it is IGlobalCashierPixBankSearchViewBinder } as? IGlobalCashierPixBankSearchViewBinder)?.inputListener {
            // Null or blank input clears the suggestions by passing null instead of filtering with
            // an empty string, so erasing the query empties the list.
            if (!it.isNullOrBlank()) {
                onSearchInput(it)
            } else {
                (viewBinders.firstOrNull { binder -> binder is GlobalCashierPixBankSuggestViewBinder } as? GlobalCashierPixBankSuggestViewBinder)?.setupView(null)
            }
        }
        (viewBinders.firstOrNull { it is IGlobalCashierPixBankSearchViewBinder } as? IGlobalCashierPixBankSearchViewBinder)?.cancelListener {
            (viewBinders.firstOrNull { it is IGlobalCashierHeaderViewBinder } as? IGlobalCashierHeaderViewBinder)?.onBackClick()
        }
        (viewBinders.firstOrNull { it is GlobalCashierPixBankSuggestViewBinder } as? GlobalCashierPixBankSuggestViewBinder)?.setupView(null)
    }

    override fun onBind() {
        super.onBind()

        // Registered under the ICashierOperateProcessor key, so it takes part in operate-processor
        // handling for this presenter.
        registerProcessor(loadingProcessor as ICashierBaseProcessor, ICashierOperateProcessor::class.java)
    }

    /**
     * Each keystroke refilters through PixActionManager.filterBank, and the suggestion binder
     * shows whatever comes back.
     */
    override fun onSearchInput(filter: String) {
        (viewBinders.firstOrNull { it is GlobalCashierPixBankSuggestViewBinder } as? GlobalCashierPixBankSuggestViewBinder)?.setupView(PixActionManager.filterBank(filter))
    }

    override fun onSearchClick() {
    }

    override fun onBankClick(data: PixBankData?, position: Int) {
        // The cashier closes with code 1 even when data is null; only a non-null bank updates the
        // selection.
        callback.onClose(1)
        data?.also {
            PixActionManager.updateSelect(it)
        }
    }

    override fun onLogoClick(data: PixBankData?) {
        // With no routerInterceptor set, a logo tap does nothing.
        routerInterceptor?.intercept(context, PixOpenBankDetailsRouterAdapter(data))
    }
}
