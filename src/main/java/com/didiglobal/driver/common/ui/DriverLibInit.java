/*
 * Final, empty UiProvider implementation marked with AutoRegister; it declares no members.
 */
package com.didiglobal.driver.common.ui;

import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.ui.provider.UiProvider;

@AutoRegister
public final class DriverLibInit implements UiProvider {
}
