package style;

/** Style data of a shape drawable. */
public class ShapeStyle {
}
