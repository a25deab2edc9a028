/*
 * Wraps the Cybs 3DS SDK for the cashier. init stores the owner, params and CVV card info; startup
 * builds the SDK instance on first use and feeds it a session. An internal listener turns SDK
 * results into calls on the wrapper listener. When the SDK asks for a CVV, the response is held,
 * the listener subscribes to EventBus and the CVV screen opens; the CvvNotifyEvent it posts
 * completes or cancels the flow. init must run before startup, because the config and the CVV
 * screen read the stored values.
 */
package com.didi.global.fintech.cashier.threeds.spi

import android.content.Context
import android.util.Log

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

import com.didi.global.fintech.cashier.base.module.GlobalCashierModuleType
import com.didi.global.fintech.cashier.base.ut.CashierOmegaSDK
import com.didi.global.fintech.cashier.model.net.request.CVVCardInfo
import com.didi.global.fintech.cashier.model.net.request.PrepayRequest
import com.didi.global.fintech.cashier.model.net.response.ThreedsErrorModel
import com.didi.global.fintech.cashier.threeds.ThreeDSDataParser
import com.didi.global.fintech.cashier.threeds.cvv.GlobalCashierCVVActivity
import com.didi.global.fintech.cashier.threeds.event.CvvNotifyEvent
import com.didi.global.fintech.cashier.user.facade.CashierFacade
import com.didi.global.fintech.cashier.user.model.CashierParam
import com.didi.global.fintech.cashier.user.model.CashierPayScene
import com.didi.sdk.util.SystemUtil

