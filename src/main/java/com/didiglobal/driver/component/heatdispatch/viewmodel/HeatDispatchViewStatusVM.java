package com.didiglobal.driver.component.heatdispatch.viewmodel;

import androidx.lifecycle.ViewModel;

/**
 * @description 热力派单 ViewState
 */
public final class HeatDispatchViewStatusVM extends ViewModel {
}
