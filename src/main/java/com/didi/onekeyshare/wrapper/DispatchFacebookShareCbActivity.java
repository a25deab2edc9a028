/*
 * Shows the Facebook share dialog on behalf of FacebookShare, which starts this activity with text
 * extras and passes the bitmap and listener through its static fields. A non-empty url produces a
 * link share. Otherwise a photo share is built from the bitmap, the image URL or the image path,
 * in that order of preference. With no image, the listener gets an error and the activity closes.
 * After the dialog is shown, the static fields are cleared. The dialog result comes back through
 * onActivityResult, which hands it to the callback manager and then finishes the activity.
 */
package com.didi.onekeyshare.wrapper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.didi.errors.ShareErrorCodes;
import com.didi.onekeyshare.callback.ShareCallback;
import com.didi.onekeyshare.entity.SharePlatform;
import com.didi.sdk.util.StringUtils;
import com.didiglobal.driver.au.R;
import com.facebook.CallbackManager;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

public class DispatchFacebookShareCbActivity extends Activity {

    /**
     * Created in onCreate; the dialog's callback is registered here, so onActivityResult must
     * forward to it for the listener to hear the outcome.
     */
    CallbackManager callbackManager;
    ShareDialog shareDialog;

    private String url;
    private String title;
    private String content;
    private String imgUrl;
    private String imgPath;
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facebook_share_entry);
        callbackManager = CallbackManager.Factory.create();

        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }

        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        content = intent.getStringExtra("content");
        imgUrl = intent.getStringExtra("imgUrl");
        imgPath = intent.getStringExtra("imgPath");
        // The bitmap and listener come from static fields, not the intent, so they must be set
        // before this activity starts.
        bitmap = FacebookShare.pendingBitmap;

        ShareCallback.ShareListener callback = FacebookShare.pendingCallback;

        // A link takes priority over any image data; for example, a url with a bitmap still gives
        // a link share.
        if (!StringUtils.isEmpty(url)) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(url))
                    .setQuote((title == null ? "" : title) + "\n" + (content == null ? "" : content)).build();
            shareDialog = new ShareDialog(this);
            // Without a listener the dialog still opens, but nothing is told the outcome.
            if (callback != null) {
                shareDialog.registerCallback(callbackManager, new FacebookShare.FacebookShareCallback(callback));
            }
            shareDialog.show(linkContent, ShareDialog.Mode.AUTOMATIC);
        } else {
            SharePhoto.Builder shareBuilder = new SharePhoto.Builder();
            // The image source is the first present of bitmap, imgUrl, then imgPath; a local path
            // is passed as a URI string.
            if (bitmap != null) {//有bitmap
                shareBuilder.setBitmap(bitmap);
            } else if (!StringUtils.isEmpty(imgUrl)) { //有网络链接
                shareBuilder.setImageUrl(Uri.parse(imgUrl));
            } else if (!StringUtils.isEmpty(imgPath)) { //有imgPath
                shareBuilder.setImageUrl(Uri.parse(imgPath));
            } else {
                // An ErrorShareListener gets the IMAGE_ERROR code; a plain listener only gets the
                // platform.
                if (callback != null) {
                    //if ImageError Share activity call errorcallback.
                    if (callback instanceof ShareCallback.ErrorShareListener) {
                        ((ShareCallback.ErrorShareListener) callback).onError(SharePlatform.FACEBOOK_PLATFORM, ShareErrorCodes.IMAGE_ERROR);
                    } else if (callback instanceof ShareCallback.ShareListener) {
                        callback.onError(SharePlatform.FACEBOOK_PLATFORM);
                    }
                }
                // This early return exits before the static fields are reset further down.
                finish();
                return;
            }
            SharePhoto sharePhoto = shareBuilder.build();

            // This local variable shadows the content field.
            SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(sharePhoto).build();
            shareDialog = new ShareDialog(this);
            if (callback != null) {
                shareDialog.registerCallback(callbackManager, new FacebookShare.FacebookShareCallback(callback));
            }
            shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
        }
        // Resetting the static fields here keeps a later share from picking up this listener or
        // bitmap.
        FacebookShare.pendingCallback = null;
        FacebookShare.pendingBitmap = null;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (callbackManager != null) {
            // Forwarding the result lets the Facebook SDK call the registered
            // FacebookShareCallback.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        // The activity shows no UI of its own, so it closes once the dialog returns.
        if (!isFinishing()) {
            finish();
        }
    }
}
