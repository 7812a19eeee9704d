/*
 * Corner styles draw into a PathBuilder. start resets the path, moves to (0, y) and stores the
 * arc's start and sweep angles.
 */
package shape;

import android.graphics.Path;

/** Draws one corner of a shape into a PathBuilder. */
public abstract class CornerStyle {
    public abstract void drawCorner(PathBuilder path, float scale, float size);

    /** A corner's path, starting on the left edge at the given height. */
    public static class PathBuilder {
        public final Path path = new Path();
        public float startAngle;
        public float sweepAngle;

        public void start(float y, float startAngle, float sweepAngle) {
            // Resetting first keeps a reused builder from carrying an earlier corner's segments.
            path.reset();
            path.moveTo(0.0f, y);
            this.startAngle = startAngle;
            this.sweepAngle = sweepAngle;
        }

        public void lineTo(float x, float y) {
            path.lineTo(x, y);
        }
    }
}
