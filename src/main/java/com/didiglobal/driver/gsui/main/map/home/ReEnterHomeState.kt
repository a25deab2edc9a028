/*
 * Empty PickupState subclass started when a re-enter home scene event arrives.
 */
package com.didiglobal.driver.gsui.main.map.home

import com.didichuxing.map.maprouter.sdk.business.state.PickupState

class ReEnterHomeState : PickupState()
