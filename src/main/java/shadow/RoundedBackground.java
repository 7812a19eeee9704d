/*
 * A Drawable that fills one round rectangle with an anti-aliased paint. The drawn rectangle is
 * cached in boundsF and rebuilt from the bounds, shrunk by ShadowMetrics padding when compat
 * padding is on. Changing padding or the flags has effect only at the next updateBounds or bounds
 * change.
 */
package shadow;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/** A card's background: a filled round rectangle, inset by the shadow padding when compat padding is on. */
public class RoundedBackground extends Drawable {
    public float radius;
    public float padding;
    public boolean useCompatPadding;
    public boolean preventCornerOverlap = true;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF boundsF = new RectF();

    public RoundedBackground(int color, float radius) {
        paint.setColor(color);
        this.radius = radius;
    }

    /** Recomputes the drawn rectangle from bounds, or from the current bounds when null. */
    public void updateBounds(Rect bounds) {
        if (bounds == null) {
            bounds = getBounds();
        }
        boundsF.set(bounds.left, bounds.top, bounds.right, bounds.bottom);
        if (useCompatPadding) {
            // With padding 4, radius 8 and the flag on, the vertical inset is 6 + 0.293 × 8 ≈
            // 8.34, and the horizontal inset is about 6.34.
            float vertical = ShadowMetrics.verticalPadding(padding, radius, preventCornerOverlap);
            float horizontal = ShadowMetrics.horizontalPadding(padding, radius, preventCornerOverlap);
            // inset shrinks both opposite sides, so the width loses twice the horizontal padding.
            boundsF.inset(horizontal, vertical);
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        updateBounds(bounds);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(boundsF, radius, radius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // TRANSLUCENT, because the areas outside the rounded corners are left undrawn.
        return PixelFormat.TRANSLUCENT;
    }
}
