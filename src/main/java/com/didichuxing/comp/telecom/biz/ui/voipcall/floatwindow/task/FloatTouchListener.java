package com.didichuxing.comp.telecom.biz.ui.voipcall.floatwindow.task;

import android.view.View;

/**
 * @module 触摸监听
 */
public interface FloatTouchListener extends View.OnTouchListener {
}
