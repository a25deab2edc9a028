/*
 * Process-wide singleton holding shared state for the Pix flow. It keeps LiveData streams of
 * Event-wrapped sections, selected section and pay result, plus a bank list used for filtering and
 * a bank-selection listener. It also holds weakly referenced activities and the current trade and
 * product ids. updateResult publishes the result, finishes the registered activities, then resets
 * that per-trade state.
 */
package com.didi.global.fintech.cashier.core.vm

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData

import com.didi.global.fintech.cashier.model.net.response.pix.PixBankItem
import com.didi.global.fintech.cashier.ui.viewholder.PixBankData

import java.lang.ref.WeakReference

object PixActionManager {

    val sections = MutableLiveData<Event<List<String>>>()
    val sectionSelected = MutableLiveData<Event<String>>()
    private val allBanks = mutableListOf<PixBankItem?>()
    private var selectListener: ((PixBankData, Int) -> Unit)? = null
    val payResult = MutableLiveData<Event<PixResult>>()
    /**
     * Held weakly so this singleton does not keep finished activities in memory.
     */
    val pixActivities = mutableSetOf<WeakReference<FragmentActivity>>()

    var outTradeId: String? = null
    var productId: String? = null

    // True when the given trade id is non-empty and matches the current trade
    fun sync(tradeId: String?): Boolean {
        if (!tradeId.isNullOrEmpty() && outTradeId == tradeId) return true
        return false
    }

    fun updateSections(list: List<String>) {
        // Assigning value directly requires the main thread.
        sections.value = Event(list)
    }

    fun setSection(section: String) {
        sectionSelected.value = Event(section)
    }

    fun registerPixBankListener(listener: ((PixBankData, Int) -> Unit)?) {
        this.selectListener = listener
    }

    fun updateBanks(banks: List<PixBankItem?>) {
        allBanks.clear()
        allBanks.addAll(banks)
    }

    fun getBanks(): List<PixBankItem?> {
        // Returns the internal list itself, so a later updateBanks changes what earlier callers
        // hold.
        return allBanks
    }

    fun updateSelect(bank: PixBankData) {
        selectListener?.invoke(bank, 2)
    }

    fun filterBank(filter: String): List<PixBankItem?> = allBanks.filter {
        // Matching is a case-insensitive substring test, and null items or items without orgName
        // never match. For example, filter "BAN" matches orgName "Banco X". An empty filter
        // matches every item with a non-null orgName.
        it?.orgName?.lowercase()?.contains(filter.lowercase()) == true
    }

    fun registerActivity(activity: FragmentActivity) {
        pixActivities.add(WeakReference(activity))
    }

    fun updateResult(type: String, resultCode: Int) {
        payResult.value = Event(PixResult(type, resultCode))
        // Entries whose activity was already collected, or that are already finishing, are
        // skipped.
        pixActivities.forEach { ref ->
            ref.get()?.let {
                if (!it.isFinishing) it.finish()
            }
        }
        // Cleared so the next flow starts with no registered activities and no trade ids, which
        // makes sync return false until outTradeId is set again.
        pixActivities.clear()
        outTradeId = null
        productId = null
    }

    data class PixResult(val type: String?, var result: Int)
}
