/*
 * Holds the screen's shared state: the selected day cell, the bottom sheet data, and the load
 * state. loadBottomSheet passes the last two to the repository, which fills them later.
 */
package com.didiglobal.driver.main.wallet.futureopportunity.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.didiglobal.driver.component.bottomsheet.entity.BottomSheetResponse
import com.didiglobal.driver.main.wallet.futureopportunity.b.LoadState
import com.didiglobal.driver.main.wallet.futureopportunity.view.WeekShowItemView

class FutureOpportunityViewModel(private val repository: FutureOpportunityRepository) : ViewModel() {

    /**
     * Holds a view instance, so every cell compares itself against this value.
     */
    val selectedItem: MutableLiveData<WeekShowItemView> = MutableLiveData()

    val bottomSheetLiveData: MutableLiveData<BottomSheetResponse> = MutableLiveData();

    val stateLiveData: MutableLiveData<LoadState> = MutableLiveData();

    /**
     * 获取底部列表数据
     */
    fun loadBottomSheet(date: String?) {
        repository.fetchBottomSheet(date, bottomSheetLiveData, stateLiveData)
    }
}
