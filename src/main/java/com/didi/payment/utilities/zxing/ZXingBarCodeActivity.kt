/*
 * Runs a full-screen barcode scanner: the layout is sized around a centred scan window, a
 * CaptureManager decodes camera frames and hands each result to onBarCodeResultGot, and
 * handleBarCode delivers a code over EventBus and finishes only when isFromDa is 1 and the code
 * length fits the intent's bounds. A light sensor turns the torch on in the dark unless the user
 * has already switched it on. A 30-second runnable shows a failure toast when nothing is
 * recognised in time. onResume restarts capture and per-frame feature checks, onPause stops the
 * timeout and capture, and onDestroy releases the camera, torch and sensor; most analytics go
 * through trackBarCodeEvent, which adds the shared intent fields.
 */
package com.didi.payment.utilities.zxing

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.didi.commoninterfacelib.permission.PermissionCallback
import com.didi.commoninterfacelib.permission.PermissionUtil
import com.didi.dqr.DqrConfig
import com.didi.dqr.ResultPoint
import com.didi.payment.base.router.CodeScan
import com.didi.payment.base.tracker.FinOmegaSDK
import com.didi.payment.base.utils.GlideUtils
import com.didi.payment.base.utils.IImageLoadCallback
import com.didi.payment.base.utils.UIUtil
import com.didi.payment.commonsdk.ui.WBaseActivity
import com.didi.payment.utilities.scan.utils.PreviewImageUtils
import com.didi.payment.wallet_ui.WalletToast
import com.didi.sdk.util.ThreadUtil
import com.didi.zxing.barcodescanner.CameraPreview.CameraPreviewStateListener
import com.didi.zxing.barcodescanner.DecoratedBarcodeView
import com.didi.zxing.barcodescanner.OrderShowViewPresenterV2
import com.didi.zxing.barcodescanner.BarcodeResult
import com.didi.zxing.barcodescanner.CaptureManager
import com.didi.zxing.barcodescanner.PreviewFrame
import com.didi.zxing.barcodescanner.camera.PreviewCallback
import com.didiglobal.driver.au.R

import org.greenrobot.eventbus.EventBus

/**
 * Each instance handles one scan session: the flags below start fresh and are only cleared again
 * in destoryAmbientLightSensor.
 */
class ZXingBarCodeActivity : WBaseActivity<ZXingBarCodeVM>() {


    private lateinit var mDecoratedBarcodeView: DecoratedBarcodeView
    /**
     * Null until initCapture builds it from mDecoratedBarcodeView, so every later use goes through
     * a null-safe call.
     */
    var mCaptureManager: CaptureManager? = null
    lateinit var mViewFinderView: BarViewfinderView

    /**
     * Set once the user turns the torch on with the button, and from then on it stops the light
     * sensor from turning it on automatically, even after the user turns it off; only
     * destoryAmbientLightSensor resets it.
     */
    private var mFlashLightClickedByUser = false
    private var sensorManager: SensorManager? = null
    private var mLightSensor: Sensor? = null


    lateinit var mIvClose: ImageView

    lateinit var mTorchBtn: ImageView

    lateinit var mIvPic: ImageView
    lateinit var mTvTitle: TextView
    lateinit var mTvDesc: TextView

    /**
     * Updated by the TorchListener callbacks and by the light-sensor listener, and read by the
     * torch button to decide which way to toggle.
     */
    var torchOn = false
    /**
     * Bound to the main looper so the delayed camera retry in cameraError runs on the UI thread.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Read from the intent with the other extras; only the value 1 makes handleBarCode check the
     * length and then deliver or reject a code.
     */
    private var isFromDa = 0

    /**
     * Both bounds default to 0 and are clamped in handleBarCode before use, so negative or
     * reversed values still give a valid range.
     */
    var minLength = 0
    var maxLength = 0
    var providerId: String? = null
    var classId: String? = null
    var scanScene: String? = null
    var screenMode: String? = null
    /**
     * Makes sure the scanning-action event fires at most once per activity, whether a decoded
     * result or a preview frame with a barcode feature comes first.
     */
    private var mScanningActionTracked = false
    /**
     * Gates the preview feature check together with DqrConfig.skipFeatureCheck.
     */
    private var mScanningActionToggle = true


