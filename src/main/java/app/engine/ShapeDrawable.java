/*
 * Paints a rounded rectangle over its bounds, reading style, tint, alpha and radius from the
 * shared state on every draw.
 */
package app.engine;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/** Draws its state's shape: the bounds with the state's radius, fill tint, style and alpha. */
public class ShapeDrawable extends Drawable {
    public final DrawableState state;
    public boolean mutated;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ShapeDrawable(DrawableState state) {
        this.state = state;
    }

    @Override
    public void draw(Canvas canvas) {
        paint.setStyle(state.paintStyle);
        // The tint is resolved for the current state set; with no tint or no match the color is 0
        // before alpha is applied.
        paint.setColor(state.fillTint == null ? 0 : state.fillTint.getColorForState(getState(), 0));
        // Alpha must follow setColor, because setColor also replaces the paint's alpha.
        paint.setAlpha(state.alpha);
        canvas.drawRoundRect(new RectF(getBounds()), state.radius, state.radius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        state.alpha = alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
