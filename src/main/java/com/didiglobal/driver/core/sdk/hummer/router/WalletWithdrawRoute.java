/*
 * Supplies the target stored under "wallet/withdraw" by passing its fixed key to getRoute.
 */
package com.didiglobal.driver.core.sdk.hummer.router;

public final class WalletWithdrawRoute extends ApolloRouter {

    @Override
    public RouteTarget getTarget() {
        return getRoute("global_driver_wallet_open_withdraw");
    }
}
