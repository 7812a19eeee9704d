package app.engine;

/** The shape a ShapeDrawable draws. */
public class ShapeModel {
}
