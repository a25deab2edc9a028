package global.didi.pay.threeds.method.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.didiglobal.driver.au.R;

import global.didi.pay.threeds.config.Base3DSConfig;
import global.didi.pay.threeds.config.ThreeDSScene;
import global.didi.pay.threeds.network.model.ThreedsError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Base3DSTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private Base3DS<Base3DSConfig> verification(ThreeDSScene scene) {
        Base3DSConfig config = new Base3DSConfig();
        config.setScene(scene);
        config.setUid("u-1");
        return new Base3DS<>(config, activity);
    }

    @Test
    public void theSceneGivesTheSharedErrorsTheirTextsAndButton() {
        verification(ThreeDSScene.Card);
        assertEquals(activity.getString(R.string.Fintech_Payment_prompts__ieiP), ThreedsError.UNKNOWN_ERROR.getErrTitle());
        assertEquals("Retry", ThreedsError.SDK_ERROR.getErrBtn().getType());
        assertEquals(activity.getString(R.string.Fintech_Payment_supplement_ZVSM_TzWa), ThreedsError.CVV_USER_CANCEL.getErrDetail());

        Base3DS<Base3DSConfig> trade = verification(ThreeDSScene.Trade);
        assertEquals(activity.getString(R.string.Wallet_App_V2_Payment_failed_cRyp), ThreedsError.INIT_ERROR.getErrTitle());
        assertEquals("Ok", ThreedsError.UNKNOWN_ERROR.getErrBtn().getType());
        assertEquals(activity.getString(R.string.Fintech_Payment_supplement_iRRc_Syuv), ThreedsError.THREE_DS_USER_CANCEL.getErrDetail());
        assertEquals("trade", trade.getOmega("scene"));
        assertEquals("u-1", trade.getOmega("uid"));
        assertEquals("", trade.getOmega("order_id"));
    }

    @Test
    public void noSceneClearsTheTextsThatAnEarlierVerificationSet() {
        verification(ThreeDSScene.Trade);
        verification(null);
        assertNull(ThreedsError.UNKNOWN_ERROR.getErrTitle());
        assertNull(ThreedsError.UNKNOWN_ERROR.getErrBtn());
        assertEquals(activity.getString(R.string.Fintech_Payment_supplement_ZVSM_TzWa), ThreedsError.CVV_USER_CANCEL.getErrDetail());
    }
}
