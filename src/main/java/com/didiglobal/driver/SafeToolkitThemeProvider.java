package com.didiglobal.driver;

import com.didi.safetoolkit.api.ThemeProvider;

/**
 * The driver app's theme for the safety toolkit, as the registry lists it.
 */
public class SafeToolkitThemeProvider implements ThemeProvider {
}
