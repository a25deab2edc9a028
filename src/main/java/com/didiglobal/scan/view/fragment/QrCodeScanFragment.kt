/*
 * Camera QR scanner screen. onCreateView inflates the layout, finds the views, wires the buttons
 * and builds a CaptureManager over the DecoratedBarcodeView. A decoded barcode pauses the camera
 * and passes its text, scanFrom and requestCode to ScanResultHandler, which answers through this
 * fragment's action and result listeners. An error opens a dialog whose retry resumes scanning.
 * The paused and dialogShowing flags decide when lifecycle resumes restart the camera. The photo
 * path runs permission check, image picker, then scanFragment.scanImage with the picked URI.
 */
package com.didiglobal.scan.view.fragment

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.app.ActivityCompat
import com.didi.sdk.util.StringUtils
import com.didi.sdk.util.ThreadUtil
import com.didi.sdk.util.ToastHelper
import com.didi.zxing.barcodescanner.BarcodeCallback
import com.didi.zxing.barcodescanner.BarcodeResult
import com.didi.zxing.barcodescanner.CameraPreview
import com.didi.zxing.barcodescanner.CaptureManager
import com.didi.zxing.barcodescanner.DecoratedBarcodeView
import com.didiglobal.driver.au.R
import com.didiglobal.scan.result.ScanResultHandler
import com.didiglobal.scan.delegate.EnterPinDelegate
import com.didiglobal.scan.delegate.ScanSchemeDispatcherDelegate
import com.didiglobal.scan.view.ScanErrorDialogFragment
import com.didiglobal.scan.view.weight.ViewFinder
import com.didichuxing.foundation.services.ServiceFactory

/**
 *
 * 二维码扫码页面
 *
 */
class QrCodeScanFragment : BaseQrScanFragment(), ScanResultHandler.ScanActionListener, ScanResultHandler.ScanResultListener {

    private var rootView: View? = null
    private var backButton: View? = null
    private var torchButton: ImageView? = null
    private var enterPinButton: ImageView? = null
    private var receiveButton: ImageView? = null
    private var selectPhotoButton: View? = null
    private var barcodeView: DecoratedBarcodeView? = null
    private var viewFinder: ViewFinder? = null

    /**
     * Created in initScanner; every camera start, stop and teardown goes through it.
     */
    private var barcodeScanner: CaptureManager? = null
    // 是否已经亮灯
    private var torchOn = false
    // 是否处于暂停状态
    private var paused = false
    // 扫码结果弹窗是否显示
    private var dialogShowing = false
    /**
     * Built without a looper argument, so it uses the looper of the thread that constructs the
     * fragment. It only carries the delayed camera-error retry, which onPause and onDestroy clear.
     */
    private val handler = Handler()

