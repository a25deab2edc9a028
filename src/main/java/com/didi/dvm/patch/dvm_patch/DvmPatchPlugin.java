/*
 * Bridges a Flutter method channel to a patch manager and a patch downloader on Android.
 * onAttachedToEngine registers this object as the channel's handler, and onMethodCall dispatches
 * four method names. Three of them forward to static DVMPatchManager calls and reply at once;
 * "downloadPatch" streams a file to disk on a new thread. Download replies go through a
 * main-looper Handler, and refresh calls the Dart side in the other direction.
 */
package com.didi.dvm.patch.dvm_patch;

import android.os.Handler;
import android.os.Looper;

import com.didichuxing.foundation.net.rpc.http.e;
import com.didichuxing.foundation.net.rpc.http.h;
import com.didichuxing.foundation.net.rpc.http.i;
import com.didichuxing.foundation.rpc.l;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import org.json.JSONObject;

public class DvmPatchPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    /// The MethodChannel that will the communication between Flutter and native Android
    ///
    /// This local reference serves to register the plugin with the Flutter Engine and unregister it
    /// when the Flutter Engine is detached from the Activity
    private MethodChannel channel;

    /**
     * Bound to the main looper so that replies produced on the download thread are posted back to
     * the main thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "com.didi.dvm.patch.dvm_patch");
        channel.setMethodCallHandler(this);
    }

    /**
     * Returns an empty file at downloadFilePath/downloadFileName. An existing file is deleted and
     * recreated, so a later download with the same id overwrites the earlier one; otherwise the
     * parent directories are created first.
     */
    public File createDownloadTempFile(String downloadFilePath, String downloadFileName) throws IOException {
        File tmpFile = new File(downloadFilePath, downloadFileName);

        if (tmpFile.exists()) {
            tmpFile.delete();
        } else {
            File parentFile = tmpFile.getParentFile();
            parentFile.mkdirs();
            //mkdirs returns false when the parent already exists, so its return value is not checked
        }
        tmpFile.createNewFile();

        return tmpFile;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            case "getPatchesInfo":
                // Passes this plugin to the manager and replies with the JSON as a string, or null
                // when the manager returns null.
                JSONObject obj = DVMPatchManager.getPatchesInfo(this);
                result.success(obj == null ? null : obj.toString());
                break;
            case "updateControlFile":
                // Arguments are read by key and forwarded with no type or null check here.
                DVMPatchManager.updateControlFile(call.argument("file"), call.argument("errorCount"));
                result.success(true);
                break;
            case "tryPullPatch":
                DVMPatchManager.tryPullPatch();
                result.success(true);
                break;
            case "downloadPatch":
                // The network and disk work blocks, so it runs on its own thread; the switch
                // breaks at once and the reply is sent later from run.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String url = call.argument("url");
                        String savePath = call.<String>argument("savePath");
                        String id = call.<String>argument("id");
                        e map = new l(DVMPatchManager.context).a("http");
                        h request = new h.a_2().c(url).a();
                        try {
                            i response = map.newRpc(request).d();
                            response.f();
                            if (response.g()) {
                                long total = response.d().getContentLength();
                                DVMPatchDownloader.logger.b("total = " + total);
                                byte[] bytes = new byte[1024 * 10];
                                long downloadSize = 0;
                                // The target file is opened before the stream, and the finally
                                // block closes both even if copying fails.
                                RandomAccessFile baf = new RandomAccessFile(createDownloadTempFile(savePath, id), "rw");
                                InputStream input = null;
                                try {
                                    input = response.d().getContent();

                                    int read = 0;
                                    // Copies in 10 KB chunks until read returns 0 or -1; for
                                    // 25,000 bytes the reads are 10240, 10240 and 4520, so
                                    // downloadSize ends at 25000.
                                    while ((read = input.read(bytes)) > 0){
                                        downloadSize += read;
                                        baf.write(bytes, 0, read);
                                    }
                                } finally {
                                    baf.close();
                                    if (input != null) {
                                        input.close();
                                    }
                                }
                                DVMPatchDownloader.logger.c("downloading End, downloadSize = " + downloadSize + " fileUrl = " + url);
                                // The reply path savePath/id names the same file that
                                // createDownloadTempFile(savePath, id) created, and the return
                                // skips the null reply below.
                                handler.post(()->result.success(savePath + "/" + id));
                                return;
                            }
                        } catch (IOException e) {
                        }
                        // Reached when the if branch is not taken or an IOException is caught; in
                        // both cases Dart receives null.
                        handler.post(()->result.success(null));
                    }
                }).start();

                break;
            default:
                result.notImplemented();
        }
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        // Only removes the handler; the channel field itself stays set.
        channel.setMethodCallHandler(null);
    }

    public void refresh() {
        // Sends "refresh" to Dart with no arguments and no result callback; channel is set only in
        // onAttachedToEngine, so this must run after attach.
        channel.invokeMethod("refresh", null);
    }
}
