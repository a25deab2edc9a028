/*
 * Shows a small street-view image decoded from the local cached file that PicDownloader holds for
 * a URL; nothing is downloaded here.
 */
package com.didichuxing.map.maprouter.sdk.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.didi.common.map.util.DisplayUtils;
import com.didichuxing.map.maprouter.sdk.image.PicDownloader;
import com.didiglobal.driver.au.R;

public class LightNavSmallStreetView extends FrameLayout {

    private ImageView streetImage;

    public LightNavSmallStreetView(Context context) {
        this(context, null);
    }

    public LightNavSmallStreetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LightNavSmallStreetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.maprouter_light_nav_street_small_layout, this);
        streetImage = findViewById(R.id.iv_map_router_street_view_small_content);
        // Adds 5dp of bottom padding below the image.
        setPadding(0, 0, 0, DisplayUtils.dp2px(context, 5.0f));
    }

    public void setStreetViewContent(String url) {
        try {
            // Only an existing cached path is decoded; an empty path or any exception leaves the
            // previous image in place.
            String path = PicDownloader.getCachedPath(url);
            if (!TextUtils.isEmpty(path)) {
                streetImage.setImageBitmap(BitmapFactory.decodeFile(path));
            }
        } catch (Exception e) {
            // ignore
        }
    }

}
