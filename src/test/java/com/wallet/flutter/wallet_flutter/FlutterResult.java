package com.wallet.flutter.wallet_flutter;

import io.flutter.plugin.common.MethodChannel;

/** What the platform side answered to a call that the test made as Dart. */
public class FlutterResult implements MethodChannel.Result {
    public Object value;
    public int answers;
    public boolean notImplemented;

    @Override
    public void success(Object result) {
        value = result;
        answers++;
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        throw new AssertionError(errorCode + ": " + errorMessage);
    }

    @Override
    public void notImplemented() {
        notImplemented = true;
        answers++;
    }
}
