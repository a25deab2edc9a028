/*
 * Checks that DRouter resolves IKycService to a WalletKycService, and that its go2SignUpActivity
 * call starts the sign-up link, which an interceptor catches and records.
 */
package com.didi.payment.kycservice.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.didi.drouter.api.DRouter;
import com.didi.payment.base.service.IKycService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The wallet's KYC service, as DRouter gives it: it opens the sign-up flow's link for the source. */
@RunWith(RobolectricTestRunner.class)
public class WalletKycServiceTest {

    @Test
    public void theSignUpFlowsLinkIsOpenedForTheSource() {
        List<String> opened = new ArrayList<>();
        // The interceptor is registered before the call so the started link passes through it.
        // Each pass appends one entry, so the one-element list expected below also shows that the
        // link is started once.
        DRouter.addInterceptor("wallet99://one/kyc_common", request -> {
            opened.add(request.c("source") + "," + request.a().getBoolean("isNeedBackPage"));
            request.g().a();
        });
        IKycService service = DRouter.build(IKycService.class).getService();
        assertTrue(service instanceof WalletKycService);

        service.go2SignUpActivity(RuntimeEnvironment.getApplication(), "5", true);
        assertEquals(List.of("5,true"), opened);
    }
}
