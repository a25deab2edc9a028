// Stand-in for the Hummer JS page container (the maker's engine, served by no registry): a value held by the script side.
package com.didi.hummer.core.engine;

public interface JSValue {
}
