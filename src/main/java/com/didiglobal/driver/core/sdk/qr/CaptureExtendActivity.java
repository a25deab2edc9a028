/*
 * Hosts a camera QR scanner that can also decode a picture picked from the gallery, and returns
 * the decoded text to the caller as an activity result. onCreate builds the CameraController, then
 * the Preview on top of it, then MainActivityHandler, which starts a QrDecodeThread. Camera frames
 * and gallery URIs go to that thread, and its outcomes come back as messages to the handler on the
 * main thread. The handler's State decides which of those messages take effect, so a decode result
 * is only acted on while a frame request is outstanding. onResume starts the loop by posting
 * restart_preview, and onDestroy tears down the preview, the camera and both threads.
 */
package com.didiglobal.driver.core.sdk.qr;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.renderscript.RenderScript;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.didichuxing.driver.sdk.BaseRawActivity;
import com.didichuxing.driver.sdk.lang.LanguageManager;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.widget.titlebar.TitleBar;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.sdk.qr.decode.QrDecodeThread;
import com.didiglobal.driver.core.sdk.qr.camera3.CameraController;
import com.didiglobal.driver.core.sdk.qr.camera3.preview.Preview;
import com.didiglobal.driver.core.ui.dialog.common.DialogDriver;
import com.didiglobal.driver.core.ui.dialog.common.DialogView;
import com.didiglobal.driver.util.TextUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class CaptureExtendActivity extends BaseRawActivity implements DialogInterface.OnDismissListener, View.OnClickListener {

    private Preview preview;
    private CameraController camera;
    private MainActivityHandler mainHandler;
    private Handler workHandler;
    /**
     * Started in onCreate and quit in onDestroy. workHandler is bound to this thread's looper, so
     * the thread must be started before that Handler is built.
     */
    private HandlerThread decodeThread=new HandlerThread("QrEncode");
    private Handler handler=new Handler();
    private TextView msgView;
    private ImageView inputCodeView;
    private ImageView lightView;
    private View lightRootView;
    private DialogDriver permissionDialog;
    private int scanType = 1;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Falls back to the unwrapped context when LanguageManager returns null, so the activity
        // always gets a base context.
        Context localizedContext = LanguageManager.getInstance().createLocalizedContext(newBase);
        super.attachBaseContext(localizedContext != null ? localizedContext : newBase);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driver_sdk_activity_scanqr_extend);

        // The saved bundle lets the controller restore what onSaveInstanceState wrote through
        // saveState.
        camera=new CameraController(this,savedInstanceState);
        // Starts with the window at the system's own brightness rather than an earlier override.
        resetBrightness();
        preview=new Preview(camera,(ViewGroup)findViewById(R.id.preview));

        // Must run after preview is assigned: the handler's constructor reads it through
        // getPreviewForHandler and keeps that reference for every later frame request.
        if (null == mainHandler) {
            Map<DecodeHintType, Object> hintMap = new HashMap<>(2);
            // Only the presence of the TRY_HARDER key is used, so its value is null. The map is
            // passed to QrDecodeThread as base hints, with no format list and no character set.
            hintMap.put(DecodeHintType.TRY_HARDER, null);
            mainHandler = new MainActivityHandler(this, null, hintMap, null);
        }

        msgView = findViewById(R.id.scanqr_msg);
        inputCodeView = findViewById(R.id.scanqr_input_code);
        lightView = findViewById(R.id.scanqr_light);
        lightRootView = findViewById(R.id.scanqr_light_root);

        Intent i=getIntent();
        String msg=i.getStringExtra("scan_msg");
        if (!TextUtils.isEmpty(msg)){
            msgView.setText(msg);
        }
        scanType = i.getIntExtra("scan_type", 1);

        titleBar = new TitleBar(this);
        FrameLayout frameLayout = findViewById(android.R.id.content);
        frameLayout.addView(titleBar);
        // The left action closes the screen. The right-hand text action opens the system picker so
        // a saved QR image can be decoded instead of the camera feed.
        titleBar.setTitleWithRightText(R.string.driver_sdk_qr_code, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                }, R.string.driver_sdk_qr_title_right, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openGallery();
                    }
                }
        );
        decodeThread.start();
        workHandler=new Handler(decodeThread.getLooper());

        inputCodeView.setOnClickListener(this);
        lightView.setOnClickListener(this);

        // This only asks for the permission. The answer arrives in onRequestPermissionsResult, and
        // onResume later dismisses the settings dialog once access is granted.
        requestCameraPermission();
    }

    @Override
    protected void onDestroy() {
        // The preview is released first, then the camera it draws from.
        preview.release();
        if (null != camera) {
            camera.release();
        }
        // releaseAllContexts exists only from API 23, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RenderScript.releaseAllContexts();
        }
        // This goes through MainActivityHandler.quit, which stops QrDecodeThread and waits up to
        // 500 ms for it, before this activity's own HandlerThread is quit.
        getHandler().sendEmptyMessage(R.id.quit);
        decodeThread.quit();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().getDecorView().getRootView().setBackgroundColor(Color.BLACK);
        preview.resume();
        // A zero delay still goes through the message queue, so the first frame request is made on
        // a later main-loop pass, after preview.resume has run.
        restartPreviewDelayed(0);
        // Covers the return from system settings: if the camera permission was granted there, the
        // explanatory dialog is dismissed.
        hideCameraPermissionDialog();
    }

    @Override
    protected void onPause() {
        super.onPause();
        preview.pause();
    }

    private void openGallery() {
        Intent pickPictureIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickPictureIntent.setType("image/*");
        pickPictureIntent.addCategory(Intent.CATEGORY_OPENABLE);
        // resolveActivity returns null when no app handles the picker intent. In that case nothing
        // is launched and only a warning is logged.
        if (pickPictureIntent.resolveActivity(getPackageManager()) != null) {
            // Request code 1001 is matched in onActivityResult.
            startActivityForResult(pickPictureIntent, 1001);
        } else {
            DriverLogger.getInstance().w("MainActivity", "dispatchSelectPictureIntent, pickPictureIntent is empty");
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Any dialog dismissed through this listener restarts the scan loop: the handler state is
        // reset to SUCCESS and a new frame is requested.
        getHandler().sendEmptyMessage(R.id.restart_preview);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick with a non-null URI is decoded. A cancelled picker leaves the
        // camera loop as it was.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            Uri selectedPictureUri = data.getData();
            if (selectedPictureUri != null) {
                Message message = Message.obtain();
                message.what = R.id.decode_image;
                message.obj = selectedPictureUri;
                // MainActivityHandler relays the URI to QrDecodeThread's handler under the same
                // decode_image code. A failure comes back as decode_image_failed.
                getHandler().sendMessage(message);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.scanqr_input_code) {
            finish();
        } else if (view.getId() == R.id.scanqr_light) {
            // The icon is chosen from preview.isFlashOn read after the toggle, not from the state
            // before it.
            preview.toggleFlash();
            if (preview.isFlashOn()) {
                lightView.setImageResource(R.drawable.driver_sdk_icon_light_on);
            } else {
                lightView.setImageResource(R.drawable.driver_sdk_icon_light_off);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The preview is told about the change before the framework handles it.
        preview.onConfigurationChanged();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Runs on the main thread and drives a one-frame-at-a-time loop: PREVIEW means a frame request
     * is outstanding, SUCCESS means idle and ready for a new request, and DONE means paused or
     * quitting. For example, restart_preview sets SUCCESS, and requestDecode then moves to PREVIEW
     * and asks for a frame. decode_failed asks for another frame while PREVIEW holds.
     * decode_succeeded returns to SUCCESS and hands the result to the activity, after which no
     * frame is requested until the next restart_preview.
     */
    private static class MainActivityHandler extends Handler {

        private enum State {
            PREVIEW,
            SUCCESS,
            DONE
        }

        private final CaptureExtendActivity activity;
        private final QrDecodeThread decodeThread;
        private State state;
        private Preview preview;

        public MainActivityHandler(CaptureExtendActivity activity,
                                   Collection<BarcodeFormat> decodeFormats,
                                   Map<DecodeHintType, ?> baseHints,
                                   String characterSet) {
            this.activity = activity;
            preview = activity.getPreviewForHandler();
            decodeThread = new QrDecodeThread(activity, decodeFormats, baseHints, characterSet);
            decodeThread.start();
            // Starts idle: the first frame is only requested when restart_preview arrives.
            state = State.SUCCESS;
        }

        @Override
        public void handleMessage(Message message) {
            if (message.what == R.id.restart_preview) {
                // Forcing SUCCESS first makes requestDecode issue a request from any state,
                // including DONE.
                state = State.SUCCESS;
                requestDecode();

            } else if (message.what == R.id.decode_succeeded) {
                // Results that arrive after a pause or quit (DONE), or after an earlier success
                // (SUCCESS), are dropped.
                if (state == State.PREVIEW) {
                    state = State.SUCCESS;
                    preview.setDecodeState(0);
                    activity.handleResult((Result) message.obj);
                }
            } else if (message.what == R.id.decode_failed) {
                if (state == State.PREVIEW) {
                    // Keeps the loop going: each failed frame triggers exactly one new frame
                    // request to the decode thread.
                    preview.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
                }
            } else if (message.what == R.id.return_scan_result) {
                // The sender supplies the complete result Intent in message.obj.
                activity.setResult(Activity.RESULT_OK, (Intent) message.obj);
                activity.finish();
            } else if (message.what == R.id.decode_image) {
                Handler handler = decodeThread.getHandler();
                Message handlerMessage = Message.obtain(handler, R.id.decode_image);
                handlerMessage.obj = message.obj;
                handler.sendMessage(handlerMessage);
            } else if (message.what == R.id.decode_points) {
                if (state == State.PREVIEW) {
                    try {
                        // Any exception from drawing is caught, so the handler keeps serving
                        // messages.
                        preview.drawDecodePoints();
                    } catch (Exception e) {
                    }
                }
            } else if (message.what == R.id.decode_pause) {
                // DONE stops result, failure and point messages from having any effect until
                // restart_preview.
                state = State.DONE;
            } else if (message.what == R.id.quit) {
                quit();
            } else if (message.what == R.id.decode_image_failed) {
                // The decode thread may report after the activity has started finishing; in that
                // case the dialog is skipped.
                if (!activity.isDestroyed()) {
                    activity.showScanErrorDialog();
                }
            }

        }

        public void quit() {
            state = State.DONE;
            // Asks the decode thread's own handler to stop, then waits at most 500 ms. An
            // interrupt just ends the wait early.
            Message.obtain(decodeThread.getHandler(), R.id.quit).sendToTarget();
            try {
                decodeThread.join(500L);
            } catch (InterruptedException e) {
            }
            // Drops results that are already queued, so none reaches the activity after quitting.
            removeMessages(R.id.decode_succeeded);
            removeMessages(R.id.decode_failed);
        }

        private void requestDecode() {
            // Prevents a second request while one is outstanding.
            if (state == State.SUCCESS) {
                state = State.PREVIEW;
                preview.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
            }
        }
    }

    /**
     * Called by the handler on the main thread when a frame decodes. Empty text returns nothing
     * and leaves the handler idle in SUCCESS. Example: the text A, U+FFFF, B becomes "AB" and is
     * returned with code 0.
     */
    void handleResult(Result rawResult) {
        String code = rawResult.getText();
        if (!TextUtils.isEmpty(code) ) {
            // 去掉结果中的无效字符 U+FFFF
            StringBuilder sb = new StringBuilder();
            for (int i=0 ;i<code.length() ;i++) {
                char c = code.charAt(i);
                if (c != '\uffff') {
                    sb.append(c);
                }
            }
            code = sb.toString();
            returnResult(0, code);
        }
    }

    /**
     * onResume calls this with 0. The null check covers calls made before onCreate has built the
     * handler.
     */
    public void restartPreviewDelayed(long delayMS) {
        // 延时后重新开启预览。
        if (mainHandler != null) {
            mainHandler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
        }
    }

    /**
     * "intent_qr_result" holds the text and "intent_qr_result_code" the code. The activity result
     * itself is always RESULT_OK, and finish follows at once.
     */
    private void returnResult(int resultCode, String value) {
        Intent data = new Intent();
        data.putExtra("intent_qr_result", value);
        data.putExtra("intent_qr_result_code", resultCode);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * Shown when gallery decoding fails. Its right button only dismisses it and leaves the screen
     * open.
     */
    private void showScanErrorDialog() {
        DialogDriver dialogDriver = new DialogDriver.Builder(this)
                .setTitle(TextUtil.getString(R.string.driver_sdk_scan_qr_error))
                .setContentTitleGravity(Gravity.CENTER)
                .setRightButtonText(TextUtil.getString(R.string.driver_sdk_i_know))
                .setListener(new DialogDriver.ButtonListener() {
                    @Override
                    public void onSecondButtonClick(DialogView v, View button) {
                        super.onSecondButtonClick(v, button);
                        if (v != null) {
                            v.dismissIfShowing();
                        }
                    }
                })
                .build();
        dialogDriver.show(false);
    }


    @Override
    public boolean isDestroyed() {
        // super.isDestroyed only exists from API 17, so older releases fall back to isFinishing
        // alone. Counting a finishing activity as destroyed lets callers skip dialogs during
        // teardown.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return isFinishing();
        } else {
            return isFinishing() || super.isDestroyed();
        }
    }


    /**
     * Package-private accessor used by MainActivityHandler's constructor. It returns null if
     * called before onCreate assigns preview.
     */
    Preview getPreviewForHandler() {
        return preview;
    }

    public Handler getHandler() {
        return mainHandler;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (camera!=null){
            // Pairs with the savedInstanceState passed to CameraController in onCreate.
            camera.saveState(outState);
        }
    }

    public Preview getPreview(){
        return preview;
    }

    /**
     * 为 true 时将屏幕调到最亮，否则恢复系统默认亮度。
     * @param brightness 是否调到最亮
     */
    public void setBrightness(boolean brightness) {
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        if(brightness){
            // 1.0f is full brightness. -1.0f is the LayoutParams value for no override, so the
            // system setting applies.
            params.screenBrightness = 1.0f;
        }else{
            params.screenBrightness = -1.0f;
        }
        // Applying the attributes through runOnUiThread lets this method be called from a non-UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getWindow().setAttributes(params);
            }
        });
    }

    public void resetBrightness(){
        setBrightness(false);
    }

    private void requestCameraPermission() {
        // Below API 23 the permission is granted at install, so there is nothing to request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);
        }
    }

    private void hideCameraPermissionDialog() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            DialogDriver tempPermissionDialog = permissionDialog;
            if (tempPermissionDialog != null && tempPermissionDialog.isShowing()) {
                permissionDialog.dismiss();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 0:
                // An empty grantResults array, as when the request is interrupted, counts as all
                // granted here.
                boolean allPermissionsGranted = true;
                for (int result : grantResults) {
                    if (result == PackageManager.PERMISSION_DENIED) {
                        allPermissionsGranted = false;
                        break;
                    }
                }
                if (!allPermissionsGranted) {
                    // A true rationale flag means the user declined but can be asked again, so the
                    // screen just closes. False after a denial means the system will no longer
                    // prompt, so a dialog offers the settings page instead.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                        finish();
                    } else {
                        showCameraPermissionDialog();
                    }
                }
                break;
        }
    }

    private void showCameraPermissionDialog() {
        // Keeps at most one permission dialog on screen.
        if (permissionDialog != null && permissionDialog.isShowing()) {
            return;
        }
        permissionDialog = new DialogDriver.Builder(this)
                .setTitle(getString(R.string.driver_sdk_camera_permission_request))
                .setContentTitleGravity(Gravity.CENTER)
                .setLeftButtonText(TextUtil.getString(R.string.driver_sdk_confirm))
                .setListener(new DialogDriver.ButtonListener() {
                    @Override
                    public void onFirstButtonClick(DialogView v, View button) {
                        super.onFirstButtonClick(v, button);
                        try {
                            Intent intent = new Intent();
                            // Opens this app's details page in system settings. If that fails,
                            // general settings are tried, and if both fail the first exception is
                            // logged.
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivity(intent);
                        } catch (Exception e) {
                            try {
                                Intent intent = new Intent("android.settings.SETTINGS");
                                startActivity(intent);
                            } catch (Exception f) {
                                DriverLogger.getInstance().e2("MainActivity", "scan qr code from camera failed", e);
                            }
                        }
                    }
                })
                .build();
        permissionDialog.show(false);
    }
}
