/*
 * Stand-in for the domain model of the maker's domain service library (not served): what the
 * sign-in's domain service hands back for an account, a plain holder.
 */
package com.didiglobal.domainservice.model;

public class DomainInfo {
}
