// Stand-in for the maker's document-verification SDK (outside code that no registry serves): the
// configuration handed to SafetyGodManager.init; the app overrides nothing in it.
package com.didi.safety.god;

public interface SafetyGodConfig {
}
