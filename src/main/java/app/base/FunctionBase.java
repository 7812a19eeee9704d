package app.base;

/** Marker of the function interfaces app.function.Function0..7. */
public interface FunctionBase {
}
