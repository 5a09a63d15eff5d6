/*
 * Converts screen pixels to world units on a plane at a fixed depth in front of a perspective
 * camera; setup must run first, deriving the plane's half extents and units-per-pixel from the
 * vertical field of view.
 */
package app.gl.render;

public class Perspective {

    public float pixelScale, halfWidth, halfHeight, depth;
    public int viewWidth, viewHeight;

    public void setup(float fieldOfView, float depth, int viewWidth, int viewHeight) {
        this.depth = depth;

        // Half the vertical angle in radians; e.g. 45 degrees gives 22.5 degrees, so with depth
        // -0.3 halfHeight is 0.3 × tan(22.5°) ≈ 0.124.
        double fov = fieldOfView / 2.0f / 180.0f * Math.PI;
        halfHeight = Math.abs(depth) * (float) Math.tan(fov);
        halfWidth = halfHeight * viewWidth / viewHeight;
        pixelScale = halfHeight / (viewHeight / 2f);

        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }

    public int getWidth() { return viewWidth; }
    public int getHeight() { return viewHeight; }

    public float pixelToX(float pixel) { return pixel * pixelScale - halfWidth; }

    /**
     * Subtracts because pixel rows grow downward while world Y grows upward, so pixel 0 maps to
     * the top edge.
     */
    public float pixelToY(float pixel) { return halfHeight - pixel * pixelScale; }

    public float getDepth() { return depth; }

    public float pixelsToUnits(float pixels) { return pixels * pixelScale; }

}
