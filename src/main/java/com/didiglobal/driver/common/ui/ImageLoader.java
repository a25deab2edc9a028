/*
 * Static helpers for TextViews and Glide image loads. The text helpers set visibility and text, or
 * parse a color string. Every load method first asks isLoadable and returns on true. Otherwise it
 * starts a Glide request into the view or target with its own options, then passes the url to
 * trackHttpUrl.
 */
package com.didiglobal.driver.common.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.didi.sdk.view.ImageTransformation;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;

/** 针对图片加载、asset是否隐藏等 */
public class ImageLoader {

  /**
   * A non-empty value makes the view visible and sets it. An empty or null value hides the view
   * only when hideIfEmpty is true, and in neither empty case is the old text cleared.
   */
  public static void setTextOrHide(TextView text, String value, boolean hideIfEmpty) {
    if (!TextUtils.isEmpty(value)) {
      text.setVisibility(View.VISIBLE);
      text.setText(value);
    } else {
      text.setVisibility(hideIfEmpty ? View.GONE : View.VISIBLE);
    }
  }

  public static void setTextOrHideDefault(TextView text, String value) {
    setTextOrHide(text, value, true);
  }

  /**
   * An empty color leaves the text color untouched. If Color.parseColor rejects the color,
   * defColor is used unless it is -1. The -1 passed by setTextColorFallback keeps
   * the current color.
   */
  public static void setTextColorOrDefault(TextView text, String color, int defColor) {
    if (!TextUtils.isEmpty(color)) {
      try {
        text.setTextColor(Color.parseColor(color));
      } catch (Exception e) {
        if (defColor != -1) {
          text.setTextColor(defColor);
        }
      }
    }
  }

  public static void setTextColorFallback(TextView text, String color) {
    setTextColorOrDefault(text, color, -1);
  }

  public static void loadImage(Context context, ImageView imageView, String url) {
    if (isLoadable(context, url)) {
      return;
    }
    Glide.with(context).load(url).dontAnimate().into(imageView);
    trackHttpUrl(url);
  }

  /**
   * Unlike the other placeholder loads, this one builds an ImageTransformation from the context
   * and keeps Glide's default animation.
   */
  public static void loadImageWithPlaceholder(Context context, ImageView imageView, String url,
      @DrawableRes int placeholder) {
    if (isLoadable(context, url)) {
      return;
    }
    Glide.with(context).load(url)
        .placeholder(placeholder)
        .transform(new ImageTransformation(context))
        .into(imageView);
    trackHttpUrl(url);
  }

  public static void loadTransformedImage(Context context, ImageView imageView, String url,
      @DrawableRes int placeholder, BitmapTransformation trans) {
    if (isLoadable(context, url)) {
      return;
    }
    Glide.with(context).load(url)
        .placeholder(placeholder)
        .transform(trans)
        .into(imageView);
    trackHttpUrl(url);
  }

  /**
   * asBitmap makes Glide decode to a Bitmap, which goes to the caller's CustomViewTarget rather
   * than directly into an ImageView.
   */
  public static void loadBitmapInto(Context context, String url,
      @DrawableRes int placeholder, BitmapTransformation transformation,
      CustomViewTarget<ImageView, Bitmap> target) {
    if (isLoadable(context, url)) {
      return;
    }
    Glide.with(context).asBitmap().load(url)
        .placeholder(placeholder)
        .transform(transformation)
        .dontAnimate()
        .into(target);
    trackHttpUrl(url);
  }

  public static void loadImageNoAnimation(Context context, ImageView imageView, String url,
      @DrawableRes int placeholder) {
    if (isLoadable(context, url)) {
      return;
    }
    Glide.with(context).load(url)
        .placeholder(placeholder)
        .dontAnimate()
        .into(imageView);
    trackHttpUrl(url);
  }

  // true means the load must be skipped: no context, a finishing/destroyed activity or an empty url
  private static boolean isLoadable(Context context, String url) {
    // Checks run in this order: a null context, then an Activity context that is finishing or
    // destroyed, then a null or empty url. A non-Activity context, such as an application context,
    // passes the second check.
    if (context == null) return true;
    if (context instanceof Activity) {
      Activity a = (Activity) context;
      if (a.isFinishing() || a.isDestroyed()) return true;
    }
    return TextUtils.isEmpty(url);
  }

  /**
   * Runs only after isLoadable accepted the url, so the url is non-empty here. The prefix test
   * also matches https urls, and each matching load reports one event.
   */
  private static void trackHttpUrl(String url) {
    if (!url.startsWith("http")) return;
    OmegaSDKAdapter.trackEvent("image_url_with_http");
  }
}
