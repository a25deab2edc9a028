package com.didiglobal.xml2view.view;

/** The radii of a card view's four corners, in pixels. */
public class CornerRadii {

    private float leftTop;
    private float leftBottom;
    private float rightTop;
    private float rightBottom;

    /** The same radius on every corner. */
    public void setRadius(float radius) {
        leftTop = radius;
        leftBottom = radius;
        rightTop = radius;
        rightBottom = radius;
    }

    public float getLeftTop() {
        return leftTop;
    }

    public void setLeftTop(float leftTop) {
        this.leftTop = leftTop;
    }

    public float getLeftBottom() {
        return leftBottom;
    }

    public void setLeftBottom(float leftBottom) {
        this.leftBottom = leftBottom;
    }

    public float getRightTop() {
        return rightTop;
    }

    public void setRightTop(float rightTop) {
        this.rightTop = rightTop;
    }

    public float getRightBottom() {
        return rightBottom;
    }

    public void setRightBottom(float rightBottom) {
        this.rightBottom = rightBottom;
    }

    /** The radii as a Path wants them: x and y of top-left, top-right, bottom-right, bottom-left. */
    public float[] toArray() {
        return new float[]{leftTop, leftTop, rightTop, rightTop, rightBottom, rightBottom, leftBottom, leftBottom};
    }
}
