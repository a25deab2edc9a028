/*
 * Checks how merchant web and SDK requests judge their own type and legality, and which response
 * class MerchantResponseFactory builds for each request type.
 */
package global.didi.pay.merchant.processor.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import global.didi.pay.merchantcore.model.DPayResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MerchantModelsTest {

    @Test
    public void aWebRequestIsAPcOrMobilePageByItsFromTypeAndIllegalWithoutATradeId() {
        // "PC" gives TYPE_PC, while "h5" and also "Pc" give TYPE_H5, so a from type in other
        // letter case is taken as a mobile page.
        assertEquals(MerchantRequestType.TYPE_PC, MerchantWebRequest.Companion.newIns("T-1", "PC").type());
        assertEquals(MerchantRequestType.TYPE_H5, MerchantWebRequest.Companion.newIns("T-1", "h5").type());
        assertEquals(MerchantRequestType.TYPE_H5, MerchantWebRequest.Companion.newIns("T-1", "Pc").type());
        // An empty or null trade id makes a web request illegal; "T-1" keeps it legal.
        assertTrue(MerchantWebRequest.Companion.newIns("", "pc").illegal());
        assertTrue(MerchantWebRequest.Companion.newIns(null, "pc").illegal());
        assertFalse(MerchantWebRequest.Companion.newIns("T-1", "pc").illegal());
        // A null argument makes an SDK request illegal too.
        assertTrue(MerchantSDKRequest.Companion.newIns(null).illegal());
    }

    @Test
    public void theFactoryAnswersEachMerchantInItsOwnForm() {
        DPayResponse response = new DPayResponse();
        // The SDK response holds the very DPayResponse passed in, the H5 response keeps the URL,
        // and a null URL is accepted for the PC type.
        BaseMerchantResponse sdk = MerchantResponseFactory.getInstance(MerchantRequestType.TYPE_MERCHANT_SDK, response, "https://x");
        assertSame(response, ((MerchantSDKResponse) sdk).getResponse());
        MerchantH5Response h5 = (MerchantH5Response) MerchantResponseFactory.getInstance(MerchantRequestType.TYPE_H5, response, "https://x");
        assertEquals("https://x", h5.getUrl());
        assertEquals(MerchantRequestType.TYPE_PC, MerchantResponseFactory.getInstance(MerchantRequestType.TYPE_PC, response, null).type());
    }
}
