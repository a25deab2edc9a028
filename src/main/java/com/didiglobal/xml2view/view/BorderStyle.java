package com.didiglobal.xml2view.view;

/** A card view's border: its width in pixels (0 for none) and colour. */
public class BorderStyle {

    private float width;
    private int color;

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
