/*
 * Loads the dashboard card configuration through DashBoardListViewModel, shows its items in a
 * checkable list and sends the chosen menu ids back to the server. onCreate binds the state and
 * config observers and then calls loadConfig. The config reply seeds the view model's expandedIds
 * with every item of status 1 or 2 and hands the list to DashBoardAdapter2, which edits the same
 * set on each tap. Saving checks the set against the server's max, sends it as one comma-joined
 * string, and closes the screen once the reply has errno 0.
 */
package com.didiglobal.driver.home.component.incomecard.subcompoent.dashboard

import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ListView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.didi.gsui.orderflow.tripendv2.viewmodel.ViewState
import com.didichuxing.driver.sdk.DriverApplication
import com.didichuxing.driver.sdk.util.StatusBarUtils
import com.didichuxing.map.maprouter.sdk.util.NightModeChecker
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.common.viewstate.BackgroundColor
import com.didiglobal.driver.common.viewstate.NightModeTarget
import com.didiglobal.driver.core.app.base.RawActivity
import com.didiglobal.driver.core.support.util.ColorUtil
import com.didiglobal.driver.home.HomeOmegaUtil
import com.didiglobal.driver.home.component.incomecard.IncomeCardApi
import com.didiglobal.driver.home.component.incomecard.model.DashBoardConfigResponse
import com.didiglobal.ui.widget.CustomToast
import com.didiglobal.ui.widget.GlobalButton
import com.garvidor.didi.tnet.NBaseResponse
import com.garvidor.didi.tnet.ResponseListener

class EditDashBoardActivity : RawActivity() {
    private var contentLayout: View? = null

    // 保存按钮
    private var saveButton: GlobalButton? = null

    // 卡片列表
    private var dashBoardList: ListView? = null

    // 最大可以显示卡片的个数
    private var maxCount: Int? = null

    /**
     * Assigned first in onCreate; the adapter later gets this same instance because both use this
     * activity as the ViewModelProvider owner.
     */
    lateinit var viewModel : DashBoardListViewModel



    /**
     * 某一状态配置接口获取数据
     */
    private val configObserver =  Observer<DashBoardConfigResponse?>{
        onConfigResponse(it)
    }
    /**
     * 网络请求进度
     */
    private val eventObserver = Observer<ViewState>{
        it?.let { onViewEvent(it) }
    }

