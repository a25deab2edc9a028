package com.didi.payment.base.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.didi.drouter.api.DRouter;
import com.didi.global.wallet.service.function.AppVersionProvider;
import com.didi.global.wallet.service.function.ClientInfoProvider;
import com.didi.payment.base.exts.ApplicationContextProvider;
import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.base.utils.WalletCommonParamsUtil;
import com.didichuxing.driver.sdk.util.AppInfoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The wallet's parameter providers, looked up through DRouter as the wallet's Flutter plugins do. */
@RunWith(RobolectricTestRunner.class)
public class WalletParamsProvidersTest {

    @Test
    public void providersAnswerFromTheAppsCommonParameters() {
        ApplicationContextProvider.ensureContext(RuntimeEnvironment.getApplication());
        // The two services as the route table registers them (other tests replace them).
        DRouter.registerService(ClientInfoProvider.class, null, ClientIdProvider.class);
        DRouter.registerService(com.didi.global.wallet.service.function.LoginNavigator.class, null, JumpLoginProvider.class);

        AppVersionProvider version = DRouter.build(AppVersionProvider.class).a();
        assertEquals(AppInfoUtil.getVersionName(RuntimeEnvironment.getApplication()), version.getAppVersion());

        ClientInfoProvider client = DRouter.build(ClientInfoProvider.class).a();
        String terminalId = WalletCommonParamsUtil.getTerminalId(RuntimeEnvironment.getApplication());
        int expected = terminalId != null && terminalId.matches("\\d+") ? Integer.parseInt(terminalId) : 0;
        assertEquals(expected, client.getClientId());

        // No one is signed in under the test: the wallet home asks for login.
        assertFalse(PayBaseParamUtil.isLogin(RuntimeEnvironment.getApplication()));

        // The wallet's login plugin opens the sign-in page through the app's opener.
        android.content.Context[] opened = new android.content.Context[1];
        com.didi.unifylogin.api.LoginApiConfig.getInstance().setLoginPageOpener(context -> {
            opened[0] = context;
            return true;
        });
        try {
            DRouter.build(com.didi.global.wallet.service.function.LoginNavigator.class).a().jumpLogin(RuntimeEnvironment.getApplication());
            assertEquals(RuntimeEnvironment.getApplication(), opened[0]);
        } finally {
            com.didi.unifylogin.api.LoginApiConfig.getInstance().setLoginPageOpener(null);
        }
    }
}
