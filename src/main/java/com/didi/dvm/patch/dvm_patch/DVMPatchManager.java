package com.didi.dvm.patch.dvm_patch;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The Dart VM patches: the Dart side downloads them through DvmPatchPlugin into the patch folder;
 * the control file records, by patch file, how often loading it failed. Pulling asks the Dart side
 * (through the attached plug-in) to refresh its patches.
 */
public final class DVMPatchManager {

    static Context context;
    private static DvmPatchPlugin plugin;

    private DVMPatchManager() {
    }

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    static File patchDir() {
        return new File(context.getFilesDir(), "dvm_patch");
    }

    private static File controlFile() {
        return new File(patchDir(), "control.json");
    }

    /** The patch files and their error counts, read by the plug-in that asks; null before init. */
    public static synchronized JSONObject getPatchesInfo(DvmPatchPlugin caller) {
        plugin = caller;
        if (context == null) {
            return null;
        }
        try {
            JSONObject info = new JSONObject();
            info.put("dir", patchDir().getAbsolutePath());
            info.put("control", readControl());
            return info;
        } catch (JSONException e) {
            return null;
        }
    }

    public static synchronized void updateControlFile(String file, Integer errorCount) {
        if (context == null || file == null) {
            return;
        }
        try {
            JSONObject control = readControl();
            control.put(file, errorCount == null ? 0 : errorCount);
            File out = controlFile();
            out.getParentFile().mkdirs();
            try (FileOutputStream stream = new FileOutputStream(out)) {
                stream.write(control.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException | IOException e) {
            DVMPatchDownloader.logger.e("control file not written: " + e);
        }
    }

    public static synchronized void tryPullPatch() {
        if (plugin != null) {
            plugin.refresh();
        }
    }

    private static JSONObject readControl() {
        File file = controlFile();
        if (!file.exists()) {
            return new JSONObject();
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = in.read(bytes);
            return new JSONObject(new String(bytes, 0, Math.max(read, 0), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            return new JSONObject();
        }
    }
}
