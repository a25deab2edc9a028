/*
 * Serves the image and scan requests of a hybrid web page against one host Activity. It picks an
 * image or video from the gallery, or captures one with the system camera or an in-app card or
 * face preview screen; then it decodes, downsamples and rotates the image, re-encodes it as JPEG
 * with the source EXIF tags embedded, and returns it as Base64, in some modes also uploading the
 * file. Each public request stores its listener and parameters in fields, passes a privacy
 * disclosure and a runtime permission check, and starts an activity for result. The host must
 * forward activity and permission results to handleActivityResult and onRequestPermissionsResult,
 * which route by request code back into those same fields, so one request has to finish before the
 * next one starts. Hybrid-mode work runs on a background executor and posts its result maps back
 * through ThreadUtil.
 */
package com.didiglobal.driver.core.sdk.hybrid.module;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.didi.onehybrid.b.c;
import com.didi.sdk.util.ThreadUtil;
import com.didichuxing.driver.sdk.app.SessionInfo;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.thread.ScheduleHelper;
import com.didichuxing.driver.sdk.util.FileUtils;
import com.didichuxing.driver.sdk.util.StorageUtils;
import com.didichuxing.foundation.services.ServiceFactory;
import com.didichuxing.foundation.util.IoUtil;
import com.didichuxing.gallery.CanvasActivity;
import com.didichuxing.gallery.CardMaskCameraPreviewActivity;
import com.didichuxing.gallery.FaceMaskCameraPreviewActivity;
import com.didichuxing.gallery.FaceMaskCameraPreviewActivityV2;
import com.didichuxing.gallery.GalleryPaths;
import com.didichuxing.gallery.exif.ExifReader;
import com.didichuxing.gallery.exif.ExifRational;
import com.didichuxing.gallery.exif.ExifTag;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.ui.ResourceUtils;
import com.didiglobal.driver.core.services.ActivityNavigator;
import com.didiglobal.driver.core.sdk.hybrid.track.HybridTrack;
import com.didiglobal.driver.core.sdk.qr.zxing.QrScannerLauncher;
import com.didiglobal.driver.core.support.util.hook.AssitHookUtil;
import com.didiglobal.driver.core.support.util.OmegaEventReporter;
import com.didiglobal.driver.core.support.util.ResultListener;
import com.didiglobal.driver.core.util.UriPathResolver;
import com.didiglobal.driver.core.util.upload.FileUploader;
import com.didiglobal.driver.util.TextUtil;
import com.didiglobal.privacy.disclosure.PositiveResultReason;
import com.didiglobal.privacy.disclosure.PrivacyDisclosureBaseDialog;
import com.didiglobal.privacy.disclosure.PrivacyDisclosureManager;
import com.didiglobal.privacy.disclosure.PrivacyTypeEnum;
import com.didiglobal.ui.popup.GlobalDialog;
import com.didiglobal.ui.popup.GlobalDialogAction;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance serves one Activity. Every request path writes into the shared fields below, so a
 * request started before the previous one returns replaces its listener, target size and output
 * file.
 */
public class ImageHelper {

    /**
     * Never null, as the constructor enforces. It serves as the Context, the launcher of camera
     * and gallery activities, the owner of permission requests and the parent of every dialog.
     */
    private final Activity activity;
    /**
     * File that the camera writes into. parseArgs, parseChooseArgs and takePicture replace it, and
     * cleanupOutputFile deletes it and sets it to null once a result has been handled.
     */
    private File outputFile;
    /**
     * Receives one JSON result with errorCode and imageBase64String from notifyCallback, then is
     * set to null so later results are dropped.
     */
    private ImageResultListener imageCallback;
    /**
     * Receives the QR or barcode result as a JSON object; handleQrResult clears it after one
     * delivery.
     */
    private JsonResultListener resultListener;
    /**
     * Target of postToHybrid; the hybrid chooseThumbnail and chooseBase64 paths report every
     * outcome here as a buildResult map.
     */
    private c hybridCallback;
    private String pageTitle;
    private JSONObject trackParams;
    /**
     * Bounding size and JPEG quality for the decode. A value of -1 means unset, and
     * decodeSampledBitmap may derive one side from the other. applyMaxSizeLimit overwrites all
     * three. quality starts at 0 until some request sets it.
     */
    private int targetHeight, targetWidth, quality;
    /**
     * Lazily filled cache for getImageDir, shared by every instance.
     */
    private static String imageDir = "";
    /**
     * When true, a chosen image first goes through CanvasActivity (request 110) and only the
     * edited result is encoded.
     */
    private boolean editable;

    private String cameraTitle;
    private String imageEditorTitle;
    private boolean hideCameraMask;
    private boolean hideCameraLocalTitle;
    private boolean hideEditorLocalTitle;

    /**
     * Receives the Base64 string plus an optional map holding the chosen source;
     * processAndCallback clears it after one delivery.
     */
    private ImageStringListener imageListener;
    private String uploadBaseUrl;
    private String uploadPath;
    /**
     * Upper bound in whole megabytes that handleImageUri checks the picked file against; parseArgs
     * rejects values of 0 or below.
     */
    private int maxSize = 0;
    private String namespace = "";
    /**
     * Volatile because handleImageUri reads it on the ScheduleHelper thread after a hybrid request
     * has set it on the caller's thread.
     */
    private volatile boolean base64Mode = false;
    /**
     * Selects the camera screen in startCamera (0 system, 1 card, 2 face, 4 face V2) and is
     * reported along with the compression sizes.
     */
    private int scene = 0;
    private boolean needThumbnail = false;
    private boolean isVideo = false;
    /**
     * Null unless the user chose a source in a chooser dialog (1 album, 2 camera).
     * processAndCallback attaches it to the imageListener result once, then resets it.
     */
    private Integer sourceType;
    /**
     * When above 0, applyMaxSizeLimit derives the target size from the file size so the output
     * aims at this many megabytes.
     */
    private int compressMaxMb;

    /**
     * Stores how many times each media permission has been requested, keyed by the permission
     * string, for requestMediaPermission.
     */
    private SharedPreferences preferences;

