/*
 * Hooks the language module into a Flutter messenger. Each registerChannels call creates a new
 * LanguageHandlerImpl and hands it to the imported LanguageChannel. That import is aliased as
 * LanguageChannels because its simple name matches this class.
 */
package com.didiglobal.biz_flutter.channel.modules.language

import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.biz_flutter.channel.api.MessengerRegistrar
import com.didiglobal.biz_flutter.channel.modules.language.handler.LanguageHandlerImpl
import com.didiglobal.driver.driver_uni_business.language.LanguageChannel as LanguageChannels
import io.flutter.plugin.common.BinaryMessenger

@AutoRegister
class LanguageChannel : MessengerRegistrar {
    override fun registerChannels(binaryMessenger: BinaryMessenger) {
        LanguageChannels.registerLanguageHandlers(binaryMessenger, LanguageHandlerImpl())
    }
}
