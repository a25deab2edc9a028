/*
 * Carries an airport queue push and an optional, replaceable queue list under message index 2.
 */
package com.didiglobal.driver.home.component.message.model

import com.didiglobal.driver.home.component.message.base.MessageIndex

class AirportQueueMessage(val type: Int, val pushData: AirportPushData, var queueList: NGetQueueListResponse? = null,
                          var flag: Boolean = false) : MessageIndex(2)