    /**
     * FLAG_FULLSCREEN hides the status bar, so displayMetrics height is the area the scan window
     * is centred in.
     */
    override fun initStatusBar() {
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    override fun onInflateContentLayout(): Int {
        return R.layout.activity_zxing_bar_code
    }
    /**
     * 环境光级别小于40时, 开启闪光灯
     */
    private val TOO_DARK_LUX = 40f

    var imgUrl: String? = ""
    var title: String? = ""
    /**
     * The extras must be read before the first trackBarCodeEvent call, because that method copies
     * providerId, classId, the length bounds, scanScene and screenMode into every event.
     */
    override fun initContentView() {
        mViewFinderView = findViewById(R.id.zxing_viewfinder_view)
        mDecoratedBarcodeView = findViewById(R.id.bv_scanner_container)

        mIvClose = findViewById(R.id.iv_close)
        mTorchBtn = findViewById(R.id.iv_light)
        mIvPic = findViewById(R.id.iv_demo_pic)
        mTvTitle = findViewById(R.id.tv_title)
        mTvDesc = findViewById(R.id.tv_desc)

        mIvClose.setOnClickListener {
            trackBarCodeEvent("ibt_boleto_back_after_scan_page_sw")
            finish()
        }

        imgUrl = intent.getStringExtra("imgUrl")
        title = intent.getStringExtra("title")
        isFromDa = intent.getIntExtra("", 0)
        minLength = intent.getIntExtra("minLength", 0)
        maxLength = intent.getIntExtra("maxLength", 0)
        providerId = intent.getStringExtra("providerId")
        classId = intent.getStringExtra("classId")
        scanScene = intent.getStringExtra("scanScene")
        screenMode = intent.getStringExtra("screenMode")
        // The sample-image event carries is_successful as "3" for an empty URL, "2" when loading
        // fails and "1" when it succeeds.
        if (TextUtils.isEmpty(imgUrl)) {
            trackBarCodeEvent("fin_billbarcode_scan_sample_suc_en", mutableMapOf<String, Any?>("is_successful" to "3"))
        }

        GlideUtils.loadImageWithTarget(this, imgUrl, mIvPic, object : IImageLoadCallback {
            override fun onLoadFailed() {
                trackBarCodeEvent("fin_billbarcode_scan_sample_suc_en", mutableMapOf<String, Any?>("is_successful" to "2"))
            }

            override fun onLoadSuccess() {
                trackBarCodeEvent("fin_billbarcode_scan_sample_suc_en", mutableMapOf<String, Any?>("is_successful" to "1"))
            }
        })
        // A null title leaves the layout's default text; otherwise the title is inserted into the
        // format resource.
        title?.let {
            mTvTitle.text = String.format(getString(R.string.Fintech_Payment_improvement_HQYQ_vyKx), it)
        }


        mDecoratedBarcodeView.barcodeView.setDecodeFormats(
                "AZTEC,CODABAR,CODE_39,CODE_93,CODE_128,DATA_MATRIX,EAN_8,EAN_13,ITF,MAXICODE,PDF_417,QR_CODE,RSS_14,"
                        + "RSS_EXPANDED,UPC_A,UPC_E,UPC_EAN_EXTENSION")

        mViewFinderView.setAnimeFlag(false)

        // The window spans the screen width minus 32dp and is 127dp tall, centred vertically; at
        // density 3 on 1080x2340 this gives width 1080-96=984, height 381 and top (2340-381)/2=979
        // with integer division.
        var scanAreaWidth = resources.displayMetrics.widthPixels - UIUtil.dp2px(32f);
        var scanAreaHeight = UIUtil.dp2px(127f);

        var topPx = (resources.displayMetrics.heightPixels - scanAreaHeight) / 2

        mViewFinderView.setViewPosition(scanAreaWidth, scanAreaHeight, topPx)

        var desLp = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        // Puts the description 23dp below the window; with the numbers above, the margin is
        // 979+381+69=1429px, horizontally centred on the root.
        desLp.topMargin = topPx + scanAreaHeight + UIUtil.dp2px(23f);
        desLp.startToStart = R.id.root
        desLp.endToEnd = R.id.root
        desLp.topToTop = R.id.root
        mTvDesc.layoutParams = desLp


        // 点击开启闪光灯
        mTorchBtn.setOnClickListener {
            // torchOn is not changed here; the TorchListener updates it when the torch actually
            // switches, so the next tap reads the real state.
            if (torchOn) {
                mTorchBtn.setBackgroundResource(R.drawable.utilities_ic_bar_code_light)
                mDecoratedBarcodeView.turnOffTorch()

                trackBarCodeEvent("ibt_didpay_pay_boleto_flashlight_ck", mutableMapOf("light" to "close", "method" to "manual"))
            } else {
                mFlashLightClickedByUser = true
                mTorchBtn.setBackgroundResource(R.drawable.utilities_ic_bar_code_light)
                mDecoratedBarcodeView.turnOnTorch()

                trackBarCodeEvent("ibt_didpay_pay_boleto_flashlight_ck", mutableMapOf("light" to "open", "method" to "manual"))
            }
        }
        mDecoratedBarcodeView.setTorchListener(object : DecoratedBarcodeView.TorchListener {
            override fun onTorchOn() {
                mTorchBtn.setBackgroundResource(R.drawable.utilities_ic_bar_code_light)
                torchOn = true
            }

            override fun onTorchOff() {
                mTorchBtn.setBackgroundResource(R.drawable.utilities_ic_bar_code_light)
                torchOn = false
            }
        })

        initCapture()
        initAutoFlash()

        trackBarCodeEvent("ibt_gp_didipay_lifebill_code_sw")
    }

    private fun initCapture() {
        mCaptureManager = CaptureManager(this, mDecoratedBarcodeView)

        // The callback pauses capture before handling a result, so no further result arrives while
        // one is processed; every path that wants another scan resumes explicitly.
        mCaptureManager!!.setBarcodeCallback(object : OrderShowViewPresenterV2 {
            override fun barcodeResult(result: BarcodeResult) {
                mCaptureManager?.pause()
                onBarCodeResultGot(result)
            }

            override fun possibleResultPoints(resultPoints: List<ResultPoint>) {
            }
        })
        // 相机状态监听
        mCaptureManager?.setStateListener(object : CameraPreviewStateListener {
            // The scan-line animation runs only while the camera preview is live.
            override fun previewStarted() {
                mViewFinderView.setAnimeFlag(true)
            }

            override fun previewStopped() {
                mViewFinderView.setAnimeFlag(false)

            }

            override fun cameraError(e: Exception) {
                //延时2s后再次重试
                mHandler.postDelayed({ mCaptureManager?.resume() }, 2 * 1000)
                e.printStackTrace()
            }

            override fun previewSized() {

            }

            override fun cameraClosed() {
            }

        })
        // start capture
        mCaptureManager?.resume()
    }

    /**
     * Cancels the 30-second timeout first; a failed decode shows a toast, resumes scanning and
     * starts a new 30-second timeout, while a successful one goes on to handleBarCode.
     */
    private fun onBarCodeResultGot(result: BarcodeResult) {
        ThreadUtil.removeCallbacks(runnable)
        if (result.status().failed) {
            WalletToast.toastFail(this, getString(R.string.Fintech_Payment_SKUs_whOr_ahTv))
            mCaptureManager?.resume()
            ThreadUtil.postDelayed(runnable, 30000)
            return
        }
        handleBarCode(result)
    }


    private fun handleBarCode(result: BarcodeResult) {
        var code = result.text()

        if (!mScanningActionTracked) {
            trackBarCodeEvent("ibt_boleto_scan_scanning_action_bt")
            mScanningActionTracked = true
        }

        if (isFromDa == 1) {
            var currL = code.length
            // Clamping example: minLength -5 and maxLength 0 give 0..0; minLength 10 and maxLength
            // 5 give 10..10; minLength 44 and maxLength 48 accept a 47-character code and reject a
            // 50-character one.
            var min = kotlin.math.max(0, minLength)
            var max = kotlin.math.max(min, maxLength)
            if (currL in min..max) {
                trackBarCodeEvent("ibt_boleto_scan_result_valid_sw")
                // The CodeScan event is posted before finish, so a subscriber receives the code
                // while this screen is closing.
                EventBus.getDefault().post(CodeScan(code))
                finish()
            } else {
                // Reports the raw intent bounds, not the clamped ones, together with the rejected
                // code's length.
                FinOmegaSDK.trackEvent(
                        "fin_walletscan_barcode_overlimit_sw",
                        hashMapOf<String, Any?>(
                                "cur_length" to code.length,
                                "max_length" to maxLength,
                                "min_length" to minLength
                        )
                )
                // Rejected codes send the scanner back to capturing so the user can try again
                // without leaving the screen.
                mCaptureManager?.resume()
            }
        }
    }

    /**
     * 扫码超时未识别时提示失败
     */
    private val runnable = Runnable { WalletToast.toastFail(this, getString(R.string.Fintech_Payment_ptbr_eKFd_Fvtu)) }


    /**
     * Devices without a light sensor get no automatic torch; registration happens only when
     * getDefaultSensor returns one.
     */
    private fun initAutoFlash() {
        sensorManager = applicationContext.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        mLightSensor = sensorManager!!.getDefaultSensor(Sensor.TYPE_LIGHT)
        if (null != mLightSensor) {
            sensorManager!!.registerListener(mLightSensorListener, mLightSensor, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    /**
     * Returns early when no sensor was registered, gets the SensorManager again if it is null,
     * then unregisters and resets the user-torch flag.
     */
    private fun destoryAmbientLightSensor() {
        mLightSensor ?: return
        sensorManager?: let {
           sensorManager = applicationContext.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        }
        sensorManager?.unregisterListener(mLightSensorListener)
        mLightSensor = null
        mFlashLightClickedByUser = false
    }

    private val mLightSensorListener: SensorEventListener = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent) {
            // values[0] of a TYPE_LIGHT event is ambient light in lux, so a reading of 40 or 35
            // turns the torch on; brighter readings never turn it off.
            if (event.values[0] <= TOO_DARK_LUX) { //环境光小于40时打开闪光灯
                if (torchOn || mFlashLightClickedByUser) { //闪光灯已经开启，则不需要再开启了
                    return;
                }
                mDecoratedBarcodeView.turnOnTorch();
                // Set right away so that later dark readings skip turnOnTorch before the
                // TorchListener reports the change.
                torchOn = true
                trackBarCodeEvent("ibt_didpay_pay_boleto_flashlight_ck", mutableMapOf("light" to "open", "method" to "auto"))
            }
        }

        override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        }
    };

    /**
     * When permission is granted, the callback resumes capture, starts the 30-second timeout and
     * tracks the grant; capture is also resumed unconditionally right after the request.
     */
    override fun onResume() {
        super.onResume()
        PermissionUtil.requestPermissions(this, object : PermissionCallback {
            override fun isAllGranted(allGranted: Boolean, requestPermissions: Array<out String>?) {
                if (allGranted) {
                    mCaptureManager?.resume()
                    ThreadUtil.postDelayed(runnable, 30000)
                    trackBarCodeEvent("ibt_boleto_scan_permission_yes_sw")
                }
            }
        }, arrayOf<String>(), false)

        mCaptureManager?.resume()

        // Each link is null-safe, so if the camera instance or manager is not available yet, no
        // preview callback is registered on this resume.
        mCaptureManager?.barcodeView()?.cameraInstance?.cameraManager?.requestPreview(object : PreviewCallback {
            override fun onPreview(data: PreviewFrame) {
                checkBarcodeFeatureIfNeeded(data.bytes(), data.width(), data.height())
            }

            override fun onPreviewError(e: Exception?) {
                e?.printStackTrace()
            }

            override fun oneShot(): Boolean {
                return false
            }

        })
    }

    /**
     * Cancels the pending timeout toast and pauses capture; onResume starts both again once
     * permission is granted.
     */
    override fun onPause() {
        super.onPause()
        ThreadUtil.removeCallbacks(runnable)
        mCaptureManager?.pause()
    }

    /**
     * The torch is turned off only when torchOn says it is on, and the sensor listener is removed
     * so it stops receiving events after destroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        mCaptureManager?.destroy()
        if (torchOn) {
            mDecoratedBarcodeView.turnOffTorch()
        }
        destoryAmbientLightSensor()
    }

    /**
     * Writes the shared fields into the caller's map, overwriting any keys of the same name; each
     * call without a map gets a new empty one from the default.
     */
    private fun trackBarCodeEvent(omegaId: String?, extraMap: MutableMap<String, Any?> = mutableMapOf()) {
        extraMap[""] = "billpayscan"
        extraMap["pub_from_page"] = ""
        extraMap["provider_id"] = providerId
        extraMap["class_id"] = classId
        extraMap["code_length_min"] = minLength
        extraMap["code_length_max"] = maxLength
        extraMap["scan_scene"] = scanScene
        extraMap["screen_mode"] = screenMode
        FinOmegaSDK.trackEvent(omegaId, extraMap)
    }

    /**
     * Returns null without checking when the check is disabled; otherwise the first frame with a
     * barcode feature tracks the scanning action once and replaces the description text, and the
     * model is returned either way.
     */
    private fun checkBarcodeFeatureIfNeeded(nv21: ByteArray, width: Int, height: Int): PreviewImageUtils.BarcodeFeatureModel? {
        if (!DqrConfig.skipFeatureCheck && mScanningActionToggle) {
            var barcodeFeatureModel = PreviewImageUtils.checkOneBarcodeFeature(nv21, height, width)
            if (!mScanningActionTracked && barcodeFeatureModel != null && barcodeFeatureModel.hasBarcodeFeature) {
                mScanningActionTracked = true
                trackBarCodeEvent("ibt_boleto_scan_scanning_action_bt")
                mTvDesc.text = getString(R.string.GRider_Notification_Identification_please_lAOO)
            }
            return barcodeFeatureModel
        }
        return null
    }

}
