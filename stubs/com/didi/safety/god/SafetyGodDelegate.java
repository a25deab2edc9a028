// Stand-in for the maker's document-verification SDK (outside code that no registry serves): the
// host delegate handed to SafetyGodManager.setDelegate; the app overrides nothing in it.
package com.didi.safety.god;

public interface SafetyGodDelegate {
}
