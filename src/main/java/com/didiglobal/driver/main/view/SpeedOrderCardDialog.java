/*
 * Hosts a speed order card component inside a full-width, bottom-pinned dialog and shows it with
 * the given card response. When the card's view asks to be removed, the presenter drops the card
 * and the dialog dismisses itself. showSafely shows it non-cancelable, and both setup and showing
 * are skipped while the owning activity is finishing or destroyed.
 */
package com.didiglobal.driver.main.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.didi.gsui.orderflow.common.component.speedordercard.SpeedOrderCardComponent;
import com.didi.gsui.orderflow.common.component.speedordercard.presenter.SpeedOrderCardPresenter;
import com.didi.gsui.orderflow.common.component.speedordercard.view.SpeedOrderCardView;
import com.didichuxing.driver.orderflow.common.net.model.NOrderCardResponse;
import com.didiglobal.driver.au.R;

public class SpeedOrderCardDialog extends Dialog {

    public SpeedOrderCardDialog(Context context, NOrderCardResponse cardResponse) {
        super(context, R.style.CautionDialog);
        setupCard(cardResponse);
    }

    private void setupCard(NOrderCardResponse cardResponse) {
        if (getContext() instanceof Activity && isActivityUnusable((Activity) getContext())) {
            return;
        }


        // Only a context is passed to initialize.
        SpeedOrderCardComponent component = new SpeedOrderCardComponent();
        component.create(getContext(), null, null);
        // The component view is cast to View, so the component must return an Android view here or
        // the constructor throws ClassCastException.
        View view = (View) component.getComponentView();
        final SpeedOrderCardPresenter presenter = component.getPresenter();
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The remove callback is registered before showCard, so a removal raised while the card is
        // shown still reaches finishCard.
        presenter.registerRemoveCallBack(new SpeedOrderCardView.RemoveCallBack() {
            @Override
            public void onRemove() {
                finishCard(presenter);
            }
        });

        presenter.showCard(cardResponse);
        setContentView(view);

    }

    /**
     * Reached only through the remove callback: the presenter removes the card before the dialog
     * is dismissed.
     */
    private void finishCard(final SpeedOrderCardPresenter presenter) {
        presenter.removeCard();
        dismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager
                .LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(attributes);
    }

    public void showSafely() {
        // Same activity check as setupCard, so a dialog that skipped its content view is not
        // shown; back presses and outside taps do not close it.
        if (getContext() instanceof Activity && isActivityUnusable((Activity) getContext())) {
            return;
        }
        try {
            setCancelable(false);
            setCanceledOnTouchOutside(false);
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 用于判断某个Activity是否已经销毁不可用.
     */
    private static boolean isActivityUnusable(Activity activity) {
        // isDestroyed appears in API 17, so earlier versions check isFinishing only.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return activity.isFinishing();
        }
        return activity.isFinishing() || activity.isDestroyed();
    }
}
