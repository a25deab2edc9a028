/*
 * Wraps ban information as a message under index 1.
 */
package com.didiglobal.driver.home.component.message.model

import com.didiglobal.driver.home.component.message.base.MessageIndex

class PushDataMessage(val data: BanInfo) : MessageIndex(1)
