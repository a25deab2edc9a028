package com.didichuxing.comp.telecom.biz.ui.view;

import android.view.View;

/**
 * The telecom pages' click listener base; each listener gives its own onClick.
 */
public abstract class SafeClickListener implements View.OnClickListener {
}
