/*
 * Declares a hook that registers platform channels on a given Flutter binary messenger.
 */
package com.didiglobal.biz_flutter.channel.api;

import io.flutter.plugin.common.BinaryMessenger;

public interface MessengerRegistrar {

    void registerChannels(BinaryMessenger messenger);
}
