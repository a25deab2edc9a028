/*
 * Declares a single operation with no arguments and no result, which implementers run through
 * execute.
 */
package com.didi.global.fintech.service;

public interface Task {

    public void execute();
}
