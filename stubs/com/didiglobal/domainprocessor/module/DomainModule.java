/*
 * Stand-in for the data platform's hybrid module (outside code that no registry serves): the web
 * container exports it by name; it has no bridge methods here.
 */
package com.didiglobal.domainprocessor.module;

public class DomainModule {
}
