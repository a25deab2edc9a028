package com.didiglobal.driver.viewmodel

import androidx.lifecycle.MutableLiveData
import com.didiglobal.driver.nmodel.bffdata.DIndexInfoData

/**
 * The home page data, observed by the screens that show it.
 */
class DIndexInfoLiveData : MutableLiveData<DIndexInfoData?>()