    /**
     * A null response, or one without items, leaves expandedIds empty and sets no adapter.
     * maxCount is still overwritten, and becomes null when no max comes back, which turns off the
     * limit check in onSaveClick.
     */
    private fun onConfigResponse(response: DashBoardConfigResponse?){
        val title = response?.data?.title
        // The reply's title replaces the default title only when it is non-empty and the light
        // title bar exists.
        if (!TextUtils.isEmpty(title)) {
            if (lightTitleBar != null) {
                setTitle(title)
            }
        }
        // Cleared before reseeding so that a repeated config reply does not keep ids from an
        // earlier one.
        viewModel.expandedIds.clear()
        val data = response?.data?.items
        if (data !=null && data.isNotEmpty()){
            for (item in data){
                // status 1 = selected, 2 = selected and not editable
                if (item.menuStatus == 1 ||
                    item.menuStatus == 2) {
                    item.menuId?.let {
                        viewModel.expandedIds.add(it)
                    }
                }
            }
            dashBoardList?.adapter = DashBoardAdapter2(this,data )
        }
        this.maxCount = response?.data?.max

    }
    /**
     * Loading2 shows the progress dialog. MessageState, Failed and ErrorState hide it, and Failed
     * and ErrorState also toast their message when it is non-empty. Any other state is ignored.
     */
    private fun onViewEvent(event: ViewState){
        when(event){
            is ViewState.Loading2 -> showLoadingDialog()
            is ViewState.MessageState -> hideLoadingDialog()
            is ViewState.Failed -> {
                hideLoadingDialog()
                val errMsg = event.errmsg
                if (!errMsg.isNullOrEmpty()) {
                    CustomToast.displayToast(DriverApplication.getInstance().applicationContext,errMsg, 2, DarkModeManager.shouldApplyDarkMode())
                }
            }
            is ViewState.ErrorState -> {
                hideLoadingDialog()
                val msg = event.msg
                if (!msg.isNullOrEmpty()){
                    CustomToast.displayToast(DriverApplication.getInstance().applicationContext,msg, 2, DarkModeManager.shouldApplyDarkMode())
                }
            }
            else -> {}
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(DashBoardListViewModel::class.java)
        setContentView(R.layout.activity_dash_board_edit)
        contentLayout = findViewById(R.id.content_layout)
        // The content background is set only when the day color parses, and the dark-mode swap is
        // registered only when both colors parse.
        val backgroundColor = ColorUtil.parseColor("#FFFFFF")
        val nightBackgroundColor = ColorUtil.parseColor("#333333")
        if (backgroundColor != null) {
            contentLayout?.setBackgroundColor(backgroundColor)
            if (nightBackgroundColor != null) {
                DarkModeManager.registerViewAction(contentLayout!!, BackgroundColor(
                    contentLayout!!, nightBackgroundColor, backgroundColor))
            }
        }
        val titleBar = lightTitleBar
        titleBar?.let {
            it.setBackButtonVisible(true)
           it.setTitle(getString(R.string.GDriver_card_uSNw_eXqj))
            it.setAppBarNightMode(NightModeChecker.isNightMode(it.context))
            DarkModeManager.registerViewAction(it, NightModeTarget(it), true)

        }
        saveButton = findViewById(R.id.save_button)
        saveButton?.applyButtonStyle(NightModeChecker.isNightMode(this), 0)
        dashBoardList = findViewById(R.id.dash_board_list)
        // Both observers are bound to this activity's lifecycle before loadConfig is called at the
        // end of onCreate.
        viewModel.stateLiveData.observe(this,eventObserver)
        viewModel.configLiveData.observe(this,configObserver)
        DarkModeManager.registerViewAction(
            saveButton!!, object : DarkModeManager.ViewAction() {
                override fun apply() {
                    saveButton?.applyButtonStyle(true, GlobalButton.GLOBAL_DRIVER_STYLE_MAIN)
                }

                override fun revert() {
                    saveButton?.applyButtonStyle(false, GlobalButton.GLOBAL_DRIVER_STYLE_MAIN)
                }
            })
        saveButton?.setOnClickListener {
            onSaveClick(it)
        }
        viewModel.loadConfig()
    }

    private fun onSaveClick(view: View){
        val max = maxCount
        // With a max of 3 and four selected ids, a toast naming 3 is shown and no request is sent;
        // a null maxCount skips this check.
        if(max!=null && viewModel.expandedIds.size > max){
            CustomToast.displayToast(DriverApplication.getInstance().applicationContext,getString(R.string.GDriver_card_bTSc_LrEo,max.toString()))
            return
        }
        // Ids 5 and 8 become the single string 5,8, in the collection's iteration order.
        val ids = viewModel.expandedIds.joinToString(",") { it.toString() }
        IncomeCardApi.saveDashBoardConfig(ids,object : ResponseListener<DashBoardConfigResponse>{
            override fun onError(s: String?, response: NBaseResponse?) {
                response?.errmsg?.let {
                    CustomToast.displayToast(this@EditDashBoardActivity, it)
                }
            }

            override fun onSuccess(s: String?, response: DashBoardConfigResponse?) {
                // Only errno 0 confirms and closes the screen. A null or nonzero reply keeps the
                // screen open and shows the network-error toast, while onError toasts only when
                // the response carries an errmsg.
                if (response != null && response.errno == 0) {
                    CustomToast.displayToast(this@EditDashBoardActivity, this@EditDashBoardActivity.getString(R.string.confirm_ok))
                    finish()
                } else {
                    CustomToast.displayToast(this@EditDashBoardActivity, this@EditDashBoardActivity.getString(R.string.network_error))
                }
            }

        })
        // Tracking sits outside the listener, so it records every save attempt that passes the max
        // check, whatever the server replies.
        HomeOmegaUtil.trackEarningDashboardSettingSave(ids)
    }

    override fun onResume() {
        super.onResume()
        // The light status bar call is made only on API 23 and newer, with light set to true
        // outside night mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtils.setLightStatusBar(this, !NightModeChecker.isNightMode(this))
        }
    }

    override fun useLightTitleBar(): Boolean {
        return true
    }
}
