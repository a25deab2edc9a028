/*
 * Supplies the reward index target by passing its fixed key to getRoute.
 */
package com.didiglobal.driver.core.sdk.hummer.router;

public final class RewardIndexRoute extends ApolloRouter {

    @Override
    public RouteTarget getTarget() {
        return getRoute("driver_hummer_reward_index");
    }
}
