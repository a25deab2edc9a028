/*
 * Stand-in for the mini program engine's script engine type (not served).
 */
package com.didi.dimina.container.jsengine;

public interface JSEngine {
}
