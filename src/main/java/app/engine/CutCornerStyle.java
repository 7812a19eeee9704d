/*
 * Draws one corner as a straight line rather than a curve, ending at (size * scale, 0); size 4
 * with scale 2 ends at (8, 0).
 */
package app.engine;

import shape.CornerStyle;

public final class CutCornerStyle extends CornerStyle {
    @Override
    public final void drawCorner(PathBuilder path, float scale, float size) {
        float extent = size * scale;
        path.start(extent, 180.0f, 90.0f);
        // sin(90°) is 1 and sin(0°) is 0, so the line ends at (size * scale, 0).
        path.lineTo((float) (Math.sin(Math.toRadians(90.0f)) * size * scale), (float) (Math.sin(Math.toRadians(0.0f)) * size * scale));
    }
}
