/*
 * Swaps the image in an ImageView between two urls through ImageLoader.loadImage: apply loads
 * fallbackUrl and revert loads url. The view is held weakly, while its context is captured once at
 * construction.
 */
package com.didiglobal.driver.common.viewstate;

import android.content.Context;
import android.widget.ImageView;

import com.didiglobal.driver.common.darkmode.DarkModeManager;
import com.didiglobal.driver.common.ui.ImageLoader;

import java.lang.ref.WeakReference;

public class ImageViewTarget extends DarkModeManager.ViewAction {
  private WeakReference<ImageView> imageView;
  private String url;
  private String fallbackUrl;
  private Context context;

  /**
   * view must be non-null, since its context is read immediately.
   */
  public ImageViewTarget(ImageView view, String url, String fallback) {
    imageView = new WeakReference<>(view);
    this.url = url;
    this.fallbackUrl = fallback;
    context = imageView.get().getContext();
  }

  @Override
  public void apply() {
    ImageLoader.loadImage(context, imageView.get(), fallbackUrl);
  }

  @Override
  public void revert() {
    ImageLoader.loadImage(context, imageView.get(), url);
  }
}
