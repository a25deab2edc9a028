package com.didiglobal.xml2view.view;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.didiglobal.xml2view.parser.XPanelView;
import com.facebook.yoga.YogaNode;

/**
 * A card's "image" element: a picture from its url (loaded by the renderer) or from a drawable of
 * the app named by localRes, scaled by scaleType.
 */
public class XPanelImageView extends AppCompatImageView implements XPanelView {

    public XPanelImageView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setAttribute(String key, String value, YogaNode node) {
        switch (key) {
            case "localRes":
                int id = getResources().getIdentifier(value, "drawable", getContext().getPackageName());
                if (id != 0) {
                    setImageResource(id);
                }
                break;
            case "scaleType":
                setScaleType("fitXY".equals(value) ? ScaleType.FIT_XY
                        : "fitCenter".equals(value) ? ScaleType.FIT_CENTER : ScaleType.CENTER_CROP);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBound() {
    }
}