    // Override
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.layout_fragment_gloabl_scan, container, false)
        findViews()
        bindClickListeners()
        // Must follow findViews, because CaptureManager is built over barcodeView.
        initScanner()
        return rootView
    }

    private fun bindClickListeners() {
        backButton?.setOnClickListener { onBackClicked(this, it) }
        torchButton?.setOnClickListener { onTorchClicked(this, it) }

        // The torch flag and icon follow the state the view reports, not the button clicks, so
        // onTorchClicked toggles against the real torch state.
        barcodeView?.setTorchListener(object : DecoratedBarcodeView.TorchListener {

            override fun onTorchOn() {
                // The style provider may replace the torch-on icon; the torch-off icon is always
                // the built-in one.
                val iconRes = delegate?.torchOnIcon() ?: R.drawable.global_icon_scan_torch_on
                setTorchIconRes(this@QrCodeScanFragment, iconRes)
                setTorchOn(this@QrCodeScanFragment, true)
            }

            override fun onTorchOff() {
                val iconRes = R.drawable.global_icon_scan_torch_off
                setTorchIconRes(this@QrCodeScanFragment, iconRes)
                setTorchOn(this@QrCodeScanFragment, false)
            }
        })

        selectPhotoButton?.setOnClickListener { onSelectPhotoClicked(this, it) }
        enterPinButton?.setOnClickListener { onEnterPinClicked(this, it) }
        receiveButton?.setOnClickListener { onReceiveClicked(this, it) }
    }

    /**
     * With no attached activity, neither callback runs. From API 33, READ_MEDIA_IMAGES is checked
     * instead of READ_EXTERNAL_STORAGE. When the permission is missing, request code 100 is
     * issued, and the answer arrives in onRequestPermissionsResult rather than in either callback.
     */
    private fun checkStoragePermission(granted: () -> Unit, denied: () -> Unit) {
        val act = activity ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val perm = "android.permission.READ_MEDIA_IMAGES"
            if (ActivityCompat.checkSelfPermission(act, perm) == PackageManager.PERMISSION_GRANTED) granted() else requestPermissions(arrayOf(perm), 100)
        } else {
            val perm = "android.permission.READ_EXTERNAL_STORAGE"
            if (ActivityCompat.checkSelfPermission(act, perm) == PackageManager.PERMISSION_GRANTED) granted() else requestPermissions(arrayOf(perm), 100)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results, such as backing out of the picker, are ignored.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            100 -> launchImagePicker()
            // 102 is the picker request from launchImagePicker; only a non-empty data string goes
            // on to decoding.
            102 -> data?.dataString?.takeIf { it.isNotEmpty() }?.let { handlePickedImage(data!!) }
        }
    }

    private fun handlePickedImage(data: Intent) {
        context ?: return
        val uri: Uri = data.data ?: return
        // Decoding the chosen image belongs to scanFragment; nothing happens when it is null.
        scanFragment?.scanImage(uri)
    }

    private fun launchImagePicker() {
        try {
            // Asks for any app that can pick from MediaStore external images. A failure, such as
            // no app handling the intent, shows a toast instead of crashing.
            val intent = Intent(Intent.ACTION_PICK, null)
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
            startActivityForResult(intent, 102)
        } catch (e: Exception) {
            ToastHelper.show(context, "Open Pick App Error")
        }
    }

    private fun applyTorchIcon(iconRes: Int) {
        torchButton?.setImageResource(iconRes)
    }

    private fun findViews() {
        backButton = rootView?.findViewById(R.id.global_icon_scan_back)
        torchButton = rootView?.findViewById(R.id.global_icon_scan_torch)
        enterPinButton = rootView?.findViewById(R.id.global_icon_scan_enter_pin)
        receiveButton = rootView?.findViewById(R.id.global_icon_scan_receive)
        selectPhotoButton = rootView?.findViewById(R.id.global_icon_scan_select_photo)
        barcodeView = rootView?.findViewById(R.id.bv_scanner_container)
        viewFinder = rootView?.findViewById(R.id.zxing_loading_view)
        // Button visibility is computed from manualInputInfo only here, so later
        // updateManualInputInfo calls don't change the buttons.
        updateEnterPinButton()
        updateReceiveButton()
    }

    private fun updateEnterPinButton() {
        // Takes the first item that is not PIXRECEIVE. For example, items [PIXRECEIVE shown, X
        // shown] give this button X's icon, while the receive button gets the PIXRECEIVE icon.
        // With null info, no match or isShow false, the button is hidden.
        val manualInfo = manualInputInfo?.items?.find { it.type != ScanSchemeDispatcherDelegate.ActionType.PIXRECEIVE.type }
        if (manualInfo?.isShow == true) {
            enterPinButton?.visibility = View.VISIBLE
            enterPinButton?.setImageResource(manualInfo.icon)
        } else {
            enterPinButton?.visibility = View.GONE
        }
    }

    private fun updateReceiveButton() {
        val manualInfo = manualInputInfo?.items?.find { it.type == ScanSchemeDispatcherDelegate.ActionType.PIXRECEIVE.type }
        if (manualInfo?.isShow == true) {
            receiveButton?.visibility = View.VISIBLE
            receiveButton?.setImageResource(manualInfo.icon)
        } else {
            receiveButton?.visibility = View.GONE
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Starts the scanner once the host activity exists; later onResume calls restart it only
        // after a pause.
        barcodeScanner?.onResume()
    }

    override fun showScanError(error: String, title: String?, subtitle: String?,
                               buttonOne: String?, buttonTwo: String?) {
        // Reposts to the main handler so ScanResultHandler may report from any thread while the
        // dialog is still built on the main thread.
        ThreadUtil.getMainHandler().post { showScanError(this, error, title, subtitle, buttonOne, buttonTwo) }
    }

    private fun showScanError(fragment: QrCodeScanFragment, error: String, title: String?, subtitle: String?,
                              buttonOne: String?, buttonTwo: String?) {
        fragment.activity?.let { activity ->
            if (activity.isDestroyed) {
                return
            }
            // Processing is marked finished before the dialog appears, so scanFragment leaves its
            // busy state even if the user never retries.
            fragment.onProcessFinish()
            ScanErrorDialogFragment.show(error, title, subtitle, buttonOne, buttonTwo,
                    fragment.childFragmentManager,
                    object : ScanErrorDialogFragment.OnRetryListener {
                        override fun onRetry() {
                            // Retry restarts the camera only when the dialog had at least one
                            // button text. Otherwise the camera stays paused until the next
                            // lifecycle resume.
                            if (StringUtils.isNotEmpty(buttonTwo) || StringUtils.isNotEmpty(buttonOne)) {
                                setPaused(fragment, false)
                                getBarcodeScanner(fragment)?.onResume()
                            }
                        }
                    },
                    object : ScanErrorDialogFragment.OnDialogShowingListener {
                        override fun onShowingChanged(isShowing: Boolean) {
                            // While this is true, onResume will not restart the camera behind the
                            // visible dialog.
                            setDialogShowing(fragment, isShowing)
                        }
                    })
        }
    }

    private fun initScanner() {
        barcodeScanner = CaptureManager(activity, barcodeView)
        barcodeScanner?.let {
            it.setBarcodeCallback(object : BarcodeCallback {
                override fun barcodeResult(result: BarcodeResult) {
                    // Pauses first so no second result arrives while this one is handled. Setting
                    // paused also stops onPause from pausing twice and lets onResume restart
                    // later.
                    setPaused(this@QrCodeScanFragment, true)
                    getBarcodeScanner(this@QrCodeScanFragment)?.onPause()
                    // If the fragment is detached, the result is dropped and the camera stays
                    // paused.
                    val context = context ?: return
                    ScanResultHandler.handleResult(context, scanFrom, result.text, requestCode, this@QrCodeScanFragment, this@QrCodeScanFragment)
                }
            })
        }
        barcodeScanner?.setStateListener(object : CameraPreview.StateListener {
            override fun previewSized() {
            }

            override fun previewStarted() {
                // The viewfinder animation runs only while the preview is running.
                getViewFinder(this@QrCodeScanFragment)?.start()
            }

            override fun previewStopped() {
                getViewFinder(this@QrCodeScanFragment)?.pause()
            }

            override fun cameraError(error: Exception) {
                // Retries the camera after 2000 ms unless something paused it in the meantime;
                // onPause removes this pending retry.
                getHandler(this@QrCodeScanFragment).postDelayed({
                    if (!this@QrCodeScanFragment.paused) {
                        getBarcodeScanner(this@QrCodeScanFragment)?.onResume()
                    }
                }, 2000)
                error.printStackTrace()
            }

            override fun cameraClosed() {

            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Restarts only a paused camera with no error dialog open. For example, returning from the
        // background while the dialog is up leaves the camera off until retry.
        if (paused && !dialogShowing) {
            barcodeScanner?.onResume()
            paused = false
        }
    }

    override fun onPause() {
        super.onPause()
        // Drops a pending camera-error retry so it cannot restart the camera while the screen is
        // in the background.
        handler.removeCallbacksAndMessages(null)
        // Skipped when a scan result already paused the camera, so CaptureManager never gets two
        // pauses in a row.
        if (!paused) {
            barcodeScanner?.onPause()
            setPaused(this@QrCodeScanFragment, true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        barcodeScanner?.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {
        // Every result goes to CaptureManager first, so its own camera permission request is also
        // answered.
        barcodeScanner?.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 100 is the storage request from checkStoragePermission; the picker opens only on a
        // grant, and a denial does nothing.
        if (requestCode == 100 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            launchImagePicker()
        }
    }

    // Listener
    override fun onProcessStart() {
        // Both processing callbacks only forward to scanFragment and do nothing when it is null.
        scanFragment?.onProcessStart()
    }

    override fun onProcessFinish() {
        scanFragment?.onProcessFinish()
    }

    /**
     * These helpers give anonymous listeners and lambdas access to private state through an
     * explicit fragment reference.
     */
    companion object {
        private fun getBarcodeScanner(fragment: QrCodeScanFragment): CaptureManager? {
            return fragment.barcodeScanner
        }

        private fun setTorchIconRes(fragment: QrCodeScanFragment, iconRes: Int) {
            fragment.applyTorchIcon(iconRes)
        }

        private fun setTorchOn(fragment: QrCodeScanFragment, torchOn: Boolean) {
            fragment.torchOn = torchOn
        }

        private fun getViewFinder(fragment: QrCodeScanFragment): ViewFinder? {
            return fragment.viewFinder
        }

        private fun setPaused(fragment: QrCodeScanFragment, paused: Boolean) {
            fragment.paused = paused
        }

        private fun getHandler(fragment: QrCodeScanFragment): Handler {
            return fragment.handler
        }

        private fun setDialogShowing(fragment: QrCodeScanFragment, dialogShowing: Boolean) {
            fragment.dialogShowing = dialogShowing
        }

        private fun openImagePicker(fragment: QrCodeScanFragment) {
            fragment.launchImagePicker()
        }

        private fun onBackClicked(fragment: QrCodeScanFragment, v: View) {
            // Closes the host activity directly, so the host's back handling and handleBackPressed
            // are not consulted.
            fragment.activity?.finish()
        }

        private fun onTorchClicked(fragment: QrCodeScanFragment, v: View) {
            if (fragment.torchOn) {
                fragment.barcodeView?.setTorchOff()
            } else {
                fragment.barcodeView?.setTorchOn()
            }
        }

        private fun onSelectPhotoClicked(fragment: QrCodeScanFragment, v: View) {
            // The denied action is empty, so refusing the permission leaves the screen as it was.
            fragment.checkStoragePermission(storagePermissionGrantedAction(fragment), storagePermissionDeniedAction())
        }

        private fun onEnterPinClicked(fragment: QrCodeScanFragment, v: View) {
            // Uses the same item rule as updateEnterPinButton. The delegate is looked up by the
            // item's type, and a missing item or missing delegate makes the click do nothing.
            val manualInfoItem = fragment.manualInputInfo?.items?.find { it.type != ScanSchemeDispatcherDelegate.ActionType.PIXRECEIVE.type } ?: return
            val enterPinDelegate = ServiceFactory.load(EnterPinDelegate::class.java, manualInfoItem.type)?.get() ?: return
            enterPinDelegate.onEnterPinClick(manualInfoItem.data)
        }

        private fun onReceiveClicked(fragment: QrCodeScanFragment, v: View) {
            // Mirrors the enter-pin click for the PIXRECEIVE item and also dispatches through an
            // EnterPinDelegate found by type.
            val manualInfoItem = fragment.manualInputInfo?.items?.find { it.type == ScanSchemeDispatcherDelegate.ActionType.PIXRECEIVE.type } ?: return
            val enterPinDelegate = ServiceFactory.load(EnterPinDelegate::class.java, manualInfoItem.type)?.get() ?: return
            enterPinDelegate.onEnterPinClick(manualInfoItem.data)
        }

        private fun storagePermissionGrantedAction(fragment: QrCodeScanFragment): () -> Unit {
            return {
                openImagePicker(fragment)
            }
        }

        private fun storagePermissionDeniedAction(): () -> Unit {
            return {}
        }
    }
}
