/*
 * Lottie animation view that scripts can use. Setting src loads a composition from a local .json
 * or .zip path, and setting url loads one from the network. Both give a LottieTask whose listeners
 * install the composition on the view and fire the script's data-ready or data-failed callback.
 * onDataReady, onDataFailed and onAnimationCompletion only store their callbacks, and the fields
 * are read when results arrive, so a callback is called only if it is registered before its event.
 * The view repeats without end until setLoop(false) is called.
 */
package com.didiglobal.driver.core.sdk.hummer.component;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.LottieTask;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.annotation.JsProperty;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.HMBase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.zip.ZipInputStream;

@Component
public class DHummerLottieView extends HMBase<LottieAnimationView> {

  @JsProperty
  private String src;

  @JsProperty
  private String url;

  /**
   * The HummerContext is kept so readFromUrl has a Context for loading from the network.
   */
  private Context mContext;

  private JSCallback mDataReadyCallback;
  private JSCallback mDataFailedCallback;
  private JSCallback mCompletionCallback;

  public DHummerLottieView(HummerContext hummer, JSValue obj, String viewType) {
    super(hummer, obj, viewType);
    this.mContext = hummer;
  }

  @Override
  protected LottieAnimationView createViewInstance(Context context) {
    LottieAnimationView lottieView = new LottieAnimationView(context);
    // An animation that repeats forever does not end by itself, so the completion callback
    // normally follows setLoop(false).
    lottieView.setRepeatCount(ValueAnimator.INFINITE);
    lottieView.addAnimatorListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {

      }

      @Override
      public void onAnimationEnd(Animator animation) {
        // The field is read when the animation ends, so the most recently registered callback is
        // the one called, and it can fire on every end.
        if (mCompletionCallback != null) {
          mCompletionCallback.call();
        }
      }

      @Override
      public void onAnimationCancel(Animator animation) {

      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }
    });
    return lottieView;
  }

  public void setSrc(String src) {
    this.src = src;
    LottieTask<LottieComposition> composition = null;
    try {
      composition = readFromFile(src);
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    }
    if (composition != null) {
      setComposition(composition);
    }
  }

  public void setUrl(String url) {
    this.url = url;

    LottieTask<LottieComposition> composition = readFromUrl(url);
    // The task from fromUrl is handed on directly, so network failures reach the data-failed
    // callback.
    setComposition(composition);
  }

  @JsMethod
  public void playAnimation() {
    if (getView() != null) {
      getView().playAnimation();
    }
  }

  @JsMethod
  public void cancelAnimation() {
    if (getView() != null) {
      getView().cancelAnimation();
    }
  }

  @JsMethod
  public void setLoop(boolean isRepeat) {
    if (getView() != null) {
      // -1 equals ValueAnimator.INFINITE, the value set when the view is created; 0 plays the
      // animation once.
      getView().setRepeatCount(isRepeat ? -1 : 0);
    }
  }

  @JsMethod
  public void onDataReady(JSCallback callback) {
    mDataReadyCallback = callback;
  }

  @JsMethod
  public void onDataFailed(JSCallback callback) {
    mDataFailedCallback = callback;
  }

  @JsMethod
  public void onAnimationCompletion(JSCallback callback) {
    mCompletionCallback = callback;
  }

  /**
   * From File
   */
  private LottieTask<LottieComposition> readFromFile(String path) throws FileNotFoundException {
    LottieTask<LottieComposition> composition = null;
    // The loader is chosen by a case-sensitive extension check, so "a.JSON" or any other suffix
    // gives null, as does a null or empty path.
    if (!TextUtils.isEmpty(path)) {
      if (path.endsWith(".json")) {
        composition = readFromJson(path);
      } else if (path.endsWith(".zip")) {
        composition = readFromZip(path);
      }
    }
    return composition;
  }

  private LottieTask<LottieComposition> readFromJson(String path) throws FileNotFoundException {
    File file = new File(path);

    // The stream is closed here unless handed to the task, which closes it after reading; a missing
    // file is rethrown to the caller after logging.
    FileInputStream fileInputStream = null;
    boolean handedOff = false;
    try {
      fileInputStream = new FileInputStream(file);
      LottieTask<LottieComposition> task =
          LottieCompositionFactory.fromJsonInputStream(fileInputStream, file.getName());
      // Set only after the factory returns, so if fromJsonInputStream throws, the finally block
      // still closes the stream.
      handedOff = true;
      return task;
    } catch (FileNotFoundException e) {
      e.printStackTrace();
      throw e;
    } finally {
      if (fileInputStream != null && !handedOff) {
        try {
          fileInputStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

  private LottieTask<LottieComposition> readFromZip(String path) throws FileNotFoundException {
    File file = new File(path);

    FileInputStream fileInputStream = null;
    try {
      // The file stream is opened outside the second try, so a missing file is rethrown before any
      // zip wrapper exists.
      fileInputStream = new FileInputStream(file);

    } catch (FileNotFoundException e) {
      e.printStackTrace();
      throw e;
    }
    // Unless handed to the task, which closes it after reading, the zip stream is closed before the
    // file stream it wraps; close errors are only logged.
    ZipInputStream zipInputStream = null;
    boolean handedOff = false;
    try {
      zipInputStream = new ZipInputStream(fileInputStream);
      LottieTask<LottieComposition> task =
          LottieCompositionFactory.fromZipStream(zipInputStream, file.getName());
      // Set only after fromZipStream returns; an exception before this point closes both streams
      // in the finally block.
      handedOff = true;
      return task;
    } finally {
      if (zipInputStream != null && !handedOff) {
        try {
          zipInputStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      // Closing the file stream separately covers a failure while the ZipInputStream is being
      // built, when zipInputStream is still null.
      if (fileInputStream != null && !handedOff) {
        try {
          fileInputStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * From Url
   */
  private LottieTask<LottieComposition> readFromUrl(String url) {
    return LottieCompositionFactory.fromUrl(mContext, url);
  }

  private void setComposition(LottieTask<LottieComposition> compositionTask) {
    if (compositionTask != null) {
      compositionTask
          .addListener(new LottieListener<LottieComposition>() {
            @Override
            public void onResult(LottieComposition composition) {
              // The composition is installed only while the view exists, but the ready callback
              // fires either way.
              if (composition != null && getView() != null) {
                getView().setComposition(composition);
              }
              if (mDataReadyCallback != null) {
                mDataReadyCallback.call();
              }
            }
          })
          .addFailureListener(new LottieListener<Throwable>() {
                @Override
                public void onResult(Throwable error) {
                  // Only notifies the script; the Throwable is neither passed on nor logged.
                  if (mDataFailedCallback != null) {
                    mDataFailedCallback.call();
                  }
                }
              }
          );
    }

  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }
}
