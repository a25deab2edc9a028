package com.didiglobal.driver.main.openride;

import com.didiglobal.driver.core.app.base.RawActivity;

/**
 * Base of the open-ride screens that show while an open ride is on (its info and rules pages).
 */
public abstract class BaseOpenRideActivity extends RawActivity {
}
