/*
 * Stand-in for the data platform's preference key set (outside code that no registry serves): it
 * names the preferences file that SpFactory opens for it.
 */
package com.didiglobal.domainprocessor;

public interface DomainSpKey {
}