    public ImageHelper(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("activity is null");
        }
        this.activity = activity;
        // Private preferences file named image_helper; it holds only the permission request
        // counters.
        preferences = AssitHookUtil.getSharedPreferences(activity, "image_helper", Context.MODE_PRIVATE);
    }

    /**
     * 该方法用于处理Activity的回调结果
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // The request codes below must match those passed to startActivityForResult in
        // startCamera, pickImage, pickVideo, takePicture and onChooseImageResult; unknown codes
        // are ignored.
        DriverLogger.getInstance().info("ImageHelper", "handleActivityResult, data=" + data);
        HybridTrack.trackPickImage("handleActivityResult", null, resultCode);
        switch (requestCode) {
            case 103://相册
            case 105://人脸预览相机
            case 106://证件预览相机
                onChooseImageResult(requestCode, resultCode, data);
                break;
            case 110://编辑图片
                onEditImageResult(requestCode, resultCode, data);
                break;
            case 130://扫码
                handleQrResult(requestCode, resultCode, data);
                break;
            case 104://系统相机
                // The system camera wrote to EXTRA_OUTPUT, so the returned Intent may be null or
                // carry no URI. Building one with outputFile's URI lets onChooseImageResult treat
                // the capture like a gallery pick.
                if (data == null) {
                    data = new Intent();
                }
                if (outputFile != null) {
                    data.setData(Uri.fromFile(outputFile));
                }
                onChooseImageResult(requestCode, resultCode, data);
                break;
            case 101://拍照
                onTakePictureResult(requestCode, resultCode, data);
                break;
            case 131://条形码
                Log.d("barcode----", "barcode----" + resultCode);
                handleBarcodeResult(requestCode, resultCode, data);
                break;
            default:
                break;
        }
    }

    /**
     * A null Intent is ignored and the listener is kept. The result code defaults to 0 when the
     * extra is missing, and "ret" is added only when the text is non-empty; the listener is then
     * cleared so a duplicate result is dropped.
     */
    private void handleQrResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }
        String ret = data.getStringExtra("intent_qr_result");
        int errCode = data.getIntExtra("intent_qr_result_code", 0);
        if (resultListener != null) {
            Map<String, Object> resultMap = new HashMap<>();
            resultMap.put("err", errCode);
            if (!TextUtils.isEmpty(ret))
                resultMap.put("ret", ret);
            resultListener.onResult(new JSONObject(resultMap));
            resultListener = null;
        }
    }

    /**
     * Puts the barcode text under "barcode" as read from the Intent extra, with no emptiness
     * check.
     */
    private void handleBarcodeResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }
        String ret = data.getStringExtra("intent_barcode_result");
        Log.d("ImageHelper", "barcode-----" + ret);
        if (resultListener != null) {
            Map<String, Object> resultMap = new HashMap<>();

            resultMap.put("barcode", ret);
            resultListener.onResult(new JSONObject(resultMap));
        }
    }

    /**
     * Grant arrays of length 0 (the user cancelled the request) are ignored. Code 120 re-enters
     * requestCameraPermission, which now finds the permission and starts the camera. Code 121
     * checks only the first result and goes to takePicture. Code 130 re-enters
     * requestAlbumPermission; on API 33+ it does so even when denied, so the counter in
     * requestMediaPermission decides between asking again and opening settings.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        HybridTrack.trackPickImage("handleRequestPermissionsResult", null, requestCode);
        if (requestCode == 120 && grantResults.length > 0) {
            if (allGranted(grantResults)) {
                requestCameraPermission();
            } else {
                showCameraPermissionSettings();
            }
        } else if (requestCode == 121 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePicture();
            } else {
                showCameraPermissionSettings();
            }
        } else if (requestCode == 130
                && grantResults.length > 0) {
            if (allGranted(grantResults) || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requestAlbumPermission();
            } else {
                showStoragePermissionSettings();
            }
        }
    }

    /**
     * Only stores the listener; the result comes back later through handleActivityResult and
     * handleQrResult.
     */
    public void scanQrCode(JSONObject param, JsonResultListener resultListener) {
        this.resultListener = resultListener;
        QrScannerLauncher.Scanner.start(activity);
    }

    /**
     * Opens the page named by manually_input_url through the ActivityNavigator service when one is
     * registered. The stored listener stays set for a later scan result.
     */
    public void openManualInput(JSONObject param, JsonResultListener resultListener) {
        this.resultListener = resultListener;
        ActivityNavigator navigator
                = ServiceFactory.load(ActivityNavigator.class).get();
        if (navigator != null) {
            navigator.open(activity, param.optString("manually_input_url"));
        }
    }

    /**
     * Result goes to imageCallback through notifyCallback, with errorCode 104, 105 or 103.
     */
    public void chooseImage(JSONObject param, ImageResultListener imageResultListener) {
        HybridTrack.trackPickImageStep("showImagePicker");
        this.imageCallback = imageResultListener;
        parseChooseArgs(param);
    }

    /**
     * Result goes to imageListener as a plain Base64 string from processAndCallback.
     */
    public void showImageChooser(JSONObject param, ImageStringListener stringListener) {
        HybridTrack.trackPickImageStep("showImageChooser");
        this.imageListener = stringListener;
        parseChooseArgs(param);
    }

    /**
     * Sets isVideo and clears base64Mode so that handleImageUri takes the video thumbnail and
     * upload branch; every outcome is posted to hybridCallback.
     */
    public void chooseThumbnailWithCallback(JSONObject param, c jsCallback) {
        this.hybridCallback = jsCallback;
        isVideo = true;
        base64Mode = false;
        parseThumbnailArgs(param);
    }

    /**
     * Clears isVideo so that requestAlbumPermission opens the image gallery and handleImageUri
     * encodes the image before uploading.
     */
    public void chooseBase64WithCallback(JSONObject param, c jsCallback) {
        this.hybridCallback = jsCallback;
        base64Mode = true;
        isVideo = false;
        parseBase64Args(param);
    }

    /**
     * All of upload_base_url, upload_path, max_size, height and width are required. For example, a
     * request without width gets -1 and is answered with code -7 before any dialog is shown or
     * output file is created.
     */
    private void parseArgs(JSONObject param) {
        targetHeight = param.optInt("height", -1);
        targetWidth = param.optInt("width", -1);
        quality = param.optInt("quality", 100);
        scene = param.optInt("scene", 0);
        uploadBaseUrl = param.optString("upload_base_url");
        uploadPath = param.optString("upload_path");
        maxSize = param.optInt("max_size");
        namespace = param.optString("namespace");
        if (TextUtils.isEmpty(uploadBaseUrl) || TextUtils.isEmpty(uploadPath)|| maxSize <= 0
                || targetHeight <= 0 || targetWidth <= 0) {
            postToHybrid(buildResult(-7, "", ""));
            return;
        }
        outputFile = new File(GalleryPaths.getImagePath(GalleryPaths.createImageName()));
        // Source defaults to 0, which shows the camera or album chooser.
        showSourceDialog(param.optInt("source", 0));
    }

    private void parseBase64Args(JSONObject param) {
        parseArgs(param);
    }

    private void parseThumbnailArgs(JSONObject param) {
        // Read before parseArgs because parseArgs can go straight on to the dialog and the gallery
        // flow, which read needThumbnail later.
        needThumbnail = param.optBoolean("need_thumbnail");
        parseArgs(param);
    }

    /**
     * Captures the window's decor view through its drawing cache. Scene 1 also inserts the bitmap
     * into the shared gallery. The Base64 uses the current quality field and embeds no EXIF, since
     * no URI or tag bytes are passed.
     */
    public void takeSnapshot(final int captureScene, final ImageStringListener imageCallback) {
        View v = activity.getWindow().getDecorView();
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        try {
            Bitmap bitmap = Bitmap.createBitmap(v.getDrawingCache());
            if (captureScene == 1) {
                MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "snapshot", "");
            }
            imageCallback.onResult(encodeBitmapToBase64(null, bitmap, null), null);
            recycleBitmap(bitmap);
        } catch (Exception e) {
            DriverLogger.getInstance().error("ImageHelper:snapshot=>error : " + e.toString());
            // Any failure, including a missing drawing cache, reports a null payload.
            imageCallback.onResult(null, null);
        }
    }

    /**
     * 处理chooseImage请求参数
     */
    private void parseChooseArgs(JSONObject param) {
        // Unlike parseArgs, nothing is validated here. A missing width or height stays -1 and is
        // derived from the image's aspect ratio in decodeSampledBitmap.
        targetHeight = param.optInt("height", -1);
        targetWidth = param.optInt("width", -1);
        quality = param.optInt("quality", 100);
        editable = param.optBoolean("editable", false);
        scene = param.optInt("scene", 0);
        cameraTitle = param.optString("camera_title", "");
        hideCameraMask = param.optBoolean("is_hide_camera_mask", false);
        hideCameraLocalTitle = param.optBoolean("is_hide_camera_local_title", false);
        imageEditorTitle = param.optString("image_editor_title", "");
        hideEditorLocalTitle = param.optBoolean("is_hidden_image_editor_local_title", false);
        outputFile = new File(GalleryPaths.getImagePath(GalleryPaths.createImageName()));
        pageTitle = param.optString("page_title", "");
        trackParams = param.optJSONObject("track_params");
        int srcType = param.optInt("source", 0);
        HybridTrack.trackPickImage("handleChooseImageArgs", null, srcType);
        showSourceDialog(srcType);
    }

    /**
     * Sources other than 0 to 3 do nothing, and the caller gets no callback.
     */
    private void showSourceDialog(int srcType) {
        switch (srcType) {
            case 1://相册
                checkAlbumPrivacy();
                break;
            case 2://拍照
                checkCameraPrivacy();
                break;
            case 0:
            case 3://拍照+相册
                showPicChooserDialog();
                break;
            default:
                break;
        }
    }

    /**
     * The item array holds camera, album and cancel in that order. Cancel reports 103 through
     * notifyCallback. sourceType is set after the privacy check starts, which still precedes any
     * activity result.
     */
    private void showPicChooserDialog() {
        //选择照片Dialog
        new AlertDialog.Builder(activity).setTitle(R.string.driver_sdk_choose_picture)
                .setItems(R.array.driver_sdk_picture_chooser_with_cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0://拍照
                                        checkCameraPrivacy();
                                        sourceType = 2;
                                        break;
                                    case 1://相册
                                        checkAlbumPrivacy();
                                        sourceType = 1;
                                        break;
                                    case 2://取消
                                        dialog.dismiss();
                                        notifyCallback(103, "");
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }).create().show();
    }

    /**
     * The disclosure is shown only for a FragmentActivity; other activities go straight to the
     * permission step. Declining does nothing, so the caller receives no result.
     */
    private void checkAlbumPrivacy() {
        if (activity instanceof FragmentActivity) {
            PrivacyDisclosureManager.getInstance().showDisclosure((FragmentActivity) activity, PrivacyTypeEnum.ALBUM, new PrivacyDisclosureBaseDialog.DisclosureListener() {
                @Override
                public void onAgreed(PositiveResultReason pPositiveResultReason) {
                    requestAlbumPermission();

                }


                @Override
                public void onDeclined() {

                }
            });
        } else {
            requestAlbumPermission();
        }
    }

    /**
     * Same flow as checkAlbumPrivacy, ending in requestCameraPermission.
     */
    private void checkCameraPrivacy() {
        if (activity instanceof FragmentActivity) {
            PrivacyDisclosureManager.getInstance().showDisclosure((FragmentActivity) activity, PrivacyTypeEnum.CAMERA, new PrivacyDisclosureBaseDialog.DisclosureListener() {
                @Override
                public void onAgreed(PositiveResultReason pPositiveResultReason) {
                    requestCameraPermission();
                }

                @Override
                public void onDeclined() {

                }
            });
        } else {
            requestCameraPermission();
        }

    }


    private boolean hasPermission(String perm) {
        return ContextCompat.checkSelfPermission(activity,
                perm) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns true for an empty array; the callers check the length first.
     */
    private boolean allGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * On API 30+ only CAMERA is needed; older versions also need WRITE_EXTERNAL_STORAGE. When a
     * rationale is due, the permission was denied before, so the settings dialog is shown instead
     * of asking again. Every request here uses code 120, whose result handler calls this method
     * again.
     */
    private void requestCameraPermission() {
        HybridTrack.trackPickImageStep("chooseCameraWithPermission");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (hasPermission(Manifest.permission.CAMERA)) {
                startCamera();
            } else {
                if (ActivityCompat
                        .shouldShowRequestPermissionRationale(activity,
                                Manifest.permission.CAMERA)) {
                    showCameraPermissionSettings();
                } else {
                    ActivityCompat
                            .requestPermissions(activity,
                                    new String[]{Manifest.permission.CAMERA},
                                    120);
                }
            }

            return;
        }
        if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) && hasPermission(Manifest.permission.CAMERA)) {
            startCamera();
            return;
        }


        // Both missing: the settings dialog is chosen by which permission wants a rationale,
        // camera winning when both do; otherwise both are requested together.
        if (!hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) && !hasPermission(Manifest.permission.CAMERA)) {
            if (ActivityCompat
                    .shouldShowRequestPermissionRationale(activity,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && ActivityCompat
                    .shouldShowRequestPermissionRationale(activity,
                            Manifest.permission.CAMERA)) {
                showCameraPermissionSettings();
            } else if (ActivityCompat
                    .shouldShowRequestPermissionRationale(activity,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showStoragePermissionSettings();
            } else if (ActivityCompat
                    .shouldShowRequestPermissionRationale(activity,
                            Manifest.permission.CAMERA)) {
                showCameraPermissionSettings();
            } else {
                ActivityCompat
                        .requestPermissions(
                                activity,
                                new String[]{
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.CAMERA},
                                120);
            }
        } else if (!hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (ActivityCompat
                    .shouldShowRequestPermissionRationale(activity,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showStoragePermissionSettings();
            } else {
                ActivityCompat
                        .requestPermissions(
                                activity,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                120);
            }
        } else {
            if (ActivityCompat
                    .shouldShowRequestPermissionRationale(activity,
                            Manifest.permission.CAMERA)) {
                showCameraPermissionSettings();
            } else {
                ActivityCompat
                        .requestPermissions(activity,
                                new String[]{Manifest.permission.CAMERA},
                                120);
            }
        }
    }

    /**
     * Scene 0 passes outputFile to the system camera; scenes 1, 2 and 4 open in-app preview
     * screens that return their own image URI. Scene 3 and other values start nothing.
     */
    private void startCamera() {
        HybridTrack.trackPickImage("chooseCamera", null, scene);
        switch (scene) {
            case 0://系统相机
                try {
                    if (null != outputFile) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputFile));
                        } else {
                            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", outputFile);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                            HybridTrack.trackPickImage("chooseCamera_getUri", null, uri);
                        }
                        // Lets the camera app write into the granted URI.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        activity.startActivityForResult(intent,
                                104);
                    }
                } catch (Exception e) {
                    // A missing camera app or an unconfigured FileProvider path ends here; it is
                    // only tracked, and the caller receives no callback.
                    HybridTrack.trackPickImageError("chooseCamera", Log.getStackTraceString(e));
                }
                break;
            case 1://证件预览
                Intent licencePreviewIntent = new Intent(activity,
                        CardMaskCameraPreviewActivity.class);
                activity.startActivityForResult(licencePreviewIntent,
                        106);
                break;
            case 2://人脸预览
                Intent maskCameraPreviewIntent = new Intent(activity,
                        FaceMaskCameraPreviewActivity.class);
                maskCameraPreviewIntent.putExtra("camera_title", cameraTitle);
                maskCameraPreviewIntent.putExtra("is_hide_camera_mask", hideCameraMask);
                maskCameraPreviewIntent.putExtra("is_hide_camera_local_title", hideCameraLocalTitle);
                activity.startActivityForResult(maskCameraPreviewIntent,
                        105);
                break;
            case 4://人脸预览V2
                // Shares request code 105 with the V1 face screen, so both are handled by
                // onChooseImageResult.
                Intent maskCameraPreviewV2Intent = new Intent(activity,
                        FaceMaskCameraPreviewActivityV2.class);
                maskCameraPreviewV2Intent.putExtra("camera_title", cameraTitle);
                maskCameraPreviewV2Intent.putExtra("page_title", pageTitle);
                if (trackParams != null) {
                    maskCameraPreviewV2Intent.putExtra("track_params", trackParams.toString());
                }
                maskCameraPreviewV2Intent.putExtra("isRtl", ResourceUtils.isRtl());
                activity.startActivityForResult(maskCameraPreviewV2Intent,
                        105);
                break;
            default:
                break;
        }
    }

    private void showCameraPermissionSettings() {
        HybridTrack.trackPickImageStep("requestCameraPermission2Setting");
        Activity target = this.activity;
        if (target == null) {
            return;
        }
        String title = target.getString(R.string.driver_sdk_camera_permission_request);
        showPermissionDialog(title, "requestCameraPermission2Setting");
    }

    private void showStoragePermissionSettings() {
        HybridTrack.trackPickImageStep("requestStoragePermission2Setting");
        Activity target = this.activity;
        if (target == null) {
            return;
        }
        // Title string for the storage case; showPermissionDialog offers a jump to this app's
        // settings page.
        String title = target.getString(R.string.GDriver_permissions__Zmed);
        showPermissionDialog(title, "requestStoragePermission2Setting");

    }


    /**
     * onSuccess runs synchronously only when the permission is already held. Otherwise the flow
     * resumes from onRequestPermissionsResult with code 130, which calls this method again.
     * onError is not called anywhere in this class.
     */
    private void requestAlbumPermission() {
        HybridTrack.trackPickImageStep("chooseAlbumWithPermission");
        requestMediaPermission(new ResultListener<Void>() {
            @Override
            public void onSuccess(Void aVoid, Object... args) {
                if (isVideo) {
                    pickVideo();
                } else {
                    pickImage();
                }
            }

            @Override
            public void onError(Exception e, Object... args) {

            }
        });
    }

    private void clearPermissionRequestCount(String permission) {
        preferences.edit().putInt(permission, 0).apply();
    }

    private void savePermissionRequestCount(String permission, int count) {
        preferences.edit().putInt(permission, count).apply();
    }

    /**
     * Three tiers: API 33+ asks for the granular image or video permission, API 30 to 32 for
     * READ_EXTERNAL_STORAGE, older versions for WRITE_EXTERNAL_STORAGE. Each request uses code
     * 130.
     */
    private void requestMediaPermission(ResultListener<Void> listener) {
        String permission;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (isVideo) {
                permission = Manifest.permission.READ_MEDIA_VIDEO;
            } else {
                permission = Manifest.permission.READ_MEDIA_IMAGES;
            }
            if (hasPermission(permission)) {
                listener.onSuccess(null);
                clearPermissionRequestCount(permission);
                return;
            }
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                showStoragePermissionSettings();
                return;
            }
            // The counter allows prompts while it reads 0 to 3: for example, count 3 triggers a
            // request and stores 4, and the next call sees 4 > 3 and opens the settings dialog. A
            // grant resets it to 0.
            int count = preferences.getInt(permission, 0);
            if (count > 3) {
                showStoragePermissionSettings();
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{permission}, 130);
                savePermissionRequestCount(permission, count + 1);
            }

            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            permission = Manifest.permission.READ_EXTERNAL_STORAGE;
            if (hasPermission(permission)) {
                listener.onSuccess(null);
            } else {
                if (ActivityCompat
                        .shouldShowRequestPermissionRationale(activity,
                                permission)) {
                    showStoragePermissionSettings();
                } else {
                    ActivityCompat
                            .requestPermissions(activity,
                                    new String[]{permission},
                                    130);
                }
            }

            return;
        }


        permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (hasPermission(permission)) {
            listener.onSuccess(null);
        } else {
            if (ActivityCompat
                    .shouldShowRequestPermissionRationale(activity,
                            permission)) {
                showStoragePermissionSettings();
            } else {
                ActivityCompat
                        .requestPermissions(activity,
                                new String[]{permission},
                                130);
            }
        }
    }

    /**
     * Opens a gallery picker under request 103; with no picker installed the error is only logged
     * and no callback fires.
     */
    private void pickImage() {
        try {
            Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            activity.startActivityForResult(galleryIntent,
                    103);
        } catch (ActivityNotFoundException e) {
            DriverLogger.getInstance().error(Log.getStackTraceString(e));
        }
    }

    private void pickVideo() {
        try {
            Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            activity.startActivityForResult(galleryIntent,
                    103);
        } catch (ActivityNotFoundException e) {
            DriverLogger.getInstance().error(Log.getStackTraceString(e));
        }
    }

    /**
     * 拍照或从相册中选取图片 并设置宽、高、压缩图片质量尺寸，回调base64
     */
    public void resizeImage(int width, int height, int quality, ImageStringListener stringResultListener) {
        // Invalid arguments or a null listener are ignored with no callback. The camera choice
        // goes through ensureCameraPermission and takePicture (request 101) rather than
        // startCamera, and sourceType is not recorded here.
        DriverLogger.getInstance().debug("ImageHelper", "handleResizeImage");
        if (width > 0 && height > 0 && quality > 0 && quality <= 100 && stringResultListener != null) {
            targetHeight = height;
            targetWidth = width;
            this.quality = quality;
            imageListener = stringResultListener;
            //选择照片Dialog
            new AlertDialog.Builder(activity).setTitle(R.string.driver_sdk_choose_picture)
                    .setItems(R.array.driver_sdk_picture_chooser_with_cancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    switch (which) {
                                        case 0://拍照
                                            ensureCameraPermission();
                                            break;
                                        case 1://相册
                                            requestAlbumPermission();
                                            break;
                                        case 2://取消
                                            dialog.dismiss();
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }).create().show();
        }
    }

    /**
     * Same validation as resizeImage, then goes straight to the camera permission check without a
     * chooser.
     */
    public void takePhotoWithSize(int width, int height, int quality, ImageStringListener stringResultListener) {
        DriverLogger.getInstance().debug("ImageHelper", "handleImageCamera");
        if (width > 0 && height > 0 && quality > 0 && quality <= 100 && stringResultListener != null) {
            targetHeight = height;
            targetWidth = width;
            this.quality = quality;
            imageListener = stringResultListener;
            ensureCameraPermission();
        }
    }

    /**
     * Only records the megabyte limit; the actual target size is computed from the file size in
     * applyMaxSizeLimit once the image is chosen.
     */
    public void compressImage(int maxSizeMb, ImageStringListener stringResultListener) {
        DriverLogger.getInstance().debug("ImageHelper", "handleCompressImage");
        if (maxSizeMb > 0 && stringResultListener != null) {
            compressMaxMb = maxSizeMb;
            imageListener = stringResultListener;
            //选择照片Dialog
            new AlertDialog.Builder(activity).setTitle(R.string.driver_sdk_choose_picture)
                    .setItems(R.array.driver_sdk_picture_chooser_with_cancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    switch (which) {
                                        case 0://拍照
                                            sourceType = 2;
                                            ensureCameraPermission();
                                            break;
                                        case 1://相册
                                            sourceType = 1;
                                            requestAlbumPermission();
                                            break;
                                        case 2://取消
                                            dialog.dismiss();
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }).create().show();
        }
    }

    /**
     * Asks for CAMERA alone under code 121, whose result handler continues with takePicture.
     */
    private void ensureCameraPermission() {
        if (hasPermission(Manifest.permission.CAMERA)) {
            takePicture();
        } else {
            if (ActivityCompat
                    .shouldShowRequestPermissionRationale(activity,
                            Manifest.permission.CAMERA)) {
                showCameraPermissionSettings();
            } else {
                ActivityCompat
                        .requestPermissions(activity,
                                new String[]{Manifest.permission.CAMERA},
                                121);
            }
        }
    }

    /**
     * Creates a fresh timestamped file in the photo directory. From API 24 a MediaStore row
     * pointing at that path is inserted, and its content URI is given to the camera instead of a
     * file URI. When no camera app resolves, the file is cleaned up and nothing is reported.
     */
    private void takePicture() {
        HybridTrack.trackPickImageStep("gotoTakePictureActivity");
        outputFile = createImageFile();
        Intent takePictureIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
            if (outputFile != null) {
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(outputFile));
                } else {
                    ContentValues contentValues = new ContentValues(1);
                    contentValues.put(MediaStore.Images.Media.DATA,
                            outputFile.getAbsolutePath());
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            activity.getContentResolver()
                                    .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                            contentValues));
                }
                activity.startActivityForResult(takePictureIntent,
                        101);
            } else {
                HybridTrack.trackPickImageError("gotoTakePictureActivity", "mOutPutFile is empty");
            }
        } else {
            HybridTrack.trackPickImageError("gotoTakePictureActivity", "takePictureIntent is empty");
            cleanupOutputFile();
        }
    }

    /**
     * The image is read back through outputFile's file URI. Any result code other than OK reports
     * 103. The closing cleanup is a no-op when processAndCallback has already deleted and cleared
     * the file.
     */
    protected void onTakePictureResult(int requestCode, int resultCode,
                                       Intent data) {
        HybridTrack.trackPickImageStep("handleTakePicResult");
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 101) {
                if (outputFile != null) {
                    Uri uri = Uri.fromFile(outputFile);
                    if (uri != null) {
                        processAndCallback(uri);
                    } else {
                        HybridTrack.trackPickImageError("handleTakePicResult", "uri is empty");
                    }
                } else {
                    HybridTrack.trackPickImageError("handleTakePicResult", "mOutPutFile is empty");
                }
            }
        } else {
            notifyCallback(103, "");
            HybridTrack.trackPickImageError("handleTakePicResult", "resultCode is not RESULT_OK");
        }
        cleanupOutputFile();
    }

    /**
     * Handles gallery picks, preview screens and the system camera. An editable request hands the
     * URI to CanvasActivity and keeps outputFile until the edit result. Hybrid base64 or video
     * requests continue on the ScheduleHelper executor, because they read files and upload; other
     * requests are processed on the calling thread.
     */
    protected void onChooseImageResult(int requestCode, int resultCode,
                                       Intent data) {
        HybridTrack.trackPickImage("handleChooseImageResult", null, requestCode);
        if (Activity.RESULT_OK == resultCode) {
            final Uri uri = data.getData();
            if (null != uri) {
                if (editable) {
                    Intent editIntent = new Intent(activity, CanvasActivity.class);
                    editIntent.setData(uri);
                    editIntent.putExtra("image_editor_title", imageEditorTitle);
                    editIntent.putExtra("is_hidden_image_editor_local_title", hideEditorLocalTitle);
                    activity.startActivityForResult(editIntent,
                            110);
                } else {
                    if (base64Mode || isVideo) {
                        ScheduleHelper.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                handleImageUri(uri);
                            }
                        });
                        return;
                    }
                    processAndCallback(uri);
                }
            } else {
                HybridTrack.trackPickImageError("handleChooseImageResult", "uri is null");
                cleanupOutputFile();
            }
        } else {
            // Cancelling notifies only imageCallback; the hybrid paths post nothing in this case.
            notifyCallback(103, "");
            HybridTrack.trackPickImageError("handleChooseImageResult", "resultCode is not RESULT_OK");
            cleanupOutputFile();
        }
    }

    /**
     * Encodes the edited image returned by CanvasActivity; a missing URI is only logged.
     */
    protected void onEditImageResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            Uri uri = data.getData();
            if (null != uri) {
                processAndCallback(uri);
            } else {
                DriverLogger.getInstance().error("ImageHelper:handleEditImageResult=>data is null");
            }
        } else {
            notifyCallback(103, "");
            DriverLogger.getInstance().error("ImageHelper:handleEditImageResult=>resultCode is not RESULT_OK");
        }
        cleanupOutputFile();
    }

    //EXIF byte array header
    private static final byte[] asciiHeader = {0x41, 0x53, 0x43, 0x49, 0x49, 0x00, 0x00, 0x00};
    private static final byte[] jisHeader = {0x4A, 0x49, 0x53, 0x00, 0x00, 0x00, 0x00, 0x00};
    /**
     * Eight-byte prefix that readExifBytes places in front of the JSON text; encodeBitmapToBase64
     * embeds only payloads at least this long.
     */
    private static final byte[] unicodeHeader = {0x55, 0x4E, 0x49, 0x43, 0x4F, 0x44, 0x45, 0x00};
    private static final byte[] emptyHeader = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

    /**
     * Serializes every readable tag of the source image as a JSON object with id, ifd, type, count
     * and value, then returns unicodeHeader followed by the JSON bytes. It returns null when the
     * stream cannot be parsed or has no tags. The stream is closed before the tags are walked,
     * since the reader has already parsed them.
     */
    private byte[] readExifBytes(ExifReader reader, Uri inputUri) {
        InputStream in = null;
        byte[] exifBytes = null;
        try {
            in = activity.getContentResolver().openInputStream(inputUri);
            reader.readExif(in);
        } catch (Exception e) {
            return exifBytes;
        } finally {
            IoUtil.closeQuietly(in);
        }

        List<ExifTag> tags = reader.getAllTags();
        if (tags != null && !tags.isEmpty()) {
            JSONArray array = new JSONArray();
            for (ExifTag tag : tags) {
                JSONObject object = new JSONObject();
                try {
                    // The mask reads the tag id as an unsigned 16-bit number in the range 0 to
                    // 65535.
                    object.putOpt("id", 0xffff & tag.getTagId());
                    object.putOpt("ifd", tag.getIfd());
                    object.putOpt("type", tag.getDataType());
                    object.putOpt("count", tag.getComponentCount());
                    int valueType = tag.getDataType();
                    switch (valueType) {
                        case 2:
                        case 7:
                            object.putOpt("value", tag.getValueAsString());// str
                            break;
                        case 5:
                        case 10:
                            // Only the first component is kept, written as a [numerator,
                            // denominator] pair.
                            ExifRational rational = tag.getValueAsRational(0L);
                            JSONArray ratioAR = new JSONArray();
                            ratioAR.put(rational.getNumerator());
                            ratioAR.put(rational.getDenominator());
                            object.putOpt("value", ratioAR);// [numerator, denominator]
                            break;
                        default:
                            //value[]
                            Object values = tag.getValue();
                            // Array values with count 0 get no "value" key, count 1 gives the bare
                            // element, and larger counts give a JSON array of every element.
                            if (values.getClass().isArray()) {
                                int count = tag.getComponentCount();
                                switch (count) {
                                    case 0:
                                        break;
                                    case 1:
                                        object.putOpt("value", Array.get(values, 0));
                                        break;
                                    default:
                                        JSONArray ar = new JSONArray();
                                        for (int i = 0; i < Array.getLength(values); i++) {
                                            ar.put(Array.get(values, i));
                                        }
                                        object.putOpt("value", ar);
                                }
                            } else {//single value
                                object.putOpt("value", values);
                            }
                            break;
                    }
                } catch (Exception e) {
                    // A tag that fails to convert is skipped rather than failing the whole
                    // payload.
                    continue;
                }
                array.put(object);
            }
            // getBytes uses the platform default charset.
            byte[] bytes = array.toString().getBytes();
            exifBytes = new byte[unicodeHeader.length + bytes.length];
            System.arraycopy(unicodeHeader, 0, exifBytes, 0, unicodeHeader.length);
            System.arraycopy(bytes, 0, exifBytes, unicodeHeader.length, bytes.length);
        }
        return exifBytes;
    }

    /**
     * Runs on the background executor. An unresolved path, missing file or empty file gives -2.
     * The size is truncated to whole megabytes, so with maxSize 5 a 5.9 MB file passes (5) and a
     * 6.0 MB file gives -3. After the thumbnail or Base64 step the file is uploaded as well, so
     * hybridCallback can get two results: 102 and then 104 or -6.
     */
    private void handleImageUri(Uri uri) {
        String path = UriPathResolver.getPath(activity, uri);
        if (TextUtils.isEmpty(path)) {
            postToHybrid(buildResult(-2, "", ""));
            return;
        }

        File file = new File(path);
        if (!file.exists() || file.length() <= 0) {
            postToHybrid(buildResult(-2, "", ""));
            return;
        }

        long sizeByte = file.length();
        int sizeMB = (int) (sizeByte / 1024 / 1024);
        if (sizeMB > maxSize) {
            postToHybrid(buildResult(-3, "", ""));
            return;
        }
        if (needThumbnail && isVideo) {
            // Parsing the plain path gives a URI whose getPath returns that path for the video
            // frame extractor.
            handleVideoUri(Uri.parse(path));
        } else if (base64Mode) {
            processUnresized(uri);
        }
        uploadImage(activity, file);
    }

    /**
     * Extracts one frame, scales it with calcScale and posts it as Base64 with code 102. When
     * readExifBytes cannot read tags from this path-only URI it returns null, and the JPEG is sent
     * without embedded data.
     */
    private void handleVideoUri(Uri uri) {
        Bitmap bitmap = extractVideoFrame(uri.getPath());
        if (bitmap == null) {
            postToHybrid(buildResult(-2, "", ""));
            return;
        }
        ExifReader reader = new ExifReader();
        byte[] exifBytes = readExifBytes(reader, uri);
        Bitmap scaled = scaleBitmap(bitmap);
        if (scaled == null) {
            postToHybrid(buildResult(-2, "", ""));
            return;
        }

        String base64 = encodeBitmapToBase64(uri, scaled, exifBytes);
        postToHybrid(buildResult(102, base64, ""));
    }

    /**
     * getFrameAtTime with no argument lets the retriever pick a representative frame. Any failure
     * returns null, and release runs in every case.
     */
    public Bitmap extractVideoFrame(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (RuntimeException | IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Applies one uniform scale to both sides so the aspect ratio is kept; returns null when
     * scaling throws.
     */
    private Bitmap scaleBitmap(Bitmap origin) {
        try {
            int originHeight = origin.getHeight();
            DriverLogger.getInstance().verbose("video_Bridge_tag", "originHeight : " + originHeight);
            int originWidth = origin.getWidth();
            DriverLogger.getInstance().verbose("video_Bridge_tag", "originWidth : " + originWidth);
            float scale = calcScale(originHeight, originWidth);
            DriverLogger.getInstance().verbose("video_Bridge_tag", "scale : " + scale);
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            return Bitmap.createBitmap(origin, 0, 0, originWidth, originHeight, matrix, true);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Takes the larger of the two side ratios, so one side reaches its target and the other may
     * stay larger. Example: target 300 high by 400 wide and a 1080 by 1920 frame give max(0.278,
     * 0.208) = 0.278, about 300 by 533. A 200 by 300 frame already within target is halved to 100
     * by 150.
     */
    private float calcScale(float originHeight, float originWidth) {
        //原图超过目标尺寸时按目标比例缩放，否则缩小一半
        boolean isScale = originHeight > targetHeight || originWidth > targetWidth;
        if (isScale) {
            return Math.max(targetHeight / originHeight, targetWidth / originWidth);
        } else {
            return 0.5f;
        }
    }

    /**
     * Still samples to the target size in decodeSampledBitmap. It passes false so that outputFile
     * is left for uploadImage's callbacks to delete, and it always posts 102, with an empty string
     * when decoding failed.
     */
    private void processUnresized(Uri inputUri) {
        ExifReader reader = new ExifReader();
        byte[] exifBytes = readExifBytes(reader, inputUri);
        Bitmap scaled = decodeSampledBitmap(inputUri, false);
        String base64 = encodeBitmapToBase64(inputUri, scaled, exifBytes);
        postToHybrid(buildResult(102, base64, ""));
        recycleBitmap(scaled);
    }

    /**
     * 从相册或相机取图片，并进行处理操作，回调
     */
    private void processAndCallback(Uri inputUri) {
        HybridTrack.trackPickImage("processImgAndCallback", null, inputUri);
        ExifReader reader = new ExifReader();
        byte[] exifBytes = readExifBytes(reader, inputUri);

        Bitmap scaled = decodeSampledBitmap(inputUri, true);
        String base64 = encodeBitmapToBase64(inputUri, scaled, exifBytes);
        int base64Length = base64 != null ? base64.length() : -1;
        if (imageListener != null) {
            HybridTrack.trackPickImage("mImage2StringListener.onResult", null, base64Length);
            Map<String, Object> result = null;
            if (sourceType != null) {
                result = new HashMap<>(1);
                result.put("source", sourceType);
                sourceType = null;
            }
            imageListener.onResult(base64, result);
            imageListener = null;
        }
        int errCode = base64Length > 0 ? 104 : 105;
        notifyCallback(errCode, base64);
        cleanupOutputFile();
        recycleBitmap(scaled);
    }

    /**
     * Only imageCallback is notified, and it is cleared. Blank payloads, from a cancel (103) or a
     * failed decode (105), are also sent to the event reporter.
     */
    private void notifyCallback(int errCode, String base64) {
        HybridTrack.trackPickImage("handleCallbackResult", null, errCode);
        if (imageCallback != null) {
            Map<String, Object> result = new HashMap<>();
            result.put("errorCode", errCode);
            result.put("imageBase64String", base64);
            imageCallback.onResult(new JSONObject(result));
            imageCallback = null;
            HybridTrack.trackPickImage("mRspImgResultListener.onResult", null, base64 != null ? base64.length() : -1);
            if (TextUtil.isBlank(base64)) {
                OmegaEventReporter.reportPickImageCallback(errCode, base64);
            }
        }
    }

    /**
     * Two-pass decode: the first pass reads only the bounds, then the target size is settled and a
     * sample size chosen, and the second pass decodes and rotates. Any exception gives null. With
     * delFile true, outputFile is deleted in the finally block whether or not decoding succeeded.
     */
    private Bitmap decodeSampledBitmap(Uri inputUri, boolean delFile) {
        HybridTrack.trackPickImage("resizeImageIfNecessary", null, inputUri);
        InputStream input = null;
        Bitmap scaled = null;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            try {
                input = activity.getContentResolver().openInputStream(inputUri);
                BitmapFactory.decodeStream(input, null, opts);
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {

                    }
                }
            }
            // Runs only when the bounds stream was opened; applyMaxSizeLimit may replace the
            // target size and quality.
            if (input != null) {
                applyMaxSizeLimit(inputUri, opts);
            }

            final float targetRatio = opts.outWidth * 1.0f / opts.outHeight;
            // Fills in a missing side from the aspect ratio: a 4000 by 3000 image with width 800
            // and height -1 gets height 600. With both sides unset, the pixel limit below is -1
            // and the image decodes at full size.
            if (targetWidth <= 0 || targetHeight <= 0) {
                if (targetWidth > 0) {
                    targetHeight = (int) (targetWidth / targetRatio);
                } else if (targetHeight > 0) {
                    targetWidth = (int) (targetHeight *  targetRatio);
                }
            }
            int samplePixels = -1;
            // Worked case: 4000 by 3000 with target 800 by 600 gives a limit of 480000 pixels,
            // ceil(sqrt(12000000 / 480000)) = 5, rounded up to 8, so the decode is 500 by 375.
            opts.inSampleSize = calculateInSampleSize(opts, samplePixels,
                    targetHeight > 0 && targetWidth > 0 ? targetHeight * targetWidth : -1);
            DriverLogger.getInstance().debug("ImageHelper", "opts.outWidth    =" + opts.outWidth);
            DriverLogger.getInstance().debug("ImageHelper", "opts.outHeight   =" + opts.outHeight);
            DriverLogger.getInstance().debug("ImageHelper", "opts.outMimeType =" + opts.outMimeType);
            DriverLogger.getInstance().debug("ImageHelper", "mTargetWidth   =" + targetWidth);
            DriverLogger.getInstance().debug("ImageHelper", "mTargetHeight  =" + targetHeight);
            DriverLogger.getInstance().debug("ImageHelper", "mTargetQuality =" + quality);
            DriverLogger.getInstance().debug("ImageHelper", "inSampleSize   =" + opts.inSampleSize);
            try {
                opts.inJustDecodeBounds = false;
                input = activity.getContentResolver().openInputStream(inputUri);
                scaled = BitmapFactory.decodeStream(input, null, opts);
            } finally {
                IoUtil.closeQuietly(input);
            }
            // Rotation is read from the URI's path; when that is not a readable file,
            // readExifRotation returns 0 and no rotation is applied.
            int orientation = readExifRotation(inputUri.getPath());
            if (orientation > 0) {
                Matrix mat = new Matrix();
                mat.postRotate(orientation);
                Bitmap oldBitmap = scaled;
                // A 90 or 270 degree matrix swaps width and height in the new bitmap; the
                // pre-rotation bitmap is recycled.
                scaled = Bitmap.createBitmap(scaled, 0, 0, scaled.getWidth(), scaled.getHeight(), mat, false);
                recycleBitmap(oldBitmap);
            }
        } catch (Exception ex) {
            HybridTrack.trackPickImageError("resizeImageIfNecessary", Log.getStackTraceString(ex));
            recycleBitmap(scaled);
            scaled = null;
        } finally {
            if (delFile) {
                cleanupOutputFile();
            }
        }
        return scaled;
    }

    /**
     * Active only when compressImage set a limit. Resetting the target to the full bounds and
     * quality to 100 keeps images under the limit unscaled. Dividing each side by sqrt(ratio) cuts
     * the pixel count by ratio: an 8 MB file with a 2 MB limit gives ratio 4, so 4000 by 3000
     * becomes 2000 by 1500.
     */
    private void applyMaxSizeLimit(Uri inputUri, BitmapFactory.Options opts) {
        DriverLogger.getInstance().verbose("ImageHelper", "checkMaxSize :" + inputUri.getPath());
        float ratio;
        if (compressMaxMb > 0) {
            long sourceSize = FileUtils.getUriSize(inputUri);
            targetWidth = opts.outWidth;
            targetHeight = opts.outHeight;
            quality = 100;
            DriverLogger.getInstance().verbose("ImageHelper", "file size :" + sourceSize);
            DriverLogger.getInstance().trace("【compressImage】origin size :" + sourceSize);
            ratio = (float) sourceSize / (compressMaxMb * 1.0f * 1024 * 1024);
            DriverLogger.getInstance().verbose("ImageHelper", "ratio :" + ratio);
            if (ratio > 1) {
                targetWidth = (int) (opts.outWidth / Math.sqrt(ratio));
                targetHeight = (int) (opts.outHeight / Math.sqrt(ratio));
            }
            DriverLogger.getInstance().verbose("ImageHelper", "opts.outWidth :" + opts.outWidth);
            DriverLogger.getInstance().verbose("ImageHelper", "mTargetWidth :" + targetWidth);


        }
    }

    /**
     * Encode image data into Base64.
     *
     * @return Base64 encoded image data
     */
    private String encodeBitmapToBase64(Uri sourceUri, Bitmap image, byte[] exifBytes) {
        // A null bitmap returns "", which callers read as failure through its zero length. The
        // bitmap is compressed as JPEG at the current quality. An EXIF payload of at least 8 bytes
        // is written into the new JPEG as one user comment tag, and a failure while doing so falls
        // back to the plain JPEG bytes.
        HybridTrack.trackPickImageStep("encodeBitmapToString");
        if (image == null) {
            HybridTrack.trackPickImageError("encodeBitmapToString", "bitmap is null");
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, this.quality, out);
        if (exifBytes != null && exifBytes.length >= 8) {
            ByteArrayOutputStream donor = new ByteArrayOutputStream();
            ExifReader reader = new ExifReader();
            // Size 0 when there is no source URI; it is only reported alongside the new size.
            long size = sourceUri != null ? FileUtils.getUriSize(sourceUri) : 0;
            try {
                reader.setTags(Arrays.asList(
                        reader.buildTag(ExifReader.TAG_USER_COMMENT, 2, exifBytes)));

                reader.writeExif(out.toByteArray(), donor);
                byte[] resultBytes = donor.toByteArray();
                long newSize = resultBytes.length;
                OmegaEventReporter.reportImageBridgeResult(scene, size, newSize);
                return encodeBase64(resultBytes);
            } catch (Exception e) {
                HybridTrack.trackPickImageError("encodeBitmapToString", Log.getStackTraceString(e));
            }
        }
        return encodeBase64(out.toByteArray());
    }

    /**
     * NO_WRAP yields one line with no newline characters; null or empty input returns "".
     */
    public String encodeBase64(byte[] bytes) {
        HybridTrack.trackPickImageStep("encodeByBase64");
        String base64 = "";
        if (bytes != null && bytes.length > 0) {
            try {
                base64 = Base64.encodeToString(bytes, Base64.NO_WRAP);
                HybridTrack.trackPickImage("encodeByBase64", null, base64.length());
            } catch (Exception e) {
                HybridTrack.trackPickImageError("encodeByBase64", Log.getStackTraceString(e));

            }
        }
        return base64;
    }

    /**
     * The check makes repeated calls on the same bitmap, or calls with null, do nothing.
     */
    private void recycleBitmap(Bitmap bitmap) {
        if (null != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * 删除拍照存储后的文件.
     */
    private void cleanupOutputFile() {
        // Calling this again is a no-op, since deleteFile returns on null.
        deleteFile(outputFile);
        outputFile = null;
    }

    /**
     * Values up to 8 round up to a power of two (3 to 4, 5 to 8); larger ones round up to a
     * multiple of 8 (12 to 16).
     */
    private int calculateInSampleSize(BitmapFactory.Options options,
                                      int minSideLength, int maxNumOfPixels) {
        int initialSize = computeSampleSize(options, minSideLength, maxNumOfPixels);
        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    /**
     * The pixel bound gives ceil(sqrt(w * h / maxPixels)). A minSideLength of -1 turns the side
     * bound into the constant 128, so with only a pixel limit the pixel bound is returned, and
     * with neither limit the result is 1. decodeSampledBitmap always passes -1 as minSideLength.
     */
    private int computeSampleSize(BitmapFactory.Options options,
                                  int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        int maxIfMaxNumOfPixels = maxNumOfPixels == -1 ? 1
                : (int) Math.ceil(Math.sqrt(w * h
                / maxNumOfPixels));
        int minExactSide = minSideLength == -1 ? 128
                : (int) Math.min(Math.floor(w / minSideLength),
                Math.floor(h / minSideLength));
        if (minExactSide < maxIfMaxNumOfPixels) {
            return maxIfMaxNumOfPixels;
        }
        return (minSideLength == -1 && maxNumOfPixels == -1 ? 1
                : (minSideLength == -1 ? maxIfMaxNumOfPixels : minExactSide));
    }

    /**
     * 获取图片的角度旋转.
     */
    private int readExifRotation(String filepath) {
        try {
            ExifInterface exif = new ExifInterface(filepath);
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            int rotation = 0;
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
            }
            return rotation;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 存放图片的目录.
     */
    public static final String getImageDir() {
        // Built once per process from the storage root plus "dd/", and created on disk if missing.
        if (TextUtils.isEmpty(imageDir)) {
            imageDir = StorageUtils.getStorageDirPath(null)
                    + File.separator + "dd/";
            File file = new File(imageDir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return imageDir;
    }

    public static final String getPhotoDir() {
        // The photo subfolder is created on each call if it has been removed since.
        String dir = getImageDir() + "photo/";
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return dir;
    }

    /**
     * The name has one-second resolution, so two calls within the same second return the same
     * path.
     */
    public static final File createImageFile() {
        SimpleDateFormat timeStampFormat = new SimpleDateFormat(
                "yyyyMMdd_HHmmss");
        String time = timeStampFormat.format(new Date());
        return new File(getPhotoDir() + File.separator + "IMG_" + time
                + ".jpg");
    }

    /**
     * 删除文件
     */
    public static void deleteFile(File file) {
        // A directory loses only its direct children before being deleted itself; when its listing
        // is null, nothing is removed.
        if (null == file)
            return;
        if (file.exists()) {
            /**
             * 是目录时，则删除目录下的所有文件
             */
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (null == files)
                    return;
                for (File fi : files) {
                    fi.delete();
                }
            }
            file.delete();
        }
    }

    /**
     * Codes used with this map: 102 Base64 ready, 104 upload done with the URL in msg, -2
     * unreadable source, -3 over max_size, -6 upload failed, -7 bad arguments.
     */
    private HashMap buildResult(int errCode, String base64, String msg) {
        HashMap result = new HashMap();
        result.put("error_code", errCode);
        result.put("image_base64_string", base64);
        result.put("msg", msg);
        return result;
    }

    private void postToHybrid(final HashMap<String, Object> result) {
        // Does nothing when no hybrid callback is set. The map is built on the caller's thread and
        // handed to ThreadUtil.post for delivery.
        if (hybridCallback != null) {
            ThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    hybridCallback.onCallBack(new JSONObject(result));
                }
            });
        }
    }

    private void uploadImage(final Activity activity, File file) {
        // Base URL and path are joined by plain concatenation, so any separator must be in one of
        // the two parts.
        String url = uploadBaseUrl + uploadPath;
        FileUploader uploader = new FileUploader();
        String token = SessionInfo.getInstance().getAccessToken();
        // Sends the session access token and namespace with the file. Both outcomes delete
        // outputFile before posting their result.
        uploader.upload(activity, file, url, token, namespace, new FileUploader.UploadListener() {
            @Override
            public void onSuccess2(String url) {
                cleanupOutputFile();
                postToHybrid(buildResult(104, "", url));
            }

            @Override
            public void onError(int code, String msg) {
                cleanupOutputFile();
                postToHybrid(buildResult(-6, "", ""));
            }
        });

    }

    /**
     * Confirm opens this app's details page in Settings and falls back to the main Settings screen
     * if that fails; both failures are tracked under trackName. The cancel action has no listener
     * attached here.
     */
    private void showPermissionDialog(String title, final String trackName) {
        GlobalDialog dialog = new GlobalDialog(activity);
        dialog.setTitle(title);
        dialog.setButtons(
                new GlobalDialogAction(activity.getString(R.string.driver_sdk_confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent();
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                            intent.setData(uri);
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            HybridTrack.trackPickImageError(trackName, Log.getStackTraceString(e));
                            try {
                                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                activity.startActivity(intent);
                            } catch (Exception e1) {
                                HybridTrack.trackPickImageError(trackName, Log.getStackTraceString(e1));
                            }
                        }
                    }
                }),
                new GlobalDialogAction(activity.getString(R.string.driver_sdk_cancel))
        );
        dialog.show();
    }

    public interface JsonResultListener {
        void onResult(JSONObject param);
    }

    public interface ImageResultListener {
        void onResult(JSONObject param);
    }

    /**
     * payload is the Base64 JPEG, "" on a failed decode, or null after a failed snapshot; result
     * is null unless a chooser source was recorded.
     */
    public interface ImageStringListener {
        void onResult(String payload, Map<String, Object> result);
    }
}
