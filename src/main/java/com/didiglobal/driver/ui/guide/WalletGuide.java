/*
 * Shows a wallet guide panel that starts a frame animation when the view is created. The animation
 * stops when the OK button is pressed while a click listener is set.
 */
package com.didiglobal.driver.ui.guide;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.ui.ResourceUtils;
import com.didiglobal.driver.guide.GuideFontBase;
import com.garvidor.didi.util.ScreenUtils;

public class WalletGuide extends GuideFontBase {


    private AnimationDrawable anim;

    @Override
    public int getPanelHeight() {
        return 136;
    }

    @Override
    public int getOffsetX() {
        return 0;
    }

    @Override
    public int getOffsetY() {
        return ScreenUtils.dpToPx(-15);
    }

    @Override
    public int getLayoutId2() {
        return R.layout.wallet_component_guidev2_layout;
    }

    @Override
    public View createView(LayoutInflater inflater) {
        View view = super.createView(inflater);
        if (view == null) {
            return null;
        }
        ImageView iv_wallet_guide = view.findViewById(R.id.ivWalletGuide);
        // Any failure here, such as a background that is not an AnimationDrawable, is ignored. The
        // view is still returned, but the button handler is set only if every earlier step
        // succeeded.
        try {
            anim = (AnimationDrawable) iv_wallet_guide.getBackground();
            ResourceUtils.mirrorDrawable(anim);
            anim.start();
            view.findViewById(R.id.btn_ok).setOnClickListener(this::onButtonClick);
        } catch (Exception ignored) {

        }
        return view;
    }

    private void onButtonClick(View view) {
        if (null != clickListener) {
            clickListener.onClick(view);
            // Stopped only when a listener is present; without one, a tap does nothing.
            anim.stop();
        }

    }
}
