// Stand-in for the Hummer JS page container (the maker's engine, served by no registry): the callback type that component invokers cast script arguments to.
package com.didi.hummer.core.engine;

public interface a_2 extends JSCallback {
}
