/*
 * Sets the stored driver phone, then calls the login service's logout with other and with matching
 * numbers. It reads TtsChanceConfig's counter to see whether the voice prompt chances were
 * restored.
 */
package com.didiglobal.biz.broadorder.login;

import static org.junit.Assert.assertEquals;

import com.didiglobal.biz.broadorder.notice.TtsChanceConfig;
import com.didiglobal.driver.core.support.config.ImConfigPreferences;
import com.didiglobal.service_api.login.LoginService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The order page's login service: a sign-in with another account gives its voice prompts back. */
@RunWith(RobolectricTestRunner.class)
public class LoginHandlerTest {

    @Test
    public void anotherAccountGetsTheVoicePromptChancesBackTheSameOneDoesNot() {
        LoginService service = new LoginHandler();
        ImConfigPreferences.getInstance().setDriverPhone("5512345678");
        service.logout("5587654321");
        // A phone other than the stored one resets the chances to 3.
        assertEquals(3, TtsChanceConfig.INSTANCE.getEditor());

        // Two edits use up two of the three chances, leaving 1.
        TtsChanceConfig.INSTANCE.applyEdits();
        TtsChanceConfig.INSTANCE.applyEdits();
        // The stored phone leaves the count at 1, and release does not restore it either.
        service.logout("5512345678");
        service.release();
        assertEquals(1, TtsChanceConfig.INSTANCE.getEditor());
    }
}
