/*
 * Provides a QR scanner built on QRScannerView, which decodes camera frames itself and calls back
 * onScanResult; a picture from the gallery can be decoded instead. Gallery decoding runs on a
 * HandlerThread and posts its Result back to the main thread, where onScanResult either returns
 * the text or shows an error dialog. The camera starts in onResume and stops in onPause. A 20 s
 * timer runs only while the screen is resumed and only when scan_type is 1. Dismissing a dialog
 * resumes the camera preview so scanning continues.
 */
package com.didiglobal.driver.core.sdk.qr;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.didichuxing.driver.sdk.BaseRawActivity;
import com.didichuxing.driver.sdk.lang.LanguageManager;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.widget.titlebar.TitleBar;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.sdk.qr.zxing.view.QRScannerView;
import com.didiglobal.driver.core.support.util.OmegaEventReporter;
import com.didiglobal.driver.core.ui.dialog.common.DialogDriver;
import com.didiglobal.driver.core.ui.dialog.common.DialogView;
import com.didiglobal.driver.order.filter.annotation.OrderFilterRule;
import com.didiglobal.driver.order.filter.annotation.OrderFilteringPolicy;
import com.didiglobal.driver.util.TextUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

@OrderFilterRule(policy = OrderFilteringPolicy.DISCARD)
public class CaptureNewActivity extends BaseRawActivity implements DialogInterface.OnDismissListener,
    View.OnClickListener, QRScannerView.ResultHandler {

  private QRScannerView scannerView;
  private TextView msgView;
  private ImageView inputCodeView;
  private View lightRootView;
  private ImageView lightView;
  private DialogDriver permissionDialog;
  private int scanType = 1;
  /**
   * Identifies this page in the page-enter report made in onCreate.
   */
  private String tag = "CaptureNewActivity";
  private Handler decodeHandler;
  /**
   * decodeHandler is bound to this thread's looper once the thread is started in onCreate. Gallery
   * decoding runs here because Glide's blocking get must not run on the main thread.
   */
  private HandlerThread decodeThread = new HandlerThread("QrEncode");
  /**
   * Created during construction on the main thread, so it posts to the main looper. It is used for
   * the timeout, the flash check and delivering gallery results.
   */
  private Handler mainHandler = new Handler();
  private Runnable timeoutTask = new Runnable() {
    @Override
    public void run() {
      int currentScanType = scanType;
    }
  };

  @Override
  public void onDismiss(DialogInterface dialog) {
    // Any dialog dismissed through this listener hands the camera preview back to the scanner,
    // with this activity as the result handler again.
    registerResultHandler();
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    Context localizedContext = LanguageManager.getInstance().createLocalizedContext(newBase);
    super.attachBaseContext(localizedContext != null ? localizedContext : newBase);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Cleared before super.onCreate; this activity adds its own TitleBar to the content frame
    // further down.
    showTitleBar = false;
    super.onCreate(savedInstanceState);
    setContentView(R.layout.driver_sdk_activity_scanqr);

    scannerView = findViewById(R.id.scanqr_view);
    msgView = findViewById(R.id.scanqr_msg);
    inputCodeView = findViewById(R.id.scanqr_input_code);
    lightView = findViewById(R.id.scanqr_light);
    lightRootView = findViewById(R.id.scanqr_light_root);

    Intent i = getIntent();
    String msg = i.getStringExtra("scan_msg");
    if (!TextUtils.isEmpty(msg)) {
      msgView.setText(msg);
    }
    scanType = i.getIntExtra("scan_type", 1);

    titleBar = new TitleBar(this);
    FrameLayout frameLayout = findViewById(android.R.id.content);
    frameLayout.addView(titleBar);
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
    decodeHandler = new Handler(decodeThread.getLooper());
    inputCodeView.setOnClickListener(this);
    lightView.setOnClickListener(this);
    OmegaEventReporter.reportUnbroadcastPageEnter(tag);

    requestCameraPermission();
  }

  private void scheduleTimeout() {
    // 20 * 1000 ms is 20 s. Because it is posted on mainHandler, timeoutTask runs on the main
    // thread.
    mainHandler.postDelayed(timeoutTask, 20 * 1000);
  }

  private void cancelTimeout() {
    // Does nothing if the task is not pending.
    mainHandler.removeCallbacks(timeoutTask);
  }

  @Override
  protected void onResume() {
    super.onResume();

    // Set before startCamera so the first decoded frame has a receiver.
    scannerView.setResultHandler(this);
    scannerView.startCamera();
    // Only scan type 1, which is also the default when the extra is missing, gets the timer.
    // onPause cancels it, so each resume starts a full 20 s again.
    if (scanType == 1) {
      scheduleTimeout();
    }
    // The flash check is posted to run on a later main-loop pass, after startCamera has returned.
    // The light button is hidden when the camera has no flash.
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        if (scannerView.isFlashSupported()) {
          lightRootView.setVisibility(View.VISIBLE);
        } else {
          lightRootView.setVisibility(View.GONE);
        }
      }
    });
    // Dismisses the settings dialog if the permission was granted while the screen was away.
    checkCameraPermission();
  }

  @Override
  protected void onPause() {
    super.onPause();

    scannerView.stopCamera();
    cancelTimeout();
  }

  @Override
  protected void onDestroy() {
    // onPause has already cancelled the timer; removing it again covers any task still pending.
    mainHandler.removeCallbacks(timeoutTask);
    try {
      // Exceptions from quit are caught, so super.onDestroy always runs.
      decodeThread.quit();
    } catch (Exception e) {
    }
    super.onDestroy();
  }

  protected void registerResultHandler() {
    // Hands control back to the scanner view so it resumes decoding and reporting to this
    // activity.
    scannerView.resumeCameraPreview(this);
  }

  /**
   * Same contract as the camera path: "intent_qr_result" holds the text, "intent_qr_result_code"
   * holds the code, and the result is always RESULT_OK.
   */
  private void returnResult(int resultCode, String value) {
    Intent data = new Intent();
    data.putExtra("intent_qr_result", value);
    data.putExtra("intent_qr_result_code", resultCode);
    setResult(Activity.RESULT_OK, data);
    finish();
  }

  /**
   * The right button only dismisses the dialog; the scanner screen stays open.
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
  protected void onStop() {
    super.onStop();
    // Turns the torch off when the screen is no longer visible. toggleFlash is only called when
    // getFlash reports the torch on, so an off torch is left alone.
    if (scannerView.getFlash()) {
      scannerView.toggleFlash();
    }
  }

  private void openGallery() {
    Intent pickPictureIntent = new Intent(Intent.ACTION_GET_CONTENT);
    pickPictureIntent.setType("image/*");
    pickPictureIntent.addCategory(Intent.CATEGORY_OPENABLE);
    if (pickPictureIntent.resolveActivity(getPackageManager()) != null) {
      // Request code 1001 is matched in onActivityResult.
      startActivityForResult(pickPictureIntent, 1001);
    } else {
      DriverLogger.getInstance().w(logTag, "dispatchSelectPictureIntent, pickPictureIntent is empty");
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 1001 && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
      final Uri selectedPictureUri = data.getData();
      if (selectedPictureUri != null) {
        // Decoding is posted to decodeHandler so the blocking image load in decodeImage stays off
        // the main thread.
        decodeHandler.post(new Runnable() {
          @Override
          public void run() {
            decodeImage(selectedPictureUri);
          }
        });
      }
    }
  }

  /**
   * Runs on decodeThread. Glide loads the picture as RGB_565, scaled with fitCenter to fit within
   * 800 by 800, and get blocks until the bitmap is ready. The pixels are copied row by row, with a
   * stride equal to the width, into an int array; an 800 by 600 bitmap, for example, gives 480000
   * entries. The array is wrapped as an RGBLuminanceSource, binarized with HybridBinarizer and
   * decoded by QRScannerView's shared reader. Any failure, including no code found, leaves result
   * null.
   */
  private void decodeImage(Uri selectedPictureUri) {
    Result result = null;
    try {
      Bitmap bitmap = Glide.with(this).asBitmap().load(selectedPictureUri).format(DecodeFormat.PREFER_RGB_565).fitCenter().submit(800, 800).get();
      int width = bitmap.getWidth();
      int height = bitmap.getHeight();
      int[] pixels = new int[width * height];
      bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
      RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
      BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
      result = QRScannerView.reader.decode(binaryBitmap);
    } catch (Exception e) {
    }
    final Result finalResult = result;
    // The result is delivered on the main thread, where a null result leads to the error dialog.
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        onScanResult(finalResult);
      }
    });
  }

  @Override
  public void onScanResult(Result result) {
    if (result != null && !TextUtils.isEmpty(result.getText())) {
      returnResult(0, result.getText());
    } else {
      showScanErrorDialog();
    }
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.scanqr_input_code) {
      finish();
    } else if (v.getId() == R.id.scanqr_light) {
      scannerView.toggleFlash();
      // The icon is chosen from getFlash read after the toggle, not from the state before it.
      if (scannerView.getFlash()) {
        lightView.setImageResource(R.drawable.driver_sdk_icon_light_on);
      } else {
        lightView.setImageResource(R.drawable.driver_sdk_icon_light_off);
      }
    }

  }


  private void requestCameraPermission() {
    // Below API 23 there is nothing to request. Otherwise the answer arrives in
    // onRequestPermissionsResult with request code 0.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      return;
    }
    if (ContextCompat.checkSelfPermission(CaptureNewActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
      ActivityCompat.requestPermissions(CaptureNewActivity.this, new String[]{Manifest.permission.CAMERA}, 0);
    }
  }

  private void checkCameraPermission() {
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
        // An empty grantResults array counts as all granted here.
        boolean allPermissionsGranted = true;
        for (int result : grantResults) {
          if (result == PackageManager.PERMISSION_DENIED) {
            allPermissionsGranted = false;
            break;
          }
        }
        if (!allPermissionsGranted) {
          // A true rationale flag means the user can be asked again, so the screen just closes.
          // False after a denial means the system will no longer prompt, so a dialog offers the
          // settings page instead.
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
              // Opens this app's details page in system settings and falls back to general
              // settings. If both fail, the first exception is logged.
              intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
              intent.setData(Uri.fromParts("package", getPackageName(), null));
              startActivity(intent);
            } catch (Exception e) {
              try {
                Intent intent = new Intent("android.settings.SETTINGS");
                startActivity(intent);
              } catch (Exception f) {
                DriverLogger.getInstance().e2(logTag, "scan qr code from camera failed", e);
              }
            }
          }
        })
        .build();
    permissionDialog.show(false);
  }
}
