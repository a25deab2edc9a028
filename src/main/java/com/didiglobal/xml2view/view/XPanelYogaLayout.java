/*
 * A flex container for a card whose layout attributes are written onto its own Yoga node, with
 * clipping and a stroked border that follow the card's corner radii. setCorner and setBorder store
 * styles and invalidate; onBound then sets up outline clipping from the radius current at that
 * moment, and dispatchDraw strokes the border over the children on every draw.
 */
package com.didiglobal.xml2view.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.didiglobal.xml2view.parser.RoundedCornerView;
import com.didiglobal.xml2view.parser.XPanelView;
import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaFlexDirection;
import com.facebook.yoga.YogaJustify;
import com.facebook.yoga.YogaNode;
import com.facebook.yoga.YogaWrap;
import com.facebook.yoga.android.YogaLayout;

/**
 * A card's "card" and "view" elements: a flex container that takes the flex-direction,
 * justify-content, align-items and flex-wrap attributes, clips to its corners and draws its
 * border.
 */
public class XPanelYogaLayout extends YogaLayout implements XPanelView, RoundedCornerView {

    private CornerRadii cornerRadii = new CornerRadii();
    private BorderStyle borderStyle = new BorderStyle();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public XPanelYogaLayout(Context context) {
        super(context);
        borderPaint.setStyle(Paint.Style.STROKE);
        // A ViewGroup sets the will-not-draw flag by default; this clears it so the layout is
        // drawn like a plain View.
        setWillNotDraw(false);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setAttribute(String key, String value, YogaNode node) {
        // The passed node is ignored; attributes go to this layout's own node. value must be
        // non-null, since it is matched with startsWith and switch.
        YogaNode own = getYogaNode();
        switch (key) {
            case "flex-direction":
                // Any value starting with "row", such as "row-reverse", gives ROW; everything else
                // gives COLUMN.
                own.setFlexDirection(value.startsWith("row") ? YogaFlexDirection.ROW : YogaFlexDirection.COLUMN);
                break;
            case "justify-content":
                own.setJustifyContent(parseJustify(value));
                break;
            case "align-items":
                own.setAlignItems(parseAlign(value));
                break;
            case "flex-wrap":
                own.setWrap("wrap".equals(value) ? YogaWrap.WRAP : YogaWrap.NO_WRAP);
                break;
            default:
                break;
        }
    }

    private static YogaJustify parseJustify(String value) {
        switch (value) {
            case "center":
                return YogaJustify.CENTER;
            case "flex-end":
                return YogaJustify.FLEX_END;
            case "space-between":
                return YogaJustify.SPACE_BETWEEN;
            case "space-around":
                return YogaJustify.SPACE_AROUND;
            default:
                return YogaJustify.FLEX_START;
        }
    }

    private static YogaAlign parseAlign(String value) {
        switch (value) {
            case "flex-start":
                return YogaAlign.FLEX_START;
            case "center":
                return YogaAlign.CENTER;
            case "flex-end":
                return YogaAlign.FLEX_END;
            default:
                // Covers "stretch" and any unknown value, matching the CSS default for
                // align-items.
                return YogaAlign.STRETCH;
        }
    }

    @Override
    public void onBound() {
        // Only the left-top radius is used for clipping, so a card with mixed radii clips all four
        // corners to that one value. The radius is read here once, so setCorner must come before
        // onBound for clipping to follow it.
        final float radius = cornerRadii.getLeftTop();
        if (radius > 0) {
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                }
            });
            setClipToOutline(true);
        }
    }

    @Override
    public void setBorder(BorderStyle borderStyle) {
        this.borderStyle = borderStyle;
        borderPaint.setStrokeWidth(borderStyle.getWidth());
        borderPaint.setColor(borderStyle.getColor());
        invalidate();
    }

    @Override
    public void setCorner(CornerRadii cornerRadii) {
        this.cornerRadii = cornerRadii;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first so the border lies on top of them.
        super.dispatchDraw(canvas);
        if (borderStyle.getWidth() > 0) {
            // The stroke is centred on the path, so insetting by half its width keeps it inside
            // the view: width 4 gives the rect (2, 2, w-2, h-2).
            float inset = borderStyle.getWidth() / 2;
            Path path = new Path();
            path.addRoundRect(new RectF(inset, inset, getWidth() - inset, getHeight() - inset),
                    cornerRadii.toArray(), Path.Direction.CW);
            canvas.drawPath(path, borderPaint);
        }
    }
}