import global.didi.pay.threeds.ThreeDSFactory
import global.didi.pay.threeds.ThreeDSFactory.ThreeDSModel
import global.didi.pay.threeds.config.Cybs3DSConfig
import global.didi.pay.threeds.config.ThreeDSScene
import global.didi.pay.threeds.contract.ICybs3DS
import global.didi.pay.threeds.method.cybs.ICybs3DSListener
import global.didi.pay.threeds.model.Cybs3DSModel
import global.didi.pay.threeds.network.model.ThreedsCybsDataResponse
import global.didi.pay.threeds.network.model.ThreedsError
import global.didi.pay.threeds.ui.theme.ThemeEnum

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ThreeDSV2Launcher(val cybs3DSWrapperListener: ICybs3DSWrapperListener) {

    private var mUniqueId: String? = null
    private var mCashierParam: CashierParam? = null
    private var cvvCardInfo: CVVCardInfo? = null

    private var mCybs3DS: ICybs3DS? = null
    private var lifecycleOwner: LifecycleOwner? = null

    fun init(lifecycleOwner: LifecycleOwner, mCashierParam: CashierParam?, mUniqueId: String?, cvvCardInfo: CVVCardInfo?) {
        this.lifecycleOwner = lifecycleOwner
        this.mCashierParam = mCashierParam
        this.mUniqueId = mUniqueId
        this.cvvCardInfo = cvvCardInfo
    }

    /**
     * Set only when a CVV is needed, before the EventBus subscription, so onEvent finds it filled.
     */
    private lateinit var mCybsResponseData: ThreedsCybsDataResponse

    fun startup(activity: FragmentActivity, sessionId: String?, channelNameOf3ds: String?) {
        // The instance and its config are built once and reused until onDestroy clears it, so
        // values such as the pay scene come from the first call.
        if (mCybs3DS == null) {
            val cybs3DSConfig = Cybs3DSConfig().apply {
                scene = ThreeDSScene.Trade
                uid = CashierFacade.getInstance().initConfig.uid
                orderId = CashierOmegaSDK.orderId
                outTradeId = CashierOmegaSDK.outTradeId
                // True only for the SODA pay scene; null params give false.
                fromSoda = mCashierParam?.payScene == CashierPayScene.SODA
                theme = ThemeEnum.get(CashierFacade.getInstance().theme.type)
                appVersion = SystemUtil.getVersionName(activity)
                token = CashierFacade.getInstance().initConfig.token
                terminalId = CashierFacade.getInstance().initConfig.terminalID
                // Two-step lookup: the ThreeDS module gives a key, which is then read from the
                // Core meta data.
                val versionKey = CashierFacade.getInstance().getParamByModuleSync(GlobalCashierModuleType.ThreeDS, "3ds_sdk_version_name")
                sdkVersion = CashierFacade.getInstance().getParamByModuleSync(GlobalCashierModuleType.Core, "meta_data", versionKey)
                // parseBoolean gives true only for the text true in any case; a missing value
                // gives false.
                testEnv = java.lang.Boolean.parseBoolean(CashierFacade.getInstance()
                        .getParamByModuleSync(GlobalCashierModuleType.Core, "apollo", "cybs_test_env"))
            }
            // If the factory returns null, no listener is registered and handleModel is skipped,
            // so no result comes back for this session.
            mCybs3DS = ThreeDSFactory.getCybs3DS(cybs3DSConfig, activity)?.apply {
                registerListener(originalCybs3DSListener)
            }
        }
        mCybs3DS?.handleModel(Cybs3DSModel().apply {
            this.sessionId = sessionId
            this.channelNameOf3ds = channelNameOf3ds
        })
    }

    /**
     * Removing both the SDK listener and any pending EventBus subscription keeps a late result or
     * CVV event from reaching the wrapper; a later startup builds a fresh instance.
     */
    fun onDestroy() {
        mCybs3DS?.unregisterListener()
        if (EventBus.getDefault().isRegistered(originalCybs3DSListener)) EventBus.getDefault().unregister(originalCybs3DSListener)
        mCybs3DS = null
    }

    /**
     * 前置获取到cvv值后组装数据进行下一步3ds流程
     */
    private fun onCybsThreeDSData(cybsResponseData: ThreedsCybsDataResponse, cvv: String? = null) {
        cybs3DSWrapperListener.onCybsThreeDSSuccess(ThreeDSDataParser.ThreedsCybsDataToThreeDSV2(cybsResponseData), cvv)
    }

    private val originalCybs3DSListener = object : ICybs3DSListener {
        override fun onSuccess(data: ThreedsCybsDataResponse) {
            if (!data.needCvv) {
                onCybsThreeDSData(data, null)
                return
            }

            mCybsResponseData = data
            // Subscribing before the CVV screen opens ensures its event is received; if the owner
            // yields no context the method returns still subscribed, and onDestroy removes that
            // subscription.
            if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
            val context: Context = when (lifecycleOwner) {
                is FragmentActivity -> lifecycleOwner as FragmentActivity
                is Fragment -> (lifecycleOwner as Fragment).context ?: return
                else -> return
            }
            context.startActivity(GlobalCashierCVVActivity.startIntent(context, mCashierParam, cvvCardInfo, mUniqueId))
        }

        override fun onFailure(error: ThreedsError, model: ThreeDSModel) {
            RuntimeException().printStackTrace()
            Log.i("CashierDebug", "onFailure: ${error.errDetail}")
            val result = ThreeDSDataParser.ThreedsErrorToThreedsErrorModel(error)
            // Every SDK failure is reported with the type three_ds_v2.
            cybs3DSWrapperListener.onThreeDSFailed(result, "three_ds_v2")
        }

        override fun onCancel(error: ThreedsError, model: ThreeDSModel) {
            val context: Context? = when (lifecycleOwner) {
                is FragmentActivity -> lifecycleOwner as FragmentActivity
                is Fragment -> (lifecycleOwner as Fragment).context
                else -> null
            }
            cybs3DSWrapperListener.onThreeDSCancel(error, model)
        }

        @Subscribe
        fun onEvent(event: CvvNotifyEvent?) {
            // Unsubscribing first means only one CVV event is handled per request.
            if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
            // A null event or null CVV is reported as a cancel with CVV_USER_CANCEL through the
            // same path as an SDK cancel.
            if (event?.cvv == null) {
                onCancel(ThreedsError.CVV_USER_CANCEL, ThreeDSModel.Cybs)
            } else {
                onCybsThreeDSData(mCybsResponseData, event.cvv)
            }
        }
    }

    interface ICybs3DSWrapperListener {
        fun onCybsThreeDSSuccess(data: PrepayRequest.ThreeDSV2, cvv: String?)

        fun onThreeDSFailed(model: ThreedsErrorModel?, type: String)

        fun onThreeDSCancel(threedsError: ThreedsError, model: ThreeDSModel)
    }
}
