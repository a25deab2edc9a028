/*
 * Drives a Facebook share end to end under Robolectric. FacebookShare.share on a plain host
 * activity starts DispatchFacebookShareCbActivity, which the test then builds from the captured
 * intent. The share info holds only a platform and a title, so the dispatch activity must report
 * exactly one IMAGE_ERROR through the listener and finish itself. Every listener method appends to
 * one list, so the count of one also shows that no other callback fired.
 */
package com.didi.onekeyshare.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.didi.onekeyshare.callback.ShareCallback;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.entity.SharePlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A Facebook share as FacebookShare starts it: the dispatch activity hosts the share dialog. */
@RunWith(RobolectricTestRunner.class)
public class DispatchFacebookShareCbActivityTest {

    @Test
    public void aShareWithoutPictureOrLinkFailsWithTheImageErrorAndCloses() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // Registers the Facebook app package with the shadow package manager, so the share sees
        // that app as installed.
        shadowOf(host.getPackageManager()).installPackage(facebook);
        final List<String> heard = new ArrayList<>();
        OneKeyShareInfo info = new OneKeyShareInfo();
        info.platform = SharePlatform.FACEBOOK_PLATFORM;
        // No picture or link is set; this is the case that must end in IMAGE_ERROR.
        info.title = "Invite";

        new FacebookShare().share(host, info, new ShareCallback.ErrorShareListener() {
            // Records "platformName:code", for example "facebook:" followed by the IMAGE_ERROR
            // value.
            @Override public void onError(SharePlatform platform, int errorCode) { heard.add(platform.platformName() + ":" + errorCode); }
            @Override public void onComplete(SharePlatform platform) { heard.add("complete"); }
            @Override public void onError(SharePlatform platform) { heard.add("error"); }
            @Override public void onCancel(SharePlatform platform) { heard.add("cancel"); }
        });

        // share only starts the activity. Nothing runs in it until the test builds it from this
        // intent.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(DispatchFacebookShareCbActivity.class.getName(), started.getComponent().getClassName());
        DispatchFacebookShareCbActivity dispatch = Robolectric.buildActivity(DispatchFacebookShareCbActivity.class, started).setup().get();
        // Exactly one entry, and it must come through the coded onError rather than the plain one.
        assertEquals(1, heard.size());
        assertEquals("facebook:" + com.didi.errors.ShareErrorCodes.IMAGE_ERROR, heard.get(0));
        assertTrue(dispatch.isFinishing());
    }
}
