/*
 * Loads the bottom sheet list for a given date and hands the result to LiveData objects owned by
 * the caller. The repository is a single shared instance and stores no results itself.
 * fetchBottomSheet schedules requestDrawerList on ScheduleHelper. requestDrawerList issues the BFF
 * call with the date and a query_type of 2. Its listener then either publishes the data followed
 * by a state, or publishes only a failure or error state.
 */
package com.didiglobal.driver.main.wallet.futureopportunity.vm

import androidx.lifecycle.MutableLiveData
import com.didichuxing.driver.sdk.thread.ScheduleHelper
import com.didiglobal.driver.apollo.ApolloSwitches
import com.didiglobal.driver.component.bottomsheet.entity.BottomSheetResponse
import com.didiglobal.driver.main.wallet.futureopportunity.b.LoadState
import com.garvidor.didi.tnet.NBaseResponse
import com.garvidor.didi.tnet.ResponseListener
import com.garvidor.didi.tnet.bff.BffCaller

class FutureOpportunityRepository private constructor() {

    companion object {

        /**
         * Volatile makes sure a thread reading instance outside the lock sees a fully constructed
         * object.
         */
        @Volatile
        private var instance: FutureOpportunityRepository? = null

        /**
         * The first read skips locking once the instance exists. The second read, inside the lock,
         * stops two threads that both saw null from each creating an instance.
         */
        fun getInstance(): FutureOpportunityRepository {
            val getApp: FutureOpportunityRepository? = instance
            var nValue: FutureOpportunityRepository?
            if (getApp == null) {
                synchronized(this) {
                    val nowApp = instance
                    if (nowApp == null) {
                        FutureOpportunityRepository().also {
                            instance = it
                            nValue = it
                        }

                    } else {
                        nValue = nowApp
                    }
                }
            } else {
                nValue = getApp
            }

            // Every branch above assigns nValue, so this non-null assertion cannot fail.
            return nValue!!
        }


    }

    /**
     * Passing a null stateLiveData turns off state reporting, but the data is still published.
     */
    fun fetchBottomSheet(date:String?,bottomSheetLiveData: MutableLiveData<BottomSheetResponse>, stateLiveData: MutableLiveData<LoadState>?) {
        ScheduleHelper.getInstance().execute(Runnable {
            requestDrawerList(date,stateLiveData, bottomSheetLiveData)
        })
    }

    private fun requestDrawerList(date:String?,stateLiveData: MutableLiveData<LoadState>?, bottomSheetLiveData: MutableLiveData<BottomSheetResponse>) {
        BffCaller.getInstance().callWithParams("dive-app/drawerFuncList", object : ResponseListener<BottomSheetResponse> {
            override fun onSuccess(api: String?, response: BottomSheetResponse?) {
                response?.let {
                    // A nonzero errno produces LoadFail with that errno and its message, and
                    // bottomSheetLiveData is left unchanged.
                    if (it.errno != 0) {
                        stateLiveData?.value = LoadState.LoadFail(it.errno, it.errmsg)
                    } else {
                        // When isHomepageIncome is off and homepageIncomeType is 2, only the first
                        // entry named demand_curve is removed, in place. For example, the list [a,
                        // demand_curve, b] becomes [a, b] before it is published.
                        if(!ApolloSwitches.getInstance().isHomepageIncome&& ApolloSwitches.getInstance().homepageIncomeType == 2){
                          val index =    it.data!!.funcList.indexOfFirst {
                                it.name == "demand_curve"
                            }
                            if(index!=-1){
                                it.data!!.funcList.removeAt(index)
                            }
                        }
                        // The data is published before the state, so an observer reacting to the
                        // state can already read it.
                        bottomSheetLiveData.value = it
                        stateLiveData?.value = LoadState.Loading2()
                    }
                }
            }

            // A null error response emits no state at all.
            override fun onError(api: String?, response: NBaseResponse?) {
                response?.let { stateLiveData?.value = LoadState.LoadError(it.errmsg) }
            }

        }, BffCaller.Param("date",date),BffCaller.Param("query_type",2))
    }

}
