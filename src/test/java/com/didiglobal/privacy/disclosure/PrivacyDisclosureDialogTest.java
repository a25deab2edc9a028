/*
 * Checks the disclosure dialog that PrivacyDisclosureManager shows before a permission is asked
 * for. Each test initialises the manager, gives it HostTexts for titles and descriptions, and
 * builds a fresh activity. The tests find the dialog by its privacy_ tag and tap its buttons. They
 * then check the listener's answers and whether PrivacyDialogs remembers agreement. The first tap
 * counts and a later one changes nothing. A permission already granted skips the dialog and is
 * answered as PERMISSION_GRANTED.
 */
package com.didiglobal.privacy.disclosure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didiglobal.driver.au.R;
import com.didiglobal.privacy.disclosure.callback.PrivacyDialogCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The disclosure shown before a permission is asked for, as the manager shows it. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyDisclosureDialogTest {

    private FragmentActivity activity;
    /**
     * Holds "declined" strings and PositiveResultReason values in the order the listener receives
     * them.
     */
    private final List<Object> answers = new ArrayList<>();
    private final PrivacyDisclosureBaseDialog.DisclosureListener listener = new PrivacyDisclosureBaseDialog.DisclosureListener() {
        @Override
        public void onDeclined() {
            answers.add("declined");
        }

        @Override
        public void onAgreed(PositiveResultReason reason) {
            answers.add(reason);
        }
    };

    /**
     * Runs before each test, so each one shows its dialog with HostTexts set and on a new
     * activity.
     */
    @Before
    public void setUp() {
        PrivacyDisclosureManager.init();
        PrivacyDisclosureManager.setCallback(new HostTexts());
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void agreeingClosesTheDialogAndIsRemembered() {
        PrivacyDisclosureManager.getInstance().showDisclosure(activity, PrivacyTypeEnum.CAMERA,
                new String[]{Manifest.permission.CAMERA}, listener);
        // Drained so the dialog fragment is committed and can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        PrivacyDisclosureDialog dialog = (PrivacyDisclosureDialog) activity.getSupportFragmentManager().findFragmentByTag("privacy_camera");

        // Title and description come from the HostTexts maps under the key camera.
        assertEquals("Camera", ((TextView) dialog.getView().findViewById(R.id.title)).getText().toString());
        assertEquals("Used to scan codes", ((TextView) dialog.getView().findViewById(R.id.desc)).getText().toString());
        dialog.getView().findViewById(R.id.btn_positive).performClick();
        // Advances the main looper by 400 ms so delayed steps after the tap, such as removing the
        // fragment, have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

        assertEquals(Collections.singletonList(PositiveResultReason.USER_CLICK_AGREE_BTN), answers);
        // The agreement is stored and read back through PrivacyDialogs for this activity and type.
        assertTrue(PrivacyDialogs.hasAgreed(activity, PrivacyTypeEnum.CAMERA));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("privacy_camera"));
    }

    @Test
    public void aSecondTapWhileTheDialogClosesChangesNothing() {
        PrivacyDisclosureManager.getInstance().showDisclosure(activity, PrivacyTypeEnum.CAMERA,
                new String[]{Manifest.permission.CAMERA}, listener);
        shadowOf(Looper.getMainLooper()).idle();
        PrivacyDisclosureDialog dialog = (PrivacyDisclosureDialog) activity.getSupportFragmentManager().findFragmentByTag("privacy_camera");

        dialog.getView().findViewById(R.id.btn_positive).performClick();
        // The negative tap comes while the dialog is already closing after the positive one and
        // must not add an answer.
        dialog.getView().findViewById(R.id.btn_negative).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

        // Still exactly one answer, the agreement, and it stays remembered.
        assertEquals(Collections.singletonList(PositiveResultReason.USER_CLICK_AGREE_BTN), answers);
        assertTrue(PrivacyDialogs.hasAgreed(activity, PrivacyTypeEnum.CAMERA));
    }

    @Test
    public void decliningIsRememberedAsNotAgreed() {
        // This overload takes no permission list; the record-audio dialog uses the tag
        // privacy_record_audio.
        PrivacyDisclosureManager.getInstance().showDisclosure(activity, PrivacyTypeEnum.RECORD_AUDIO, listener);
        shadowOf(Looper.getMainLooper()).idle();
        PrivacyDisclosureDialog dialog = (PrivacyDisclosureDialog) activity.getSupportFragmentManager().findFragmentByTag("privacy_record_audio");

        dialog.getView().findViewById(R.id.btn_negative).performClick();

        // The decline reaches the listener without draining the looper.
        assertEquals(Collections.singletonList("declined"), answers);
        assertFalse(PrivacyDialogs.hasAgreed(activity, PrivacyTypeEnum.RECORD_AUDIO));
    }

    @Test
    public void grantedPermissionsNeedNoDialog() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        // show, unlike showDisclosure, first checks the permissions; CAMERA is already granted, so
        // no dialog is expected.
        PrivacyDisclosureManager.getInstance().show(activity, PrivacyTypeEnum.CAMERA, new String[]{Manifest.permission.CAMERA}, listener);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.singletonList(PositiveResultReason.PERMISSION_GRANTED), answers);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("privacy_camera"));
    }

    /**
     * Supplies the host's button backgrounds, version, theme colour and texts; the dark
     * backgrounds reuse the light ones, and only the key camera has a title and description.
     */
    private static final class HostTexts implements PrivacyDialogCallback {
        @Override public int getMainButtonBackground() { return R.drawable.privacy_disclosure_positive_bg; }
        @Override public int getSubButtonBackground() { return R.drawable.privacy_disclosure_negative_bg; }
        @Override public int getMainButtonBackgroundDark() { return R.drawable.privacy_disclosure_positive_bg; }
        @Override public int getSubButtonBackgroundDark() { return R.drawable.privacy_disclosure_negative_bg; }
        @Override public int getVersionCode() { return 7; }
        @Override public int getThemeColor() { return -1; }
        @Override public Map<String, String> getDescriptions() { return Collections.singletonMap("camera", "Used to scan codes"); }
        @Override public Map<String, String> getTitles() { return Collections.singletonMap("camera", "Camera"); }
    }
}
