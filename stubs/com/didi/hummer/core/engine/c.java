// Stand-in for the Hummer JS page container (the maker's engine, served by no registry): the script object that a native component is created for.
package com.didi.hummer.core.engine;

public interface c extends JSValue {
}
