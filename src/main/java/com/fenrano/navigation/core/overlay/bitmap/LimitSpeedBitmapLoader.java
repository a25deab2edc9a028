/*
 * Renders a speed-limit style bubble rectangle into a bitmap: a row of left image, text on an
 * image background and right image, with one more image overlaid in the same frame. loadBitmap
 * reads every value from the rectangle's CameraBubbleBitmapOpt and passes it to buildView.
 * buildView fetches each of the four asset images through the loader cache, adapts it with
 * MapUtil.adaptFromXhResource and adds it to the views. If any asset cannot be loaded, it returns
 * null; otherwise BitmapUtil.convertViewToBitmap draws the finished frame.
 */
package com.fenrano.navigation.core.overlay.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.hawaii.utils.BitmapUtil;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.base.bubble.BaseBubbleBitmapLoader;
import com.didi.map.base.bubble.Bubble;
import com.didi.map.common.MapAssets;

public class LimitSpeedBitmapLoader extends BaseBubbleBitmapLoader {

    public LimitSpeedBitmapLoader(Context context) {
        super(context);
    }

    @Override
    public Bitmap loadBitmap(Bubble bubble, int position) {
        Bubble.OverlayRect rect = bubble.getOverlayRect(position);
        if (null == rect) {
            return null;
        }

        // The getters feed buildView in order; getLevel becomes the text color and getIndex the
        // overlay image's gravity.
        CameraBubbleBitmapOpt opt = (CameraBubbleBitmapOpt) rect.resourcePaths;
        return buildView(opt.getName(), opt.getLevel(), opt.getFileNames(), opt.getSizes(), opt.getWidth(), opt.getImagePath(), opt.getOffsets(), opt.getIndex());
    }

    private Bitmap buildView(String name, int level, String[] fileNames, int[] sizes, int width,
                             String imagePath, int[] offsets, int gravity) {
        Context context = this.context;
        FrameLayout frameLayout = new FrameLayout(context);
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        frameLayoutParams.gravity = Gravity.CENTER;
        frameLayout.setLayoutParams(frameLayoutParams);

        LinearLayout imageTextLinearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams imageTextLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        imageTextLp.gravity = Gravity.CENTER;
        imageTextLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        imageTextLinearLayout.setLayoutParams(imageTextLp);

        // fileNames must have at least three entries: left image, text background and right image.
        String leftImageFileName = fileNames[0];
        Bitmap leftImageBitmap = getCacheBitmap(leftImageFileName);
        if (leftImageBitmap == null) {
            leftImageBitmap = MapAssets.bitmap(context, leftImageFileName);
            putCacheBitmap(leftImageFileName, leftImageBitmap);
        }
        if (leftImageBitmap == null) {
            return null;
        }
        leftImageBitmap = MapUtil.adaptFromXhResource(leftImageBitmap);
        ImageView leftImageView = new ImageView(context);
        LinearLayout.LayoutParams leftImageLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        leftImageView.setLayoutParams(leftImageLp);
        leftImageView.setImageBitmap(leftImageBitmap);
        imageTextLinearLayout.addView(leftImageView);

        String textImageFileName = fileNames[1];
        Bitmap textImageBitmap = getCacheBitmap(textImageFileName);
        if (textImageBitmap == null) {
            textImageBitmap = MapAssets.bitmap(context, textImageFileName);
            putCacheBitmap(textImageFileName, textImageBitmap);
        }
        if (textImageBitmap == null) {
            return null;
        }
        textImageBitmap = MapUtil.adaptFromXhResource(textImageBitmap);

        // The text background is the adapted bitmap, and setHeight uses that bitmap's height, so
        // the text box is exactly as tall as its image and the text sits centred on it.
        BitmapDrawable bitmapDrawable = new BitmapDrawable(textImageBitmap);
        TextView textView = new TextView(context);
        textView.setText(name);
        // The size is fixed at 15 sp whatever the option holds.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
        textView.setTextColor(level);
        textView.setBackgroundDrawable(bitmapDrawable); // 将背景设置为前面创建的 BitmapDrawable 对象
        textView.setHeight(textImageBitmap.getHeight());
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.getPaint().setFakeBoldText(true); // 设置文字加粗
        // sizes gives left, top, right and bottom padding in raw pixels with no dp conversion; for
        // example, {20, 0, 20, 0} leaves 20 px on each side of the text.
        textView.setPadding(sizes[0], sizes[1], sizes[2], sizes[3]);
        imageTextLinearLayout.addView(textView);

        String rightImageFileName = fileNames[2];
        Bitmap rightImageBitmap = getCacheBitmap(rightImageFileName);
        if (rightImageBitmap == null) {
            rightImageBitmap = MapAssets.bitmap(context, rightImageFileName);
            putCacheBitmap(rightImageFileName, rightImageBitmap);
        }
        if (rightImageBitmap == null) {
            return null;
        }
        rightImageBitmap = MapUtil.adaptFromXhResource(rightImageBitmap);
        ImageView rightImageView = new ImageView(context);
        LinearLayout.LayoutParams rightImageLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rightImageView.setLayoutParams(rightImageLp);
        rightImageView.setImageBitmap(rightImageBitmap);
        imageTextLinearLayout.addView(rightImageView);

        // The overlay image is required as well; without it nothing is returned, even though the
        // row is already complete.
        Bitmap limitSpeedBitmap = getCacheBitmap(imagePath);
        if (limitSpeedBitmap == null) {
            limitSpeedBitmap = MapAssets.bitmap(context, imagePath);
            putCacheBitmap(imagePath, limitSpeedBitmap);
        }
        if (limitSpeedBitmap == null) {
            return null;
        }
        limitSpeedBitmap = MapUtil.adaptFromXhResource(limitSpeedBitmap);
        ImageView limitSpeedImageView = new ImageView(context);
        FrameLayout.LayoutParams limitSpeedImageLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // gravity and offsets (left, top, right and bottom margins in pixels) place this image
        // within the frame that wraps the row.
        limitSpeedImageLp.gravity = gravity;
        limitSpeedImageLp.setMargins(offsets[0], offsets[1], offsets[2], offsets[3]);
        limitSpeedImageView.setLayoutParams(limitSpeedImageLp);
        limitSpeedImageView.setImageBitmap(limitSpeedBitmap);

        // Order matters: FrameLayout draws later children on top, so the overlay image covers the
        // row where they overlap.
        frameLayout.addView(imageTextLinearLayout);
        frameLayout.addView(limitSpeedImageView);

        // Each call builds a new view tree and bitmap; only the raw asset bitmaps are reused from
        // the cache.
        return BitmapUtil.convertViewToBitmap(frameLayout);
    }

    @Override
    public String toString() {
        return "LimitSpeedBitmapLoader";
    }
}
