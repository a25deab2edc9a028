/*
 * A DialogFragment that inflates the banner layout, loads the banner's picture with Glide and
 * forwards taps to two optional listeners. The banner and listeners must be set before the view is
 * created, because onCreateView reads them once. They are plain fields, so they are not kept when
 * the fragment is recreated. The close button dismisses the dialog itself only when no close
 * listener is set.
 */
package com.didiglobal.driver.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.support.nmodel.NBannerResponse;

/**
 * The home page's ad banner: the banner's picture, which the driver taps to open its page, and a
 * close button.
 */
public class AdBannerDialog extends DialogFragment {

    /** Told of a tap on the banner, with the id of the view tapped. */
    public interface OnBannerClickListener {
        void onBannerClick(int id);
    }

    public interface OnCloseListener {
        void onClose();
    }

    private NBannerResponse banner;
    private OnBannerClickListener bannerClickListener;
    private OnCloseListener closeListener;

    public AdBannerDialog() {
    }

    public AdBannerDialog(Context context) {
    }

    public void setBanner(NBannerResponse banner) {
        this.banner = banner;
    }

    /**
     * Returns this so the setters can be chained.
     */
    public AdBannerDialog setOnBannerClickListener(OnBannerClickListener listener) {
        bannerClickListener = listener;
        return this;
    }

    public AdBannerDialog setOnCloseListener(OnCloseListener listener) {
        closeListener = listener;
        return this;
    }

    /** Whether the dialog is added and its window shows. */
    public boolean isShowing() {
        // False until the fragment is added and its dialog exists, and false again once that
        // window hides.
        return isAdded() && getDialog() != null && getDialog().isShowing();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_ad_banner, container, false);
        ImageView picture = root.findViewById(R.id.ad_banner_image);
        // Without a banner or a picture URL, the image view keeps whatever its layout gives it.
        if (banner != null && banner.pic_url != null) {
            Glide.with(this).load(banner.pic_url).into(picture);
        }
        picture.setOnClickListener(v -> {
            if (bannerClickListener != null) {
                bannerClickListener.onBannerClick(v.getId());
            }
        });
        root.findViewById(R.id.ad_banner_close).setOnClickListener(v -> {
            if (closeListener != null) {
                // A set close listener takes over, and the dialog stays open unless the listener
                // dismisses it.
                closeListener.onClose();
            } else {
                // Allowing state loss lets the close work even after the host has saved its state.
                dismissAllowingStateLoss();
            }
        });
        return root;
    }
}
