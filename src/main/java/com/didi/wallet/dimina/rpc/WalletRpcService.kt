package com.didi.wallet.dimina.rpc

import com.didichuxing.foundation.rpc.k

/** The wallet's mini program calls to its server. */
interface WalletRpcService : k
