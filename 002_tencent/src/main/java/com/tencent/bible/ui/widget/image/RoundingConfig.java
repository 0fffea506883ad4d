package com.tencent.bible.ui.widget.image;

/**
 * How an image view clips its picture: a circle, or a rectangle with a radius per corner
 * (top-left, top-right, bottom-right, bottom-left, in pixels).
 */
public class RoundingConfig {
    private boolean circle;
    private final float[] radii = new float[4];

    public static RoundingConfig asCircle() {
        RoundingConfig config = new RoundingConfig();
        config.circle = true;
        return config;
    }

    public static RoundingConfig fromCornersRadius(float radius) {
        RoundingConfig config = new RoundingConfig();
        config.setRadii(radius, radius, radius, radius);
        return config;
    }

    public void setRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        radii[0] = topLeft;
        radii[1] = topRight;
        radii[2] = bottomRight;
        radii[3] = bottomLeft;
    }

    public void setCornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        setRadii(topLeft, topRight, bottomRight, bottomLeft);
    }

    public boolean isCircle() {
        return circle;
    }

    /**
     * The eight values Path.addRoundRect takes: x and y radius of each corner.
     */
    public float[] getPathRadii() {
        return new float[]{radii[0], radii[0], radii[1], radii[1], radii[2], radii[2], radii[3], radii[3]};
    }

    public boolean isRounded() {
        return circle || radii[0] > 0 || radii[1] > 0 || radii[2] > 0 || radii[3] > 0;
    }
}
