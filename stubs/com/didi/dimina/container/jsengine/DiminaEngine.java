/*
 * Stand-in for the mini program engine's own script engine (not served): an engine is not rebuilt
 * here, so it runs no script.
 */
package com.didi.dimina.container.jsengine;

public class DiminaEngine implements JSEngine {
}
