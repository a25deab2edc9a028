package com.didiglobal.driverfloatingwindows.floatview;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The delete target shown at the bottom right while the floating icon is long pressed.
 */
public class DeleteFloatView extends FrameLayout {

    private final ImageView imageView;

    public DeleteFloatView(Context context) {
        super(context);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(1, 1));
    }

    public void setImageSize(int width, int height) {
        LayoutParams params = (LayoutParams) imageView.getLayoutParams();
        params.width = width;
        params.height = height;
        imageView.setLayoutParams(params);
    }

    public ImageView getImageView() {
        return imageView;
    }
}
