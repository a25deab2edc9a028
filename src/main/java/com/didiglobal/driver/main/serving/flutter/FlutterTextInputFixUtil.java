/*
 * Checks whether a FlutterView and its engine's text input channel still point to the same
 * TextInputPlugin, reports the result, and can rebuild the view's plugin. trackFlutterInputPlugin
 * follows private fields by reflection. It goes from the view's plugin to that plugin's channel,
 * then to the channel's method handler, then to the plugin that owns the handler. On a mismatch,
 * and only when a remote value allows it, fixTextInputPlugin installs a new plugin and keyboard
 * manager built from the attached engine.
 */
package com.didiglobal.driver.main.serving.flutter;

import android.view.View;

import com.didichuxing.apollo.sdk.l;

import io.flutter.Log;
import io.flutter.embedding.android.FlutterFragment;
import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.android.KeyChannelResponder;
import io.flutter.embedding.android.KeyboardManager;
import io.flutter.embedding.engine.systemchannels.TextInputChannel;
import io.flutter.plugin.editing.TextInputPlugin;

import java.lang.reflect.Field;

/**
 * 检测并修复 FlutterView 与 TextInputChannel 持有的 TextInputPlugin 不一致的问题
 */
public class FlutterTextInputFixUtil {

    private static final String TAG = "FlutterTextInputFixUtil";

    public static void trackFlutterInputPlugin(View fragmentRoot) {
        // Nothing is inspected unless the root is non-null and c() on the object returned for this
        // key is true.
        l experiment = com.didichuxing.apollo.sdk.a_2.a("gd_drv_flutter_native_textinput_track_fix", false);
        if (fragmentRoot == null || !experiment.c()) {
            return;
        }

        // Without an attached engine there is no channel to compare, so the check stops here.
        FlutterView flutterView = fragmentRoot.findViewById(FlutterFragment.FLUTTER_VIEW_ID);
        if (flutterView == null || flutterView.getAttachedFlutterEngine() == null) {
            return;
        }

        try {
            // The field is looked up on the direct superclass of the runtime class. If it is not
            // declared there, NoSuchFieldException is caught below and nothing is reported.
            Field textInputPluginInFlutterViewField = flutterView.getClass().getSuperclass().getDeclaredField("textInputPlugin");
            textInputPluginInFlutterViewField.setAccessible(true);
            // Each instanceof check returns quietly on null or an unexpected type, so only a
            // complete chain reaches the comparison.
            if (!(textInputPluginInFlutterViewField.get(flutterView) instanceof TextInputPlugin)) {
                return;
            }
            TextInputPlugin textInputPluginInFlutterView = (TextInputPlugin) textInputPluginInFlutterViewField.get(flutterView);

            Field textInputChannelField = textInputPluginInFlutterView.getClass().getDeclaredField("textInputChannel");
            textInputChannelField.setAccessible(true);
            if (!(textInputChannelField.get(textInputPluginInFlutterView) instanceof TextInputChannel)) {
                return;
            }
            TextInputChannel textInputChannel = (TextInputChannel) textInputChannelField.get(textInputPluginInFlutterView);

            Field textInputMethodHandlerField = textInputChannel.getClass().getDeclaredField("textInputMethodHandler");
            textInputMethodHandlerField.setAccessible(true);
            if (!(textInputMethodHandlerField.get(textInputChannel) instanceof TextInputChannel.TextInputMethodHandler)) {
                return;
            }
            TextInputChannel.TextInputMethodHandler textInputMethodHandler = (TextInputChannel.TextInputMethodHandler) textInputMethodHandlerField.get(textInputChannel);

            // this$0 is the reference that an inner-class instance keeps to its enclosing object.
            // Here it yields the plugin that the channel actually dispatches to.
            Field textInputPluginInChannelField = textInputMethodHandler.getClass().getDeclaredField("this$0");
            textInputPluginInChannelField.setAccessible(true);
            if (!(textInputPluginInChannelField.get(textInputMethodHandler) instanceof TextInputPlugin)) {
                return;
            }
            TextInputPlugin textInputPluginInChannel = (TextInputPlugin) textInputPluginInChannelField.get(textInputMethodHandler);


            // Comparison is by reference. For example, if d().a("fix", 0) gives 1, the event logs
            // "allow fix: true" and the plugin is replaced; any other number only logs false.
            if (textInputPluginInChannel != textInputPluginInFlutterView) {
                boolean allowToFix = experiment.d().a("fix", 0) == 1;
                com.didiglobal.lambo.ReporterFactory.create("flutter_serving").logEvent("Flutter键盘native监控", "textInputPluginInChannel != textInputPluginInFlutterView; allow fix: " + allowToFix);
                if (allowToFix) {
                    // 修复
                    FlutterTextInputFixUtil.fixTextInputPlugin(flutterView);
                }
            } else {
                // The matching case is logged as a notice, not an event.
                com.didiglobal.lambo.ReporterFactory.create("flutter_serving").logNotice("Flutter键盘native监控", "正常");
            }

        } catch (NoSuchFieldException e) {
            Log.e(TAG, "fixTextInputPlugin Error:", e);
        } catch (IllegalAccessException e) {
            Log.e(TAG, "fixTextInputPlugin Error", e);
        } catch (Exception e) {
            // Any other exception, such as a NullPointerException when getSuperclass() returns
            // null, is logged here.
            android.util.Log.e(TAG, "trackFlutterInputPlugin: ", e);
        }
    }

    /**
     * Returns with no change when there is no view or engine.
     */
    public static void fixTextInputPlugin(FlutterView flutterView) {
        if (flutterView == null || flutterView.getAttachedFlutterEngine() == null) {
            return;
        }

        try {
            Class supperClass = flutterView.getClass().getSuperclass();
            Field textInputPluginField = supperClass.getDeclaredField("textInputPlugin");
            textInputPluginField.setAccessible(true);
            // The new plugin is built on the attached engine's text input channel and platform
            // views controller.
            TextInputPlugin textInputPlugin = new TextInputPlugin(flutterView, flutterView.getAttachedFlutterEngine().getTextInputChannel(),
                    flutterView.getAttachedFlutterEngine().getPlatformViewsController());
            textInputPluginField.set(flutterView, textInputPlugin);

            Field keyboardManagerField = supperClass.getDeclaredField("keyboardManager");
            keyboardManagerField.setAccessible(true);
            // The keyboard manager holds its own plugin reference, so it is rebuilt with the new
            // plugin. Its single responder sends key events over the engine's key event channel.
            keyboardManagerField.set(flutterView, new KeyboardManager(flutterView, textInputPlugin,
                    new KeyChannelResponder[]{new KeyChannelResponder(flutterView.getAttachedFlutterEngine().getKeyEventChannel())}));
        } catch (NoSuchFieldException e) {
            // Only reflection failures are caught in this method; any other exception reaches the
            // caller.
            Log.e(TAG, "fixTextInputPlugin Error:", e);
        } catch (IllegalAccessException e) {
            Log.e(TAG, "fixTextInputPlugin Error", e);
        }
    }

}
