/*
 * Stand-in for a provider of the maker's libraries (not served) that the app's generated
 * ServiceRegistry lists; plain: the app's code calls none of its members.
 */
package com.didi.sdk.apollo.swarm;

public class ApolloExperimentService implements com.didichuxing.swarm.toolkit.SwarmExperimentService {
}
