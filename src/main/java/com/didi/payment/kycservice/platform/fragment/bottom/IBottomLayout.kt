/*
 * Shared contract for the KYC result screen's bottom button area. An implementation names its
 * layout, getBottomLayout inflates that layout, and bindBottomLayout puts server-supplied
 * ButtonDetail entries onto its TextViews through handleButton. handleButton styles each button
 * and sets a click listener that acts on the button's type code and then logs a click event for
 * every type. With a null viewModel, the type 2 and type 3 actions do nothing.
 */
package com.didi.payment.kycservice.platform.fragment.bottom

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.didi.drouter.api.DRouter
import com.didi.drouter.router.RouterCallback
import com.didi.payment.base.tracker.FinOmegaSDK
import com.didi.payment.base.utils.ServiceLoaderUtil
import com.didi.payment.base.utils.WalletCommonParamsUtil
import com.didi.payment.kycservice.platform.KycPlatformStarter
import com.didi.payment.kycservice.platform.fragment.KycResultViewModel
import com.didi.payment.kycservice.platform.response.ButtonDetail
import com.didi.payment.wallet_ui.getActivityOnly
import com.didi.payment.wallet_ui.getDrawable
import com.didiglobal.driver.au.R
import com.didiglobal.pay.paysecure.CertOpener
import com.didiglobal.pay.paysecure.PaySecureOperationCallback
import com.didiglobal.pay.paysecure.PaySecureSdk

interface IBottomLayout {

    fun getBottomLayoutId(): Int

    fun bindBottomLayout(view: View, buttonList: MutableList<ButtonDetail?>?, type: Int?, viewModel: KycResultViewModel? = null)

    fun getBottomLayout(parent: ViewGroup): View {
        // attachToRoot is false, so the caller must add the returned view itself, and parent only
        // supplies the layout params.
        return LayoutInflater.from(parent.context).inflate(getBottomLayoutId(), parent, false)
    }

    fun handleButton(button: TextView, buttonData: ButtonDetail, type: Int?, viewModel: KycResultViewModel? = null) {
        button.apply {
            // isGray true selects the gray gradient, while null or false falls back to the
            // standard wallet button background.
            setBackground(
                if( buttonData.isGray == true)
                getDrawable(R.drawable.gradient_corner_gray)
            else
                    getDrawable(R.drawable.shape_wallet_btn_background)
            )
            text = buttonData.buttonText
            setOnClickListener {
                // Unknown or null type codes run no action here but still reach the tracking call
                // below.
                when(buttonData.type) {
                    1 -> getActivityOnly(context)?.onBackPressed()
                    // Type 2 restarts KYC with the source and resource id held on
                    // KycPlatformStarter, and it closes the result screen once the started
                    // activity returns, whatever its result code.
                    2 -> viewModel?.tryStartKyc(KycPlatformStarter.kycSource, KycPlatformStarter.kycResourceId, object : RouterCallback.ActivityCallback() {
                        override fun onActivityResult(resultCode: Int, data: Intent?) {
                            getActivityOnly(button.context)?.onBackPressed()
                        }
                    })
                    // Type 3 only writes 3 into viewModel.timeDialog, and nothing else happens
                    // here.
                    3 -> viewModel?.timeDialog?.value = 3
                    4 -> {
                        // Type 4 opens buttonData.router through DRouter and closes this screen in
                        // the completion callback.
                        DRouter.build(buttonData.router).start(button.context) {
                            getActivityOnly(button.context)?.apply { onBackPressed() }
                        }
                    }
                    5 -> {
                        val con = button.context
                        // If no CertOpener implementation is loaded, type 5 does nothing beyond
                        // the tracking call.
                        val opener = ServiceLoaderUtil.getInstance().load(CertOpener::class.java)
                        val additionalInfo = mutableMapOf<String, String>(
                                Pair("pub_uid", WalletCommonParamsUtil.getUID(con)),
                                Pair("product_id", "0")
                        )

                        if (opener != null) {
                            // The screen closes only on success, so a failed verification leaves
                            // the user on the result page.
                            PaySecureSdk.startVerify("KYC_SDK_RESULT", additionalInfo, opener, object : PaySecureOperationCallback {
                                override fun onSuccess(token: String) {
                                    getActivityOnly(con)?.onBackPressed()
                                }

                                override fun onFailure(status: String, desc: String) {
                                }
                            })
                        }
                    }
                }
                // The key depends on the bind-time type argument, not on buttonData.type. A value
                // of 1 gives the primary-success key, and any other value, including null, gives
                // the full-fail key.
                val key = if(type == 1) {
                    "fin_primary_kyc_result_success_ck"
                }else {
                    "fin_full_kyc_result_fail_ck"
                }
                // Missing values are sent as empty strings, except a null button type, which is
                // sent as -1.
                FinOmegaSDK.trackEvent(key, mapOf(
                        "kyc_resource_id" to (KycPlatformStarter.kycResourceId ?: ""),
                        "button_type" to (buttonData.type ?: -1),
                        "kyc_status" to (viewModel?.kycStatus ?: ""),
                        "task_id" to (KycPlatformStarter.omegaTaskId ?: ""),
                        "activity_id" to (viewModel?.activityId ?: ""),
                        "activity_type" to (viewModel?.activityType ?: "")
                ))
            }
        }
    }
}
