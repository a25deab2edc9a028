/*
 * Renders a bubble rectangle described by a HawkEyeBitmapOpt into a bitmap by building an Android
 * view tree and drawing it. loadBitmap pulls every field from the option and passes it to
 * buildView. buildView lays out a background frame, a rounded icon and two lines of text, then
 * converts the frame with BitmapUtil.convertViewToBitmap. A null bubble, rectangle, option,
 * background or icon yields null.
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
import com.fenrano.navigation.utils.DensityUtil;

public class HawkEyeBitmapLoader extends BaseBubbleBitmapLoader {

    public HawkEyeBitmapLoader(Context context) {
        super(context);
    }

    @Override
    public Bitmap loadBitmap(Bubble bubble, int position) {
        if (bubble == null) {
            return null;
        }

        Bubble.OverlayRect rect = bubble.getOverlayRect(position);
        if (rect == null) {
            return null;
        }
        // The rectangle's resourcePaths must be a HawkEyeBitmapOpt; any other type throws
        // ClassCastException.
        HawkEyeBitmapOpt opt = (HawkEyeBitmapOpt) rect.resourcePaths;
        if (opt == null) {
            return null;
        }

        return buildView(opt.getBackgroundPath(), opt.getIcon(),
                opt.getIconPath(), opt.getTitleText(), opt.getTitleSize(), opt.getTitleColor(), opt.getSubtitleText(), opt.getSubtitleSize(), opt.getSubtitleColor(), opt.getPadding());
    }

    private Bitmap buildView(String bgPath, Bitmap icon, String iconPath,
                             String title, int titleSize, int titleColor,
                             String subTitle, int subTitleSize, int subTitleColor,
                             float[] padding) {
        Context context = this.context;
        FrameLayout frameLayout = new FrameLayout(context);
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        frameLayoutParams.gravity = Gravity.CENTER;
        frameLayout.setLayoutParams(frameLayoutParams);
        // padding needs four dp values, read as left, top, right and bottom and converted to
        // pixels.
        frameLayout.setPadding(DensityUtil.dpToPx(context, padding[0]), DensityUtil.dpToPx(context, padding[1]),
                DensityUtil.dpToPx(context, padding[2]), DensityUtil.dpToPx(context, padding[3]));

        // Only the background goes through the loader cache, stored unadapted; the icon comes
        // ready-made as a Bitmap from the option.
        Bitmap bgBitmap = getCacheBitmap(bgPath);
        if (bgBitmap == null) {
            bgBitmap = MapAssets.bitmap(context, bgPath);
            putCacheBitmap(bgPath, bgBitmap);
        }
        bgBitmap = MapUtil.adaptFromXhResource(bgBitmap);
        if (bgBitmap == null) {
            return null;
        }
        frameLayout.setBackground(new BitmapDrawable(null, bgBitmap));

        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams linearLayoutLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        linearLayout.setLayoutParams(linearLayoutLayoutParams);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        // A missing icon cancels the whole bubble rather than drawing the text alone.
        icon = MapUtil.adaptFromXhResource(icon);
        if (icon == null) {
            return null;
        }
        ImageView imageView = new ImageView(context);
        // The icon is fitted into a fixed 32 dp square with a 3 dp gap before the text, and its
        // corners are rounded by 5 dp.
        LinearLayout.LayoutParams imageViewLayout = new LinearLayout.LayoutParams(DensityUtil.dpToPx(context, 32.0F), DensityUtil.dpToPx(context, 32.0F));
        imageViewLayout.setMargins(0, 0, DensityUtil.dpToPx(context, 3.0F), 0);
        imageViewLayout.gravity = Gravity.CENTER_VERTICAL;
        imageView.setLayoutParams(imageViewLayout);
        Bitmap afterRound = BitmapUtil.drawRoundCorner(icon, DensityUtil.dpToPx(context, 5.0F));
        imageView.setImageBitmap(afterRound);
        linearLayout.addView(imageView);

        LinearLayout verticalLayout = new LinearLayout(context);
        LinearLayout.LayoutParams verticalLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        verticalLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        verticalLayout.setOrientation(LinearLayout.VERTICAL);
        verticalLayout.setLayoutParams(verticalLayoutParams);

        // Both text views share this params object and fill the column width.
        LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView tvTitle = new TextView(context);
        tvTitle.setText(title);
        // Sizes are in sp, so they follow the user's font scale.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
        tvTitle.setTextColor(titleColor);
        tvTitle.setLayoutParams(textLayoutParams);
        verticalLayout.addView(tvTitle);

        TextView tvSubTitle = new TextView(context);
        tvSubTitle.setText(subTitle);
        tvSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, subTitleSize);
        tvSubTitle.setTextColor(subTitleColor);
        tvSubTitle.setLayoutParams(textLayoutParams);
        verticalLayout.addView(tvSubTitle);

        linearLayout.addView(verticalLayout);

        frameLayout.addView(linearLayout);

        // The result is not cached, so each call rebuilds the whole view tree.
        return BitmapUtil.convertViewToBitmap(frameLayout);
    }

    @Override
    public String toString() {
        return "HawkEyeBitmapLoader";
    }
}
