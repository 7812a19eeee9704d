/*
 * Holds the shared, copyable drawing settings behind a ShapeDrawable: the shape model, tints and
 * tint mode, padding, alpha, scale, rotation, vertical offset, gravity, shape type and paint
 * style. newDrawable builds a fresh ShapeDrawable around this same state, and the copy constructor
 * duplicates a state field by field so a drawable can get its own copy.
 */
package app.engine;

import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import style.ShapeStyle;

public class DrawableState extends Drawable.ConstantState {
    public ShapeModel shape;
    public ShapeStyle shapeData;
    public float radius;
    public ColorStateList fillTint = null;
    public ColorStateList strokeTint = null;
    public ColorStateList backgroundTint = null;
    public PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;
    public Rect padding = null;
    public int alpha = 255;
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
    public float rotation = 0.0f;
    public float translateY = 0.0f;
    public int gravity = 0;
    public int shapeType = 0;
    public Paint.Style paintStyle = Paint.Style.FILL_AND_STROKE;

    /**
     * Passes this state itself, not a copy, so the new drawable reads and writes the same fields;
     * setting mutated to true marks it as already holding its own state.
     */
    @Override
    public Drawable newDrawable() {
        ShapeDrawable shapeDrawable = new ShapeDrawable(this);
        shapeDrawable.mutated = true;
        return shapeDrawable;
    }

    /**
     * Returning 0 reports that no configuration change affects this state.
     */
    @Override
    public final int getChangingConfigurations() {
        return 0;
    }

    /**
     * Starts with no style data and radius 0; every other field keeps its declared default.
     */
    public DrawableState(ShapeModel shape) {
        this.shape = shape;
        this.shapeData = null;
    }

    /**
     * Tint lists, shape and style are shared by reference with the source; only padding gets a new
     * Rect, so changing one state's padding leaves the other's untouched.
     */
    public DrawableState(DrawableState drawableState) {
        this.shape = drawableState.shape;
        this.shapeData = drawableState.shapeData;
        this.radius = drawableState.radius;
        this.fillTint = drawableState.fillTint;
        this.strokeTint = drawableState.strokeTint;
        this.tintMode = drawableState.tintMode;
        this.backgroundTint = drawableState.backgroundTint;
        this.alpha = drawableState.alpha;
        this.scaleX = drawableState.scaleX;
        this.shapeType = drawableState.shapeType;
        this.scaleY = drawableState.scaleY;
        this.rotation = drawableState.rotation;
        this.translateY = drawableState.translateY;
        this.gravity = drawableState.gravity;
        this.paintStyle = drawableState.paintStyle;
        if (drawableState.padding != null) {
            this.padding = new Rect(drawableState.padding);
        }
    }
}
