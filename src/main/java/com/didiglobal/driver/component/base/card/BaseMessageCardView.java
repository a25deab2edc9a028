/*
 * Drives a card view as a slot in a message queue. The queue hands it data through show(T), which
 * stores the data and plays a 440 ms fade-and-grow entrance, and asks it to leave through dismiss,
 * which plays the reverse and then sets the view GONE. The view is created on demand whenever it
 * reports itself not visible, both before data is stored and before the entrance runs. onIdle
 * hides the card at once, and onShown is an empty hook that subclasses can override.
 */
package com.didiglobal.driver.component.base.card;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import com.didiglobal.driver.base.mmsc.MessageSlot;
import com.didiglobal.driver.common.mvp.BasePresenter;
import com.didiglobal.driver.common.ui.ResourceUtils;

public abstract class BaseMessageCardView<V extends CardView2, T> extends BasePresenter<V> implements MessageSlot<T> {

    /**
     * Latest data stored by setData, protected so subclasses can reach it.
     */
    protected T cardData;

    public BaseMessageCardView(Context context) {
        super(context);
    }

    @Override
    public void onIdle() {
        // Hides instantly, unlike hide, so no animation plays and no callback runs here.
        view.getView().setVisibility(View.GONE);
    }

    /** The queue hands the card its data to show; the card shows with no callback. */
    @Override
    public void show(T data) {
        setData(data);
        // The cast picks the show(Callback) overload; a bare null would also match show(T) and
        // fail to compile as ambiguous.
        show((Callback) null);
    }

    @Override
    public void dismiss(Callback callback) {
        hide(callback);
    }

    @Override
    public void setCallback(Callback callback) {
    }

    public void show(final Callback callback) {
        if (!view.isVisible()) {
            view.createView(context);
        }
        Animation animation = createShowAnimation();
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The callback fires only after the entrance finishes, and a null callback, as
                // show(T) passes, is skipped.
                if (callback != null) {
                    callback.run();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.getView().setVisibility(View.VISIBLE);
        view.getView().startAnimation(animation);
    }

    public void hide(final Callback callback) {
        Animation animation = createHideAnimation();
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE is set only when the exit animation ends, so the card stays on screen,
                // fading and shrinking, for the full 440 ms before the callback runs.
                view.getView().setVisibility(View.GONE);
                if (callback != null) {
                    callback.run();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.getView().startAnimation(animation);
    }

    public void setData(T data) {
        if (!view.isVisible()) {
            view.createView(context);
        }
        cardData = data;
    }

    public void onShown() {

    }

    private Animation createShowAnimation() {
        boolean isRtl = ResourceUtils.isRtl();
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        animationSet.addAnimation(alphaAnimation);
        // Pivot X is the right edge (1.0) in right-to-left layouts and the left edge (0.0)
        // otherwise, with pivot Y at the top, so the card grows from half size out of its top
        // start corner.
        float toPivoX = isRtl ? 1.0f : 0.0f;
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, Animation.RELATIVE_TO_SELF, toPivoX, Animation.RELATIVE_TO_SELF, 0.0f);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setDuration(440);
        // fillAfter keeps the final alpha and scale once the animation ends instead of snapping
        // back to the original transform.
        animationSet.setFillAfter(true);
        return animationSet;
    }

    private Animation createHideAnimation() {
        boolean isRtl = ResourceUtils.isRtl();
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        animationSet.addAnimation(alphaAnimation);
        float toPivoX = isRtl ? 1.0f : 0.0f;
        // Same pivot as the entrance, so the card shrinks from full size to half toward its top
        // start corner.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f, Animation.RELATIVE_TO_SELF, toPivoX, Animation.RELATIVE_TO_SELF, 0.0f);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setDuration(440);
        animationSet.setFillAfter(true);
        return animationSet;
    }
}
