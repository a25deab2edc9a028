/*
 * Declares an empty plugin, marked for automatic registration under the key DOORGOD.
 */
package com.didi.safety.god.plugin;

import com.didi.plugin.core.BasePlugin;
import com.didichuxing.foundation.services.annotation.AutoRegister;

@AutoRegister(value = "DOORGOD")
public class DoorGodPlugin extends BasePlugin {
}
